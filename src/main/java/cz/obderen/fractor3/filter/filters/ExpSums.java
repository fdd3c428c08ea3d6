/*
 * Turns one point's orbit into a color value by moving each orbit point with the inherited offset
 * and rotation, reducing it to a real number with one of sixteen shape formulas, passing that
 * through a decaying function and summing the results. Depending on the convergence setting, the
 * sum runs either over the transformed points themselves or over the steps between consecutive
 * points. The total is scaled by the inherited color density and by a gain derived from intensity
 * and mode.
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
 * This filter sums values of a function applied to the transformed orbit
 * points instead of outputting only iter count.
 * See code if you want much better understanding of this technique.<br><br>
 * In general: This method can create interesting color effects (art). It's
 * similar to orbit traps but also different, because exp sums sums the value -
 * not only picks it. The settings are too complicated to describe here, just
 * experiment with shape and you will find.
 *
 */
public class ExpSums extends BasicFilter {

	private static final long serialVersionUID = 42;

	// do not change order of the modes.
	/**	filter mode */
	private int mode = 0;

	/**	intensity */
	private double intensity = 1;

	/**	function */
	// 0 exp
	// 1 atan
	// 2 1/(1+x)
	private int function = 0;

	/** 0 - auto mode, 1 - convergent, otherwise divergent */
	private int convergent = 0;

	/**
	 * Scratch values reused on every process call so that no Complex is allocated per orbit point.
	 * Because they are instance fields, two process calls running at once on one instance would
	 * overwrite each other's points.
	 */
	private Complex z = new Complex();
	private Complex oldZ = new Complex();
	private Complex v1 = new Complex();
	private Complex v2 = new Complex();

	public ExpSums() {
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

	public int getConvergent() {
		return convergent;
	}

	public void setConvergent(int convergent) {
		this.convergent = convergent;
	}

	public FilterController createController() {
		return new XMLFilterController(this, "filters" + File.separator + "built-in" + File.separator + "expCounting.xml");
	}

	private final double getValue(Complex v) {
		double value = 0;
		double temp1 = 0;
		double temp2 = 0;

		// Maps a point to a non-negative shape value; a mode outside 0 to 15 leaves it 0. Mode 3,
		// for example, shifts atan2 into the range 0 to 2π, so the point (-1, 0) gives 2π.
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

		return value;
	}

	public double process(IterationResults results) {
		double sum1 = 0;
		double sum2 = 0;
		double value1 = 0;
		double value2 = 0;
		Complex[] zArray = results.getOrbitArray();
		double colorDensity = getColorDensity();

		OffsetAndRotation transformation = getTransformation();

		// Selects the branch that sums raw point values rather than step differences.
		boolean rawPoints;
		// Zero defers to the iteration results, 1 forces the raw-point sum, and any other value
		// forces the step-difference sum.
		if(convergent == 0) {
			rawPoints = results.isConvergent();
		} else {
			rawPoints = convergent == 1;
		}

		int iter = results.getIterations();
		// Reads orbit points 0 to iter - 1, so the orbit array must hold at least iter points.
		// With zero iterations both sums stay 0 and the result is 0.
		for(int i = 0; i < iter; i++) {
			z.re = zArray[i].re;
			z.im = zArray[i].im;

			transformation.transform(z);

			if(rawPoints) {
				v1.re = z.re;
				v1.im = z.im;
			} else {
				// The first point has no predecessor, so the point itself stands in for the first
				// step.
				if(i > 0) {
					v2.re = z.re - oldZ.re;
					v2.im = z.im - oldZ.im;
				} else {
					v2.re = z.re;
					v2.im = z.im;
				}
			}

			// oldZ keeps the previous transformed point for the next step. It is only read when i
			// > 0, so a value left over from the previous call never enters the sum.
			oldZ.re = z.re;
			oldZ.im = z.im;

			if(rawPoints) {
				value1 = getValue(v1);
				value1 = intensity * value1;

				switch(function) {
					case 0 :
						sum1 += Math.exp(-value1);
						break;
					case 1 :
						sum1 += FastMath.atanVanish(value1);
						break;
					case 2 :
						sum1 += 1 / (1 + value1);
						break;
				}
			} else {
				value2 = getValue(v2);
				// Steps are inverted rather than multiplied. With intensity 1 and function 0, a
				// step of length 0.5 adds exp(-2) ≈ 0.135, while a raw point with value 0.5 adds
				// exp(-0.5) ≈ 0.607.
				value2 = intensity / value2;

				switch(function) {
					case 0 :
						sum2 += Math.exp(-value2);
						break;
					case 1 :
						sum2 += FastMath.atanVanish(value2);
						break;
					case 2 :
						sum2 += 1 / (1 + value2);
						break;
				}
			}
		}

		// The gain grows linearly with intensity and depends on the mode group. Intensity 3 gives
		// it = 2, so modes 0 to 5 scale the sum by 4.539 and modes 6 and above by 20.
		double it = intensity * 0.5 + 0.5;

		if(mode < 6) {
			it *= 2.2695;
		} else {
			it *= 10.0;
		}

		if(rawPoints) {
			return sum1 * colorDensity * it;
		} else {
			return sum2 * colorDensity * it;
		}
	}
}
