/*
 * Iterates a popcorn-style map on the real and imaginary parts separately. An inner function
 * chosen by `func2` combines each coordinate with the other coordinate scaled by c. An outer
 * function chosen by `func1`, scaled by h, is then subtracted from the current coordinate. Each
 * step records the current z and breaks once its squared magnitude exceeds the bailout; only then
 * is z replaced by the new value.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.FastMath;

import java.io.File;

public class Popcorn extends BasicFractal
{

    /**
     * Selects the outer function: 0 for `FastMath`'s sin, 1 for cos, 2 for tan.
     */
    private int func1 = 0;
    /**
     * Selects the inner function with the same codes; the default 2 picks tan.
     */
    private int func2 = 2;
    /**
     * Factor that scales the outer function before it is subtracted.
     */
    private double h = 0.05;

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
        return "Popcorn";
    }

    public boolean isConvergent()
    {
        return true;
    }

    public int getFunc1()
    {
        return func1;
    }

    public void setFunc1( int func1 )
    {
        this.func1 = func1;
    }

    public int getFunc2()
    {
        return func2;
    }

    public void setFunc2( int func2 )
    {
        this.func2 = func2;
    }

    public double getH()
    {
        return h;
    }

    public void setH( double h )
    {
        this.h = h;
    }

    public FractalController createController()
    {
        return new XMLFractalController( this, "fractals" + File.separator + "built-in" + File.separator + "popcorn.xml" );
    }

    private IterationResults iterate( Complex z, Complex c, Complex orbit[] )
    {

        double zx2 = 0;
        double zy2 = 0;
        double zxn = 0;
        double zyn = 0;

        int iter = 0;
        int maxiter = super.getMaxIterations();
        double bailout = super.getBailout();

        for( iter = 0; iter < maxiter; iter++ )
        {
            zx2 = z.re * z.re;
            zy2 = z.im * z.im;

            // Any code other than 0, 1 or 2 leaves `zxn` and `zyn` at their previous values, which
            // are 0 on the first step.
            switch( func2 )
            {
            case 0:
                // Each new coordinate is built from the other one: x gets y + f(c.re·y) and y gets
                // x + f(c.im·x).
                zxn = z.im + FastMath.sin( c.re * z.im );
                zyn = z.re + FastMath.sin( c.im * z.re );
                break;
            case 1:
                zxn = z.im + FastMath.cos( c.re * z.im );
                zyn = z.re + FastMath.cos( c.im * z.re );
                break;
            case 2:
                zxn = z.im + FastMath.tan( c.re * z.im );
                zyn = z.re + FastMath.tan( c.im * z.re );
                break;
            }
            // Same codes as `func2`. An unmatched value keeps the inner results, so z would take
            // them directly.
            switch( func1 )
            {
            case 0:
                zxn = z.re - h * FastMath.sin( zxn );
                zyn = z.im - h * FastMath.sin( zyn );
                break;
            case 1:
                zxn = z.re - h * FastMath.cos( zxn );
                zyn = z.im - h * FastMath.cos( zyn );
                break;
            case 2:
                zxn = z.re - h * FastMath.tan( zxn );
                zyn = z.im - h * FastMath.tan( zyn );
                break;
            }

            // The pre-update z is stored, so `orbit[0]` is the starting point.
            orbit[iter].re = z.re;
            orbit[iter].im = z.im;

            // On break, `iter` is the index just stored and z keeps the value that escaped. `iter
            // == maxiter` only if no value exceeded the bailout.
            if( zx2 + zy2 > bailout )
            {
                break;
            }

            z.re = zxn;
            z.im = zyn;
        }
        return createResults( iter, iter == maxiter );
    }
}
