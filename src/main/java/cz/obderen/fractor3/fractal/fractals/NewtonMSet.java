/*
 * Runs a relaxed Newton iteration on f(z) = z^e1 + c·z^e2 − z + c, starting from the critical
 * point where f'' vanishes. It counts steps until the step length falls below the bailout.
 * `calcStart` and `iterate` share the scratch fields `start` and `temp1` to `temp3`, so calls on
 * one instance must not overlap. `exponent1s1` and `exponent2s1` must stay equal to each exponent
 * minus one, and only the setters maintain that.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class NewtonMSet extends BasicFractal
{
    private Complex exponent1 = new Complex( 3, 0);
    private Complex exponent2 = new Complex( 2, 0);
    /**
     * Cached `exponent1` − 1, used both in `calcStart` and in the derivative term.
     */
    private Complex exponent1s1 = new Complex( 2, 0);
    private Complex exponent2s1 = new Complex( 1, 0);
    private Complex relaxation = new Complex( 1, 0);

    private Complex start = new Complex(-3,0);
    private Complex func = new Complex();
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
        return "Newton M-Set";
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

    public Complex getExponent1()
    {
        return exponent1;
    }

    public Complex getExponent2()
    {
        return exponent2;
    }

    public void setExponent1( Complex exponent1 )
    {
        this.exponent1 = exponent1;
        // The derived value is copied into the existing field, so it is refreshed only when this
        // setter runs, not when the exponent object is changed through its getter.
        exponent1s1.set(exponent1).sub(1);
    }

    public void setExponent2( Complex exponent2 )
    {
        this.exponent2 = exponent2;
        exponent2s1.set(exponent2).sub(1);
    }

    /**
     * Solves e1(e1−1)z^(e1−2) + c·e2(e2−1)z^(e2−2) = 0, giving z = (−e1(e1−1) /
     * (c·e2(e2−1)))^(1/(e2−e1)). With the defaults 3 and 2 this is (−6/(2c))^(−1) = −c/3. Returns
     * the shared `start` field, so the next call overwrites the value.
     */
    private Complex calcStart( Complex c )
    {
        start.set( exponent1 ).multiplyBy( exponent1s1 );
        temp1.set ( c ).multiplyBy( exponent2 ).multiplyBy(exponent2s1);
        start.divideBy( temp1 ).multiplyBy( -1 );
        temp1.set( exponent2 ).sub( exponent1 );
        temp2.set( 1, 0 ).divideBy( temp1 );
        start.pow( temp2 );
        return start;
    }

    public FractalController createController()
    {
        return new XMLFractalController( this, "fractals" + File.separator + "built-in"
                + File.separator + "newton_mset.xml" );
    }

    private IterationResults iterate( Complex z, Complex c, Complex orbit[] )
    {
        double difRe = 0.0;
        double difIm = 0.0;
        double bailout = getBailout();

        // The critical point is added to the incoming z rather than replacing it.
        z.add( calcStart( c ) );
        int iter = 0;
        int maxiter = getMaxIterations();
        for( iter = 0; iter < maxiter; iter++ )
        {
            difRe = z.re;
            difIm = z.im;

            temp1.set( z ).pow( exponent1 );
            temp2.set( z ).pow( exponent2 ).multiplyBy( c );
            temp3.set( z ).multiplyBy( -1 ).add( c );
            // `temp3` now holds relaxation · f(z).
            temp3.add( temp2 ).add( temp1 ).multiplyBy( relaxation );
            temp1.set(z).pow( exponent1s1 ).multiplyBy(exponent1);
            // `temp1` + `temp2` form f'(z) = e1·z^(e1−1) + e2·c·z^(e2−1) − 1.
            temp2.set(z).pow( exponent2s1 ).multiplyBy(exponent2).multiplyBy(c).sub(1);
            temp3.divideBy( temp1.add(temp2) );
            z.sub( temp3 );
            difRe -= z.re;
            difIm -= z.im;

            orbit[iter].re = z.re;
            orbit[iter].im = z.im;

            // Stops once the step length drops below the bailout. The break leaves `iter` at the
            // index just written, so only a run that never converges reports `iter == maxiter`.
            if( Math.sqrt( difRe * difRe + difIm * difIm ) < bailout )
            {
                break;
            }
        }

        return createResults( iter, iter == maxiter );
    }
}
