/*
 * Computes a color value from the iteration count alone, as a sum of weights falling linearly from
 * 1 toward 0.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.EmptyFilterController;
import cz.obderen.fractor3.filter.Filter;
import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;

/**
 * Experimental filter for trying out new coloring formulas. Edit the
 * <code>process</code> method to change the result.
 *
 */
public class Experimental extends Filter {

	public Experimental() {
	}

	@Override
	public double process(IterationResults results) {
		int iter = results.getIterations();
		Complex[] zArray = results.getOrbitArray();
		double value = 0;
		double factor = 0;

		for(int i=0; i<iter; i++) {
			Complex z = zArray[i];
			// Weights are 1 - i/iter, so 4 iterations sum to 1 + 0.75 + 0.5 + 0.25 = 2.5, which is
			// (iter + 1) / 2; zero iterations give 0.
			factor = 1 - (double)i / iter;
			value += factor;
		}

		return value;
	}

	@Override
	public String getName() {
		return "Experimental";
	}

	@Override
	public FilterController createController() {
		return new EmptyFilterController(this);
	}
}
