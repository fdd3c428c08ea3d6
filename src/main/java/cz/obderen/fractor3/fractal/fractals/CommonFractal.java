/*
 * Template for fractals whose step comes from a subclass. iterate calls loop once per step with
 * the 0-based step index and copies z into the orbit array. It stops at the step limit or when
 * bailoutTest returns true. bailoutTest receives only the threshold, so a subclass must keep
 * whatever it tests in its own fields and update them in loop.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;

public abstract class CommonFractal extends BasicFractal {
	private static final long serialVersionUID = 42L;

    protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
        return iterate(getZ(), c, orbitArray);
    }

    protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
        return iterate(z, getC(), orbitArray);
    }

    protected abstract void init();

    protected abstract void loop(Complex z, Complex c, int iter);

    protected abstract boolean bailoutTest(double bailout);


    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        int iter = 0;
        final int maxiter = super.getMaxIterations();
        final double bailout = super.getBailout();

        do {
            loop(z, c, iter);
            orbitArray[iter].re = z.re;
            orbitArray[iter].im = z.im;
        } while (++iter < maxiter && (!bailoutTest(bailout)));

        return createResults(iter, iter == maxiter);
    }
}
