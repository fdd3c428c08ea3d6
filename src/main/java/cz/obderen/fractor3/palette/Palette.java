/*
 * Contract for turning a single double into the Color used to draw it.
 */
package cz.obderen.fractor3.palette;

import java.awt.Color;

public interface Palette {
	
	public Color getColor(double value);
	
}
