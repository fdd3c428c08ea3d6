/*
 * Iterates a configurable formula, by default "z^x + c" with constants x, y and w, and records
 * each new z in the orbit array. Each call first copies the current x, y and w into the formula,
 * then combines the start z with c according to initType. It then runs one of three stop rules
 * chosen by bailoutType. Rule 0 escapes when |z|² exceeds the bailout, rule 1 continues while
 * steps are longer than the bailout, and any other value stops once a step is longer. isConvergent
 * is false only for rule 1.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.FractalFormula;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Custom extends BasicFractal {
	private static final long serialVersionUID = 42L;

    private FractalFormula formula;
    private Complex x, y, w;
    private Complex temp = new Complex();
    private int bailoutType = 0;
    private int initType = 0;

    public Custom() {
        super();

        formula = new FractalFormula("z^x + c", new String[]{"x", "y", "w"});
    }

    protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
        return iterate(getZ(), c, orbitArray);
    }

    protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
        return iterate(z, getC(), orbitArray);
    }

    public String getName() {
        return "Custom";
    }

    public boolean isConvergent() {
        return bailoutType != 1;
    }

    public FractalFormula getFormula() {
        return formula;
    }

    public void setFormula(FractalFormula formula) {
        this.formula = formula;
    }

    public int getBailoutType() {
        return bailoutType;
    }

    public void setBailoutType(int bailoutType) {
        this.bailoutType = bailoutType;
    }

    public int getInitType() {
        return initType;
    }

    public void setInitType(int initType) {
        this.initType = initType;
    }

    public Complex getX() {
        return x;
    }

    public Complex getY() {
        return y;
    }

    public Complex getW() {
        return w;
    }

    public void setX(Complex x) {
        this.x = x;
    }

    public void setY(Complex y) {
        this.y = y;
    }

    public void setW(Complex w) {
        this.w = w;
    }

    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "custom.xml");
    }

    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        formula.setConstant("x", x);
        formula.setConstant("y", y);
        formula.setConstant("w", w);

        int iter = 0;
        final int maxiter = super.getMaxIterations();
        final double bailout = super.getBailout();

        // Start value: 0 keeps z, 1 gives z + c, 2 z*c, 3 z/c and 4 c/z; any other value keeps z
        // because there is no default case. For 4 the old z is saved in temp because z is
        // overwritten with c first.
        switch (initType) {
            case 0:
                break;
            case 1:
                z.add(c);
                break;
            case 2:
                z.multiplyBy(c);
                break;
            case 3:
                z.divideBy(c);
                break;
            case 4:
                temp.set(z);
                z.set(c).divideBy(temp);
                break;
        }

        if (bailoutType == 0) {
            /*
			 * escape when |z|² exceeds bailout
			 */

            double zx2 = 0;
            double zy2 = 0;

            /*
			 * for each iteration
			 */
            for (iter = 0; iter < maxiter; ++iter) {
                // These squares come from z before the step, so one more point is computed and
                // stored after z has already passed the bailout radius.
                zx2 = z.re * z.re;
                zy2 = z.im * z.im;

                z.set(formula.getValue(z, c));

                orbitArray[iter].re = z.re;
                orbitArray[iter].im = z.im;

                // Breaking leaves iter at the index of the last stored point, so iter equals
                // maxiter only when the limit ran out.
                if (zx2 + zy2 > bailout) {
                    break;
                }
            }
        } else if (bailoutType == 1) {

            double difRe, difIm;

            /*
         	 * for each iteration
         	 */
            iter = 0;

            double distance;

            // Continues only while each step moves z by more than the bailout; e.g. with bailout
            // 0.001, a step of length 0.0005 ends the loop.
            do {
                difRe = z.re;
                difIm = z.im;

                z.set(formula.getValue(z, c));

                difRe -= z.re;
                difIm -= z.im;

                // Step length is the Euclidean distance between the old and new z.
                distance = Math.sqrt(difRe * difRe + difIm * difIm);

                orbitArray[iter].re = z.re;
                orbitArray[iter].im = z.im;

                ++iter;

            } while (iter < maxiter && distance > bailout);
        } else {
            /*
			 * for each iteration
			 */
            for (iter = 0; iter < maxiter; ++iter) {
                double difRe = z.re;
                double difIm = z.im;

                z.set(formula.getValue(z, c));

                difRe -= z.re;
                difIm -= z.im;

                double distance = Math.sqrt(difRe * difRe + difIm * difIm);

                orbitArray[iter].re = z.re;
                orbitArray[iter].im = z.im;

                // This rule stops on the first step longer than the bailout, the reverse of rule
                // 1.
                if (distance > bailout) {
                    break;
                }
            }
        }

        return createResults(iter, iter == maxiter);
    }
}
