/*
 * Supplies a Complex value for a given integer index through a single get method.
 */
package cz.obderen.fractor3.math;

public interface ArrayValueProvider {

	public Complex get(int index);
	
}
