/*
 * Multiplies two subexpressions using (a+bi)(c+di) = (ac−bd) + (ad+bc)i, and stores the product in
 * the left operand's object.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Multiplication extends BinaryExpression {

	public Multiplication(ComplexExpression exp1, ComplexExpression exp2) {
		this.exp1 = exp1;
		this.exp2 = exp2;
	}

	@Override
	public Complex result() {
		Complex c = this.exp1.result();
		Complex multiplier = this.exp2.result();
		
		// Both new parts read the original c.re and c.im, so they are computed into temporaries
		// first. For example, (1+2i)(3+i) gives 3−2 = 1 and 1+6 = 7, that is 1+7i.
		double nre = c.re * multiplier.re - c.im * multiplier.im;
		double nim = c.re * multiplier.im + c.im * multiplier.re;
		c.re = nre;
		c.im = nim;
		return c;
	}

	@Override
	public String toString() {
		// The operands are printed without brackets, so grouping in the text comes only from
		// Parenthesis nodes.
		return exp1 + "*" + exp2;
	}
}
