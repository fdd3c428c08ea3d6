/*
 * Represents a cosine node. compile passes the operand's compiled text to the provider's cosine
 * form, and createNew rebuilds the node around another operand. Operand checks and result type
 * come from MathUnaryExpression.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;
import cz.obderen.fractor3.compiler.expressions.abstr.MathUnaryExpression;

import java.util.HashMap;

public class CosExpression extends MathUnaryExpression {

	public CosExpression(Expression operand) {
		super(operand);
	}
	
	@Override
	public  Expression createNew(Expression operand) {
		return new CosExpression(operand);
	}

	@Override
	public String getName() {
		return "cos";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileCos(operand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		return null;
	}

}
