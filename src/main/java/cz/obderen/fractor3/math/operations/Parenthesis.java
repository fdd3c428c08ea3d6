/*
 * A grouping node that passes its operand's result through unchanged and exists to print the
 * brackets.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Parenthesis extends UnaryExpression {

	public Parenthesis(ComplexExpression exp) {
		this.exp = exp;
	}

	@Override
	public Complex result() {
		return exp.result();
	}

	@Override
	public String toString() {
		return "(" + exp + ")";
	}
}
