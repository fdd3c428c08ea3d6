/*
 * Pairs a filter with a control panel and a ParameterUpdater built from both. updateFilter
 * delegates to the updater's updateParametrizable, and updateControlPanel delegates to its
 * updateControlPanel. The panel field and the updater's panel must stay the same object, which
 * setControlPanel keeps.
 */
package cz.obderen.fractor3.filter;

import cz.obderen.fractor3.gui.controls.FilterControlPanel;
import cz.obderen.fractor3.misc.ParameterUpdater;

public class DefaultFilterController extends FilterController {

	private Filter filter;
	private FilterControlPanel panel;
	
	private ParameterUpdater updater;
	
	/**
	 * Until a subclass calls setControlPanel, getControlPanel returns null and the updater has no
	 * panel; XMLFilterController calls it only when parsing succeeds.
	 */
	protected DefaultFilterController(Filter filter) {
		this.filter = filter;
		this.updater = new ParameterUpdater(filter, null);
	}
	
	public DefaultFilterController(Filter filter, FilterControlPanel panel) {
		this.filter = filter;
		this.panel = panel;
		this.updater = new ParameterUpdater(filter, panel);
	}
	
	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public FilterControlPanel getControlPanel() {
		return panel;
	}
	
	@Override
	public void updateFilter() throws Exception {
		updater.updateParametrizable();
	}
	
	@Override
	public void updateControlPanel() throws Exception {
		updater.updateControlPanel();
	}
	
	/**
	 * Updates both the field and the updater, so getControlPanel and both update methods refer to
	 * the same panel.
	 */
	protected void setControlPanel(FilterControlPanel panel) {
		this.panel = panel;
		this.updater.setControlPanel(this.panel);
	}

}
