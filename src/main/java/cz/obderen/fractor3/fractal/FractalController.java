package cz.obderen.fractor3.fractal;

import javax.swing.JPanel;

/**
 * Each fractal creates its own controller to create UI. 
 */
public abstract class FractalController {

	/**
	 * Returns fractal. 
	 * You should save it somehow. It's a single instance used from now on.
	 * 
	 * @return fractal.
	 */
	public abstract Fractal getFractal();

	/**
	 * If you need more controllers, you can group them to fit one JPanel.
	 * If the returned panel is a ControlPanel, names of its controls are
	 * used for auto naming of fractal parameters.
	 * 
	 * @return JPanel containing all controls.
	 */
	public abstract JPanel getControlPanel();
	
	/**
	 * Updates fractal after change made by user in UI. 
	 * 
	 * @throws Exception any exception is allowed.
	 */
	public abstract void updateFractal() throws Exception;

	/**
	 * Updates control panel after a change in fractal. 
	 * Changes caused by updateFractal() should be ignored. 
	 * You can use Fractal.equals(Fractal f) for comparison.
	 * 
	 * @throws Exception any exception is allowed.
	 */
	public abstract void updateControlPanel() throws Exception;
	
	/**
	 * Returns default view for Mandelbrot set mode.
	 * 
	 * @return view defaults.
	 */
	public abstract ViewDefaults getMSetViewDefaults();
	
	/**
	 * Returns default view for Julia set mode.
	 * 
	 * @return view defaults.
	 */
	public abstract ViewDefaults getJSetViewDefaults();
	
	/**
	 * By default, name equals the name of the fractal, but you can overwrite this method for special cases.
	 */
	@Override
	public String toString() {
		// Throws if getFractal returns null, since the name comes from the fractal.
		return getFractal().getName();
	}
}
