package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.math.Complex;

/**
 * Results from Fractal are one shared mutable object, valid only until the next point is
 * processed.
 */
public interface IterationResults extends Iterable<Complex> {
	
	/**
	 * Returns whether the fractal which produced these results is convergent.
	 * 
	 * @return whether the fractal is convergent.
	 */
	public boolean isConvergent();
	
	/**
	 * If the point was considered to be inside the set.
	 * 
	 * @return true if inside.
	 */
	public boolean isInside();
	
	/**
	 * Number of iterations done.<br>
	 * Should not differ a LOT from number of orbit samples.
	 * If inside, should be 0.
	 * 
	 * @return count.
	 */
	public int getIterations();
	
	/**
	 * Get array of orbit samples.<br>
	 * Should not differ a LOT from iterations.
	 * 
	 * @return orbit array.
	 */
	public Complex[] getOrbitArray();
	
	
}
