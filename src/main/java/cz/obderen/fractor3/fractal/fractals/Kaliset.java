/*
 * Kaliset iteration for both planes. Each step folds z into the first quadrant by taking absolute
 * values and then adds c to a rescaled z. The rescale is 1/r² when the squared magnitude is below
 * r, and s/|z|² otherwise. In the parameter-plane case c is flipped first. The squared magnitude m
 * from before the step drives both the branch and the bailout test.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Kaliset extends BasicFractal {
    
    private static final long serialVersionUID = 42;
    
    private double s = 1.5d;
    private double r = .3d;
    private boolean bailoutEnabled = true;
    
    public Kaliset() {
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
        return "Kaliset";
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
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "kaliset.xml");
    }
    
    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        int iter = 0;
        int maxiter = super.getMaxIterations();
        double bailout = super.getBailout();
        double m = 0;
        if(isMSet()) {
            c.flip();
        }
        // A do-while always runs one step, so even a maxiter of 0 or less writes orbitArray[0] and
        // returns iter = 1.
        do {
            z.re = Math.abs(z.re);
            z.im = Math.abs(z.im);
            m = z.re*z.re+z.im*z.im;
            
            // m is a squared magnitude compared with r directly. For z = 0.2+0.1i and r = 0.3, m =
            // 0.05 < 0.3, so both parts are divided by 0.09, giving about 2.22+1.11i before c is
            // added.
            if(m < r) {
                z.re = z.re / (r*r) + c.re;
                z.im = z.im / (r*r) + c.im;
            }
            else {
                z.re = z.re / m * s + c.re;
                z.im = z.im / m * s + c.im;
            }
            
            orbitArray[iter].re = z.re;
            orbitArray[iter].im = z.im;
        }
        while(++iter < maxiter && (!bailoutEnabled || m < bailout));
        
        return createResults(iter, (iter == maxiter));
    }
}
