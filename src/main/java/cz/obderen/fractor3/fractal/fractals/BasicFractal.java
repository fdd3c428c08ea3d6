/*
 * Holds the state shared by the fractals in this package: the bailout threshold, which defaults to
 * 4, and the stored start value z and parameter c, which are kept as separate objects.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.Fractal;
import cz.obderen.fractor3.math.Complex;

public abstract class BasicFractal extends Fractal {
	private static final long serialVersionUID = 42L;

    private double bailout = 4;
    private Complex z = new Complex();
    private Complex c = new Complex();

    public double getBailout() {
        return bailout;
    }

    public void setBailout(double bailout) {
        this.bailout = bailout;
    }

    /**
     * Returns a new Complex object built from the field, not the field itself, so a subclass can
     * overwrite the result's re and im during iteration without altering the stored value.
     */
    public Complex getZ() {
        return new Complex(z);
    }

    public Complex getC() {
        return new Complex(c);
    }

    public void setZ(Complex z) {
        this.z = new Complex(z);
    }

    public void setC(Complex c) {
        this.c = new Complex(c);
    }

}
