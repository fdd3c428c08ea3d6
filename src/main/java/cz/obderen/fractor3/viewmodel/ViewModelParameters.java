/*
 * Describes a view as pixel size, real extent, centre and zoom, and derives its real bounds: x
 * spans realSize[0]/zoom, and y spans realSize[1]/zoom scaled by height/width. With the defaults
 * (160x120, size 4, zoom 1), x runs from -2 to 2 and y from -1.5 to 1.5. The owner is transient
 * and must be set before a view size is set, since both setters call its checkImageSize.
 */
package cz.obderen.fractor3.viewmodel;

import java.awt.Dimension;
import java.io.Serializable;

public class ViewModelParameters implements Serializable
{
	private static final long serialVersionUID = 42L;
	private Dimension viewSize = new Dimension(160,120);
	private double[] realSize = new double[]{4,4};	
	private double[] center = new double[]{0,0};
	private double zoom = 1;	
		
	private transient ViewModel owner = null;	
	
	public ViewModelParameters(ViewModel owner)
	{
		this.owner = owner;
	}
	
	public ViewModel getOwner()
	{
		return this.owner;
	}
	
	public void setOwner(ViewModel owner)
	{
		this.owner = owner;
	}
	
	public double[] getCenter()
	{
		return this.center;
	}
	
	public void setCenter(double[] center)
	{
		this.center = center;
	}
		
	public void setCenter(double x, double y)
	{
		this.center[0] = x;
		this.center[1] = y;
	}
	
	public double getRealMinX()
	{
		return center[0]-realSize[0]/(2*zoom);
	}
	
	public double getRealMaxX()
	{
		return center[0]+realSize[0]/(2*zoom);
	}
	
	public double getRealMinY()
	{
		return center[1]-realSize[1]*((double)viewSize.height/viewSize.width)/(2*zoom);
	}
	
	public double getRealMaxY()
	{
		return center[1]+realSize[1]*((double)viewSize.height/viewSize.width)/(2*zoom);
	}		
	
	public double getZoom()
	{
		return this.zoom;
	}
	
	public void setZoom(double zoom)
	{
		this.zoom = zoom;
	}
	
	public Dimension getViewSize()
	{
		return this.viewSize;
	}
	
	public void setViewSize(Dimension viewSize)
	{
		this.viewSize = viewSize;
		this.owner.checkImageSize();
	}
	
	/**
	 * Changes the shared Dimension in place, so holders of getViewSize's result see the change
	 * too.
	 */
	public void setViewSize(int width, int height)
	{
		this.viewSize.width = width;
		this.viewSize.height = height;
		this.owner.checkImageSize();
	}	
}
