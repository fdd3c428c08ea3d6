/*
 * Magnet-type iteration z = ((z² + c - 1) / (2z + c - 2))^exponent, shared by the parameter-plane
 * and dynamic-plane entry points. Each pass first tests the current z. It then builds the
 * numerator and denominator as plain doubles and divides them. The quotient is raised to the
 * exponent and written back to the caller's z and to orbitArray.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Magnet1 extends BasicFractal {
    
    private static final long serialVersionUID = 42;
    
    private double exponent = 2;
    
    public Magnet1() {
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
        return "Magnet 1";
    }
    
    @Override
    public boolean isConvergent() {
        return true;
    }
    
    public double getExponent() {
        return exponent;
    }
    
    public void setExponent(double exponent) {
        this.exponent = exponent;
    }
    
    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "magnet1.xml");
    }
    
    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        double bailout = getBailout();
        int iter = 0;
        int maxiter = getMaxIterations();
        Complex zN = new Complex();
        double zx = z.re;
        double zy = z.im;
        
        for(iter = 0; iter < maxiter; iter++) {
            double zx2 = zx*zx;
            double zy2 = zy*zy;
            
            // Stops when z has passed the bailout or lies within about 0.0316 of 1, that is, a
            // squared distance under 1e-3. If this fires on the first pass, iter is 0 and z is
            // untouched.
            if(zx2+zy2 > bailout || (zx-1)*(zx-1)+zy*zy < 1e-3) {
                break;
            }
            
            double tzx = zx2-zy2 + c.re - 1;
            double tzy = 2*zx*zy + c.im;
            
            double bzx = 2*zx + c.re - 2;
            double bzy = 2*zy + c.im;
            
            double div = bzx*bzx + bzy*bzy;
            
            if(div < -99) {
                break;
            }
            
            // Complex division as t times the conjugate of b over |b|². For z = 0 and c = 0, t =
            // -1, b = -2 and div = 4, giving 0.5, which the exponent-2 branch squares to 0.25.
            double zxn = (tzx*bzx+tzy*bzy) / div;
            double zyn = (tzy*bzx-tzx*bzy) / div;
            
            if(exponent == 2) {
                // Squares as (a+b)(a-b) and 2ab. Other exponents reuse zN, so only one Complex is
                // allocated per call.
                zx = (zxn+zyn)*(zxn-zyn);
                zy = 2*zxn*zyn;
            }
            else {
                zN.re = zxn; zN.im = zyn;
                zN.pow(exponent);
                zx = zN.re; zy = zN.im;
            }
            
            //Assign result
            z.re = zx; z.im = zy;
            
            //Orbit trap
            orbitArray[iter].re = z.re; orbitArray[iter].im = z.im;
        }
        
        return createResults(iter, (iter == maxiter));
    }
}
