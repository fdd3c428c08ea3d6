/*
 * Runs a second-order recurrence z ← 2·z^exponent + distortion·z_prev, starting with current = c
 * and previous = the supplied z. It counts steps until the magnitude before a step reaches the
 * bailout or the cap is hit. c serves only as the seed and is not added on each step.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Platonic extends BasicFractal
{
    private static final long serialVersionUID = 42L;
    private Complex           exponent         = new Complex(2, 0);
    private Complex           distortion       = new Complex(0.5, 0);

    public String getName()
    {
        return "Platonic";
    }

    public Complex getDistortion()
    {
        return distortion;
    }

    public void setDistortion( Complex distortion )
    {
        this.distortion = distortion;
    }

    public Complex getExponent()
    {
        return exponent;
    }

    public void setExponent( Complex exponent )
    {
        this.exponent = exponent;
    }

    public FractalController createController()
    {
        return new XMLFractalController( this, "fractals" + File.separator + "built-in" + File.separator + "platonic.xml" );
    }

    protected IterationResults processMSet( Complex c, Complex orbit[] )
    {
        return iterate( getZ(), c, orbit );
    }

    protected IterationResults processJSet( Complex z, Complex orbit[] )
    {
        return iterate( z, getC(), orbit );
    }

    public boolean isConvergent()
    {
        return true;
    }

    private IterationResults iterate( Complex z, Complex c, Complex orbit[] )
    {
        double bailout = getBailout();

        Complex temp1 = new Complex();
        Complex temp2 = new Complex();

        // The incoming z becomes the first previous value before z itself is overwritten by c.
        Complex oldZ = new Complex(z);

        z.set( c );

        int iter = 0;
        int maxiter = getMaxIterations();

        double zx2;
        double zy2;
        do
        {
            // Squares are taken before the update, so the loop-end test checks the value the step
            // started from.
            zx2 = z.re * z.re;
            zy2 = z.im * z.im;

            // Example with the defaults, c = 1 and incoming z = 0: 2·1² + 0.5·0 = 2, then 2·2² +
            // 0.5·1 = 8.5.
            temp1.set( z ).pow( exponent ).multiplyBy(2).add(temp2.set(oldZ).multiplyBy(distortion));

            // The previous value is updated only after `temp1` is formed, because `temp1` reads
            // the old previous value.
            oldZ.re = z.re;
            oldZ.im = z.im;

            z.re = temp1.re;
            z.im = temp1.im;

            orbit[iter].re = z.re;
            orbit[iter].im = z.im;

        } while( ++iter < maxiter && zx2+zy2 < bailout);

        return createResults( iter, iter==maxiter );
    }
}
