/*
 * Multiplies two operands when compiled: each side is rendered to text and the provider's
 * multiplication rule combines the two strings. createNew lets shared code rebuild this same kind
 * of node from replacement operands.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.MathBinaryExpression;

import java.util.HashMap;

public class MultiplicationExpression extends MathBinaryExpression {
	
	public MultiplicationExpression(Expression leftOperand, Expression rightOperand) {
		super(leftOperand, rightOperand);
	}
	
	@Override
	public Expression createNew(Expression leftOperand, Expression rightOperand) {
		return new MultiplicationExpression(leftOperand, rightOperand);
	}
	
	@Override
	public String getName() {
		return "multiply";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		// Both operand subtrees are compiled recursively, left before right, before the provider
		// joins them, so nested expressions arrive fully rendered.
		return provider.compileMultiplication(leftOperand.compile(provider), rightOperand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		return null;
	}
}
