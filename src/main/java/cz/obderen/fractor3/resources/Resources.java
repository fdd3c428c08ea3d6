/*
 * Loads the arrow_up and arrow_down icons from the class path beside this class, building a new
 * ImageIcon on each call.
 */
package cz.obderen.fractor3.resources;

import javax.swing.ImageIcon;

public final class Resources
{
	private Resources()
	{
		
	}
	
	public static ImageIcon getUpArrow()
	{		
		return new ImageIcon(Resources.class.getResource("arrow_up.png"));
	}
	
	public static ImageIcon getDownArrow()
	{		
		return new ImageIcon(Resources.class.getResource("arrow_down.png"));
	}
}
