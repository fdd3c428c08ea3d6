/*
 * Lets code add controls and nested groups without knowing which panel holds them.
 */
package cz.obderen.fractor3.gui.controls;

public interface ControlContainer {
	
	public void addControl(Control control);
	
	public ControlContainer addPanel();

	public ControlContainer addPanel(String title);
}
