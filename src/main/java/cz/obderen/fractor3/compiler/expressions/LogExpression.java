/*
 * Natural logarithm of one operand: compile passes the operand's rendered text to the provider,
 * and interpret chooses complex or real evaluation from the operand's return type.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.MathUnaryExpression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;

public class LogExpression extends MathUnaryExpression {

	public LogExpression(Expression operand) {
		super(operand);
	}
	
	@Override
	public Expression createNew(Expression operand) {
		return new LogExpression(operand);
	}
	
	@Override
	public String getName() {
		return "log";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileLog(operand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// The operand's return type must already be resolved before interpreting. A real input of
		// 1 gives Math.log(1) = 0.0, and a negative real gives NaN.
		if (operand.getReturnType() == Type.COMPLEX) {
			return ((Complex) operand.interpret(variables)).log();
		} else {
			return Math.log(((Number) operand.interpret(variables)).doubleValue());
		}
	}
}
