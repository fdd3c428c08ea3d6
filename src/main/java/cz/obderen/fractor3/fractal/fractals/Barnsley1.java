/*
 * Iterates the Barnsley 1 map, a two-branch linear map on complex numbers, and stores every new z
 * in the caller's orbit array. Mandelbrot-style calls start from a copy of the stored z and use
 * the pixel as c. Julia-style calls iterate the pixel z in place with a copy of the stored c.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Barnsley1 extends BasicFractal {
	private static final long serialVersionUID = 42L;

    protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
        return iterate(getZ(), c, orbitArray);
    }

    protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
        return iterate(z, getC(), orbitArray);
    }

    public String getName() {
        return "Barnsley 1";
    }

    public boolean isConvergent() {
        return true;
    }

    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "barnsley1.xml");
    }


    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        final double cx = c.re;
        final double cy = c.im;
        final double bailout = getBailout();
        int iter = 0;
        final int maxiter = getMaxIterations();

        double zx2, zy2;
        double zxn, zyn;

        do {
            // Squares are taken before the update, so the loop's bailout test checks |z|² of the
            // point entering the step, not the new point.
            zx2 = z.re * z.re;
            zy2 = z.im * z.im;

            // When z.re >= 0 the step is z*c - c, otherwise z*c + c; e.g. z = 1, c = 2 gives 2 - 2
            // = 0.
            if (z.re >= 0) {
                zxn = z.re * cx - z.im * cy - cx;
                zyn = z.re * cy + z.im * cx - cy;
            } else {
                zxn = z.re * cx - z.im * cy + cx;
                zyn = z.re * cy + z.im * cx + cy;
            }

            z.re = zxn;
            z.im = zyn;

            orbitArray[iter].re = z.re;
            orbitArray[iter].im = z.im;
        } while (++iter < maxiter && (zx2 + zy2 < bailout));

        return createResults(iter, iter == maxiter);
    }
}
