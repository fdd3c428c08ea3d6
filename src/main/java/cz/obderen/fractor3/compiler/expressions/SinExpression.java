/*
 * Sine of one operand, rendered through the provider's sine rule, with createNew rebuilding the
 * node around a new operand.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.MathUnaryExpression;

import java.util.HashMap;

public class SinExpression extends MathUnaryExpression {

	public SinExpression(Expression operand) {
		super(operand);
	}
	
	@Override
	public Expression createNew(Expression operand) {
		return new SinExpression(operand);
	}

	@Override
	public String getName() {
		return "sin";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		// The operand is rendered first, so its whole subtree appears as one text argument inside
		// the provider's sine call.
		return provider.compileSin(operand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		return null;
	}
}
