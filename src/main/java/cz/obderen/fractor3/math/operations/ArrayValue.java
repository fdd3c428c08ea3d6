package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

/**
 * Named leaf node that reads slot index of an array of values; result() fills and returns the
 * reusable value.
 */
public abstract class ArrayValue implements ComplexExpression {

	protected int index;
	protected String name;
	/**
	 * One object is created per node, so a result kept by a caller changes with the next
	 * evaluation.
	 */
	protected Complex value = new Complex();

	public ArrayValue(int index, String name) {
		this.index = index;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
