package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.Filter;
import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

/**
 * This simple filter is very classical.<br>
 * It returns just iterations count.<br>
 * Cool thing is smooth mod.<br>
 * <br>
 * Color density is <code>double</code>. Number of iterations is multiplied
 * with color density. Smaller color density means faster acceptance of palette
 * colors. Greater density repeats palette colors through whole image - image
 * seems to have few color changes outer.
 *
 */
public class EscapeTime extends Filter {

	/**	multiplier of the iteration count */
	private double colorDensity = 1;

	/**	smooth mode */
	private boolean smooth = false;

	/**	exponent of fractal formula z=z^exponent+c */
	private double exponent = 2.0;

	public EscapeTime() {
	}

	public double getExponent() {
		return exponent;
	}

	public void setExponent(double exponent) {
		this.exponent = exponent;
	}

	public boolean isSmooth() {
		return smooth;
	}

	public void setSmooth(boolean smooth) {
		this.smooth = smooth;
	}

	public double getColorDensity() {
		return colorDensity;
	}

	public void setColorDensity(double colorDensity) {
		this.colorDensity = colorDensity;
	}

	public String getName() {
		return "Escape time";
	}

	/**
	 * In smooth mode only escaped points are interpolated; inside points, and any point when
	 * smooth is off, get the plain count times colorDensity.
	 */
	public double process(IterationResults results) {
		if(smooth) {
			if(!results.isInside()) {
				//value to interpolate
				Complex[] zArray = results.getOrbitArray();
				int iter = results.getIterations();
				// Reads the orbit point at index iter - 1, or index 0 for zero iterations, so the
				// orbit array must hold that many points.
				double zx = zArray[Math.max(iter - 1, 0)].re;
				double zy = zArray[Math.max(iter - 1, 0)].im;

				// Continuous count iter + 1 - log(log|z|)/log(exponent); the log base cancels in
				// the ratio. Example: |z| = 100, exponent 2, iter 10 gives 10 + 1 -
				// log10(2)/log10(2) = 10, times colorDensity.
				return (iter + 1 - Math.log10(Math.log10(Math.sqrt(zx*zx+zy*zy)))/Math.log10(exponent)) * colorDensity;
			}
		}
		//here the smooth factors is eliminated
		return results.getIterations() * colorDensity;
	}

	public FilterController createController() {
		// The controller reads its settings layout from this XML path, relative to the working
		// directory.
		return new XMLFilterController(this, "filters" + File.separator + "built-in" + File.separator + "escapeTime.xml");
	}
}
