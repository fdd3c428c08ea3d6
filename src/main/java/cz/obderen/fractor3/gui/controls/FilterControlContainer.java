/*
 * Adds an autoload flag to control registration, and narrows addPanel so that nested groups keep
 * this option.
 */
package cz.obderen.fractor3.gui.controls;

public interface FilterControlContainer extends ControlContainer {
	
	void addControl(Control control, boolean autoload);
	
	public FilterControlContainer addPanel();
	
	public FilterControlContainer addPanel(String name);

}
