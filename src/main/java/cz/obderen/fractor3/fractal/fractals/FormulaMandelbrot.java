/*
 * Per-step Mandelbrot rule z = z^exponent + c for a CommonFractal base that drives the iteration
 * through loop and bailoutTest. loop stores the squared parts of z from before the step in zx2 and
 * zy2. bailoutTest reads those fields, so it must follow a loop call, and it judges the magnitude
 * z had before that step.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class FormulaMandelbrot extends CommonFractal {
    
    private static final long serialVersionUID = 42;
    
    private Complex exponent = new Complex(2, 0);
    private double zx2;
    private double zy2;
    private double zx3;
    private double zy3;
    
    public FormulaMandelbrot() {
        super();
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
    
    @Override
    protected void init() {
        
    }
    
    @Override
    protected void loop(Complex z, Complex c, int iter) {
        zx2 = z.re*z.re;
        zy2 = z.im*z.im;
        
        if(exponent.im == 0) {
            if(exponent.re == 2) {
                // The imaginary part is written first because it needs the old z.re. For z = 1+i
                // and c = 0, im = 2 and then re = 1 - 1 = 0.
                z.im = 2*z.re*z.im + c.im;
                z.re = zx2 - zy2 + c.re;
            }
            else if(exponent.re == 3) {
                // For z = 1+i, zx3 = zy3 = 1, so im = -1 + 3 = 2 and re = 1 - 3 = -2, which equals
                // (1+i)^3.
                zx3 = zx2*z.re;
                zy3 = zy2*z.im;
                z.im = -zy3 + 3*zx2*z.im + c.im;
                z.re = zx3 - 3*z.re*zy2 + c.re;
            }
            else {
                z.pow(exponent).add(c);
            }
        }
        else {
            z.pow(exponent).add(c);
        }
    }

    @Override
    protected boolean bailoutTest(double bailout) {
        return zx2 + zy2 > bailout;
    }
    
}
