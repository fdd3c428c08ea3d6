/*
 * Holds a ComplexExpression given to its constructor while being a ComplexExpression itself.
 */
package cz.obderen.fractor3.math;

public class OptimizedExpression implements ComplexExpression {

private ComplexExpression expr;

public OptimizedExpression(ComplexExpression expr) {
	this.expr = expr;
}

public Complex result() {
	return null;
}

}
