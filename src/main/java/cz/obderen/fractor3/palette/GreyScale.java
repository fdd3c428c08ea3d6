/*
 * Turns a value into a grey Color: its absolute value is taken modulo 255 and split at 128 between
 * two FastMath.linInt mappings.
 */
package cz.obderen.fractor3.palette;

import cz.obderen.fractor3.math.FastMath;

import java.awt.Color;

public class GreyScale implements Palette
{	
	@Override
	public Color getColor(double value)
	{	
		int cv;
		
		value = Math.abs(value);
		value %= 255;
		
		if(value < 128)
		{
			cv = (int)FastMath.linInt(0,127,255,0,value);
		}
		else
		{
			cv = (int)FastMath.linInt(128, 255, 0, 255, value);
		}
		
		cv = Math.abs(cv);
		
		return new Color(cv,cv,cv);
	}
}
