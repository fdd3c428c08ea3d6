/*
 * Turns a fractal into a texture of numbers. Each texture point is shifted by the center and
 * divided by the zoom to give a point in the complex plane. The fractal processes that point and
 * the filter reduces the iteration results to one double.
 */
package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.filter.Filter;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.misc.Texture;

/**
 * This class represents standard way of creating textures.
 */
public class FractalTexture extends Texture {

    private static final long serialVersionUID = 42;
	/**
	 * Scales the zoom in the mapping; at 1 the zoom is used as given.
	 */
	private static final double ZOOM_MUL = 1f;
	private Fractal fractal;
	private Filter filter;

    private Complex center;
	private double zoom;
	
	public Fractal getFractal() {
		return fractal;
	}
	public void setFractal(Fractal fractal) {
		this.fractal = fractal;
	}
	
	public Filter getFilter() {
		return filter;
	}
	public void setFilter(Filter filter) {
		this.filter = filter;
	}
	
	public Complex getCenter() {
		return center;
	}
	
	public double getZoom() {
		return zoom;
	}

	public FractalTexture(Fractal fractal, Filter filter, Complex center, double zoom) {
		this.fractal = fractal;
		this.filter = filter;
		this.center = center;
		this.zoom = zoom;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof FractalTexture)) return false;
		FractalTexture tex = (FractalTexture)obj;
		// The fractal is compared through the Fractal overload of equals, which checks name,
		// Mandelbrot or Julia mode and parameters. Zoom must match exactly.
		return tex.getFilter().equals(filter) && tex.getFractal().equals(fractal) && tex.getCenter().equals(center) && tex.getZoom() == zoom;
	}
	
	/* Maps the texture point to the fractal plane and returns the filtered result. */
	@Override
	public double getValue(double x, double y) {
		// Example: with center (1, 2) and zoom 4, texture point (5, 6) maps to ((5-1)/4, (6-2)/4)
		// = (1, 1).
		Complex value = new Complex((x - center.re) / (zoom * ZOOM_MUL), (y - center.im) / (zoom * ZOOM_MUL));
		// Fractal.process may hand back a results object that it reuses, so the filter must use it
		// before the next call.
		return filter.process(fractal.process(value));
	}

	@Override
	public Object duplicate() throws Exception {
		// Fractal and filter are duplicated, and the center goes through new Complex(center), so
		// the result does not share those objects with this texture.
		return new FractalTexture((Fractal)fractal.duplicate(), (Filter)filter.duplicate(), new Complex(center), zoom);
	}
	
	
}
