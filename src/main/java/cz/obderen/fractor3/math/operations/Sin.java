/*
 * Computes the complex sine of the operand, sin(re)·cosh(im) + i·cos(re)·sinh(im), reusing the
 * operand's result object.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Sin extends UnaryExpression {

	public Sin(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		Complex c = exp.result();
		// Both new parts read the old re and im, so they are held in temporaries until both are
		// ready. For example, π/2+0i gives 1+0i.
		double nre = Math.sin(c.re) * Math.cosh(c.im);
		double nim = Math.cos(c.re) * Math.sinh(c.im);
		c.re = nre;
		c.im = nim;
		return c;
	}
	
	@Override
	public String toString() {
		return "sin(" + exp + ")";
	}
}
