/*
 * Controller for a filter with no settings. It returns a blank JPanel without a layout manager,
 * created once per controller, and both update methods do nothing.
 */
package cz.obderen.fractor3.filter;

import javax.swing.JPanel;

public class EmptyFilterController extends FilterController {

	private Filter filter;
	private JPanel emptyPanel;
	
	public EmptyFilterController(Filter filter) {
		this.emptyPanel = new JPanel(null);
		this.filter = filter;
	}
	
	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public JPanel getControlPanel() {
		return emptyPanel;
	}
	
	@Override
	public void updateFilter() {
	}
	
	@Override
	public void updateControlPanel() {
	}

}
