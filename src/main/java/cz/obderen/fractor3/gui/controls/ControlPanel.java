/*
 * Stacks controls vertically in an inner panel that is centred within this one. Every control is
 * indexed by variable name, however deeply it is nested in sub-groups. The inner
 * ControlContainerPanel writes into the same map, so getControls and closeSubWindows reach the
 * controls in all groups.
 */
package cz.obderen.fractor3.gui.controls;

import java.awt.FlowLayout;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class ControlPanel extends JPanel implements ControlContainer, WindowControl {
	private JPanel mainPanel;
	
	/**
	 * Keyed by variable name. A second control with the same name replaces the first in the map,
	 * but both stay on screen.
	 */
	private HashMap<String, Control> controls;
	

	public ControlPanel() {
		this.mainPanel = new JPanel();
		this.controls = new HashMap<String, Control>();
		
		mainPanel.setLayout(new VerticalFlowLayout());
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		this.add(mainPanel);
	}
	
	
	public Collection<Control> getControls() {
		return controls.values();
	}
	
	
	protected JPanel getMainPanel() {
		return mainPanel;
	}
	
	
	public void addControl(Control control) {
		controls.put(control.getVariableName(), control);
		mainPanel.add(control);
	}


	public ControlContainer addPanel() {
		return addPanel("");
	}

	
	public ControlContainer addPanel(String title) {
		ControlContainerPanel panel = new ControlContainerPanel(title);
		mainPanel.add(panel);
		return panel;
	}
	
	
	/**
	 * Only controls that also implement WindowControl are asked to close their windows.
	 */
	public void closeSubWindows() {
		for(Control c : controls.values())
			if (c instanceof WindowControl)
				((WindowControl)c).closeSubWindows();
	}
	
	
	/**
	 * A non-static inner class, so its addControl registers controls in the enclosing panel's map.
	 */
	private class ControlContainerPanel extends JPanel implements ControlContainer {
		private ControlContainerPanel(String title) {
			this.setLayout(new VerticalFlowLayout());
			setBorder(BorderFactory.createTitledBorder(title));
		}
		
		
		public void addControl(Control control) {
			controls.put(control.getVariableName(), control);
			this.add(control);
		}

		
		public ControlContainer addPanel() {
			return addPanel("");
		}
		
		
		public ControlContainer addPanel(String title) {
			ControlContainerPanel panel = new ControlContainerPanel(title);
			this.add(panel);
			return panel;
		}
	}
}
