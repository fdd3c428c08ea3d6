/*
 * Escape-time iteration z = z^exponent + c for both the parameter plane, which starts from the
 * configured z, and the dynamic plane, which uses the configured c. Exact real exponents 2 and 3
 * take hand-expanded arithmetic, and any other exponent takes the general Complex power. Every
 * step is recorded in orbitArray. The loop ends at maxiter or once the magnitude from before the
 * step reaches the bailout.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Mandelbrot extends BasicFractal {
    
    private static final long serialVersionUID = 42;
    
    private Complex exponent = new Complex(2, 0);
    
    public Mandelbrot() {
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
        return "Mandelbrot";
    }
    
    @Override
    public boolean isConvergent() {
        return true;
    }
    
    public Complex getExponent() {
        return this.exponent;
    }
    
    public void setExponent(Complex exponent) {
        this.exponent = exponent;
    }
    
    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "mandelbrot.xml");
    }
    
    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        double zx2 = 0;
        double zy2 = 0;
        int iter = 0;
        int maxiter = super.getMaxIterations();
        double bailout = super.getBailout();
        
        // The comparisons are exact, so an exponent such as 2.0000001 or 2+0.0001i takes the
        // slower general path.
        if(exponent.im == 0 && (exponent.re == 2 || exponent.re == 3)) {
            //Special cases for powers 2 and 3
            do {
                zx2 = z.re*z.re;
                zy2 = z.im*z.im;
                
                if(exponent.re == 2) {
                    // For z = 1+i and c = 0 the square gives im = 2, then re = 1 - 1 = 0. im goes
                    // first because it reads the old z.re.
                    z.im = 2*z.re*z.im + c.im;
                    z.re = zx2 - zy2 + c.re;
                }
                else {
                    double zx3 = zx2*z.re;
                    double zy3 = zy2*z.im;
                    z.im = -zy3 + 3*zx2*z.im + c.im;
                    z.re = zx3 - 3*z.re*zy2 + c.re;
                }
                
                //Orbit trap
                orbitArray[iter].re = z.re;
                orbitArray[iter].im = z.im;
            }
            while(++iter < maxiter && zx2+zy2 < bailout);
        }
        else {
            do {
                zx2 = z.re*z.re;
                zy2 = z.im*z.im;
                
                //z = z^power + c
                z.pow(exponent).add(c);
                
                //Orbit trap
                orbitArray[iter].re = z.re;
                orbitArray[iter].im = z.im;
            }
            while(++iter < maxiter && zx2+zy2 < bailout);
        }
        
        // Because zx2 and zy2 predate the step, one step past escape is taken and stored. The
        // do-while also runs once even when maxiter is below 1.
        return createResults(iter, (iter == maxiter));
    }
}
