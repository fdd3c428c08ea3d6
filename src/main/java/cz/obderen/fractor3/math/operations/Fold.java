/*
 * Replaces both parts of the operand's value with their absolute values, which maps every point
 * into the first quadrant.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Fold extends UnaryExpression {

	public Fold(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		Complex c = this.exp.result();
		// For example, −2−3i becomes 2+3i, and the sign of a zero part is dropped as well.
		c.re = Math.abs(c.re);
		c.im = Math.abs(c.im);
		return c;
	}

	@Override
	public String toString() {
		return "fold(" + exp + ")";
	}
}
