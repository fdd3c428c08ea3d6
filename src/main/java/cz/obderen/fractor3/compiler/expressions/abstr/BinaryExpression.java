package cz.obderen.fractor3.compiler.expressions.abstr;

/**
 * Base for two-operand nodes; createNew builds a node of the same kind from a prototype.
 */
public abstract class BinaryExpression extends Expression {
	private static final long serialVersionUID = 42L;

	protected Expression leftOperand;
	protected Expression rightOperand;

	public BinaryExpression(Expression leftOperand, Expression rightOperand) {
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
	}

	public Expression getLeftOperand() {
		return leftOperand;
	}

	public Expression getRightOperand() {
		return rightOperand;
	}

	/**
	 * Builds a node of this node's kind over the given operands, so a tree can be rebuilt without
	 * naming each subclass.
	 */
	public abstract Expression createNew(Expression leftOperand, Expression rightOperand);
}
