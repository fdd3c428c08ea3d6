/*
 * Colours points by how many golden-ratio subdivisions of a fixed rectangle it takes to trap the
 * parameter c. Each step cuts both the real and imaginary interval at 1/PHI of its width from the
 * lower end, keeps the side containing c, and records the cut point in the orbit. Iteration stops
 * once c lies within the bailout of any interval edge, or when maxiter is reached. Both the M-set
 * and J-set entry points share iterate().
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

/**
 * Golden Rectangle
 *
 */
public class GoldenRectangle extends BasicFractal {
	
	private static final double PHI = (1.0 + Math.sqrt(5.0)) / 2.0;
	/**
	 * PHI_HALF equals PHI / 2, so the frame is PHI wide and 1 high: a golden rectangle centred at
	 * the origin.
	 */
	private static final double PHI_HALF = (1.0 + Math.sqrt(5.0)) / 4.0;

	private static final double minRe = - PHI_HALF;
	private static final double maxRe = PHI_HALF;
	private static final double minIm = -0.5;
	private static final double maxIm = 0.5;


	
	private static final long serialVersionUID = 42L;
	
		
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
		return "Golden rectangle";
	}
	
	
	@Override
	public boolean isConvergent() {
		return true;
	}

	@Override
	public FractalController createController() {
		return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "golden_rectangle.xml");

	}
	
	private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {

		// if outside the rectangle frame, return 0 iterations
		if (c.re < minRe || c.re > maxRe || c.im < minIm || c.im > maxIm) {
			// Points outside the frame get zero iterations and are not flagged as inside.
			return createResults(0, false);
		}
		
		// iteration
		int iter = 0 ;
		int maxiter = super.getMaxIterations();
		double bailout = super.getBailout();
		Complex mins = new Complex(minRe, minIm);
		Complex maxs = new Complex(maxRe, maxIm);
		double
			nbRe = 0.0,
			nbIm = 0.0 ;
		do {
			// On the first step the width is 1.618, so the cut lands at -0.809 + 1.0 = 0.191.
			nbRe = mins.re + (maxs.re - mins.re) / PHI;
			if (c.re > nbRe)
				mins.re = nbRe;
			else
				maxs.re = nbRe;
					
			nbIm = mins.im + (maxs.im - mins.im) / PHI;
			if (c.im > nbIm)
				mins.im = nbIm;
			else
				maxs.im = nbIm;
			orbitArray[iter].re = nbRe;
			orbitArray[iter].im = nbIm;
		} while (++iter < maxiter && Math.abs(c.re - maxs.re) > bailout && Math.abs(c.re - mins.re) > bailout && Math.abs(c.im - maxs.im) > bailout && Math.abs(c.im - mins.im) > bailout);
		// Running all maxiter steps marks the point as inside.
		return createResults(iter, iter == maxiter);
		

	}
	
	private static double distance(double re1, double im1, double re2, double im2) {
		double difRe = re1 - re2;
		double difIm = im1 - im2;
		return Math.min(Math.abs(difRe), Math.abs(difIm));
	}
}
