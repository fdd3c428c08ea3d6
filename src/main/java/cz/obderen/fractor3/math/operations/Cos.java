/*
 * Computes the complex cosine of the operand, writing the result into the operand's result object.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Cos extends UnaryExpression {

	public Cos(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		Complex c = exp.result();
		// e1 = e^im and e2 = e^−im, so (e1+e2)/2 is cosh(im) and (e1−e2)/2 is sinh(im). Together
		// these give cos(re)·cosh(im) − i·sin(re)·sinh(im).
		double e1 = Math.exp(c.im);
		double e2 = 1 / e1;
		double nre = Math.cos(c.re) * (e1 + e2) * 0.5;
		double nim = - Math.sin(c.re) * (e1 - e2) * 0.5;
		// Both new parts are read from the old re and im, so they are stored only after both have
		// been computed.
		c.re = nre;
		c.im = nim;
		return c;
	}
	
	@Override
	public String toString() {
		return "cos(" + exp + ")";
	}
}
