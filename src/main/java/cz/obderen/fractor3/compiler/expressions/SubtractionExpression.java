/*
 * Subtraction of the right operand from the left. compile renders both sides and passes them to
 * the provider's subtraction rule, and createNew builds the same node type around replacement
 * operands.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.MathBinaryExpression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;

public class SubtractionExpression extends MathBinaryExpression {
	
	private Complex result = new Complex();
	
	public SubtractionExpression(Expression leftOperand, Expression rightOperand) {
		super(leftOperand, rightOperand);
	}
	
	@Override
	public Expression createNew(Expression leftOperand, Expression rightOperand) {
		// Each new node gets its own result instance, because that field is initialised per
		// object.
		return new SubtractionExpression(leftOperand, rightOperand);
	}
	
	@Override
	public String getName() {
		return "minus";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		// Argument order carries meaning here: for a - b, the text for a comes first and b second.
		return provider.compileSubtraction(leftOperand.compile(provider), rightOperand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		return null;
	}
}
