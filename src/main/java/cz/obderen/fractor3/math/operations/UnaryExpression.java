package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.ComplexExpression;

/**
 * Base for one-operand nodes: subclass constructors set exp, and getOperand exposes it for walking
 * the tree.
 */
public abstract class UnaryExpression implements ComplexExpression {
	
	protected ComplexExpression exp;
	
	public ComplexExpression	getOperand() {
		return this.exp;
	}
}
