/*
 * Represents the fold operation on a complex value. interpret evaluates the operand, casts it to
 * Complex and returns its fold(), and compile passes the operand text to the provider's fold form.
 * Typing comes from ComplexUnaryExpression.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.ComplexUnaryExpression;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;

public class FoldExpression extends ComplexUnaryExpression {

	public FoldExpression(Expression operand) {
		super(operand);
	}
	
	@Override
	public  Expression createNew(Expression operand) {
		return new FoldExpression(operand);
	}

	@Override
	public String getName() {
		return "fold";
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// The cast expects type checking to have limited the operand to complex values.
		return ((Complex)operand.interpret(variables)).fold();
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileFold(operand.compile(provider));
	}

}
