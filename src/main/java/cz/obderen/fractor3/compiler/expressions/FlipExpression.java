/*
 * Represents the flip operation on a complex value. interpret evaluates the operand, casts it to
 * Complex and returns its flip(), and compile passes the operand text to the provider's flip form.
 * Typing comes from ComplexUnaryExpression.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.ComplexUnaryExpression;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.math.Complex;

import java.util.HashMap;

public class FlipExpression extends ComplexUnaryExpression {

	public FlipExpression(Expression operand) {
		super(operand);
	}
	
	@Override
	public  Expression createNew(Expression operand) {
		return new FlipExpression(operand);
	}

	@Override
	public String getName() {
		return "flip";
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// The cast expects type checking to have limited the operand to complex values.
		return ((Complex)operand.interpret(variables)).flip();
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileFlip(operand.compile(provider));
	}

}
