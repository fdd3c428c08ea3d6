/*
 * One pass raises z to exponent, multiplies by c and adds addition, then repeats z = z^exponent +
 * addition degree more times. The same iterate serves both planes. orbitArray takes z after each
 * full pass. The loop ends at maxiter or once the magnitude from before the pass reaches the
 * bailout.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Multipowerbrot extends BasicFractal {
    
    private static final long serialVersionUID = 42;
    
    private Complex addition = new Complex(2, 0);
    /**
     * Number of extra power-and-add rounds per pass. With the default of 2, each pass applies the
     * power three times; a value of 0 or below skips the extra rounds.
     */
    private long degree = 2;
    private Complex exponent = new Complex(2, 0);
    
    public Multipowerbrot() {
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
        return "Multipowerbrot";
    }
    
    @Override
    public boolean isConvergent() {
        return true;
    }

    public Complex getAddition() {
        return addition;
    }

    public void setAddition(Complex addition) {
        this.addition = addition;
    }

    public long getDegree() {
        return this.degree;
    }

    public void setDegree(long degree) {
        this.degree = degree;
    }

    public Complex getExponent() {
        return this.exponent;
    }

    public void setExponent(Complex exponent) {
        this.exponent = exponent;
    }

    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "multipowerbrot.xml");
    }
    
    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        double zx2 = 0;
        double zy2 = 0;
        int iter = 0;
        int maxiter = super.getMaxIterations();
        double bailout = super.getBailout();
        
        do {
            zx2 = z.re*z.re;
            // Squares are sampled before every round of this pass, so a z that escapes mid-pass is
            // only caught at the next loop test.
            zy2 = z.im*z.im;
            
            //z = z^power * c + addition
            z.pow(exponent).multiplyBy(c).add(addition);
            
            for(int i = 0; i < degree; i++) {
                z.pow(exponent).add(addition);
            }
            
            //Orbit trap
            orbitArray[iter].re = z.re;
            orbitArray[iter].im = z.im;
        }
        while(++iter < maxiter && zx2+zy2 < bailout);
        
        // The flag is true whenever iter reached maxiter, even if the last pass crossed the
        // bailout.
        return createResults(iter, (iter == maxiter));
    }

}
