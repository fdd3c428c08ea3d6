package cz.obderen.fractor3.math;

import cz.obderen.fractor3.misc.Duplicable;

import java.io.Serializable;

public class Superformula implements Serializable, Duplicable {

	private static final long
		serialVersionUID = 42l;

	/**
	 * The initial inverse fields match the default parameters: 1/a = 1, 1/b = 1, -1/n1 = -1 and
	 * m/4 = 0.25.
	 */
	private double
		a = 1.0,
		b = 1.0,
		m = 1.0,
		n1 = 1.0,
		n2 = 1.0,
		n3 = 1.0,
		invA = 1.0,
		invB = 1.0,
		invN1 = -1.0,
		qM = 1 / 4.0;

	/**
	 * Default superformula constructor.
	 *
	 */
	public Superformula() {
	}

	/**
	 * Creates new superformula object with specified parameters.
	 *
	 * @param a The A parameters.
	 * @param b The B parameters.
	 * @param m The m parameters.
	 * @param n1 The n1 parameter.
	 * @param n2 The n2 parameter.
	 * @param n3 The n3 parameter.
	 */
	public Superformula(double a, double b, double m, double n1, double n2, double n3) {

		setA(a);
		setB(b);
		setM(m);
		setN1(n1);
		setN2(n2);
		setN3(n3);
	}

	public final double getA() {
		return a;
	}

	/**
	 * Each setter keeps its cached derived value in sync. Setting a to 0 makes invA infinite.
	 */
	public final void setA(double a) {

		this.a = a;
		this.invA = 1 / a;
	}

	public final double getB() {
		return b;
	}

	public final void setB(double b) {

		this.b = b;
		invB = 1 / b;
	}

	public final double getM() {
		return m;
	}

	public final void setM(double m) {

		this.m = m;
		qM = m * 0.25;
	}

	public final double getN1() {
		return n1;
	}

	public final void setN1(double n1) {

		this.n1 = n1;
		invN1 = -1 / n1;
	}

	public final double getN2() {
		return n2;
	}

	public final void setN2(double n2) {

		this.n2 = n2;
	}

	public final double getN3() {
		return n3;
	}

	public final void setN3(double n3) {

		this.n3 = n3;
	}

	/**
	 * Gets radius at specified angle.
	 *
	 * @param angle Angle in radians.
	 */
	public final double getDistance(double angle) {

		double v = angle * qM;

		return Math.pow((
			  Math.pow(Math.abs(FastMath.cos(v) * invA), n2)
			+ Math.pow(Math.abs(FastMath.sin(v) * invB), n3)), invN1);
	}

	@Override
	public boolean equals(Object obj) {

		// class check
		if (!(obj instanceof Superformula)) {
			return false;
		}

		// cast
		Superformula
			f = (Superformula) obj;

		// field checks
		return f.a == a && f.b == b && f.m == m && f.n1 == n1 && f.n2 == n2 && f.n3 == n3;
	}

	@Override
	public Object duplicate() {
		return new Superformula(a, b, m, n1, n2, n3);
	}
}
