/*
 * Scales the operand's value to modulus 1 while keeping its direction.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Signum extends UnaryExpression {

	public Signum(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		Complex value = this.exp.result();
		// Zero is returned as it is, which avoids dividing by a zero modulus. Any other value is
		// divided by its modulus: 3+4i gives 0.6+0.8i.
		if (value.re != 0 || value.im != 0) {
			double abs = Math.sqrt(value.re * value.re + value.im * value.im);
			value.re /= abs;
			value.im /= abs;
		}
		
		return value;
	}

	@Override
	public String toString() {
		return "sign(" + exp + ")";
	}
}
