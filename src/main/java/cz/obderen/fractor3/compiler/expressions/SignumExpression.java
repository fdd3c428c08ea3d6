/*
 * Sign function of one operand. It compiles via the provider and, when interpreted, uses complex
 * or real evaluation depending on the operand's return type.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.MathUnaryExpression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;

public class SignumExpression extends MathUnaryExpression {

	public SignumExpression(Expression operand) {
		super(operand);
	}
	
	@Override
	public Expression createNew(Expression operand) {
		return new SignumExpression(operand);
	}
	
	@Override
	public String getName() {
		return "signum";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileSignum(operand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// Complex operands use Complex.signum, and real ones use Math.signum on the double value.
		// For example, -5 gives -1.0, 0 gives 0.0 and 7.2 gives 1.0.
		if (operand.getReturnType() == Type.COMPLEX) {
			return ((Complex) operand.interpret(variables)).signum();
		} else {
			return Math.signum(((Number) operand.interpret(variables)).doubleValue());
		}
	}
}
