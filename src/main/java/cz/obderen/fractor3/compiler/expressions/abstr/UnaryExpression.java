package cz.obderen.fractor3.compiler.expressions.abstr;

/**
 * Base for one-operand nodes; createNew builds a node of the same kind from a prototype.
 */
public abstract class UnaryExpression extends Expression {
	private static final long serialVersionUID = 42L;

	protected Expression operand;

	public UnaryExpression(Expression operand) {
		this.operand = operand;
	}

	public Expression getOperand() {
		return operand;
	}

	/**
	 * Builds a node of this node's kind over a new operand, for rebuilding trees generically.
	 */
	public abstract Expression createNew(Expression operand);
}
