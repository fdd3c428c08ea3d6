/*
 * Iterates one of seven complex maps selected by func, recording each new z until the step limit
 * or until |z|² of the incoming point exceeds the bailout. When isMSet() is true the start z is
 * first shifted by c. Any func value outside 0 to 6 leaves z unchanged at every step.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Experimental extends BasicFractal {
    private int func = 0;

    /**
     * Second operand for the func cases that need one, reused across steps and calls on the
     * instance.
     */
    private Complex temp = new Complex();


    protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
        return iterate(getZ(), c, orbitArray);
    }

    protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
        return iterate(z, getC(), orbitArray);
    }

    public String getName() {
        return "Experimental";
    }

    public boolean isConvergent() {
        return true;
    }

    public int getFunc() {
        return func;
    }

    public void setFunc(int func) {
        this.func = func;
    }


    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "experimental.xml");
    }

    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        double zx2 = 0.;
        double zy2 = 0.;
        int iter = 0;
        final int maxiter = super.getMaxIterations();
        final double bailout = super.getBailout();

        if (isMSet()) {
            z.re = c.re + z.re;
            z.im = c.im + z.im;
        }

        /*
		 * for each iteration
		 */
        for (iter = 0; iter < maxiter; ++iter) {
            zx2 = z.re * z.re;
            zy2 = z.im * z.im;

            // Maps: 0 sin z + c, 1 sin z * (cos z + c), 2 and 5 sin(z²) + c, 3 z^(z + c), 4 (z -
            // cos z) * c, 6 z^(Re c) + c.
            switch (func) {
                case 0:
                    z.sin().add(c);
                    break;

                case 1:
                    temp.set(z).cos().add(c);
                    z.sin().multiplyBy(temp);
                    break;

                case 2:
                    z.pow(2.0).sin().add(c);
                    break;

                case 3:
                    temp.set(z).add(c);
                    z.pow(temp);
                    break;

                case 4:
                    temp.set(z).cos();
                    z.sub(temp).multiplyBy(c);
                    break;

                case 5:
                    temp.set(z);
                    z.pow(2.0).sin().add(c);
                    break;

                case 6:
                    z.pow(c.re).add(c);
                    break;
            }

            orbitArray[iter].re = z.re;
            orbitArray[iter].im = z.im;

            // The check uses the squares from before the step, and breaking leaves iter at the
            // index of the last stored point, so iter equals maxiter only when the limit ran out.
            if (zx2 + zy2 > bailout) break;
        }

        return createResults(iter, iter == maxiter);
    }
}
