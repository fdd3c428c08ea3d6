/*
 * Represents an equality test whose result type is fixed to BOOL in the constructor. Operand
 * typing comes from EqualityExpression, and compile passes the left and right operand texts to the
 * provider's equals form.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.EqualityExpression;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;

import java.util.HashMap;

public class EqualsExpression extends EqualityExpression {

	public EqualsExpression(Expression leftOperand, Expression rightOperand) {
		super(leftOperand, rightOperand);
		setReturnType(Type.BOOL);
	}
	
	/**
	 * Goes through the constructor, so the rebuilt node also gets the BOOL return type.
	 */
	@Override
	public  Expression createNew(Expression leftOperand, Expression rightOperand) {
		return new EqualsExpression(leftOperand, rightOperand);
	}

	@Override
	public String getName() {
		return "equals";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileEquals(leftOperand.compile(provider), rightOperand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		return null;
	}

}
