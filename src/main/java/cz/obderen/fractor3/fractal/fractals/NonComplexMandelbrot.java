/*
 * Iterates a purely real map x ← x^exponent + c.re, seeded with c.im, so z is never read and every
 * orbit point has a zero imaginary part. It stops when |x| reaches the bailout or the cap is hit.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class NonComplexMandelbrot extends BasicFractal
{
    private static final long serialVersionUID = 42L;
    private double exponent = 2;

    protected IterationResults processMSet(Complex c, Complex orbit[]) {
        return iterate(getZ(), c, orbit);
    }

    protected IterationResults processJSet(Complex z, Complex orbit[]) {
        return iterate(z, getC(), orbit);
    }

    public String getName()
    {
        return "Non-Complex Mandelbrot";
    }

    public boolean isConvergent()
    {
        return true;
    }

    public double getExponent() {
        return exponent;
    }

    public void setExponent(double exponent) {
        this.exponent = exponent;
    }

    public FractalController createController()
    {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "non_complex_mandelbrot.xml");
    }

    private IterationResults iterate(Complex z, Complex c, Complex orbit[])
    {
        int iter = 0;
        int maxiter = super.getMaxIterations();
        double bailout = super.getBailout();

        // Example with exponent 2 and c = (−1, 0): 0 → −1 → 0 → −1 and so on, which never escapes
        // and runs to `maxIterations`.
        double value = c.im;

        do {
            // `Math.pow` of a negative base with a non-integer exponent yields NaN, which fails
            // the |value| < bailout test, so such points end after that step.
            value = Math.pow(value, exponent) + c.re;

            orbit[iter].re = value;
            orbit[iter].im = 0;
        } while (++iter < maxiter && Math.abs(value) < bailout);

        return createResults( iter, iter == maxiter );
    }
}
