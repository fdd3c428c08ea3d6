/*
 * Exponentiation over a left and a right operand. compile renders both sides in that order and
 * hands them to the provider's power rule, and createNew builds a fresh node of the same class.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.MathBinaryExpression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;

public class PowerExpression extends MathBinaryExpression {
	
	private Complex result = new Complex();
	
	public PowerExpression(Expression leftOperand, Expression rightOperand) {
		super(leftOperand, rightOperand);
	}
	
	@Override
	public Expression createNew(Expression leftOperand, Expression rightOperand) {
		// Each call creates a separate instance, so every copy gets its own Complex held in
		// result.
		return new PowerExpression(leftOperand, rightOperand);
	}
	
	@Override
	public String getName() {
		return "power";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		// The two rendered operands keep their order, and the provider decides how the power is
		// written in the target language.
		return provider.compilePower(leftOperand.compile(provider), rightOperand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		return null;
	}
}
