/*
 * Holds the current picture of a view and converts between pixel and real coordinates, using the
 * bounds in ViewModelParameters; subclasses fill the pixels in renderImage. The parameters call
 * checkImageSize when the view size is set, which allocates a white image of that size and tells
 * each ResizeListener. zoomImage rescales the pixels already present around a point.
 */
package cz.obderen.fractor3.viewmodel;

import cz.obderen.fractor3.math.FastMath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public abstract class ViewModel
{		
	/**
	 * Starts at 160x120, the default view size of ViewModelParameters, so checkImageSize keeps it
	 * until the size changes.
	 */
	private BufferedImage image = new BufferedImage(160,120,BufferedImage.TYPE_INT_RGB);
	/**
	 * Created with this as owner, so its setViewSize calls reach checkImageSize here.
	 */
	private ViewModelParameters param = new ViewModelParameters(this);
	/**
	 * Scale of the last zoom in; zoomImage crops a region and enlarges it through this op.
	 */
	private AffineTransformOp scaleOp = new AffineTransformOp(AffineTransform.getScaleInstance(2,2),AffineTransformOp.TYPE_BILINEAR);
	private ArrayList<ResizeListener> listeners = new ArrayList<ResizeListener>();	
	
	public ViewModel()
	{	
		clearImage();
	}
	
	public abstract void renderImage();
	
	public BufferedImage getImage()
	{
		return this.image;
	}
	
	public void setImage(BufferedImage image)
	{
		this.image = image;
	}
	
	public ViewModelParameters getParameters()
	{
		return this.param;
	}
	
	public void setParameters(ViewModelParameters parameters)
	{			
		this.param = parameters;
		// The owner is transient, so it is rebound here before the image is matched to the new
		// view size.
		this.param.setOwner(this);
		this.checkImageSize();
	}
	
	public static BufferedImage createBufferedImage(Image image)
	{
		BufferedImage bi = new BufferedImage(image.getWidth(null),image.getHeight(null),BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		g.drawImage(image,0,0,null);
		
		return bi;
	}
	
	public void clearImage()
	{
		this.clearImage(this.image);
	}
	
	public void clearImage(BufferedImage image)
	{
		Graphics g = image.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0,0,image.getWidth(),image.getHeight());
	}
	
	public void checkImageSize()
	{
		Dimension size = param.getViewSize();
		
		if(this.image == null || size.width != this.image.getWidth() || size.height != this.image.getHeight())
		{
			this.image = new BufferedImage(size.width,size.height,BufferedImage.TYPE_INT_RGB);
			this.clearImage();
			this.fireImageResized(size);
		}
	}
	
	/**
	 * For scale 2 on a 160x120 image with p at (20,30), the crop is 80x60 at tx=-20; it is clipped
	 * to 0 with dx=40, then enlarged to 160x120 and drawn 40 pixels to the right.
	 */
	public void zoomImage(Point p, double scale)
	{
		Graphics g = image.getGraphics();	
		
		if(scale > 1)
		{
			int dx = 0;
			int dy = 0;
			
			int w = image.getWidth();
			int h = image.getHeight();
			
			int tw = (int)(w/scale);
			int th = (int)(h/scale);
			
			int tx = p.x-tw/2;
			int ty = p.y-th/2;
				
			// A region running past the left edge is clipped; the shift is scaled because the op
			// enlarges the crop by scale.
			if(tx < 0)
			{								
				dx = (int)(-tx*scale);
				tx = 0;				
			}
			else if(tx+tw >= w)
			{				
				// Past the right edge the crop is narrowed so getSubimage stays inside the image.
				tw = w-tx;
			}
			
			if(ty < 0)
			{				
				dy = (int)(-ty*scale);				
				ty = 0;				
			}
			else if(ty+th >= h)
			{				
				th = h-ty;
			}			
			
			// getSubimage shares pixels with image, so the result goes to the separate bigImage,
			// and image is cleared only after filtering.
			BufferedImage smallImage = image.getSubimage(tx,ty,tw,th);			
			BufferedImage bigImage = new BufferedImage(w,h,image.getType());
			
			this.clearImage(bigImage);			
			// The op is rebuilt only when the scale differs from the last one used.
			if(this.scaleOp.getTransform().getScaleX() != scale)
				this.scaleOp = new AffineTransformOp(AffineTransform.getScaleInstance(scale,scale),AffineTransformOp.TYPE_BILINEAR);
			this.scaleOp.filter(smallImage,bigImage);				
			this.clearImage();
			
			g.drawImage(bigImage,dx,dy,null);
		}
		else
		{
			// For a scale of at most 1 the whole image is shrunk; the copy is made before clearing
			// because it is read from the same image.
			BufferedImage im = createBufferedImage(image.getScaledInstance((int)(this.image.getWidth()*scale),(int)(this.image.getHeight()*scale),Image.SCALE_FAST));
			this.clearImage();
			// Places p at the centre: with width 160, scale 0.5 and p.x 80, dx = 80 - 40 = 40,
			// which centres the 80-pixel copy.
			int dx = (int)(image.getWidth()/2-p.x*scale);
			int dy = (int)(image.getHeight()/2-p.y*scale);		
		
			g.drawImage(im,dx,dy,null);		
		}
	}		
	
	public final double getRealX(int viewX)
	{
		return FastMath.linInt(0,param.getViewSize().width,param.getRealMinX(),param.getRealMaxX(),viewX);
	}
	
	public final double getRealY(int viewY)
	{
		// Row 0 is paired with realMaxY and the last row with realMinY, so real y grows upward
		// while pixel y grows downward.
		return FastMath.linInt(0,param.getViewSize().height,param.getRealMaxY(),param.getRealMinY(),viewY);
	}
	
	public final int getViewX(double realX)
	{
		return (int)FastMath.linInt(param.getRealMinX(),param.getRealMaxX(),0,param.getViewSize().width,realX);
	}
	
	public final int getViewY(double realY)
	{
		return (int)FastMath.linInt(param.getRealMaxY(),param.getRealMinY(),0,param.getViewSize().height,realY);
	}
	
	public final double[] fromViewToReal(Point p)		
	{
		return new double[]{getRealX(p.x),getRealY(p.y)};
	}
	
	public final Point fromRealToView(Point2D.Double p)
	{
		return new Point(getViewX(p.x),getViewY(p.y));
	}
	
	public void addResizeListener(ResizeListener l)
	{
		listeners.add(l);
	}
	
	public void removeResizeListener(ResizeListener l)
	{
		listeners.remove(l);
	}
	
	protected void fireImageResized(Dimension newSize)
	{
		for(ResizeListener l : listeners)
			l.imageResized(newSize);
	}	
}
