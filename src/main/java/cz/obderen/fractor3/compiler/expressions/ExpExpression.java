/*
 * Represents the exponential function. compile delegates the operand text to the provider, and
 * interpret uses Complex.exp for a complex operand and Math.exp for any numeric operand.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.MathUnaryExpression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;

public class ExpExpression extends MathUnaryExpression {

	public ExpExpression(Expression operand) {
		super(operand);
	}
	
	@Override
	public  Expression createNew(Expression operand) {
		return new ExpExpression(operand);
	}

	@Override
	public String getName() {
		return "exp";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileExp(operand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// A non-complex operand is widened to double before Math.exp, so an integer 0 yields the
		// double 1.0 rather than a long.
		if (operand.getReturnType() == Type.COMPLEX) {
			return ((Complex)operand.interpret(variables)).exp();
		} else {
			return Math.exp(((Number)operand.interpret(variables)).doubleValue());
		}
	}

}
