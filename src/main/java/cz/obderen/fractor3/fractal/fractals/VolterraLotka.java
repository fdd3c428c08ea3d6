/*
 * Iterates a discrete predator-prey system on z, treating the real and imaginary parts as the two
 * populations and using the parts of c as step sizes. It stops when z passes the bailout radius or
 * the iteration limit is reached.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

/**
 * VolterraLotka
 */
public class VolterraLotka extends BasicFractal {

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
		return "Volterra-Lotka";
	}

	@Override
	public boolean isConvergent() {
		return true;
	}

	@Override
	public FractalController createController() {
		return new XMLFractalController(
				this,
				"fractals" + File.separator + "built-in" + File.separator
						+ "volterra_lotka.xml");
	}
	
	private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {

		int iter = 0;
		int maxiter = super.getMaxIterations();
		double bailout = super.getBailout();
		
		double x = 0.0;
		double y = 0.0;
		
		double x2 = 0.0;
		double y2 = 0.0;

		double zx2 = 0.0;
		double zy2 = 0.0;

		// The squared magnitude is taken before the step, so the loop runs one extra step after
		// escape.
		do {
			zx2 = z.re * z.re;
			zy2 = z.im * z.im;
			
			// Slopes at z are re - re*im for the real part and re*im - im for the imaginary part.
			// At z = (1, 1) both are zero, so that point never moves and never escapes.
			x = z.re - z.re*z.im;
			y = -1*z.im + z.re*z.im;
			
			// Predicts a second point by moving from z along the slopes with step c.im.
			x2 = z.re + c.im*x;
			y2 = z.im + c.im*y;
			
			// Each part moves by c.re/2 times the sum of the slope at z and the slope at the
			// predicted point, which averages the two slopes.
			z.re += (((1) * c.re)/2) * ( (x) + (x2 - (x2 * y2)) );
			z.im += (((1) * c.re)/2) * ( (y) + (-1*y2 + (x2 * y2)));
			
			orbitArray[iter].re = z.re;
			orbitArray[iter].im = z.im;

		} while (++iter < maxiter && zx2 + zy2 < bailout);
		return createResults(iter, iter == maxiter);
	}
}
