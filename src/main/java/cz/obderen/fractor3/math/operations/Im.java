/*
 * Moves the operand's imaginary part into the real slot and clears the imaginary part, giving a
 * real result.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Im extends UnaryExpression {

	public Im(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		Complex c = this.exp.result();
		// The copy must come before im is cleared, or the result would always be 0. For example,
		// 2+5i gives 5+0i.
		c.re = c.im;
		c.im = 0;
		return c;
	}
	
	@Override
	public String toString() {
		return "im(" + exp + ")";
	}
}
