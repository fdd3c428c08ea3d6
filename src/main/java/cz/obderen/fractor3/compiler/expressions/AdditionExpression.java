/*
 * Represents a plus node over two operands. Type checking is inherited from MathBinaryExpression.
 * compile compiles the left operand, then the right, and passes both texts to the provider's
 * addition form, while createNew builds the same operation over new operands.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.MathBinaryExpression;

import java.util.HashMap;

public class AdditionExpression extends MathBinaryExpression {
	
	public AdditionExpression(Expression leftOperand, Expression rightOperand) {
		super(leftOperand, rightOperand);
	}
	
	@Override
	public  Expression createNew(Expression leftOperand, Expression rightOperand) {
		return new AdditionExpression(leftOperand, rightOperand);
	}

	@Override
	public String getName() {
		return "plus";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileAddition(leftOperand.compile(provider), rightOperand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		return null;
	}

}
