/*
 * Computes the principal complex logarithm of the operand, with the imaginary part in (−π, π],
 * reusing the operand's result object.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Log extends UnaryExpression {

	public Log(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		Complex c = this.exp.result();
		
		// log(z) = ln|z| + i * arg(z)
		double abs = Math.log(Math.sqrt(c.re * c.re + c.im * c.im));
		// Both parts are taken from the input before either is overwritten. For example, −1+0i
		// gives 0+πi, and 0 gives −Infinity+0i.
		double phi = Math.atan2(c.im, c.re);
		c.re = abs;
		c.im = phi;
		
		return c;
	}

	@Override
	public String toString() {
		return "log(" + exp + ")";
	}
}
