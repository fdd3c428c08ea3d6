/*
 * Turns the operand's value into its modulus as a real number, written into the same Complex
 * object the operand returned.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Abs extends UnaryExpression {

	public Abs(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		Complex c = this.exp.result();
		// The modulus is sqrt(re² + im²) and the imaginary part is then cleared: 3+4i gives 5+0i.
		c.re = Math.sqrt(c.re * c.re + c.im * c.im);
		c.im = 0;
		return c;
	}

	@Override
	public String toString() {
		return "abs(" + exp + ")";
	}
}
