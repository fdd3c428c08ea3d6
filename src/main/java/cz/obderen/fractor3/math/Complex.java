package cz.obderen.fractor3.math;

import cz.obderen.fractor3.misc.Duplicable;

import java.awt.geom.Point2D;
import java.io.Serializable;

/** A double precision complex number representation and mathematic operations support class.
* Object of <code>Complex</code> is formed by 2 fields, real part and imaginary part all of type
* <code>double</code>. The class provides methods for arithmetical operations in the field of complex
* numbers, transformations to polar coordinates and methods for parsing from String, converting to String,
* converting to double array and converting to 2D point. The methods <code>plus</code>, <code>minus</code>,
* <code>times</code> and <code>over</code> return a new complex number, while most of the other operations
* modify this complex number in place and return it.
*/
public final class Complex implements Duplicable, Serializable {
	
	/**
	 * Fixed serial id. Changing it breaks deserialization of previously serialized values.
	 */
	private final static long serialVersionUID = 42;
	
	/** Real part */
	public double re;
	/** Imaginary part */
	public double im;
	
	/** Constructor. Creates a complex number with 0,0i value */
	public Complex() { re = 0; im = 0; }
	/** Constructor. Creates a complex number equal to given real number. Value w value is used as a real part of the created complex number, while the imaginary part is set to 0.
	* @param w value that is to be set as a real part of the new complex number */
	public Complex(double w) { re = w; im = 0; }
	/** Constructor. Creates a complex number with given real and imaginary parts.
	* @param w value that is to be set as a real part of the new complex number
	* @param b value that is to be set as a imaginary part of the new complex number */
	public Complex(double w, double b) { re = w; im = b; }
	/** Constructor. Creates a complex number equal to given complex number.
	* @param c complex number to be duplicated (a copy of it will be created) */
	public Complex(Complex c) { re = c.re; im = c.im; }
	/** Constructor. Takes the first two elements of a double array
	* as real and imaginary parts of the complex number
	* respectively, and creates a new complex number having such parts.
	* @param d the array from which the real and imaginary parts are to be loaded */
	public Complex(final double[] d) { re = d[0]; im = d[1]; }
	/** Constructor. Creates a complex number having the real part and the imaginary part
	* given from the double precision 2D point (real is the x axis of the point and
	* imaginary part is the y axis).
	* @param p the point from which the real and imaginary parts are to be loaded */
	public Complex(final Point2D p) { re = p.getX(); im = p.getY(); }
	
	/** Static constructor. Creates a complex number in the form from its polar coordinates representation.
	* @param r get polar radius
	* @param theta get polar angle / argument
	* @return new complex number with the given polar coordinates
	* @see Complex()
	* @see Complex(double, double)
	*/
	public final static Complex fromPolar(final double r, final double theta) { return new Complex(r * Math.cos(theta), r * Math.sin(theta)); }
	/** Static constructor. Creates a complex number having only real part from a simple double precision number.
	* @param w new value of to a new complex number's real part
	* @return the new complex number with the given real part and 0 as imaginary part
	* @see Complex()
	* @see Complex(double, double)
	*/
	public final static Complex fromReal(final double w) { return new Complex(w, 0); }
	/** Static constructor. Creates a complex number having only imaginary part from a simple double precision number.
	* @param b new value of to a new complex number's imaginary part
	* @return the new complex number with the given imaginary part and 0 as real part
	* @see Complex()
	* @see Complex(double, double)
	*/
	public final static Complex fromImag(final double b) { return new Complex(0, b); }
	
	/** Returns the absolute value of this complex number: absolute value is the same as
	* distance from number zero, 0+0i in the complex domain, thus equal to performing
	* <code>z.distance(0)</code>, also known as radius of z in polar coordinates.
	* @return the double precision number that a result of the operation
	* @see distance(double)
	*/
	public final double abs() { return Math.sqrt(re*re+im*im); }
	/** Returns the argument (also known has <code>phi</code> or polar angle) of this complex
	* number in polar coordinate representation of the complex number.
	* @return the double precision number that is the result of the operation
	*/
	public final double arg() { return Math.atan2(im, re); }
	
	/** Returns the result of operation of adding a real number to this complex
	* number. The result is returned as a new Complex number object, without affecting
	* this complex number.
	* @param w the double precision real number that is added to this complex number
	* @return a new complex number that is a result of the operation
	* @see minus(double)
	* @see times(double)
	* @see over(double)
	*/
	public final Complex plus(final double w) { return new Complex(this).add(w); }
	/** Returns the result of operation of adding a complex number to this complex number.
	* The result is returned as a new Complex number object, without affecting this complex
	* number. No argument complex numbers are modified.
	* @param c the complex number that is added to this complex number
	* @return a new complex number that is a result of the operation
	* @see minus(Complex)
	* @see times(Complex)
	* @see over(Complex)
	*/
	public final Complex plus(final Complex c) { return new Complex(this).add(c); }
	
	/** Returns the result of operation of substracting a real number from this complex
	* number. The result is returned as a new Complex number object, without affecting
	* this complex number.
	* @param w the double precision real number that is substracted from this complex number
	* @return a new complex number that is a result of the operation
	* @see plus(double)
	* @see times(double)
	* @see over(double)
	*/
	public final Complex minus(final double w) { return new Complex(this).sub(w); }
	/** Returns the result of operation of substracting a complex number from this complex
	* number. The result is returned as a new Complex number object, without affecting
	* this complex number. No argument complex numbers are modified.
	* @param c the complex number that is subtracted from this complex number
	* @return a new complex number that is a result of the operation
	* @see plus(Complex)
	* @see times(Complex)
	* @see over(Complex)
	*/
	public final Complex minus(final Complex c) { return new Complex(this).sub(c); }
	
	/** Returns the result of operation of multiplying this complex number by a real
	* number. The result is returned as a new Complex number object, without modifying this
	* complex number.
	* @param w the double precision real number that the this complex number is multiplied by
	* @return a new complex number that is a result of the operation
	* @see plus(double)
	* @see minus(double)
	* @see over(double)
	*/
	public final Complex times(final double w) { return new Complex(this).multiplyBy(w); }
	/** Returns the result of operation of multiplying this complex number by another complex number. The result is returned as a new Complex number object, without affecting this complex
	* number. No argument complex numbers are modified.
	* @param c the complex number by which this complex number is multiplied
	* @return a new complex number that is a result of the operation
	* @see plus(Complex)
	* @see minus(Complex)
	* @see over(Complex)
	*/
	public final Complex times(final Complex c) { return new Complex(this).multiplyBy(c); }
	
	/** Returns the result of operation of dividing this complex number by a real number.
	* The result is returned as a new Complex number object, without modifying this complex
	* number.
	* @param w the double precision real number by which this complex number is divided,
	* <b>w</b> must not equal <code>0.0</code>
	* @return a new complex number that is a result of the operation
	* @see plus(double)
	* @see minus(double)
	* @see times(double)
	*/
	public final Complex over(final double w) { return new Complex(this).divideBy(w); }
	/** Returns the result of operation of dividing this complex number by another complex number. The result is returned as a new Complex number object, without affecting this complex
	* number. No argument complex numbers are modified.
	* @param c the complex number by which this complex number is divided (divisor has to be non-zero)
	* @return a new complex number that is a result of the operation
	* @see plus(Complex)
	* @see minus(Complex)
	* @see times(Complex)
	*/
	public final Complex over(final Complex c) { return new Complex(this).divideBy(c); }
	
	/** Tests whether this complex number equals another complex number or not. Two complex
	* numbers are regarded as equal if both their real and imaginary parts are the same.
	* No argument complex numbers are modified.
	* @param c the complex number against which this complex number is compared
	* @return the boolean value (true or false) of the result of the comparison
	*/
	public final boolean equals(final Complex c) {
		// Exact double comparison. 0.0 and -0.0 compare equal, and a value holding NaN never
		// equals anything, including itself.
		return re == c.re && im == c.im;
	}
	
	/** Converts this complex number to a String. Converts this number's real and imaginary
	* parts to string and concatenates these with '<code>i</code>' with appropriate signs.
	* @return the String representation of this complex number
	* @see parseComplex(String)
	*/
	public final String toString() { return re+((im<0) ?" - " :" + ")+ Math.abs(im) +"i"; }
	
	/** Returns a double precision 1-dimensional 2-element array representation of this complex number. First element of the array is the real part of this number, while second is the imaginary part.
	* @return the double precision 1-dimensional 2-element array representation of this complex number
	*/
	public final double[] toArray() { return new double[] {re, im}; }
	
	/** Returns a double precision 2D point representation of this complex number. The point has the real part mapped to the x axis value and the imaginary part to y axis value.
	* @return the double precision 2D point representation of this complex number
	*/
	public final Point2D.Double toPoint2D() { return new Point2D.Double(re, im); }

//	------------------------------------------- Overrides ------------------------------------------
	
	public final Complex duplicate() { return new Complex(this); }
	
	/**
	 * Same exact comparison as equals(Complex). Any non-Complex argument, including null, gives
	 * false.
	 */
	public final boolean equals(Object obj) {
		if (!(obj instanceof Complex)) return false;
		Complex c = (Complex)obj;
		return re == c.re && im == c.im;
	}
	
	/** Matches equals: adding 0.0 makes -0.0 hash as 0.0. */
	public final int hashCode() { return 31 * Double.valueOf(re + 0.0).hashCode() + Double.valueOf(im + 0.0).hashCode(); }

//	--------------------------------------------- Static -------------------------------------------
	
	/** Static constructor. Parses a complex number from a String containing a representation of a complex number. Complex number representation may have the following formats: <code>a</code>, <code>bi</code>, <code>a+bi</code>, <code>a-bi</code>, where a and b stand for real and imaginary parts' numbers respectively; the real part may carry a leading minus sign. The imaginary unit designator may be either "i" or "j"; a string consisting of "i" or "j" only is interpreted as a <code>1i</code> constant. Whitespaces are allowed around the operator between the parts.
	* @param s string containing the parsed string, representing a complex number
	* @return the newly created complex number with parsed real and imaginary parts
	* @see toString()
	* @throws NumberFormatException Thrown when <b>s</b> does not contain a complex number in a valid form
	*/
	public final static Complex parseComplex(final String s) {
		String s1 = s.trim();
		if (s1.equals("i") || s1.equals("j")) return new Complex(0, 1);
		boolean neg_re = false;
		boolean neg_im = false;
		// A leading '+' is dropped, and the operator search restarts on the shortened string.
		int plus = s1.indexOf('+');
		if (plus==0) {
			s1 = s1.substring(1, s1.length());
			plus = s1.indexOf('+');
		}
		if (plus==-1) {
			plus = s1.indexOf('-');
			// A leading '-' belongs to the real part, so the search for the operator starts after
			// it. For "-3-2i" the operator is found at index 2.
			if (plus==0) { plus = s1.indexOf('-', 1); neg_re = true; }
			// An exponent's minus, as in "1.0E-5 - 2.0i", is no operator.
			while (plus > 0 && Character.toUpperCase(s1.charAt(plus-1)) == 'E') plus = s1.indexOf('-', plus+1);
			if (plus==-1) {
			// no operator between parts => result is a pure real or pure imaginary number
				try {
					if (neg_re) s1 = s1.substring(1, s1.length());
					double v;
					// Example: "-2i" strips the sign, parses "2" and returns 0-2i. Any parse
					// failure is rethrown as NumberFormatException.
					if (s1.endsWith("i") || s1.endsWith("j")) { v = Double.parseDouble(s1.substring(0, s1.length()-1)); if (neg_re) v *= -1; return new Complex(0, v); }
					else { v = Double.parseDouble(s1); if (neg_re) v *= -1; return new Complex(v, 0); }
				} catch (Exception e) { throw new NumberFormatException("not a valid complex number"); }
			}
			// The operator found was '-', so the imaginary part is negated at the end.
			neg_im = true;
		}
		// Everything after the operator, trimmed, must end in the unit designator, e.g. "4i" in "3
		// + 4i".
		final String s_im = s1.substring(plus+1).trim();
		if (!s_im.endsWith("i") && !s_im.endsWith("j")) throw new NumberFormatException("not a valid complex number");
		final String s_im2 = s_im.substring(0, s_im.length()-1);
		String s_re = s1.substring(0, plus).trim();
		// This catches a real part that still starts with '-' after a leading '+' was removed.
		// Example: "+-3+2i" gives s_re "-3".
		if (!neg_re && s_re.charAt(0)=='-') neg_re = true;
		if (neg_re) s_re = s_re.substring(1, s_re.length());
		double re = 0;
		double im = 0;
		try {
			re = Double.parseDouble(s_re);
			im = Double.parseDouble(s_im2);
		} catch (NumberFormatException e) { throw new NumberFormatException("not a valid complex number"); }
		// Signs are applied after parsing unsigned magnitudes. "-3-2i" gives -3-2i.
		return new Complex((neg_re ? -re : re), (neg_im ? -im : im));
	}
	
//	------------------------------------ Programmers-freindly ------------------------------------
	
	/** Sets only the real part to the specified value. Imaginary value is set to 0.
	* @param w double precision real number
	* @return itself (to be used for code style improvement)
	*/
	public final Complex set(final double w) { re = w; im = 0; return this; }
	/** Sets the real and imaginary parts to the specified values.
	* @param w double precision real number
	* @param b double precision real number
	* @return itself (to be used for code style improvement)
	*/
	public final Complex set(final double w, final double b) { re = w; im = b; return this; }
	/** Sets the parts of this complex number to the parts of the complex number given.
	* @param c complex number from which the real and imaginary parts are to be loaded
	* @return itself (to be used for code style improvement)
	*/
	public final Complex set(final Complex c) { re = c.re; im = c.im; return this; }
	/** Sets the real and imaginary parts of this complex number to the items of the array specified.
	* @param d the array from which the real and imaginary parts are to be loaded
	* @return itself (to be used for code style improvement)
	*/
	public final Complex set(final double[] d) { re = d[0]; im = d[1]; return this; }
	/** Sets the real and imaginary parts of this complex number to the coordinates of the point specified.
	* @param p the point from which the real and imaginary parts are to be loaded
	* @return itself (to be used for code style improvement)
	*/
	public final Complex set(final Point2D p) { re = p.getX(); im = p.getY(); return this; }
	/** Sets the this complex number to the complex number in polar form.
	* @param r polar form radius value
	* @param theta polar form angle value
	* @return itself (to be used for code style improvement)
	*/
	public final Complex setPolar(final double r, final double theta) { re = r * Math.cos(theta); im = r * Math.sin(theta); return this; }
	/** Changes only the absolute value (polar radius) of this complex number, without affecting the angle value (polar angle).
	* @param r new absolute value
	* @return itself (to be used for code style improvement)
	*/
	public final Complex setAbs(final double r) { final double theta = Math.atan2(im, re); re = r * Math.cos(theta); im = r * Math.sin(theta); return this; }
	/** Changes only the angle value (polar angle) of this complex number, without affecting the absolute value (polar radius).
	* @param theta  new angle value
	* @return itself (to be used for code style improvement)
	*/
	public final Complex setArg(final double theta) { final double r = Math.sqrt(re*re+im*im); re = r * Math.cos(theta); im = r * Math.sin(theta); return this; }
	
	/**
	 * Distance to the real number w, treated as w+0i.
	 */
	public final double distance(final double w) { final double w1 = re - w; return Math.sqrt(w1*w1+im*im); }
	public final double distance(final Complex c) { final double w = re - c.re; final double b = im - c.im; return Math.sqrt(w*w+b*b); }
	
	/**
	 * The add, sub, subFrom, divideBy and multiplyBy family modify this object and return it for
	 * chaining. The plus, minus, times and over methods wrap them around a copy.
	 */
	public final Complex add(final double w) { re += w; return this;	}
	public final Complex add(final Complex c) { re += c.re; im += c.im; return this;	}
	
	public final Complex sub(final double w) { re -= w; return this;	}
	public final Complex sub(final Complex c) { re -= c.re; im -= c.im; return this;	}
	
	/**
	 * Reversed subtraction: the result is w minus this, not this minus w.
	 */
	public final Complex subFrom(final double w) { re = w - re; return this;	}
	public final Complex subFrom(final Complex c) { re = c.re - re; im = c.im - im; return this;	}
	
	/**
	 * Multiplies by the reciprocal instead of dividing twice. A zero divisor produces infinite or
	 * NaN parts without an exception.
	 */
	public final Complex divideBy(final double divisor) { final double recdivisor = 1/divisor; re *= recdivisor; im *= recdivisor; return this;	}
	public final Complex divideBy(final Complex divisor) {
		// The reciprocal of |divisor|^2 is shared by both parts. For a divisor of 0+0i, both parts
		// become NaN or infinite.
		final double recdown = 1/(divisor.re*divisor.re + divisor.im*divisor.im);
		final double nre = (re*divisor.re + im*divisor.im) * recdown;
		final double nim = (im*divisor.re - re*divisor.im) * recdown;
		re = nre; im = nim; return this;
	}
	
	public final Complex multiplyBy(final double multiplier) { re *= multiplier; im *= multiplier; return this;	}
	/**
	 * The temporaries are required because both new parts read the old re and im.
	 */
	public final Complex multiplyBy(final Complex multiplier) { double nre = re*multiplier.re - im*multiplier.im; double nim = re*multiplier.im + im*multiplier.re; re = nre; im = nim; return this;	}
	
	// Folds complex plane into one quadrant
	public final Complex fold() { re = Math.abs(re); im = Math.abs(im); return this; }
	/**
	 * Copies the absolute parts of c into this. c may be this itself.
	 */
	public final Complex fold(final Complex c) { re = Math.abs(c.re); im = Math.abs(c.im); return this; }
	
	// signum(x > 0 : x/abs(x); x == 0 : 0;)
	public final Complex signum() { if ((re != 0) || (im != 0)) { final double abs = Math.sqrt(re*re+im*im); re /= abs; im /= abs; } return this;	}
	/**
	 * When c is zero, this is left unchanged rather than set to zero.
	 */
	public final Complex signum(final Complex c) { if ((c.re != 0) || (c.im != 0)) { final double abs = Math.sqrt(c.re*c.re+c.im*c.im); re = c.re/abs; im = c.im/abs; } return this;	}
	
	/**
	 * Temporaries keep the old re for the imaginary part. The one-argument overloads read c before
	 * writing, so they are safe only when c is not this.
	 */
	public final Complex sin() { final double nre = Math.sin(re)*Math.cosh(im); final double nim = Math.cos(re)*Math.sinh(im); re = nre; im = nim; return this; }
	public final Complex sin(final Complex c) { re = Math.sin(c.re)*Math.cosh(c.im); im = Math.cos(c.re)*Math.sinh(c.im); return this; }
	public final Complex cos() { final double e1 = Math.exp(im); final double e2 = 1/e1; final double nre = Math.cos(re)*(e1+e2)*0.5; final double nim = -Math.sin(re)*(e1-e2)*0.5; re = nre; im = nim; return this; }
	public final Complex cos(final Complex c) { final double e1 = Math.exp(c.im); final double e2 = 1/e1; re = Math.cos(c.re)*(e1+e2)*0.5; im = -Math.sin(c.re)*(e1-e2)*0.5; return this; }
	// tan and cotan each allocate one temporary Complex object
	public final Complex tan() { final Complex cos = new Complex(this).cos(); sin(); divideBy(cos); return this; }
	/**
	 * Copies c into this and works in place, so c is not modified unless it is this.
	 */
	public final Complex tan(final Complex c) { re = c.re; im = c.im; tan(); return this; }
	public final Complex cotan() { final Complex sin = new Complex(this).sin(); cos(); divideBy(sin); return this; }
	public final Complex cotan(final Complex c) { re = c.re; im = c.im; cotan(); return this; }
	public final Complex exp() { final double e1 = Math.exp(re); final double nre = e1 * Math.cos(im); final double nim = e1 * Math.sin(im); re = nre; im = nim; return this; }
	public final Complex exp(final Complex c) { re = c.re; im = c.im; exp(); return this; }
	public final Complex log() { final double abs = Math.log(Math.sqrt(re*re+im*im)); final double phi = Math.atan2(im, re); re = abs; im = phi; return this; }
	public final Complex log(final Complex c) { re = c.re; im = c.im; log(); return this; }
	
	
	/**
	 * Swaps the real and imaginary parts. This is a reflection across re = im, not a
	 * multiplication by i.
	 */
	public final Complex flip() { final double temp = re; re = im; im = temp; return this; }
	public final Complex flip(final Complex c) { re = c.im; im = c.re; return this; }
	/**
	 * Sets this to the pure imaginary number d*i.
	 */
	public final Complex flip(final double d) { re = 0; im = d; return this; }
	
	/**
	 * An exponent of 0 gives 1+0i even for a zero base. A positive whole exponent uses n-1
	 * multiplications by the original value, e.g. 3 uses two. Other exponents use the
	 * principal-angle polar form.
	 */
	public final Complex pow(final double exponent) {
		if (exponent == 0) { re = 1; im = 0; } else
		if ((exponent % 1 == 0) && (exponent > 0)) {
			// The original parts are kept because re and im change on every iteration.
			final double origRe = re; final double origIm = im;
			for (int i=1; i<exponent; ++i) { final double nre = re*origRe - im*origIm; final double nim = re*origIm + im*origRe; re = nre; im = nim; }
		} else {
			final double phi = Math.atan2(im, re) * exponent;
			final double abs = Math.pow(Math.sqrt(re*re+im*im), exponent);
			re = abs * Math.cos(phi); im = abs * Math.sin(phi);
		}
		return this;
	}
	
	/**
	 * Uses z^(a+bi) = |z|^a * e^(-b*phi) * cis(a*phi + b*ln|z|). A purely real exponent falls back
	 * to pow(double).
	 */
	public final Complex pow(final Complex exponent) {
		if (exponent.im == 0) return pow(exponent.re);
		final double abs = Math.sqrt(re*re+im*im);
		// A zero base is returned unchanged, which avoids evaluating ln 0.
		if (abs > 0) {
			final double phi = Math.atan2(im, re);
			final double mul = Math.pow(abs, exponent.re) * Math.exp(-exponent.im*phi);
			final double t = exponent.re * phi + exponent.im * Math.log(abs);
			re = mul * Math.cos(t); im = mul * Math.sin(t);
		}
		return this;
	}
	
}
