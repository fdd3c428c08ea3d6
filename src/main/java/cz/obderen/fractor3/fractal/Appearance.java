/*
 * Holds how iteration results become values and colors: a filter chain for points inside the set,
 * one for points outside, a flag that makes the outer chain serve both, and solid-color settings
 * and palettes for each side. process picks the chain for each result, and cloneAppearance builds
 * a separate instance for another view. The palettes are transient, so a deserialized instance has
 * them null, and cloneAppearance leaves them null too.
 */
package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.filter.FilterManager;
import cz.obderen.fractor3.palette.Palette;

import java.awt.Color;
import java.io.Serializable;

public class Appearance implements Serializable
{
	private static final long serialVersionUID = 42L;

	private FilterManager innerFilters;
	private FilterManager outerFilters;
	
	// true if inner and outer are the same
	private boolean sameForBoth;
	/**
	 * Defaults set by the constructor: inside solid with black, outside not solid with white.
	 */
	private boolean innerColorSolid, outerColorSolid;
	private Color innerColor, outerColor;
	
	transient private Palette innerPalette, outerPalette;
	
	
	public Appearance()
	{
		innerFilters = new FilterManager();
		outerFilters = new FilterManager();
		sameForBoth = false;
		innerColorSolid = true;
		outerColorSolid = false;
		innerColor = Color.black;
		outerColor = Color.white;
		innerPalette = null;
		outerPalette = null;
	}
	
	
	/**
	 * With sameForBoth set, every result goes through outerFilters and innerFilters is never
	 * consulted; otherwise only results whose isInside is true use innerFilters.
	 */
	public double process(IterationResults results)
	{
		if(!sameForBoth && results.isInside())
		{
			return innerFilters.process(results);
		}
		else
		{
			return outerFilters.process(results); 
		}
	}
	
	
	/**
	 * Each filter manager goes through cloneFilterManager, and any exception from it propagates to
	 * the caller. Flags and colors are assigned directly, and the palettes keep the null the
	 * constructor gave them.
	 */
	public Appearance cloneAppearance() throws Exception
	{
		Appearance app = new Appearance();
		app.setInnerFilters(innerFilters.cloneFilterManager());
		app.setOuterFilters(outerFilters.cloneFilterManager());
		app.setSameForBoth(sameForBoth);
		app.setInnerColor(innerColor);
		app.setOuterColor(outerColor);
		app.setInnerColorSolid(innerColorSolid);
		app.setOuterColorSolid(outerColorSolid);
		
		return app;	
	}
	
	
	public FilterManager getInnerFilters()
	{
		return innerFilters;
	}


	public void setInnerFilters(FilterManager innerFilters)
	{
		this.innerFilters = innerFilters;
	}


	public FilterManager getOuterFilters()
	{
		return outerFilters;
	}


	public void setOuterFilters(FilterManager outerFilters)
	{
		this.outerFilters = outerFilters;
	}


	public boolean isSameForBoth()
	{
		return sameForBoth;
	}


	public void setSameForBoth(boolean sameForBoth)
	{
		this.sameForBoth = sameForBoth;
	}


	public boolean isInnerColorSolid()
	{
		return innerColorSolid;
	}


	public void setInnerColorSolid(boolean innerColorSolid)
	{
		this.innerColorSolid = innerColorSolid;
	}


	public boolean isOuterColorSolid()
	{
		return outerColorSolid;
	}


	public void setOuterColorSolid(boolean outerColorSolid)
	{
		this.outerColorSolid = outerColorSolid;
	}


	public Color getInnerColor()
	{
		return innerColor;
	}


	public void setInnerColor(Color innerColor)
	{
		this.innerColor = innerColor;
	}


	public Color getOuterColor()
	{
		return outerColor;
	}


	public void setOuterColor(Color outerColor)
	{
		this.outerColor = outerColor;
	}


	public Palette getInnerPalette()
	{
		return innerPalette;
	}


	public void setInnerPalette(Palette innerPalette)
	{
		this.innerPalette = innerPalette;
	}


	public Palette getOuterPalette()
	{
		return outerPalette;
	}


	public void setOuterPalette(Palette outerPalette)
	{
		this.outerPalette = outerPalette;
	}
	
	
}
