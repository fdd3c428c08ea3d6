/*
 * Runs an escape-time iteration built from repeated complex powers. Each outer step raises z to a
 * complex exponent, multiplies it by the value z held on entry and adds c. It then applies
 * `degree` further rounds of z^exponent + c. `processMSet` and `processJSet` only decide whether
 * the pixel is z or c, with the other taken from the base class, and both call `iterate`.
 * `iterate` writes each outer step into `orbit` and stops at the iteration cap or at bailout.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class MultipowerbrotMSet extends BasicFractal
{
    private static final long serialVersionUID   = 42L;
    /**
     * Value z is reset to before the first step; the incoming z is kept aside as a multiplier
     * instead.
     */
    private Complex           initialization     = new Complex(2, 0);
    /**
     * Number of extra z^exponent + c rounds per outer step; zero or a negative value means none
     * run.
     */
    private long              degree             = 2;
    private Complex           exponent           = new Complex(2, 0);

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
        return "Multipowerbrot M-Set";
    }

    public boolean isConvergent()
    {
        return true;
    }

    public long getDegree()
    {
        return degree;
    }

    public void setDegree( long degree )
    {
        this.degree = degree;
    }

    public Complex getInitialization()
    {
        return initialization;
    }

    public void setInitialization( Complex initialization )
    {
        this.initialization = initialization;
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
        return new XMLFractalController( this, "fractals" + File.separator + "built-in"
                + File.separator + "multipowerbrot_mset.xml" );
    }

    private IterationResults iterate( Complex z, Complex c, Complex orbit[] )
    {
        double zx2 = 0;
        double zy2 = 0;
        int iter = 0;
        int maxiter = super.getMaxIterations();
        double bailout = super.getBailout();
        // The copy is taken before z is overwritten, so every outer step multiplies by the
        // original input. Example with the defaults, incoming z = 1 and c = 0: 2² · 1 + 0 = 4,
        // then two squarings give 16 and 256.
        Complex temp = new Complex( z );
        z.set( initialization );
        do
        {
            // The squares are taken before the update, so the bailout test checks the value the
            // step started from, and the step that escapes is still recorded.
            zx2 = z.re * z.re;
            zy2 = z.im * z.im;
            z.pow( exponent ).multiplyBy( temp ).add( c );
            for( int i = 0; i < degree; i++ )
            {
                z.pow( exponent ).add( c );
            }
            // `orbit` needs at least `maxIterations` entries, one per outer step.
            orbit[iter].re = z.re;
            orbit[iter].im = z.im;
        } while( ++iter < maxiter && zx2 + zy2 < bailout );

        return createResults( iter, iter == maxiter );
    }
}
