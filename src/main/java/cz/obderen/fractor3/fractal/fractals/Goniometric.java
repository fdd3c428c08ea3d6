/*
 * Escape-time iteration of z = c*f(z), where func picks sin (0), cos (1) or tan (2). One private
 * iterate serves both the parameter-plane case, which starts from the configured z, and the
 * dynamic-plane case, which uses the configured c. Each step's z is written to orbitArray. The
 * loop ends early only when bailout testing is on and the magnitude before that step exceeds the
 * bailout.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Goniometric extends BasicFractal {
    
    private int func = 0;
    private Complex temp = new Complex();
    private boolean bailoutEnabled = true;
    
    public Goniometric() {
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
        return "Goniometric [z = c*f(z)]";
    }

    @Override
    public boolean isConvergent() {
        return true;
    }

    public int getFunc() {
        return func;
    }

    public void setFunc(int func) {
        this.func = func;
    }

    public boolean isBailoutEnabled() {
        return this.bailoutEnabled;
    }

    public void setBailoutEnabled(boolean bailoutEnabled) {
        this.bailoutEnabled = bailoutEnabled;
    }

    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "goniometric.xml");
    }
    
    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        double zx2 = 0;
        double zy2 = 0;
        int iter = 0;
        int maxiter = super.getMaxIterations();
        double bailout = super.getBailout();
        // z is shifted by c once before the first step, so the first function is applied to z + c.
        z.re += c.re;
        z.im += c.im;
        for(iter = 0; iter < maxiter; iter++) {
            zx2 = z.re*z.re;
            zy2 = z.im*z.im;
            
            // Any other func value leaves z unchanged in that step.
            switch(func) {
                case 0:
                    z.sin().multiplyBy(c);
                    break;
                case 1:
                    z.cos().multiplyBy(c);
                    break;
                case 2:
                    z.tan().multiplyBy(c);
                    break;
                default:
            }
            
            orbitArray[iter].re = z.re;
            orbitArray[iter].im = z.im;
            
            // zx2 and zy2 hold the squares from before this step, so the step that crosses the
            // bailout is still stored. With bailout testing off, the loop always runs maxiter
            // steps.
            if(bailoutEnabled && zx2+zy2 > bailout) {
                break;
            }
        }
        
        // On a break, iter is the index of the escaping step and has not been incremented. The
        // flag is true only when the loop ran out of iterations.
        return createResults(iter, (iter == maxiter));
    }
}
