/*
 * Replaces the derivative in a Nova step with a secant slope: z ← z − R·f(z)·(z − z_prev)/(f(z) −
 * f(z_prev)) + c, with f(z) = z^exponent − 1. The previous point and its f value live in the
 * shared fields `oldZ` and `oldFunc`, so calls on one instance must not overlap. `iterate` resets
 * these fields at the start of every call. It stops when a step moves z less than the bailout or
 * the cap is reached.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class SecantNova extends BasicFractal
{
    private double exponent = 3.0;
    private Complex relaxation = new Complex( 1, 0);

    private Complex oldZ = new Complex();
    private Complex func = new Complex();
    private Complex oldFunc = new Complex();
    private Complex temp1 = new Complex();
    private Complex temp2 = new Complex();
    private Complex temp3 = new Complex();

    public double getExponent()
    {
        return exponent;
    }

    public void setExponent( double exponent )
    {
        this.exponent = exponent;
    }

    public Complex getRelaxation()
    {
        return relaxation;
    }

    public void setRelaxation( Complex relax )
    {
        relaxation = relax;
    }

    protected IterationResults processMSet( Complex c, Complex orbit[] )
    {
        return iterate( getZ(), c, orbit );
    }

    protected IterationResults processJSet( Complex z, Complex orbit[] )
    {
        return iterate( z, getC(), orbit );
    }

    public String getName()
    {
        return "Secant Nova";
    }

    public boolean isConvergent()
    {
        return false;
    }

    public FractalController createController()
    {
        return new XMLFractalController( this, "fractals" + File.separator + "built-in"
                + File.separator + "secant_nova.xml" );
    }

    private IterationResults iterate( Complex z, Complex c, Complex orbit[] )
    {
        double difRe = 0.0;
        double difIm = 0.0;
        double bailout = getBailout();

        // The start point is the supplied z shifted by c.
        z.re += c.re;
        z.im += c.im;
        // Seeds the previous point as 0 with f = −1, which is 0^n − 1 for positive n, so the first
        // slope is the secant from 0.
        func.set( -1.0, 0.0 );
        oldZ.set( 0.0, 0.0 );
        int iter = 0;
        int maxiter = getMaxIterations();
        for( iter = 0; iter < maxiter; iter++ )
        {
            oldFunc.set( func );
            func.set( z ).pow( exponent ).sub( 1 );

            temp1.set( func ).multiplyBy( relaxation );
            temp2.set( func ).sub( oldFunc );
            temp3.set( z ).sub( oldZ );
            oldZ.set( z );
            // `temp2` is divided by `temp3` in place to give the slope, then `temp1` is divided by
            // that slope. `oldZ` was saved just before, so the step length below compares the new
            // z with the start of this step.
            z.sub( temp1.divideBy( temp2.divideBy( temp3 ) ) ).add( c );
            difRe = z.re - oldZ.re;
            difIm = z.im - oldZ.im;

            orbit[iter].re = z.re;
            orbit[iter].im = z.im;

            // A break leaves `iter` at the index just written, so `iter == maxiter` means no step
            // became shorter than the bailout.
            if( Math.sqrt( difRe * difRe + difIm * difIm ) < bailout )
            {
                break;
            }
        }

        return createResults( iter, iter == maxiter );
    }
}
