/*
 * Divides the left subexpression by the right by multiplying by the conjugate of the divisor, and
 * stores the quotient in the left operand's object.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Division extends BinaryExpression {

	public Division(ComplexExpression exp1, ComplexExpression exp2) {
		this.exp1 = exp1;
		this.exp2 = exp2;
	}

	@Override
	public Complex result() {
		Complex c = this.exp1.result();
		Complex divisor = this.exp2.result();
		
		// recdown is 1/|divisor|². A zero divisor makes it Infinity, and the quotient parts then
		// become infinite or NaN.
		double recdown = 1 / (divisor.re * divisor.re + divisor.im * divisor.im);
		// Worked example: (1+2i)/(1+i) gives nre = (1+2)·0.5 = 1.5 and nim = (2−1)·0.5 = 0.5.
		double nre = (c.re * divisor.re + c.im * divisor.im) * recdown;
		double nim = (c.im * divisor.re - c.re * divisor.im) * recdown;
		
		c.re = nre;
		c.im = nim;
		return c;
	}

	@Override
	public String toString() {
		return exp1 + "/" + exp2;
	}
}
