/*
 * Passes the operand's value to Complex.tan() and returns whatever that call returns.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Tan extends UnaryExpression {

	public Tan(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		return exp.result().tan();
	}
	
	@Override
	public String toString() {
		return "tan(" + exp + ")";
	}
}
