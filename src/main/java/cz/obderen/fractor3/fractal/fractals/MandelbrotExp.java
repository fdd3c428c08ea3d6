/*
 * Iterates z to z^exponent + c for a complex exponent and records each new z in the orbit. Real
 * exponents 2 and 3 use expanded arithmetic with a different stop test: the running mean of
 * |sin|z|| must stay below the bailout. Every other exponent uses Complex.pow and stops once the
 * squared modulus before the step reaches the bailout.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

/**
 * Slightly modified Mandelbrot with exponent 2, power is set by vector property complex(x, y)
 *
 */
public class MandelbrotExp extends BasicFractal {
	
	private static final long serialVersionUID = 42L;

	private Complex exponent = new Complex(2.0, 0.0);
	
	@Override
	protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
		return iterate(getZ(), c, orbitArray);
	}

	@Override
	protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
		return iterate(z, getC(), orbitArray);
	}

	@Override
	public String getName() {
		return "Mandelbrot exp";
	}
	
	
	@Override
	public boolean isConvergent() {
		return true;
	}
	
	
	public Complex getExponent() {
		return exponent;
	}

	public void setExponent(Complex exponent) {
		this.exponent = exponent;
	}

	
	
	@Override
	public FractalController createController() {
		return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "mandelbrot.xml");
	}
	
	
	private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {

		// local variables
		double zx2 = 0.0, zy2 = 0.0;
		
		// iteration
		int iter = 0 ;
		int maxiter = super.getMaxIterations();
		double bailout = super.getBailout();

		double sum = 0.0;
		// Any imaginary part, or a real part other than 2 or 3, takes the general branch.
		if (exponent.im != 0.0 || (exponent.re != 2.0 && exponent.re != 3.0)) {
			do {
				zx2 = z.re * z.re;
				zy2 = z.im * z.im;
				z.pow(exponent).add(c);	// next step
				orbitArray[iter].re = z.re;
				orbitArray[iter].im = z.im;			
			} while (++iter < maxiter && (zx2 + zy2) < bailout);
		} else {
			do {
				zx2 = z.re * z.re;
				zy2 = z.im * z.im;

				// Adds |sin|z|| each step; the loop ends when the average so far reaches the
				// bailout. For example, sums 0.5 then 1.2 give a mean of 0.6 after two steps.
				sum += Math.abs(Math.sin(Math.sqrt(zx2 + zy2)));

				if (exponent.re == 2.0) {
					// z.im is written first because it needs the old z.re. z.re then uses the
					// saved squares: (x + iy)^2 = x^2 - y^2 + 2xyi.
					z.im = (2.0 * z.re * z.im) + c.im;
					z.re = (zx2 - zy2) + c.re;
				} else {	// exponent == 3.0
					// Cubing expands to x^3 - 3xy^2 + (3x^2y - y^3)i, again writing im before re
					// so both use the old components.
					double zx3 = zx2 * z.re;
					double zy3 = zy2 * z.im;
					z.im = (-zy3 + 3.0 * zx2 * z.im) + c.im;
					z.re = (zx3 - 3.0 * z.re * zy2) + c.re;
				}
				orbitArray[iter].re = z.re;
				orbitArray[iter].im = z.im;			
			} while (++iter < maxiter && (sum / iter) < bailout);
		}
		// Running all maxiter steps marks the point as inside.
		return createResults(iter, (iter == maxiter));
	}

}
