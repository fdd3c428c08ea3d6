/*
 * Keeps only the real part of the operand's value by clearing the imaginary part in place, so 2+5i
 * gives 2+0i.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Re extends UnaryExpression {

	public Re(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		Complex c = this.exp.result();
		c.im = 0;
		return c;
	}
	
	@Override
	public String toString() {
		return "re(" + exp + ")";
	}
}
