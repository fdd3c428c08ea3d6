/*
 * Adds two subexpressions part by part and writes the sum into the object that the left operand
 * returned.
 */
package cz.obderen.fractor3.math.operations;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.ComplexExpression;

public class Addition extends BinaryExpression {

	public Addition(ComplexExpression exp1, ComplexExpression exp2) {
		this.exp1 = exp1;
		this.exp2 = exp2;
	}

	@Override
	public Complex result() {
		// The left operand is evaluated first, and its result object is reused for the sum, so the
		// right operand's object is only read. For example, (1+2i) + (3−i) gives 4+i.
		Complex c1 = this.exp1.result();
		Complex c2 = this.exp2.result();
		c1.re += c2.re;
		c1.im += c2.im;
		return c1;
	}

	@Override
	public String toString() {
		// No brackets are added here, so grouping appears in the text only where the tree holds a
		// Parenthesis node.
		return exp1 + " + " + exp2;
	}
}
