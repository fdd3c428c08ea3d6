/*
 * Raises the left subexpression to the power of the right and stores the result in the left
 * operand's object. A real exponent goes through pow, which handles zero, positive whole numbers
 * and all other real values separately. A complex exponent uses the polar form of the base.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Power extends BinaryExpression {

	public Power(ComplexExpression exp1, ComplexExpression exp2) {
		this.exp1 = exp1;
		this.exp2 = exp2;
	}

	@Override
	public Complex result() {
		Complex c = this.exp1.result();
		Complex exponent = this.exp2.result();
		
		// Any exponent whose imaginary part is exactly zero takes the real-exponent path.
		if (exponent.im == 0) {
			return pow(c, exponent.re);
		}
		
		// complex exponent: z^w computed from the polar form of z
		double abs = Math.sqrt(c.re * c.re + c.im * c.im);
		// When the base is 0, the log of r is undefined, so c is returned unchanged as 0.
		if (abs > 0) {
			double phi = Math.atan2(c.im, c.re); 
			double mul = Math.pow(abs, exponent.re) * Math.exp(-exponent.im * phi);
			double t   = exponent.re * phi + exponent.im * Math.log(abs);
			
			c.re = mul * Math.cos(t);
			c.im = mul * Math.sin(t);
		}
		
		return c;
	}
	
	private static final Complex pow(Complex c, double exponent) {
		// An exponent of 0 gives 1+0i for every base, including 0.
		if (exponent == 0) {
			c.re = 1;
			c.im = 0;
		} else if (exponent % 1 == 0 && exponent > 0) {
			
			double origRe = c.re, origIm = c.im;
			
			// The loop runs exponent−1 times and multiplies by the saved original each time. For
			// (1+i)^2 it runs once: re = 1−1 = 0 and im = 1+1 = 2, giving 2i.
			for (int i = 1; i < exponent; i++) {
				double nre = c.re * origRe - c.im * origIm;
				double nim = c.re * origIm + c.im * origRe;
				c.re = nre;
				c.im = nim;
			}
		} else {
			// For negative or fractional exponents the code uses r^e·(cos eφ + i·sin eφ). For
			// example, 4^0.5 gives 2, and (−4)^0.5 gives about 0+2i.
			double phi = Math.atan2(c.im, c.re) * exponent;
			double abs = Math.pow(Math.sqrt(c.re * c.re + c.im * c.im), exponent);
			
			c.re = abs * Math.cos(phi);
			c.im = abs * Math.sin(phi);
		}
		
		return c;
	}

	@Override
	public String toString() {
		return exp1 + "^" + exp2;
	}
}
