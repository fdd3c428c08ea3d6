package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

/**
 * A leaf node that holds a fixed complex value and hands a separate result object to the operator
 * nodes above it.
 */
public class Constant implements ComplexExpression {

	private Complex value;
	/**
	 * The operators change the object returned by result() in place, so handing out ret instead of
	 * value keeps value itself from being overwritten.
	 */
	private Complex ret = new Complex();
	
	public Constant(double value) {
		this.value = new Complex(value);
	}
	
	public Constant(Complex value) {
		this.value = value;
	}

	@Override
	public Complex result() {
		// ret is refilled from value on each call, which undoes any change made to it by the
		// previous evaluation.
		ret.set(value);
		return ret;
	}
	
	@Override
	public String toString() {
		return this.value + "";
	}
}
