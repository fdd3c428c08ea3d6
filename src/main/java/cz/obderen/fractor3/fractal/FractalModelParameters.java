/*
 * Holds the rendering settings of one FractalViewModel on top of the general view parameters, as
 * plain fields with getters and setters that do no range checks. Of these, FractalViewModel reads
 * only orbit mode and RGB separation.
 */
package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.viewmodel.ViewModelParameters;

public class FractalModelParameters extends ViewModelParameters {
	private static final long serialVersionUID = 42;
	
	/**
	 * Read by FractalViewModel whenever it picks its drawer: true selects the orbit drawer, false
	 * the threaded one. When recolouring, true also makes every pixel take the outer palette.
	 */
	private boolean orbitMode = false;
	private boolean outerOnly = false;
	private boolean colorScaling = false;
	private boolean expColoring = false;
	/**
	 * Together with orbit mode, this makes FractalViewModel.recolor skip recolouring altogether.
	 */
	private boolean rgbSeparation = false;
	private int redrawCount = 50000;
	private int rIter = 2000;
	private int gIter = 1100;
	private int bIter = 200;
	
	/**
	 * FractalViewModel builds one of these for itself in a field initializer and passes itself in
	 * as the model.
	 */
	public FractalModelParameters(FractalViewModel model) {
		super(model);
	}
	public boolean isOrbitMode() {
		return orbitMode;
	}
	public void setOrbitMode(boolean orbitMode) {
		this.orbitMode = orbitMode;
	}
	public boolean isOuterOnly() {
		return outerOnly;
	}
	public void setOuterOnly(boolean outerOnly) {
		this.outerOnly = outerOnly;
	}
	public boolean isColorScaling() {
		return colorScaling;
	}
	public void setColorScaling(boolean colorScaling) {
		this.colorScaling = colorScaling;
	}
	public boolean isExpColoring() {
		return expColoring;
	}
	public void setExpColoring(boolean expColoring) {
		this.expColoring = expColoring;
	}
	public boolean isRgbSeparation() {
		return rgbSeparation;
	}
	public void setRgbSeparation(boolean rgbSeparation) {
		this.rgbSeparation = rgbSeparation;
	}
	public int getRedrawCount() {
		return redrawCount;
	}
	public void setRedrawCount(int redrawCount) {
		this.redrawCount = redrawCount;
	}
	public int getRIter() {
		return rIter;
	}
	public void setRIter(int rIter) {
		this.rIter = rIter;
	}
	public int getGIter() {
		return gIter;
	}
	public void setGIter(int gIter) {
		this.gIter = gIter;
	}
	public int getBIter() {
		return bIter;
	}
	public void setBIter(int bIter) {
		this.bIter = bIter;
	}
	
}
