/*
 * Subtracts the right subexpression from the left part by part and writes the difference into the
 * left operand's result object.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Subtraction extends BinaryExpression {
	

	public Subtraction(ComplexExpression exp1, ComplexExpression exp2) {
		this.exp1 = exp1;
		this.exp2 = exp2;
	}

	@Override
	public Complex result() {
		Complex left = this.exp1.result();
		Complex right = this.exp2.result();
		// The left operand was evaluated first and is reused for the result. For example, (5+2i) −
		// (1+3i) gives 4−i.
		left.re -= right.re;
		left.im -= right.im;
		return left;
	}

	@Override
	public String toString() {
		return exp1 + " - " + exp2;
	}
}
