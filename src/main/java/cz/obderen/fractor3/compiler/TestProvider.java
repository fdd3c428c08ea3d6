/*
 * Produces readable text close to the parser's source syntax: binary operators sit between their
 * operands, unary functions become name(operand), each statement ends with ';' and a newline, and
 * literals use Java's string conversion. No parentheses are added around binary operands, so left
 * "a + b" and right "c" make compileMultiplication return "a + b*c"; grouping shows only where the
 * operand strings already carry it.
 */
package cz.obderen.fractor3.compiler;

import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.math.Complex;

public class TestProvider implements OutputLanguageProvider {

    @Override
    public String compileAddition(String leftOperand, String rightOperand) {
	return leftOperand + " + " + rightOperand;
    }

    @Override
    public String compileSubtraction(String leftOperand, String rightOperand) {
	return leftOperand + " - " + rightOperand;
    }

    @Override
    public String compileMultiplication(String leftOperand, String rightOperand) {
	// Multiplication, division and power are written without spaces, unlike the other binary
	// operators.
	return leftOperand + "*" + rightOperand;
    }

    @Override
    public String compileDivision(String leftOperand, String rightOperand) {
	return leftOperand + "/" + rightOperand;
    }

    @Override
    public String compilePower(String leftOperand, String rightOperand) {
	return leftOperand + "^" + rightOperand;
    }

    @Override
    public String compileRealExtraction(String operand) {
	return "re(" + operand + ")";
    }

    @Override
    public String compileImaginaryExtraction(String operand) {
	return "im(" + operand + ")";
    }

    @Override
    public String compileArgumentExtraction(String operand) {
	return "arg(" + operand + ")";
    }

    @Override
    public String compileAbsoluteValue(String operand) {
	return "abs(" + operand + ")";
    }

    @Override
    public String compileFlip(String operand) {
	return "flip(" + operand + ")";
    }

    @Override
    public String compileFold(String operand) {
	return "fold(" + operand + ")";
    }

    @Override
    public String compileSin(String operand) {
	return "sin(" + operand + ")";
    }

    @Override
    public String compileCos(String operand) {
	return "cos(" + operand + ")";
    }

    @Override
    public String compileTan(String operand) {
	return "tan(" + operand + ")";
    }

    @Override
    public String compileExp(String operand) {
	return "exp(" + operand + ")";
    }

    @Override
    public String compileLog(String operand) {
	return "log(" + operand + ")";
    }

    @Override
    public String compileSignum(String operand) {
	// Signum is written as sign, the same keyword the parser accepts for it.
	return "sign(" + operand + ")";
    }

    @Override
    public String compileLess(String leftOperand, String rightOperand) {
	return leftOperand + " < " + rightOperand;
    }

    @Override
    public String compileLessOrEquals(String leftOperand, String rightOperand) {
	return leftOperand + " <= " + rightOperand;
    }

    @Override
    public String compileGreater(String leftOperand, String rightOperand) {
	return leftOperand + " > " + rightOperand;
    }

    @Override
    public String compileGreaterOrEquals(String leftOperand, String rightOperand) {
	return leftOperand + " >= " + rightOperand;
    }

    @Override
    public String compileEquals(String leftOperand, String rightOperand) {
	return leftOperand + " == " + rightOperand;
    }

    @Override
    public String compileNotEquals(String leftOperand, String rightOperand) {
	return leftOperand + " != " + rightOperand;
    }

    @Override
    public String compileExpressionSequence(Iterable<String> expressions) {
	String ret = "";
	for (String s : expressions) {
	    // Every statement, including the last, gets its own terminator, and an empty sequence
	    // gives an empty string.
	    ret += s + ";\n";
	}
	return ret;
    }

    @Override
    public String compileIf(String condition, String body) {
	// The closing brace follows the body directly, so it lands on its own line only when the body
	// ends with a newline, as compileExpressionSequence output does.
	return "if(" + condition + "){\n" + body + "}";
    }

    @Override
    public String compileIf(String condition, String body, String elseBody) {
	// The else part starts on a new line after the closing brace of the then part.
	return "if(" + condition + "){\n" + body + "}\n" + "else{\n" + elseBody + "}";
    }

    @Override
    public String compileWhile(String condition, String body) {
	return "while(" + condition + "){\n" + body + "}";
    }

    @Override
    public String compileVariable(String variableName) {
	return variableName;
    }

    @Override
    public String compileAssignment(String leftOperand, String rightOperand) {
	return leftOperand + " = " + rightOperand;
    }

    @Override
    public String compileDeclaration(String variableName, Expression.Type returnType) {
	// The type's string form is written before the name, with one space between them.
	return returnType + " " + variableName;
    }

    @Override
    public String compileConstant(Complex value) {
	// Parentheses keep the printed complex value together as one operand when it sits next to an
	// operator.
	return "(" + value.toString() + ")";
    }

    @Override
    public String compileConstant(double value) {
	// Java's double-to-string rules apply, so 2.0 prints as 2.0 and 1e10 as 1.0E10.
	return value + "";
    }

    @Override
    public String compileConstant(long value) {
	return value + "";
    }

    @Override
    public String compileConstant(boolean value) {
	return value + "";
    }

}
