/*
 * Base for two-operand nodes: subclass constructors fill exp1 and exp2, and the getters let other
 * code walk the tree.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.ComplexExpression;

public abstract class BinaryExpression implements ComplexExpression {
	
	/**
	 * exp1 is the left operand and is evaluated first by each subclass's result().
	 */
	protected ComplexExpression exp1, exp2;
	
	public ComplexExpression	getLeftOperand() {
		return this.exp1;
	}

	public ComplexExpression	getRightOperand() {
		return this.exp2;
	}
}
