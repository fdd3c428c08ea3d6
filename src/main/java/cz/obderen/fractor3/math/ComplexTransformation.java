/*
 * Declares one operation that receives a Complex value and returns nothing.
 */
package cz.obderen.fractor3.math;

public interface ComplexTransformation {
	
	public void transform(Complex value);
	
}
