/*
 * Declares one text-producing method per node kind of the expression language: arithmetic,
 * complex-number parts, functions, comparisons, statement sequences, branches, loops, variables,
 * declarations and literals. Operands arrive as already produced strings, so an implementation
 * only combines text and never walks the expression tree itself.
 */
package cz.obderen.fractor3.compiler;

import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.math.Complex;

/**
 * Deals with specific syntax requirements of output languages.
 * 
 * Every method returns the string output in the form actually compilable by
 * the target compiler.
 */
public interface OutputLanguageProvider {

    String compileAddition(String leftOperand, String rightOperand);

    String compileSubtraction(String leftOperand, String rightOperand);

    String compileMultiplication(String leftOperand, String rightOperand);

    String compileDivision(String leftOperand, String rightOperand);

    String compilePower(String leftOperand, String rightOperand);

    String compileRealExtraction(String operand);

    String compileImaginaryExtraction(String operand);

    String compileArgumentExtraction(String operand);

    String compileAbsoluteValue(String operand);

    String compileFlip(String operand);

    String compileFold(String operand);

    String compileSin(String operand);

    String compileCos(String operand);

    String compileTan(String operand);

    String compileExp(String operand);

    String compileLog(String operand);

    String compileSignum(String operand);

    String compileLess(String leftOperand, String rightOperand);

    String compileLessOrEquals(String leftOperand, String rightOperand);

    String compileGreater(String leftOperand, String rightOperand);

    String compileGreaterOrEquals(String leftOperand, String rightOperand);

    String compileEquals(String leftOperand, String rightOperand);

    String compileNotEquals(String leftOperand, String rightOperand);

    /**
     * Statements arrive in order, and separating or terminating them is left to the
     * implementation.
     */
    String compileExpressionSequence(Iterable<String> expressions);

    String compileIf(String condition, String body);

    /**
     * This overload adds an else branch to the two-argument form above.
     */
    String compileIf(String condition, String body, String elseBody);

    String compileWhile(String condition, String body);

    String compileVariable(String variableName);

    String compileAssignment(String leftOperand, String rightOperand);

    /**
     * Takes the declared type instead of an operand, since a declaration carries no
     * sub-expression.
     */
    String compileDeclaration(String variableName, Expression.Type returnType);

    /**
     * Separate literal overloads let each target format complex, floating, integer and boolean
     * constants its own way.
     */
    String compileConstant(Complex value);

    String compileConstant(double value);

    String compileConstant(long value);

    String compileConstant(boolean value);

}
