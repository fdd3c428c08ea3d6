/*
 * Models a less-or-equal comparison that can be rendered as target-language text through the
 * provider or evaluated directly against a map of variable values.
 */
package cz.obderen.fractor3.compiler.expressions;

import cz.obderen.fractor3.compiler.OutputLanguageProvider;
import cz.obderen.fractor3.compiler.expressions.abstr.ComparisonExpression;
import cz.obderen.fractor3.compiler.expressions.abstr.Expression;

import java.util.HashMap;

public class LessOrEqualsExpression extends ComparisonExpression {

	public LessOrEqualsExpression(Expression leftOperand, Expression rightOperand) {
		super(leftOperand, rightOperand);
	}
	
	@Override
	public Expression createNew(Expression leftOperand, Expression rightOperand) {
		return new LessOrEqualsExpression(leftOperand, rightOperand);
	}
	
	@Override
	public String getName() {
		return "less or equals";
	}

	@Override
	public String compile(OutputLanguageProvider provider) {
		return provider.compileLessOrEquals(leftOperand.compile(provider), rightOperand.compile(provider));
	}

	@Override
	public Object interpret(HashMap<String, Object> variables) throws Exception {
		// Both operand results are cast to Number and widened to double, so an integer 2 and a
		// double 2.0 compare as equal and give true, while a non-numeric result throws
		// ClassCastException.
		return ((Number) leftOperand.interpret(variables)).doubleValue() <=
			   ((Number) rightOperand.interpret(variables)).doubleValue();
	}
}
