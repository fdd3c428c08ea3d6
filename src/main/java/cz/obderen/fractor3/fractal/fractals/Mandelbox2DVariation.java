/*
 * Box-style iteration for both planes. Each step takes the absolute value of z's parts, scales
 * them by s and adds c. It then rescales by the squared magnitude m of the result: it divides by r
 * when m is below r, divides by m when m lies from r up to 1, and leaves z alone from 1 up. In the
 * parameter-plane case c is flipped first.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Mandelbox2DVariation extends BasicFractal {
    
    private static final long serialVersionUID = 42;
    
    private double s = 1.5d;
    private double r = .3d;
    private boolean bailoutEnabled = true;
    
    public Mandelbox2DVariation() {
        super();
    }
    
    @Override
    protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
        return iterate(getZ(), c, orbitArray);
    }
    
    @Override
    protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
        return iterate(z, getC(), orbitArray);
    }

    @Override
    public String getName() {
        return "Mandelbox2D variation";
    }

    @Override
    public boolean isConvergent() {
        return false;
    }

    public double getS() {
        return s;
    }

    public void setS(double s) {
        this.s = s;
    }

    public double getR() {
        return r;
    }

    public void setR(double r) {
        this.r = r;
    }

    public boolean isBailoutEnabled() {
        return this.bailoutEnabled;
    }

    public void setBailoutEnabled(boolean bailoutEnabled) {
        this.bailoutEnabled = bailoutEnabled;
    }

    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "mandelbox2d_variation.xml");
    }
    
    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        int iter = 0;
        int maxiter = super.getMaxIterations();
        double bailout = super.getBailout();
        double m = 0;
        if(isMSet()) {
            c.flip();
        }
        do {
            z.re = Math.abs(z.re)*s + c.re;
            z.im = Math.abs(z.im)*s + c.im;
            m = z.re*z.re+z.im*z.im;
            
            // With z = 0, c = 0.1+0.2i and s = 1.5, the new z is 0.1+0.2i and m = 0.05, so z
            // becomes about 0.333+0.667i. Unlike Kaliset, the divisor here is r, not r².
            if(m < r) {
                z.re /= r; z.im /= r;
            }
            else if(m < 1) {
                z.re /= m; z.im /= m;
            }
            
            orbitArray[iter].re = z.re;
            orbitArray[iter].im = z.im;
        }
        while(++iter < maxiter && (!bailoutEnabled || m < bailout));
        
        // The bailout test in the loop condition uses m taken after adding c but before the
        // rescale. The flag is true whenever iter reached maxiter.
        return createResults(iter, (iter == maxiter));
    }
}
