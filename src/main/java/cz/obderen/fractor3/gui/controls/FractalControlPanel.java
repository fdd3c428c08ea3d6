/*
 * Extends ControlPanel with two visibility lists, one for elements tagged M and one for elements
 * tagged J. setSet shows one list and hides the other, or shows both. Tagged controls and groups
 * can come from this panel or from any ContainerAdder. ContainerAdder wraps a nested group and
 * records tags in these same outer lists, so a single setSet call reaches every level.
 */
package cz.obderen.fractor3.gui.controls;

import java.util.LinkedList;

import javax.swing.JPanel;

public class FractalControlPanel extends ControlPanel implements FractalControlContainer {

	private LinkedList<JPanel> mSetPanels, jSetPanels;
	
	
	public FractalControlPanel() {
		mSetPanels = new LinkedList<JPanel>();
		jSetPanels = new LinkedList<JPanel>();
	}
	
	
	/**
	 * BOTH matches no case, so such elements are never recorded and setSet never hides them.
	 */
	private void addSetPanel(JPanel panel, Set set) {
		switch (set) {
			case M: mSetPanels.add(panel); break;
			case J: jSetPanels.add(panel); break;
		}
	}
	
	
	/**
	 * Elements added through the untagged methods are left alone; setSet(J) keeps an untagged
	 * control visible. A null set throws NullPointerException at the switch.
	 */
	public void setSet(Set set) {
		switch (set) {
			case M:
				for (JPanel panel : mSetPanels) panel.setVisible(true);
				for (JPanel panel : jSetPanels) panel.setVisible(false);
				break;
			case J:
				for (JPanel panel : jSetPanels) panel.setVisible(true);
				for (JPanel panel : mSetPanels) panel.setVisible(false);
				break;
			case BOTH:
				for (JPanel panel : mSetPanels) panel.setVisible(true);
				for (JPanel panel : jSetPanels) panel.setVisible(true);
				break;
		}
	}


	public void addControl(Control control, Set set) {
		addSetPanel(control, set);
		super.addControl(control);
	}
	
	
	public FractalControlContainer addPanel() {
		return addPanel("");
	}
	
	
	public FractalControlContainer addPanel(String title) {
		return new ContainerAdder(super.addPanel(title));
	}
	
	
	public FractalControlContainer addPanel(Set set) {
		return addPanel("", set);
	}
	
	
	public FractalControlContainer addPanel(String name, Set set) {
		ControlContainer container = super.addPanel(name);
		// The cast holds because ControlPanel.addPanel returns its JPanel-based group.
		addSetPanel((JPanel)container, set);
		return new ContainerAdder(container);
	}
	
	
	/**
	 * Tags recorded here go into the outer panel's lists, so nested groups obey the same setSet
	 * call.
	 */
	private class ContainerAdder implements FractalControlContainer {
		
		private ControlContainer orig;
		
		
		private ContainerAdder(ControlContainer orig) {
			this.orig = orig;
		}
		
		
		public void addControl(Control control) {
			orig.addControl(control);
		}
		
		
		public void addControl(Control control, Set set) {
			addSetPanel(control, set);
			orig.addControl(control);
		}
		
		
		public FractalControlContainer addPanel() {
			return new ContainerAdder(orig.addPanel());
		}
		
		
		public FractalControlContainer addPanel(String title) {
			return new ContainerAdder(orig.addPanel(title));
		}
		
		
		public FractalControlContainer addPanel(Set set) {
			return addPanel("", set);
		}
		
		
		public FractalControlContainer addPanel(String name, Set set) {
			ControlContainer container = orig.addPanel(name);
			addSetPanel((JPanel)container, set);
			return new ContainerAdder(container);
		}
	}
}
