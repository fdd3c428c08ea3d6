/*
 * Computes the Barnsley 3 map: z² - 1 while Re z is positive, and z² - 1 + z.re*c otherwise,
 * recording each point until the step limit or until |z|² of the incoming point reaches the
 * bailout. The Mandelbrot-style entry starts from a copy of the stored z with the pixel as c, and
 * the Julia-style entry iterates the pixel with the stored c.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Barnsley3 extends BasicFractal {
	private static final long serialVersionUID = 42L;

    protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
        return iterate(getZ(), c, orbitArray);
    }

    protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
        return iterate(z, getC(), orbitArray);
    }

    public String getName() {
        return "Barnsley 3";
    }

    public boolean isConvergent() {
        return true;
    }

    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "barnsley3.xml");
    }


    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        final double bailout = getBailout();
        int iter = 0;

        double zx2, zy2;
        double zxn, zyn;

        final int maxiter = getMaxIterations();

        do {
            // These squares are of the incoming z and serve both the step below and the loop's
            // bailout check.
            zx2 = z.re * z.re;
            zy2 = z.im * z.im;

            // The strict > 0 sends z.re == 0 to the second branch, where the added term is zero
            // anyway; e.g. z = -1, c = 2 gives 1 - 1 - 2 = -2.
            if (z.re > 0) {
                zxn = zx2 - zy2 - 1;
                zyn = 2 * z.re * z.im;
            } else {
                zxn = zx2 - zy2 - 1 + c.re * z.re;
                zyn = 2 * z.re * z.im + c.im * z.re;
            }

            z.re = zxn;
            z.im = zyn;

            orbitArray[iter].re = z.re;
            orbitArray[iter].im = z.im;
        } while (++iter < maxiter && (zx2 + zy2 < bailout));

        return createResults(iter, iter == maxiter);
    }
}
