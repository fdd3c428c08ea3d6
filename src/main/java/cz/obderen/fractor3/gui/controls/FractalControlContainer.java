/*
 * Lets controls and groups be tagged with a Set value (M, J or BOTH), which is used to show or
 * hide them for the current fractal mode.
 */
package cz.obderen.fractor3.gui.controls;

public interface FractalControlContainer extends ControlContainer {
	
	void addControl(Control control, Set set);
	
	FractalControlContainer addPanel();
	
	FractalControlContainer addPanel(String title);
	
	FractalControlContainer addPanel(Set set);
	
	FractalControlContainer addPanel(String title, Set set);
	
	
	public static enum Set {
		M, J, BOTH;
	}
}
