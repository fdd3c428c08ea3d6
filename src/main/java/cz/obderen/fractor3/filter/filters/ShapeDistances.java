/*
 * Reduces the distances from every transformed orbit point to a chosen DistCalc shape into one
 * number, using the selected operation. The result is then mapped through a linear, exponential or
 * logarithmic post-process and scaled by the color density. Unlike the orbit trap, every point
 * counts and there is no border. The scratch fields v and zi are reused across calls to avoid
 * allocation.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.OffsetAndRotation;
import cz.obderen.fractor3.misc.DistCalc;

import java.io.File;

public class ShapeDistances extends BasicFilter {

	private static final long serialVersionUID = 42L;

	private int shape = 0;
	private int operation = 0;
	private int postProcess = 0;

	private double zi[] = new double[2];
	private Complex v = new Complex();

	@Override
	public String getName() {
		return "Shape distances";
	}

	@Override
	public FilterController createController() {
		return new XMLFilterController(this, "filters" + File.separator + "built-in" + File.separator + "shapeDistances.xml");
	}

	public int getShape() {
		return shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public int getPostProcess() {
		return postProcess;
	}

	public void setPostProcess(int postProcess) {
		this.postProcess = postProcess;
	}

	/**
	 * Exponential falloff scaled to 25: a value of 0 gives 25, 0.1 gives about 9.2, and 0.5 gives
	 * about 0.17.
	 */
	public static double expe(double value) {
		double decay = Math.exp(-value * 10.0);
		return decay * 25.0;
	}

	@Override
	public double process(IterationResults results) {
		Complex[] orbitArray = results.getOrbitArray();

		double colorDensity = getColorDensity();
		OffsetAndRotation transformation = getTransformation();

		// The first orbit point seeds value, and the loop starts at 1; this is why min/max need no
		// sentinel and why the sum, product, square and reciprocal modes include it in the mean
		// over iter. The square and reciprocal modes seed it squared or inverted.
		v.re = orbitArray[0].re; v.im = orbitArray[0].im;
		// The transformation writes back into v, which is then copied into zi for DistCalc.
		transformation.transform(v);
		zi[0] = v.re; zi[1] = v.im;
		double value = DistCalc.calcDistance(zi[0], zi[1], shape);
		if(operation == 4) {
			value *= value;
		} else if(operation == 5) {
			value = 1.0 / value;
		}

		int iter = results.getIterations();
		for(int i = 1; i < iter; i++) {

			v.re = orbitArray[i].re; v.im = orbitArray[i].im;
			transformation.transform(v);
			zi[0] = v.re; zi[1] = v.im;

			double dist = DistCalc.calcDistance(zi[0], zi[1], shape);

			// Operations 0 and 1 keep the minimum and maximum, and 2 to 5 accumulate sum, product,
			// squares and reciprocals. Any other operation leaves the first point's distance as
			// the result.
			switch(operation) {
				case 0:{
					if(dist < value) value = dist;
				} break;
				case 1:{
					if(dist > value) value = dist;
				} break;

				case 2:{
					value += dist;
				} break;
				case 3:{
					value *= dist;
				} break;
				case 4:{
					value += dist * dist;
				} break;
				case 5:{
					value += 1.0 / dist;
				} break;
			}
		}

		// Example: distances 1, 2 and 3 under operation 2 sum to 6 and average to 2, which
		// post-process 0 turns into 140 times the color density.
		if(operation == 2) {
			value /= iter;
		} else if(operation == 3) {
			value = Math.pow(value, 1.0 / iter);
		} else if(operation == 4) {
			value = Math.sqrt(value / iter);
		} else if(operation == 5) {
			value = 1.0 / (value / iter);
		}

		if(postProcess == 0) {
			return value * 70.0 * colorDensity;
		} else if(postProcess == 1) {
			return expe(value) * 10.0 * colorDensity;
		} else {
			// Any postProcess other than 0 or 1 takes the natural log, so reduced values under 1
			// come out negative.
			return Math.log(value) * 50.0 * colorDensity;
		}
	}
}
