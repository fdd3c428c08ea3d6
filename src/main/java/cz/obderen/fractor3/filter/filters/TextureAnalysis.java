/*
 * Samples the filter's texture along the raw orbit, with no transformation applied, and reduces
 * the samples by mode to one value multiplied by its own color density. Modes 0 to 5 use min, max,
 * and the arithmetic, geometric, quadratic and harmonic means. Mode 6 sums exponential falloffs:
 * it samples the orbit points for convergent orbits and the steps between consecutive points
 * otherwise.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.Filter;
import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.misc.PatternTexture;
import cz.obderen.fractor3.misc.Texture;

import java.io.File;

public class TextureAnalysis extends Filter {

	private int mode = 0;
	private double colorDensity = 1.0;
	private Texture texture = new PatternTexture();

	@Override
	public String getName() {
		return "Texture analysis";
	}

	public double getColorDensity() {
		return colorDensity;
	}

	public void setColorDensity(double colorDensity) {
		this.colorDensity = colorDensity;
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public FilterController createController() {
		return new XMLFilterController(this, "filters" + File.separator + "built-in" + File.separator + "textureAnalysis.xml");
	}

	@Override
	public double process(IterationResults results) {

		Complex[] orbitArray = results.getOrbitArray();
		int iter = results.getIterations();
		boolean conv = results.isConvergent();
		double value = 0.0;
		double acc = 0.0;

		for(int i = 0; i < iter; i++) {
			// value is cleared each step so that, for mode 6 on a divergent orbit, the point
			// itself is never sampled; the step difference below supplies the sample instead.
			value = 0.0;

			if(mode < 6 || conv) {
				value = texture.getValue(orbitArray[i].re, orbitArray[i].im);
			}

			switch(mode) {
				case 0:{
					// acc starts at 0, so modes 0, 1 and 3 seed it from the first sample when i is
					// 0.
					if(value < acc || i == 0) acc = value;
				} break;
				case 1:{
					if(value > acc || i == 0) acc = value;
				} break;
				case 2:{
					acc += value;
				} break;
				case 3:{
					if(i == 0) {
						acc = value;
					} else {
						acc *= value;
					}
				} break;
				case 4:{
					acc += value * value;
				} break;
				case 5:{
					acc += 1.0 / value;
				} break;

				case 6:{
					if(conv) {
						acc += Math.exp(-0.06 * Math.abs(value));
					} else {
						double difRe;
						double difIm;

						// The first step is measured from the origin, so its difference is the
						// first orbit point itself.
						if(i == 0) {
							difRe = orbitArray[i].re;
							difIm = orbitArray[i].im;
						} else {
							difRe = orbitArray[i].re - orbitArray[i - 1].re;
							difIm = orbitArray[i].im - orbitArray[i - 1].im;
						}

						value = texture.getValue(difRe, difIm);
						acc += Math.exp(-0.06 / Math.abs(value));
					}
				} break;
			}
		}

		// Mode 6 stays a plain sum that grows with the iteration count, while the other
		// accumulating modes divide by iter. For example, mode 2 with samples 10 and 20 gives 15.
		if(mode == 2) {
			acc /= iter;
		} else if(mode == 3) {
			acc = Math.pow(acc, 1.0 / iter);
		} else if(mode == 4) {
			acc = Math.sqrt(acc / iter);
		} else if(mode == 5) {
			acc = 1.0 / (acc / iter);
		}

		return acc * colorDensity;
	}
}
