/*
 * Computes the complex exponential of the operand, e^re·(cos im + i·sin im), reusing the operand's
 * result object.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Exp extends UnaryExpression {

	public Exp(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		Complex c = this.exp.result();
		// Temporaries keep the old im in use until both new parts exist. For example, 0+πi gives
		// about −1+0i.
		double e1 = Math.exp(c.re);
		double nre = e1 * Math.cos(c.im);
		double nim = e1 * Math.sin(c.im);
		c.re = nre;
		c.im = nim;
		return c;
	}
	
	@Override
	public String toString() {
		return "exp(" + exp + ")";
	}
}
