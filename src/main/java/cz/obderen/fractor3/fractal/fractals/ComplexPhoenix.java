/*
 * Iterates the Phoenix map z = z^exponent + z^exponent2 * c + distortion * previous z, so each
 * point depends on the two before it. The orbit is recorded until the step limit or until |z|² of
 * the incoming point reaches the bailout. Mandelbrot-style calls start z at the pixel and use the
 * stored z as the previous value, while Julia-style calls start with a zero previous value. The
 * case exponent 2 with exponent2 0 is expanded by hand.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class ComplexPhoenix extends BasicFractal {
	private static final long serialVersionUID = 42L;

    private double exponent = 2., exponent2 = 2.;
    private Complex distortion = new Complex(0.5, 0.);

    public ComplexPhoenix() {
    }

    public Complex getDistortion() {
        return distortion;
    }

    public void setDistortion(Complex distortion) {
        this.distortion = distortion;
    }

    public double getExponent() {
        return exponent;
    }

    public void setExponent(double exponent) {
        this.exponent = exponent;
    }

    public double getExponent2() {
        return exponent2;
    }

    public void setExponent2(double exponent2) {
        this.exponent2 = exponent2;
    }

    public String getName() {
        return "Complex Phoenix";
    }

    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "complex_phoenix.xml");
    }

    protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
        return iterate(getZ(), c, orbitArray);
    }

    protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
        return iterate(z, getC(), orbitArray);
    }

    public boolean isConvergent() {
        return true;
    }

    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        final double bailout = getBailout();

        final Complex pom1 = new Complex();
        final Complex pom2 = new Complex();

        final int maxiter = getMaxIterations();

        double zx2, zy2;
        double zxn, zyn;
        double ynx, yny;

        if (isMSet()) {
            ynx = z.re;
            yny = z.im;

            z.re = c.re;
            z.im = c.im;
        } else {
            ynx = 0.;
            yny = 0.;
        }

        int iter = 0;
        // Only the general branch reads oldZ and only the fast branch reads ynx and yny. Both
        // exponents are fixed during a call, so whichever branch runs keeps its own previous value
        // consistent.
        final Complex oldZ = new Complex(ynx, yny); // value of z from the previous iteration

        do {
            zx2 = z.re * z.re;
            zy2 = z.im * z.im;

            //z = z ^ exponent + z ^ exponent2 * c + distortion * oldz
            if ((exponent == 2.) && (exponent2 == 0.)) {
                // With exponent2 0 the middle term reduces to c, so this is z² + c +
                // distortion*prev; e.g. z = 1, c = 0, prev = 2, distortion 0.5 gives 1 + 1 = 2.
                zxn = zx2 - zy2 + c.re + distortion.re * ynx - distortion.im * yny;
                zyn = 2 * z.re * z.im + c.im + distortion.re * yny + distortion.im * ynx;
                ynx = z.re;
                yny = z.im;
                z.re = zxn;
                z.im = zyn;
            } else {
                pom1.re = pom2.re = z.re;
                pom1.im = pom2.im = z.im;

                pom1.pow(exponent);
                // multiplyBy turns oldZ itself into distortion*oldZ, which works because the next
                // lines overwrite oldZ with the current z before the following step.
                pom2.pow(exponent2).multiplyBy(c).add(pom1).add(oldZ.multiplyBy(distortion));

                oldZ.re = z.re;
                oldZ.im = z.im;

                z.re = pom2.re;
                z.im = pom2.im;
            }

            orbitArray[iter].re = z.re;
            orbitArray[iter].im = z.im;
        } while (++iter < maxiter && (zx2 + zy2 < bailout));

        return createResults(iter, iter == maxiter);
    }
}
