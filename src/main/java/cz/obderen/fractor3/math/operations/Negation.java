/*
 * Negates both parts of the operand's value in place, so 2−3i becomes −2+3i.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Negation extends UnaryExpression {
	
	public Negation(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		Complex c = exp.result();
		c.re *= -1;
		c.im *= -1;
		return c;
	}

	@Override
	public String toString() {
		// The minus sign is printed directly in front of the operand. Brackets appear only when
		// the operand is itself a Parenthesis node.
		return "-" + exp + "";
	}
}
