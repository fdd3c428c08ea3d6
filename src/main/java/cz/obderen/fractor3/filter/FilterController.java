/*
 * Abstract link between a filter and its Swing settings panel, with two update methods that may
 * throw, and the filter's name as its string form.
 */
package cz.obderen.fractor3.filter;

import javax.swing.JPanel;

public abstract class FilterController {
	
	public abstract Filter getFilter();

	public abstract JPanel getControlPanel();
	
	public abstract void updateFilter() throws Exception;
	
	public abstract void updateControlPanel() throws Exception;
	
	@Override
	public String toString() {
		return getFilter().getName();
	}
	
}
