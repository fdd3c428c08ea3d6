/*
 * Applies a relaxed Newton step to f(z) = sin(z^e) + c, with f'(z) = cos(z^e)·e·z^(e−1). It stops
 * when a step moves z by no more than the bailout or the iteration cap is hit. The temporaries are
 * shared fields, so calls on one instance must not overlap.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class NewtonSineMset1 extends BasicFractal
{
    private Complex exponent = new Complex( 1, 0);
    /**
     * Holds exponent − 1; the default 0 matches the default exponent 1, and `setExponent` keeps
     * the two in step.
     */
    private Complex exponentm1 = new Complex( 0, 0);
    private Complex relaxation = new Complex( 1, 0);

    private Complex temp1 = new Complex();
    private Complex temp2 = new Complex();
    private Complex temp3 = new Complex();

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
        return "Newton sine M-Set 1";
    }

    public boolean isConvergent()
    {
        return false;
    }

    public Complex getRelaxation()
    {
        return relaxation;
    }

    public void setRelaxation( Complex relax )
    {
        relaxation = relax;
    }

    public Complex getExponent()
    {
        return exponent;
    }

    public void setExponent( Complex exponent )
    {
        this.exponent = exponent;
        exponentm1.set(exponent).sub(1);
    }


    public FractalController createController()
    {
        return new XMLFractalController( this, "fractals" + File.separator + "built-in"
                + File.separator + "newton_sine_mset1.xml" );
    }

    private IterationResults iterate( Complex z, Complex c, Complex orbit[] )
    {
        double difRe;
        double difIm;
        double bailout = getBailout();

        int iter = 0;
        int maxiter = getMaxIterations();
        do
        {
            difRe = z.re;
            difIm = z.im;

            temp1.set(z).pow( exponent ).sin().add( c ).multiplyBy( relaxation );
            temp2.set(z).pow( exponent ).cos();
            // For an exponent of exactly 1 the chain-rule factor e·z^0 is 1, so the extra pow and
            // multiply are skipped.
            if(!(exponent.re == 1 && exponent.im == 0)) {
                temp3.set( z ).pow( exponentm1 ).multiplyBy( exponent );
                temp2.multiplyBy( temp3 );
            }
            // `divideBy` changes `temp1` in place before it is subtracted, giving z −
            // relaxation·f/f'.
            z.sub( temp1.divideBy( temp2  ));
            // The difference is the step just taken. The loop continues while its length exceeds
            // the bailout, and the increment in the test means `iter` counts the step that
            // converged.
            difRe -= z.re;
            difIm -= z.im;

            orbit[iter].re = z.re;
            orbit[iter].im = z.im;

        } while( ++iter < maxiter && Math.sqrt( difRe * difRe + difIm * difIm ) > bailout );

        return createResults( iter, iter == maxiter );
    }
}
