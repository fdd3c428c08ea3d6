/*
 * Iterates by applying each transformation in the sequence to the current point and moving to the
 * image nearest to it, storing each new point in the orbit array. The M-set and J-set paths share
 * iterate(), and in M-set mode the start point is overwritten by c. The escape test uses the
 * squared modulus of the point before the step.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.transf.Transformation;
import cz.obderen.transf.TransformationSequence;

import java.io.File;

/**
 * Inverse IFS: each step moves z to the image, under one of the transformations,
 * that lies nearest to z.
 *
 */
public class InverseIFS extends BasicFractal {
	
	private static final long serialVersionUID = 42L;
	
	/**
	 * Transformations tried at every step. The getter returns this same object, and the setter
	 * stores the given one.
	 */
	private TransformationSequence transf = new TransformationSequence();

	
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
		return "Inverse IFS";
	}
	
	
	@Override
	public boolean isConvergent() {
		return true;
	}
	
	
	public TransformationSequence getTransf() {
		return transf;
	}

	public void setTransf(TransformationSequence transf) {
		this.transf = transf;
	}

	
	
	@Override
	public FractalController createController() {
		return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "inverse_ifs.xml");
	}
	
	
	private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {

		// local variables
		double zx2 = 0.0, zy2 = 0.0;
		
		// iteration
		int iter = 0 ;
		int maxiter = super.getMaxIterations();
		double bailout = super.getBailout();
		double minDist = 10000000.0;
		if (isMSet()) {
			z.set(c);
		}
		Complex zTemp = new Complex();
		Complex zTemp2 = new Complex();
		int count = transf.size();
		
		do {
			zx2 = z.re * z.re;
			zy2 = z.im * z.im;
			
			boolean first = true;
			for (Transformation tr : transf) {
				zTemp2.set(z);
				tr.transform(zTemp2, zTemp2);
				double nDist = zTemp2.distance(z);
				// The first image is always accepted, so the starting value of minDist never
				// decides the choice. After that, only a strictly smaller distance replaces it, so
				// on ties the earlier transformation wins.
				if (first || nDist < minDist) {
					minDist = nDist;
					zTemp.set(zTemp2);
					first = false;
				}
			}
			z.set(zTemp);	// next step
			orbitArray[iter].re = z.re;
			orbitArray[iter].im = z.im;			
			
		} while (++iter < maxiter && (zx2 + zy2) < bailout);

		// Reaching maxiter marks the point as inside.
		return createResults(iter, (iter == maxiter));
	}

}
