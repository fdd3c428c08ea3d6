/*
 * Yields a Complex value on demand through its single result method.
 */
package cz.obderen.fractor3.math;

public interface ComplexExpression {
	
	public Complex result();
	
}
