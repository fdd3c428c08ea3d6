/*
 * Tangent of one operand, compiled via the provider and interpreted as either a complex or a real
 * value, selected by the operand's return type.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.MathUnaryExpression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;

public class TanExpression extends MathUnaryExpression {

	public TanExpression(Expression operand) {
		super(operand);
	}
	
	@Override
	public Expression createNew(Expression operand) {
		return new TanExpression(operand);
	}
	
	@Override
	public String getName() {
		return "tan";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileTan(operand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// The type branch needs the operand's return type resolved beforehand. The real path uses
		// Math.tan in radians, so tan(0) is 0.0.
		if (operand.getReturnType() == Type.COMPLEX) {
			return ((Complex) operand.interpret(variables)).tan();
		} else {
			return Math.tan(((Number) operand.interpret(variables)).doubleValue());
		}
	}
}
