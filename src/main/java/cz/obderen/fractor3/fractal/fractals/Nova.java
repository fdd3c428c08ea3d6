/*
 * Iterates the Nova map z ← z − R(z^n − 1)/(n·z^(n−1)) + c and counts steps until the step length
 * falls below the bailout. `iterate` takes a hand-expanded path for n = 3, R = 1 and a
 * `Complex`-based path otherwise. Both paths write each new z into `orbit` and break on
 * convergence.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Nova extends BasicFractal
{
    private double exponent = 3.0;
    /**
     * Coefficient of z in the n = 3 fast path; only the fast path reads it, so it is not tied to
     * `exponent`.
     */
    private double tot = 2.0 / 3.0;
    private Complex relaxation = new Complex( 1, 0);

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
        return "Nova";
    }

    public boolean isConvergent()
    {
        return false;
    }

    public FractalController createController()
    {
        return new XMLFractalController( this, "fractals" + File.separator + "built-in" + File.separator + "nova.xml" );
    }

    private IterationResults iterate( Complex z, Complex c, Complex orbit[] )
    {
        Complex pom = new Complex();
        Complex divisor = new Complex();
        double bailout = getBailout();
        int iter = 0;
        int maxiter = getMaxIterations();
        for( iter = 0; iter < maxiter; iter++ )
        {
            double dif1 = 0;
            double dif2 = 0;
            // The exact equality tests send any other exponent or relaxation to the general path,
            // where `tot` would not apply.
            if( exponent == 3.0 && relaxation.re == 1.0 && relaxation.im == 0 )
            {
                double zx2 = z.re * z.re;
                double zy2 = z.im * z.im;
                // With n = 3 and R = 1 the step is (2/3)z + 1/(3z²) + c, and 1/z² = (x² − y² −
                // 2ixy)/(x² + y²)². `down` is therefore 3(x² + y²)² written out, and it is zero at
                // z = 0.
                double down = 3 * (zx2 * zx2 + zy2 * zy2 + 2 * zx2 * zy2);
                double zxn = tot * z.re + (zx2 - zy2) / down + c.re;
                double zyn = tot * z.im - 2.0 * z.re * z.im / down + c.im;

                dif1 = z.re - zxn;
                dif2 = z.im - zyn;

                z.re = zxn;
                z.im = zyn;
            }
            else
            {
                divisor.re = z.re;
                divisor.im = z.im;
                pom.re = z.re;
                pom.im = z.im;
                // Built from copies of z: `divisor` becomes n·z^(n−1), while `pom` goes on to
                // carry z^n.
                divisor.pow( exponent - 1.0 ).multiplyBy( exponent );
                pom.pow( exponent ).sub( 1 ).multiplyBy( relaxation ).divideBy( divisor ).subFrom(z).add(c);
                dif1 = z.re - pom.re;
                dif2 = z.im - pom.im;

                z.re = pom.re;
                z.im = pom.im;
            }

            orbit[iter].re = z.re;
            orbit[iter].im = z.im;

            // A break leaves `iter` at the index just written, so `iter == maxiter` only when no
            // step got below the bailout.
            if( Math.sqrt( dif1 * dif1 + dif2 * dif2 ) < bailout )
            {
                break;
            }
        }

        return createResults( iter, iter == maxiter );
    }
}
