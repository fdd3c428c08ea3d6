/*
 * Replaces the operand's value with its angle as a real number, reusing the operand's result
 * object.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Arg extends UnaryExpression {

	public Arg(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		Complex c = this.exp.result();
		// atan2 returns an angle in (−π, π], with the imaginary part as its first argument: −1+0i
		// gives π, and 0+1i gives π/2.
		c.re = Math.atan2(c.im, c.re);
		c.im = 0;
		return c;
	}

	@Override
	public String toString() {
		return "arg(" + exp + ")";
	}
}
