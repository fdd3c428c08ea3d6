/*
 * Runs a two-term recurrence: each new value is the current one raised to `exponent`, plus c, plus
 * the previous value scaled by c.im and `distortion`. The base class's `isMSet` decides the seeds.
 * Each step shifts current to previous and writes the new value into both z and `orbit`, stopping
 * at the cap or bailout.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Phoenix extends BasicFractal
{
    private static final long serialVersionUID = 42L;
    private double exponent = 2.0d;
    private Complex distortion = new Complex(1, 1);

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

    public String getName()
    {
        return "Phoenix";
    }

    public FractalController createController() {
        return new XMLFractalController( this, "fractals" + File.separator + "built-in" + File.separator + "phoenix.xml" );
    }

    protected IterationResults processMSet( Complex c, Complex orbit[] )
    {
        return iterate( getZ(), c , orbit );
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
        double ynx, yny, zx, zy;
        // In M-set mode the previous value starts at the supplied z and the current one at c; in
        // Julia mode previous starts at 0 and current at z.
        if ( isMSet() ){
            ynx = z.re;
            yny = z.im;
            zx = c.re;
            zy = c.im;
        } else {
            ynx = 0;
            yny = 0;
            zx = z.re;
            zy = z.im;
        }
        Complex ote = new Complex();
        int iter = 0;
        int maxiter = getMaxIterations();
        double bailout = getBailout();
        double zx2;
        double zy2;
        do
        {
            zx2 = zx * zx;
            zy2 = zy * zy;
            // Squaring is expanded by hand: (x + iy)² = x² − y² + 2ixy.
            if (exponent == 2.0) {
                ote.re = zx2 - zy2;
                ote.im = 2.0 * zx * zy;
            } else {
                ote.re = zx;
                ote.im = zy;
                ote.pow(exponent);
            }
            // The real part adds c.re and c.im·distortion.re·previous.x. The imaginary part adds
            // only c.im·distortion.im·previous.y, with no plain c.im term.
            double zxn = ote.re + c.re + c.im * distortion.re * ynx;
            double zyn = ote.im + c.im * distortion.im * yny;
            ynx = zx;
            yny = zy;
            zx = zxn;
            zy = zyn;
            z.re = zx;
            z.im = zy;

            // `orbit` needs `maxIterations` entries. The bailout test uses the squares taken
            // before this step, so the value that escaped is still stored.
            orbit[iter].re = z.re;
            orbit[iter].im = z.im;
        }
        while (++iter < maxiter && zx2+zy2 < bailout);

        return createResults( iter, iter==maxiter );
    }
}
