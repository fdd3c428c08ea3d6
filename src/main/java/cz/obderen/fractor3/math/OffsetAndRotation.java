/*
 * Moves a complex point by subtracting a stored offset and then rotating it about the origin by an
 * angle given in degrees. Cosine and sine are computed once in the constructor, and the rotation
 * step is skipped when the angle is zero. transform changes the passed Complex in place.
 */
package cz.obderen.fractor3.math;

import cz.obderen.fractor3.misc.Duplicable;

import java.io.Serializable;

public class OffsetAndRotation implements Duplicable, Serializable, ComplexTransformation {

private Complex offset;
private double cos;
private double sin;
private double rotation;
private boolean nonZeroRotation;

public OffsetAndRotation(Complex offset, double rotation) {
	// The offset is kept by reference rather than copied, and duplicate passes the same reference
	// on.
	this.offset = offset;
	nonZeroRotation = (rotation != 0);
	this.rotation = rotation;
	double rot = Math.toRadians(rotation);
	this.cos = Math.cos(rot);
	this.sin = Math.sin(rot);
}

public Complex getOffset() { return offset; }
public double getRotation() { return rotation; }

public boolean equals(Object obj) {
	if (!(obj instanceof OffsetAndRotation)) return false;
	OffsetAndRotation transform = (OffsetAndRotation)obj;
	return offset.equals(transform.offset) && cos == transform.cos && sin == transform.sin && nonZeroRotation == transform.nonZeroRotation && rotation == transform.rotation;
}

public Object duplicate() {
	OffsetAndRotation ret = new OffsetAndRotation(offset, rotation);
	ret.cos = cos;
	ret.sin = sin;
	ret.nonZeroRotation = nonZeroRotation;
	ret.rotation = rotation;
	return ret;
}

public void transform(Complex value) {
	value.re -= offset.re;
	value.im -= offset.im;
	if (nonZeroRotation) {
		// Rotates by the stored angle: 90 degrees turns 1+0i into about 0+1i.
		double re = (value.re*cos)-(value.im*sin);
		double im = (value.re*sin)+(value.im*cos);
		value.re = re;
		value.im = im;
	}
}

}
