/*
 * Runs the Barnsley 2 map, which multiplies z by c and shifts the product by plus or minus c,
 * storing each new z in the orbit array. It stops at the step limit or once |z|² of the incoming
 * point reaches the bailout. Mandelbrot-style calls start from a copy of the stored z with the
 * pixel as c, and Julia-style calls iterate the pixel with the stored c.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Barnsley2 extends BasicFractal {
	private static final long serialVersionUID = 42L;

    protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
        return iterate(getZ(), c, orbitArray);
    }

    protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
        return iterate(z, getC(), orbitArray);
    }

    public String getName() {
        return "Barnsley 2";
    }

    public boolean isConvergent() {
        return true;
    }

    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "barnsley2.xml");
    }


    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        final double cx = c.re;
        final double cy = c.im;
        final double bailout = getBailout();
        // Local working copies are written back into z after each step, so the z passed in ends as
        // the last computed point.
        double x = z.re;
        double y = z.im;
        int iter = 0;
        double zx2, zy2;
        final int maxiter = getMaxIterations();

        double zxn, zyn;

        do {
            zx2 = x * x;
            zy2 = y * y;

            // The branch follows the sign of Im(z*c): x*cy + y*cx >= 0 gives z*c - c, otherwise
            // z*c + c; e.g. z = i, c = 1 gives 1 >= 0 and a result of -1 + i.
            if (x * cy + y * cx >= 0) {
                zxn = x * cx - y * cy - cx;
                zyn = x * cy + y * cx - cy;
            } else {
                zxn = x * cx - y * cy + cx;
                zyn = x * cy + y * cx + cy;
            }

            x = zxn;
            y = zyn;

            z.re = x;
            z.im = y;

            orbitArray[iter].re = z.re;
            orbitArray[iter].im = z.im;
        } while (++iter < maxiter && (zx2 + zy2 < bailout));

        return createResults(iter, iter == maxiter);
    }
}
