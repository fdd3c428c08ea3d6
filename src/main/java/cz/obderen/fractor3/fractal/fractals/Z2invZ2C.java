/*
 * Iterates z to w + 1/w, where w = z^exponent * c + addition, optionally folding z before each
 * step. It stops when z passes the bailout radius or the iteration limit is reached. The exponent,
 * addition and folding flag are set through accessors; the Mandelbrot and Julia entry points
 * differ only in which of z and c comes from the pixel.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

/**
 * Z2invZ2C
 */
public class Z2invZ2C extends BasicFractal {

	private static final long serialVersionUID = 42L;
	private Complex exponent = new Complex(2.0, 0.0);
	private Complex addition = new Complex(2.0, 0.0);
	private boolean folding = false;
	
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
		return "Z2invZ2C";
	}

	@Override
	public boolean isConvergent() {
		return true;
	}

	/**
	 * @return Returns the exponent.
	 */
	public Complex getExponent() {
		return exponent;
	}

	/**
	 * @param exponent The exponent to set.
	 */
	public void setExponent(Complex exponent) {
		this.exponent = exponent;
	}

	public Complex getAddition() {
		return addition;
	}

	public void setAddition(Complex addition) {
		this.addition = addition;
	}

	public boolean isFolding() {
		return folding;
	}

	public void setFolding(boolean folding) {
		this.folding = folding;
	}

	@Override
	public FractalController createController() {
		return new XMLFractalController(
				this,
				"fractals" + File.separator + "built-in" + File.separator
						+ "z2invz2c.xml");
	}
	
	private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
		
		double zx2 = 0.0;
		double zy2 = 0.0;

		int iter = 0;
		int maxiter = super.getMaxIterations();
		double bailout = super.getBailout();
		
		// One scratch value per call holds the reciprocal and is reused on every step.
		Complex temp = new Complex();

		do {
			zx2 = z.re * z.re;
			zy2 = z.im * z.im;
			
			// Folding happens after the magnitude is read, so the escape test sees z before it is
			// folded.
			if (folding) {
				z.fold();
			}
			
			/* z = z^exponent * c + addition + 1/(z^exponent * c + addition) */
			z.pow(exponent).multiplyBy(c).add(addition);
			temp.set(1.0, 0.0).divideBy(z);
			z.add(temp);

			orbitArray[iter].re = z.re;
			orbitArray[iter].im = z.im;

		} while (++iter < maxiter && zx2 + zy2 < bailout);
		// The flag is true whenever the counter reached maxiter.
		return createResults(iter, iter == maxiter);
	}
}
