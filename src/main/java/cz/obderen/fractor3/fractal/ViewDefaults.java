package cz.obderen.fractor3.fractal;

/**
 * Default center (re, im) and zoom of a fractal's view, as read from its parameter file.
 */
public class ViewDefaults {

	/**
	 * Values are kept as given; nothing here checks the zoom for zero or sign, and setters change
	 * a shared instance for every holder.
	 */
	private double re;
	private double im;
	private double zoom;

	public ViewDefaults(double re, double im, double zoom) {
		this.re = re;
		this.im = im;
		this.zoom = zoom;
	}

	public double getRe() {
		return re;
	}

	public void setRe(double re) {
		this.re = re;
	}

	public double getIm() {
		return im;
	}

	public void setIm(double im) {
		this.im = im;
	}

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
	}

}
