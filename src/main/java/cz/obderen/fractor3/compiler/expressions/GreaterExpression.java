/*
 * Represents a strict greater-than comparison. Typing comes from ComparisonExpression, and compile
 * passes both operand texts to the provider's greater form.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.ComparisonExpression;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;

import java.util.HashMap;

public class GreaterExpression extends ComparisonExpression {

	public GreaterExpression(Expression leftOperand, Expression rightOperand) {
		super(leftOperand, rightOperand);
	}
	
	@Override
	public  Expression createNew(Expression leftOperand, Expression rightOperand) {
		return new GreaterExpression(leftOperand, rightOperand);
	}

	@Override
	public String getName() {
		return "greater";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileGreater(leftOperand.compile(provider), rightOperand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// Both operands are widened to double before the comparison, so an integer 3 against a
		// float 2.5 yields true. A non-numeric value, such as a Complex, raises
		// ClassCastException.
		return ((Number)leftOperand.interpret(variables)).doubleValue() > ((Number)rightOperand.interpret(variables)).doubleValue();
	}

}
