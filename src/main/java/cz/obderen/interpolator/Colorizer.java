/*
 * Maps a curve value, normalised to 0..1 by the callers shown, to the colour painted for it.
 */
package cz.obderen.interpolator;

import java.awt.Color;

public interface Colorizer {
	
	public Color getColor(double value);

}
