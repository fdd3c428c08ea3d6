/*
 * Represents taking the argument of a complex value. compile passes the operand's text to the
 * provider's argument-extraction form, and interpret evaluates the operand and returns
 * Complex.arg() of it. Operand and result typing come from ComplexFloatUnaryExpression.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.ComplexFloatUnaryExpression;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;

public class ArgExpression extends ComplexFloatUnaryExpression {

	public ArgExpression(Expression operand) {
		super(operand);
	}
	
	@Override
	public  Expression createNew(Expression operand) {
		return new ArgExpression(operand);
	}

	@Override
	public String getName() {
		return "argument extraction";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileArgumentExtraction(operand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// The cast expects type checking to have limited the operand to complex values; any other
		// runtime value raises ClassCastException.
		return ((Complex)operand.interpret(variables)).arg();
	}

}
