/*
 * Swaps the real and imaginary parts of the operand's value in place, so 2+5i becomes 5+2i.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Flip extends UnaryExpression {

	public Flip(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		Complex c = this.exp.result();
		// temp holds the old real part, which is overwritten before it is copied into im.
		double temp = c.re;
		c.re = c.im;
		c.im = temp;
		return c;
	}

	@Override
	public String toString() {
		return "flip(" + exp + ")";
	}
}
