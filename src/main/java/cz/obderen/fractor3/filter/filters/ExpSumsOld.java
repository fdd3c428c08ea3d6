/*
 * Colors a point by summing, over its orbit, a decaying function of a shape value computed from
 * each transformed orbit point. For orbits that the iteration results report as not convergent,
 * the shape comes from the step between consecutive points and intensity is divided by it.
 * Otherwise the point itself is used and intensity multiplies it. A single running sum is kept,
 * and the shape formulas sit inline in the loop, with the same final scaling as ExpSums.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.FastMath;
import cz.obderen.fractor3.math.OffsetAndRotation;

import java.io.File;

/**
 * Older variant of ExpSums: convergence is taken from the iteration results
 * and a single sum is used.
 */
public class ExpSumsOld extends BasicFilter {

	private static final long serialVersionUID = 42;

	// do not change order of the modes.
	/**	filter mode */
	private int mode = 0;

	/**	intensity */
	private double intensity = 1;

	// 0 exp
	// 1 atan
	// 2 1/(1+x)
	/**	function */
	private int function = 0;

	/**
	 * Scratch points reused across orbit points and across calls. Because they are instance
	 * fields, concurrent process calls on one instance would share them.
	 */
	private Complex z = new Complex();
	private Complex oldZ = new Complex();
	private Complex v = new Complex();

	public ExpSumsOld() {
	}

	public String getName() {
		return "Exponential sums";
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public double getIntensity() {
		return intensity;
	}

	public void setIntensity(double intensity) {
		this.intensity = intensity;
	}

	public int getFunction() {
		return function;
	}

	public void setFunction(int function) {
		this.function = function;
	}

	public FilterController createController() {
		return new XMLFilterController(this, "filters" + File.separator + "built-in" + File.separator + "expCounting.xml");
	}

	public double process(IterationResults results) {
		boolean div = !results.isConvergent();

		double temp1 = 0;
		double temp2 = 0;

		double sum = 0;
		Complex[] zArray = results.getOrbitArray();
		double value = 0;
		double colorDensity = getColorDensity();

		OffsetAndRotation transformation = getTransformation();

		int iter = results.getIterations();
		for(int i = 0; i < iter; i++) {
			z.re = zArray[i].re;
			z.im = zArray[i].im;

			transformation.transform(z);

			// Steps are used only for non-convergent orbits, after the first point, and for modes
			// below 14. Modes 14 and 15 always value the point itself, even though the value is
			// later inverted for non-convergent orbits.
			if(div && (i > 0) && (mode < 14)) {
				v.re = z.re - oldZ.re;
				v.im = z.im - oldZ.im;
			} else {
				v.re = z.re;
				v.im = z.im;
			}

			oldZ.re = z.re;
			oldZ.im = z.im;

			// For a mode outside 0 to 15, no case assigns value, so it keeps what the previous
			// orbit point left after scaling, starting from 0.
			switch(mode) {
				case 0 :
					value = Math.sqrt(v.re * v.re + v.im * v.im);
					break;
				case 1 :
					value = Math.abs(v.re);
					break;
				case 2 :
					value = Math.abs(v.im);
					break;
				case 3 :
					value = Math.atan2(v.im, v.re) + Math.PI;
					break;
				case 4 :
					value = Math.abs(v.re - FastMath.sin(v.im * 2) / 2);
					break;
				case 5 :
					value = Math.abs(v.im - FastMath.sin(v.re * 2) / 2);
					break;
				case 6 :
					value = 10 * Math.abs(Math.atan(v.re));
					break;
				case 7 :
					value = 10 * Math.abs(Math.atan(v.im));
					break;
				case 8 :
					value = 10 * Math.abs(Math.atan(v.re - FastMath.sin(v.im * 2) / 2));
					break;
				case 9 :
					value = 10 * Math.abs(Math.atan(v.im - FastMath.sin(v.re * 2) / 2));
					break;
				case 10 :
					value = 10 * Math.abs(Math.atan(Math.sqrt(v.re * v.re + v.im * v.im) - 0.25));
					break;
				case 11 :
					value = 20 * Math.atan(Math.abs(Math.log(Math.sqrt(v.re * v.re + v.im * v.im))));
					break;
				case 12 :
					temp1 = (v.re - FastMath.sin((v.im - FastMath.sin(v.re * 10) * 0.1) * 10) * 10) * 0.2;
					temp2 = (v.im - FastMath.sin((v.re - FastMath.sin(v.im * 10) * 0.1) * 10) * 10) * 0.2;
					value = Math.sqrt(temp1 * temp1 + temp2 * temp2);
					break;
				case 13 :
					temp1 = -10 * Math.abs(Math.atan(v.re - FastMath.sin(v.im)));
					temp2 = -10 * Math.abs(Math.atan(v.im - FastMath.sin(v.re)));
					value = Math.sqrt(temp1 * temp1 + temp2 * temp2);
					break;
				case 14 :
					temp1 = v.re - FastMath.cos(v.im * 2) - FastMath.cos(Math.atan(v.re * 2) * 7);
					temp2 = v.im - FastMath.cos(v.re * 2) - FastMath.cos(Math.atan(v.im * 2) * 7);
					value = Math.sqrt(temp1 * temp1 + temp2 * temp2);
					break;
				case 15 :
					temp1 = v.re - Math.atan(v.im * 2) - FastMath.cos(Math.atan(v.re * 2) * 7);
					temp2 = v.im - Math.atan(v.re * 2) - FastMath.cos(Math.atan(v.im * 2) * 7);
					value = Math.sqrt(temp1 * temp1 + temp2 * temp2);
					break;
			}

			// Division makes long steps give small values. With intensity 2, a step of length 4
			// gives 0.5, and under function 0 it adds exp(-0.5) ≈ 0.607.
			if(div) {
				value = intensity / value;
			} else {
				value = intensity * value;
			}

			// A function code outside 0 to 2 adds nothing, so the result is then 0.
			switch(function) {
				case 0 :
					sum += Math.exp(-value);
					break;
				case 1 :
					sum += FastMath.atanVanish(value);
					break;
				case 2 :
					sum += 1 / (1 + value);
					break;
			}
		}

		// Intensity 1 gives a gain of 1, so the sum is multiplied by 2.2695 for modes 0 to 5 and
		// by 10 for the rest, then by color density.
		double it = intensity * 0.5 + 0.5;

		if(mode < 6) {
			it *= 2.2695;
		} else {
			it *= 10;
		}

		return sum * colorDensity * it;
	}
}
