package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

/**
 * Colours a point by how each orbit step relates to the previous one, averaged over the steps and
 * scaled by 100 and the colour density.
 */
public class SubsequentRelations extends BasicFilter {

	private static final long serialVersionUID = 42L;
	
	private int mode = 0;
	private int operation = 0;
	private boolean smooth = false;
	private double exponent = 2.0;
	private double intensity = 1.0;
	private double bailout = 4.0;

	@Override
	public String getName() {
		return "Subsequent relations";
	}
	
	
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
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

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}
	
	public double getIntensity() {
		return intensity;
	}

	public void setIntensity(double intensity) {
		this.intensity = intensity;
	}

	public double getBailout() {
		return bailout;
	}

	public void setBailout(double bailout) {
		this.bailout = bailout;
	}
	
	@Override
	public FilterController createController() {
		return new XMLFilterController(this, "filters" + File.separator + "built-in" + File.separator + "subsequentRelations.xml");
	}
	
	
	private static final double piHalf = Math.PI / 2.0;

	
	/**
	 * === TODO ===
	 * Z into ln(z) - 1 scaled to 256
	 * Z into inverse Z into z^2 scaled to 256
	 * Previous Z vector in two point forms Previous Z(s) and its subsequent Z(s) and position relative to these (penetration into left half-plane)
	 * AB - BA mod (Z_n+1 - A + Z_n - C)
	 * Penetration into any quad
	 * Center and divide any pixel leaking outside specific rectangle
	 * Penetration of zn into randomly generated 3rd degree polynomial equation
	 * Subsequent difference of imaginary parts
	 */

	@Override
	public double process(IterationResults results) {
		
		double value = 0.0;
		double oldValue = 0.0;
		Complex[] zArray = results.getOrbitArray();
		double colorDensity = getColorDensity();
		
		// iteration
		int iter = results.getIterations();
		
		Complex prev = new Complex();
		Complex vec = new Complex();
		Complex temp = new Complex();
		Complex prevVec = new Complex();
		Complex c = zArray[0];
		double cAbs = c.abs();
		
		int count = 0;
				
		for (int i = 0 ; i < iter ; i++) {
			Complex z = zArray[i];
			if (i == 0) {
				// save start
				prev.set(z);
			} else if (mode != 0 && i == 1) {
				// save second
				prevVec.set(z).sub(prev);
				prev.set(z);
			} else {
				// vector to previous
				vec.set(z).sub(prev);
				double v = 0.0;
				
				switch (mode) {
				case 0:
					// Mean C to path
					double t = temp.set(prev).pow(exponent).abs();
					double m = Math.abs(t - cAbs);
					v = (z.abs() - m) / (t + cAbs - m);
					break;
				case 1:
					// Angle relation
					v = Math.abs(temp.set(vec).divideBy(prevVec).arg());
					break;
				case 2:
					// Length relation
					v = prevVec.abs() / vec.abs();
					break;
				case 3:
					// Length
					v = vec.abs();
					break;
				}
				
				value += v;
				count++;
				
				if (smooth && i == iter - 2) {
					oldValue = value;
				}
				
				// next step
				prev.set(z);
				prevVec.set(vec);
			}
		}

		// count is the number of steps that contributed. If it is zero, the result is NaN.
		value /= count;
		if (smooth) {
			// Averages the sum up to iter - 2 over one step fewer, to match value.
			oldValue /= count - 1;
		}
		
		// smoothing
		if (smooth && !results.isInside()) {
			// Here the exponent field serves both as the power in mode 0 and as the escape
			// exponent for smoothing.
			return smooth(bailout, exponent, zArray[Math.max(iter - 1, 0)].abs(), oldValue, value) * colorDensity * 100.0;
		}
		
		return value * colorDensity * 100.0 ;
	}
	
}
