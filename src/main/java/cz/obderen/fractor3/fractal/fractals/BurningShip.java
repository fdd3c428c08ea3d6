/*
 * Iterates the Burning Ship map, recording the orbit until the step limit or until |z|² of the
 * incoming point reaches the bailout. Each step folds z into the first quadrant by taking the
 * absolute value of both parts, raises it to the exponent and subtracts c. Real exponents 2 and 3
 * use expanded formulas, and every other exponent goes through Complex.pow.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class BurningShip extends BasicFractal {
    private Complex exponent = new Complex(2., 0.);
    private double foldFactor = 1.;

    protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
        return iterate(getZ(), c, orbitArray);
    }

    protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
        return iterate(z, getC(), orbitArray);
    }

    public String getName() {
        return "Burning ship";
    }

    public boolean isConvergent() {
        return true;
    }

    /**
     * Returns the stored object itself, so changing it from outside also changes later iterations.
     */
    public Complex getExponent() {
        return exponent;
    }

    public void setExponent(Complex exponent) {
        this.exponent = exponent;
    }

    public double getFoldFactor() {
        return foldFactor;
    }

    public void setFoldFactor(double foldFactor) {
        this.foldFactor = foldFactor;
    }

    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "burning_ship.xml");
    }

    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        double zx2 = 0.;
        double zy2 = 0.;
        int iter = 0;
        final int maxiter = super.getMaxIterations();
        final double bailout = super.getBailout();

        // The test is made once per call because the exponent does not change inside the loop.
        if ((exponent.im == 0.) && ((exponent.re == 2.) || (exponent.re == 3.))) {
            do {
                zx2 = z.re * z.re;
                zy2 = z.im * z.im;
                z.re = Math.abs(z.re);
                z.im = Math.abs(z.im);

                if (exponent.re == 2.) {
                    // z.im is computed first because it needs the folded z.re, which the next line
                    // replaces; folding leaves the saved squares unchanged. E.g. z = -1 + i, c = 0
                    // gives im 2*1*1 = 2 and re 1 - 1 = 0.
                    z.im = 2 * z.re * z.im - c.im;
                    z.re = zx2 - zy2 - c.re;
                } else {
                    // These lines compute the cube of the folded z, x³ - 3xy² for the real part
                    // and 3x²y - y³ for the imaginary part, and then subtract c.
                    double zx3 = zx2 * z.re;
                    double zy3 = zy2 * z.im;

                    z.im = -zy3 + 3 * zx2 * z.im - c.im;
                    z.re = zx3 - 3 * z.re * zy2 - c.re;
                }

                orbitArray[iter].re = z.re;
                orbitArray[iter].im = z.im;
            } while (++iter < maxiter && (zx2 + zy2 < bailout));
        } else {
            do {
                zx2 = z.re * z.re;
                zy2 = z.im * z.im;
                z.re = Math.abs(z.re);
                z.im = Math.abs(z.im);

                z.pow(exponent).sub(c);

                orbitArray[iter].re = z.re;
                orbitArray[iter].im = z.im;
            } while (++iter < maxiter && (zx2 + zy2 < bailout));
        }

        return createResults(iter, iter == maxiter);
    }
}
