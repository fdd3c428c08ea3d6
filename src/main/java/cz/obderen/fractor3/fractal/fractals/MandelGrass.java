/*
 * Mandelbrot-style iteration z = z^exponent + c, followed by a push along z's own direction: z
 * gains factor times z/|z|. An optional fold is applied to z before the power. Real exponents of
 * exactly 2 or 3 use hand-expanded arithmetic and others use the general Complex power. Both paths
 * share the same bailout test and orbit recording, and the same iterate serves both planes.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class MandelGrass extends BasicFractal {

    private static final long serialVersionUID = 42;

    private Complex exponent = new Complex(2, 0);
    private Complex factor = new Complex(2, 0);
    /**
     * When true, z.fold() runs on z at the start of every step, before the power.
     */
    private boolean folding = false;

    public MandelGrass() {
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
        return "MandelGrass";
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

    public boolean isFolding() {
        return this.folding;
    }

    public void setFolding(boolean folding) {
        this.folding = folding;
    }

    public Complex getFactor() {
        return this.factor;
    }

    public void setFactor(Complex factor) {
        this.factor = factor;
    }

    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "mandelgrass.xml");
    }

    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        double zx2 = 0;
        double zy2 = 0;
        int iter = 0;
        int maxiter = super.getMaxIterations();
        double bailout = super.getBailout();
        // Scratch value reused on every step, so the grass term allocates nothing inside the loop.
        Complex temp = new Complex();

        if (exponent.im == 0 && (exponent.re == 2 || exponent.re == 3)) {
            //Special cases for powers 2 and 3
            do {
                // The squares are taken before folding and before the step, so the bailout test
                // sees z as it was when the step began.
                zx2 = z.re * z.re;
                zy2 = z.im * z.im;

                //Fold
                if (folding) {
                    z.fold();
                }

                //z = z^power + c
                if (exponent.re == 2) {
                    // The imaginary part comes first because it needs the old z.re. The cube
                    // branch below keeps the same order.
                    z.im = 2 * z.re * z.im + c.im;
                    z.re = zx2 - zy2 + c.re;
                } else {
                    double zx3 = zx2*z.re;
                    double zy3 = zy2*z.im;
                    z.im = -zy3 + 3*zx2*z.im + c.im;
                    z.re = zx3 - 3*z.re*zy2 + c.re;
                }
                
                //Mandelgrass
                temp.set(z).divideBy(Math.sqrt(z.re * z.re + z.im * z.im)).multiplyBy(factor);
                // With factor = 2 and z = 3+4i after the power step, |z| = 5 and temp =
                // 2(0.6+0.8i) = 1.2+1.6i, so z becomes 4.2+5.6i.
                z.add(temp);

                //Orbit trap
                orbitArray[iter].re = z.re;
                orbitArray[iter].im = z.im;
            } while (++iter < maxiter && zx2 + zy2 < bailout);
        } else {
            do {
                zx2 = z.re * z.re;
                zy2 = z.im * z.im;

                //Fold
                if (folding) {
                    z.fold();
                }

                //z = z^power + c
                z.pow(exponent).add(c);

                //Mandelgrass
                temp.set(z).divideBy(Math.sqrt(z.re * z.re + z.im * z.im)).multiplyBy(factor);
                z.add(temp);

                //Orbit trap
                orbitArray[iter].re = z.re;
                orbitArray[iter].im = z.im;
            } while (++iter < maxiter && zx2 + zy2 < bailout);
        }
        
                
        // The flag is true whenever iter reached maxiter, including when the last step itself
        // crossed the bailout.
        return createResults(iter, (iter == maxiter));
    }

}
