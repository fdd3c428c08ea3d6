/*
 * Extends the curve editor so its background shows the curve as colour. Each pixel column is
 * filled with the colour the colorizer gives for the curve's value there, normalised by the
 * model's y range. With no colorizer given, a grey ramp is used. The curve itself is drawn in
 * inverted grey so it contrasts with that default background.
 */
package cz.obderen.interpolator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class ColorBackgroundInterpolator extends Interpolator{
	
	private Colorizer colorizer;
	
	public ColorBackgroundInterpolator(InterpolatorModel model, Colorizer colorizer){
		super(model);
		this.colorizer = colorizer;
	}
	
	public ColorBackgroundInterpolator(InterpolatorModel model){
		this(model, createDefaultColorizer());
	}
	
	public ColorBackgroundInterpolator(double minX, double minY, double maxX, double maxY, Colorizer colorizer){
		super(minX, minY, maxX, maxY);
		this.colorizer = colorizer;
	}
	
	public ColorBackgroundInterpolator(double minX, double minY, double maxX, double maxY){
		this(minX, minY, maxX, maxY, createDefaultColorizer());
	}
	
	public Colorizer getColorizer(){
		return colorizer;
	}
	
	public void setColorizer(Colorizer colorizer){
		this.colorizer = colorizer;
	}
	
	protected Color getPointColor(double value){
		// Inverts brightness against the default background: a value of 0.25 draws the curve in
		// grey 0.75.
		float v = (float)(1-value);
		return new Color(v, v, v);
	}
	
	protected void paintBackground(Graphics g){
		Dimension size = getSize();
		InterpolatorModel model = getModel();
        for (int i = 0; i < size.width; i++)
        {
            // Samples one point per column and normalises it: with a y range of 0..2, a value of
            // 0.5 becomes 0.25 before it reaches the colorizer.
            double value = (model.getValue(model.getMinX() + i / (double)size.width * (model.getMaxX() - model.getMinX())) - model.getMinY())
            		/ (model.getMaxY() - model.getMinY());
            g.setColor(colorizer.getColor(value));
            g.fillRect(i, 0, 1, size.height);
        }
	}
	
	/**
	 * Grey runs from black at 0 to white at 1. Color rejects float components outside 0..1, so the
	 * values passed in must stay in that range.
	 */
	public static Colorizer createDefaultColorizer(){
		return new Colorizer() {
			
			@Override
			public Color getColor(double value) {
				return new Color((float)value, (float)value, (float)value);
			}
		};
	}

}
