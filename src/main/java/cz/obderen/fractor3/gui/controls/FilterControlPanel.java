/*
 * Builds on ControlPanel by also recording, in insertion order, the controls added with autoload
 * set. Groups created by addPanel are wrapped in ContainerAdder. It forwards to the real group
 * panel but records autoload controls in this top panel's list, so the list covers every nesting
 * level.
 */
package cz.obderen.fractor3.gui.controls;

import java.util.LinkedList;

public class FilterControlPanel extends ControlPanel implements FilterControlContainer {
	
	private LinkedList<Control> autoControls;
	
	
	public FilterControlPanel() {
		autoControls = new LinkedList<Control>();
	}
	
	
	public void addControl(Control control, boolean autoload) {
		if (autoload)
			autoControls.add(control);
		super.addControl(control);
	}
	
	
	public FilterControlContainer addPanel() {
		return addPanel("");
	}
	
	
	public FilterControlContainer addPanel(String name) {
		return new ContainerAdder(super.addPanel(name));
	}
	
	
	private class ContainerAdder implements FilterControlContainer {
		
		private ControlContainer orig;
		
		
		private ContainerAdder(ControlContainer orig) {
			this.orig = orig;
		}
		
		
		/**
		 * Plain additions are never recorded as autoload.
		 */
		public void addControl(Control control) {
			orig.addControl(control);
		}
		
		
		public void addControl(Control control, boolean autoload) {
			if (autoload)
				autoControls.add(control);
			orig.addControl(control);
		}
		
		
		public FilterControlContainer addPanel() {
			return addPanel("");
		}
		
		
		public FilterControlContainer addPanel(String title) {
			return new ContainerAdder(orig.addPanel(title));
		}
	}
}
