/*
 * Inequality test between two operands that reports a boolean type and renders through the
 * provider's not-equals rule.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.EqualityExpression;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;

import java.util.HashMap;

public class NotEqualsExpression extends EqualityExpression {

	public NotEqualsExpression(Expression leftOperand, Expression rightOperand) {
		super(leftOperand, rightOperand);
		// The boolean type is set after the base constructor has run. WhileExpression requires
		// exactly this type of its condition.
		this.setReturnType(Type.BOOL);
	}
	
	@Override
	public Expression createNew(Expression leftOperand, Expression rightOperand) {
		return new NotEqualsExpression(leftOperand, rightOperand);
	}
	
	@Override
	public String getName() {
		return "not equals";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		// Both sides are rendered with the same provider, left first, and the resulting strings
		// are passed in that order.
		return provider.compileNotEquals(leftOperand.compile(provider), rightOperand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		return null;
	}
}
