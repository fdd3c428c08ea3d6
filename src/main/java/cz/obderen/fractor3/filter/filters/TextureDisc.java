/*
 * Picks one complex input from the orbit according to inputType, moves it by the filter's
 * transformation, and samples the texture only if it lies inside a disc of radius discRadius.
 * Inside the disc, the point's modulus is replaced by a value that grows without bound toward the
 * rim, so the whole texture plane is fitted into the disc. Points on or outside the rim yield 0.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.misc.PatternTexture;
import cz.obderen.fractor3.misc.Texture;

import java.io.File;

public class TextureDisc extends BasicFilter {

	private int inputType = 0;
	private Texture texture = new PatternTexture();
	private double discRadius = 1.0;
	private double riseFactor = 1.0;

	@Override
	public String getName() {
		return "Texture disc";
	}

	public int getInputType() {
		return inputType;
	}

	public void setInputType(int inputType) {
		this.inputType = inputType;
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public double getDiscRadius() {
		return discRadius;
	}

	public void setDiscRadius(double discRadius) {
		this.discRadius = discRadius;
	}

	public double getRiseFactor() {
		return riseFactor;
	}

	public void setRiseFactor(double riseFactor) {
		this.riseFactor = riseFactor;
	}

	@Override
	public FilterController createController() {
		return new XMLFilterController(this, "filters" + File.separator + "built-in" + File.separator + "textureDisc.xml");
	}

	/**
	 * The new modulus is 1/(r - abs*r/R) - 1/r, with r = riseFactor and R = discRadius, which
	 * equals (1/(1 - abs/R) - 1)/r, so riseFactor only divides it. With r and R both 1, abs 0
	 * gives 0, abs 0.5 gives 1 and abs 0.9 gives 9.
	 */
	private final void discTransform(Complex value, double abs) {
		double factor = (1 / (riseFactor - abs * riseFactor / discRadius) - 1 / riseFactor);
		value.setAbs(factor);
	}

	@Override
	public double process(IterationResults results) {
		Complex value = null;
		Complex[] orbitArray = results.getOrbitArray();
		int iter = results.getIterations();

		if(inputType == 0) {
			// Modes 0 and 1 copy the orbit point, so the transform below leaves the stored orbit
			// to the other filters.
			value = new Complex(orbitArray[0]);
		} else if(inputType == 1) {
			// Math.max keeps the index at 0 when iter is 0.
			value = new Complex(orbitArray[Math.max(iter - 1, 0)]);
		} else if(inputType == 2) {
			value = new Complex();
			// Convergent orbits add exp(-|x|) per component, so points near an axis contribute
			// close to 1 there. Divergent orbits use the step from the previous point, taking the
			// first step from the origin, and add exp(-1/|d|), so large steps contribute close to
			// 1.
			if(results.isConvergent()) {
				for(int i = 0; i < iter; i++) {
					value.re += Math.exp(-Math.abs(orbitArray[i].re));
					value.im += Math.exp(-Math.abs(orbitArray[i].im));
				}
			} else {
				Complex dif = new Complex();
				for(int i = 0; i < iter; i++) {
					if(i > 0) {
						dif.re = orbitArray[i].re - orbitArray[i - 1].re;
						dif.im = orbitArray[i].im - orbitArray[i - 1].im;
					} else {
						dif.re = orbitArray[i].re;
						dif.im = orbitArray[i].im;
					}
					value.re += Math.exp(-1.0 / Math.abs(dif.re));
					value.im += Math.exp(-1.0 / Math.abs(dif.im));
				}
			}
		} else if(inputType == 3) {
			value = new Complex();
			Complex temp = new Complex();
			if(results.isConvergent()) {
				for(int i = 0; i < iter; i++) {
					// value += exp(-abs(x) - abs(y)*i)
					temp.set(Math.abs(orbitArray[i].re), Math.abs(orbitArray[i].im));
					temp.multiplyBy(-1.0).exp();
					value.add(temp);
				}
			} else {
				// The divergent branch makes each step absolute per component and divides -1 by it
				// as a complex number before the exponential, so the two components affect each
				// other.
				Complex dif = new Complex();
				for(int i = 0; i < iter; i++) {
					if(i > 0) {
						dif.set(orbitArray[i]);
						dif.sub(orbitArray[i - 1]);
					} else {
						dif.set(orbitArray[i]);
					}
					dif.set(Math.abs(dif.re), Math.abs(dif.im));
					temp.set(-1.0, 0.0);
					temp.divideBy(dif).exp();
					value.add(temp);
				}
			}
		}

		getTransformation().transform(value);

		double abs = value.abs();
		// Returning here for abs at or beyond discRadius keeps the denominator in discTransform
		// from reaching zero when riseFactor and discRadius are positive.
		if(abs >= discRadius) return 0.0;

		discTransform(value, abs);
		return texture.getValue(value.re, value.im) * getColorDensity();
	}
}
