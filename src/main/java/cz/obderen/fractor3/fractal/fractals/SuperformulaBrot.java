/*
 * Runs an escape-time iteration in which each step raises z to a power read from a superformula at
 * z's current angle and then adds c. processMSet uses the pixel as c and starts from the
 * base-class z. processJSet uses the pixel as z with the base-class c. Both share one loop that
 * records every orbit point and reports whether the iteration limit was reached.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.Superformula;

import java.io.File;

/**
 * SuperformulaBrot
 */
public class SuperformulaBrot extends BasicFractal {

	private static final long serialVersionUID = 42L;
	private Complex exponent = new Complex(2.0, 0.0);
	/**
	 * Superformula whose getDistance result at z's angle, doubled, becomes the exponent of each
	 * step.
	 */
	private Superformula formula = new Superformula();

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
		return "SuperformulaBrot";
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

	/**
	 * @return the formula
	 */
	public Superformula getFormula() {
		return formula;
	}

	/**
	 * @param formula the formula to set
	 */
	public void setFormula(Superformula formula) {
		this.formula = formula;
	}

	@Override
	public FractalController createController() {
		return new XMLFractalController(
				this,
				"fractals" + File.separator + "built-in" + File.separator
						+ "superformulabrot.xml");
	}
	
	private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {

		double zx2 = 0.0;
		double zy2 = 0.0;

		int iter = 0;
		int maxiter = super.getMaxIterations();
		double bailout = super.getBailout();

		// The escape test uses the squared magnitude taken before the update, so one more step
		// runs after z leaves the bailout radius. orbitArray needs at least maxiter filled
		// entries.
		do {
			zx2 = z.re * z.re;
			zy2 = z.im * z.im;

			/* exponent taken from the superformula distance at z's angle */
			double arg = z.arg();
			double sValue = formula.getDistance(arg);
			// With a distance of 1 the power is 2, giving the usual z^2 + c step. The returned
			// value is discarded, so the step relies on pow and add changing z itself.
			z.pow(sValue*2).add(c);
			
			orbitArray[iter].re = z.re;
			orbitArray[iter].im = z.im;

		} while (++iter < maxiter && zx2 + zy2 < bailout);
		// The flag is true whenever the counter reached maxiter, including when the last step also
		// passed the radius.
		return createResults(iter, iter == maxiter);
	}
}
