/*
 * Performs a relaxed Newton step on f(z) = z^exponent - sin z + addition, then adds c, and records
 * the orbit. It stops at the step limit or once a step moves z by no more than the bailout.
 * exponentm1 must equal exponent - 1, which setExponent keeps true. The three temp fields are
 * scratch values reused by every call on the instance.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class DualSineNova extends BasicFractal {
    private Complex exponent, exponentm1, relaxation, addition;
    private Complex temp1, temp2, temp3;

    public DualSineNova() {
        super();
        exponent = new Complex(3., 0.);
        exponentm1 = new Complex(2., 0.);
        relaxation = new Complex(1., 0.);
        addition = new Complex(0., 0.);

        temp1 = new Complex();
        temp2 = new Complex();
        temp3 = new Complex();
    }

    protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
        return iterate(getZ(), c, orbitArray);
    }

    protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
        return iterate(z, getC(), orbitArray);
    }

    public String getName() {
        return "Dual sine Nova";
    }

    public boolean isConvergent() {
        return false;
    }

    public Complex getRelaxation() {
        return relaxation;
    }

    public void setRelaxation(Complex relax) {
        this.relaxation = relax;
    }

    public Complex getAddition() {
        return addition;
    }

    public void setAddition(Complex addition) {
        this.addition = addition;
    }

    public Complex getExponent() {
        return exponent;
    }

    public void setExponent(Complex exponent) {
        this.exponent = exponent;
        // Keeps exponentm1 equal to exponent - 1 for the derivative term; set and sub write into
        // exponentm1's own object, while exponent now refers to the caller's object.
        this.exponentm1.set(exponent).sub(1.0);
    }

    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "dual_sine_nova.xml");
    }

    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        double difRe, difIm; // difference of two last iterations

        final double bailout = super.getBailout();
        int iter = 0;
        final int maxiter = super.getMaxIterations();

        do {
            difRe = z.re;
            difIm = z.im;

            temp1.set(z).sin();
            // temp2 becomes relaxation * f(z); temp1 held sin z for this line and is then reused
            // for cos z.
            temp2.set(z).pow(exponent).sub(temp1).add(addition).multiplyBy(relaxation);
            temp1.set(z).cos();
            // temp3 is f'(z) = exponent * z^(exponent - 1) - cos z, the Newton denominator.
            temp3.set(z).pow(exponentm1).multiplyBy(exponent).sub(temp1);
            temp2.divideBy(temp3);
            z.sub(temp2).add(c);

            // These hold the old z minus the new z, and the loop condition compares the length of
            // this difference with the bailout.
            difRe -= z.re;
            difIm -= z.im;

            orbitArray[iter].re = z.re;
            orbitArray[iter].im = z.im;
        } while (++iter < maxiter && Math.sqrt(difRe * difRe + difIm * difIm) > bailout);

        return createResults(iter, iter == maxiter);
    }
}
