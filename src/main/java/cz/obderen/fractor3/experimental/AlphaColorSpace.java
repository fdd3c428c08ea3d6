/*
 * A four-component RGB color space. Each conversion copies the first three components and sets the
 * fourth to 0.5, whatever the input's fourth value.
 */
package cz.obderen.fractor3.experimental;

import java.awt.color.ColorSpace;

public class AlphaColorSpace extends ColorSpace {

	public AlphaColorSpace() {
		// Declared as TYPE_RGB with four components. Each conversion reads indexes 0 to 2, so
		// shorter input arrays throw.
		super(TYPE_RGB, 4);
	}

	@Override
	public float[] toRGB(float[] colorvalue) {
		return new float[] { colorvalue[0], colorvalue[1], colorvalue[2], 0.5f };
	}

	@Override
	public float[] fromRGB(float[] rgbvalue) {
		return new float[] { rgbvalue[0], rgbvalue[1], rgbvalue[2], 0.5f };
	}

	@Override
	public float[] toCIEXYZ(float[] colorvalue) {
		return new float[] { colorvalue[0], colorvalue[1], colorvalue[2], 0.5f };
	}

	@Override
	public float[] fromCIEXYZ(float[] colorvalue) {
		return new float[] { colorvalue[0], colorvalue[1], colorvalue[2], 0.5f };
	}

}
