/*
 * Extracts the real component of a complex operand, either through the provider's real-extraction
 * rule or by reading the value's re field directly.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.ComplexFloatUnaryExpression;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;

public class ReExpression extends ComplexFloatUnaryExpression {

	public ReExpression(Expression operand) {
		super(operand);
	}
	
	@Override
	public Expression createNew(Expression operand) {
		return new ReExpression(operand);
	}

	@Override
	public String getName() {
		return "real extraction";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileRealExtraction(operand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// The operand value is cast to Complex, so for 3+4i this returns the real part 3. Any
		// non-Complex value throws ClassCastException.
		return ((Complex) operand.interpret(variables)).re;
	}
}
