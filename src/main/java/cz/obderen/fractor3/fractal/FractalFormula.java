package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.StringFormula;
import cz.obderen.fractor3.misc.Duplicable;

import java.io.Serializable;

/**
 * Class for manipulating formulas for ctrl panel handler.
 * 
 * Please notice that you shall not use reflection on this class.
 *
 */
public class FractalFormula implements Serializable, Duplicable {

	private static final long serialVersionUID = 42;
	
	/**
	 * A reused argument buffer, so getValue is not safe to call from several threads on one
	 * instance.
	 */
	private Complex[] arr = new Complex[2]; 
	private StringFormula formula;
	
	private FractalFormula(StringFormula formula) {
		this.formula = formula;
	}

	/**
	 * Constructor - sets formula and constant names.
	 * 
	 * @param formula formula text with variables z and c.
	 * @param constantNames names of constants.
	 */
	public FractalFormula(String formula, String[] constantNames) {
		// Fixes the variable order: index 0 is z and index 1 is c, matching getValue.
		this.formula = new StringFormula(formula, new String[]{"z","c"}, constantNames);
	}
	
	/**
	 * Returns current formula.
	 * 
	 * @return formula text.
	 */	
	public String getFormula() {
		return formula.getFormula();
	}
	
	/**
	 * Returns formula value for given {z, c}.
	 * 
	 * @param z
	 * @param c
	 * @return value.
	 */
	public final Complex getValue(Complex z, Complex c) {
		arr[0] = z;
		arr[1] = c;
		return formula.getValue(arr);
	}
	
	/**
	 * Sets constant value. 
	 *  
	 * @param name
	 * @param value
	 */
	public void setConstant(String name, Complex value) {
		formula.setConstant(name, value);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FractalFormula)) {
			return false;
		}
		return formula.equals(((FractalFormula)obj).formula);
	}

	@Override
	public Object duplicate() {
		// Copies only the formula; the private constructor starts a new argument buffer for the
		// copy.
		return new FractalFormula((StringFormula) formula.duplicate());
	}
	
}
