package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.gui.controls.FractalControlPanel;
import cz.obderen.fractor3.misc.ParameterUpdater;

/**
 * Controller that syncs a fractal's parameters with its control panel through a ParameterUpdater.
 */
public class DefaultFractalController extends FractalController
{
	private Fractal fractal;
	private FractalControlPanel panel;
	private ParameterUpdater updater;
	private ViewDefaults mSetViewDefaults;
	private ViewDefaults jSetViewDefaults;
	
	
	/**
	 * Leaves panel and view defaults null; a subclass must set them through the protected setters.
	 */
	protected DefaultFractalController(Fractal fractal)
	{
		this.fractal = fractal;
		updater = new ParameterUpdater(fractal, null);
	}
	
	
	public DefaultFractalController(
		Fractal fractal,
		FractalControlPanel panel,
		ViewDefaults mSetViewDefaults,
		ViewDefaults jSetViewDefaults)
	{
		this.fractal = fractal;
		this.panel = panel;
		this.mSetViewDefaults = mSetViewDefaults;
		this.jSetViewDefaults = jSetViewDefaults;
		updater = new ParameterUpdater(fractal, panel);
	}
	
	
	public Fractal getFractal()
	{
		return fractal;
	}

	
	public FractalControlPanel getControlPanel()
	{
		return panel;
	}
	

	public void updateFractal() throws Exception
	{
		updater.updateParametrizable();
	}

	
	public void updateControlPanel() throws Exception
	{
		updater.updateControlPanel();
	}

	
	public ViewDefaults getMSetViewDefaults()
	{
		return mSetViewDefaults;
	}
	
	
	public ViewDefaults getJSetViewDefaults()
	{
		return jSetViewDefaults;
	}
	
	
	/**
	 * Is only supposed to be called from subclasses.
	 * @param panel the panel to set
	 */
	protected void setControlPanel(FractalControlPanel panel)
	{
		this.panel = panel;
		// The updater keeps its own reference to the panel, so it is updated too; otherwise it
		// would keep writing to the old panel.
		updater.setControlPanel(panel);
	}
	
	
	/**
	 * Is only supposed to be called from subclasses.
	 * @param defaults the mSetViewDefaults to set
	 */
	protected void setMSetViewDefaults(ViewDefaults defaults)
	{
		mSetViewDefaults = defaults;
	}
	
	
	/**
	 * Is only supposed to be called from subclasses.
	 * @param defaults the jSetViewDefaults to set
	 */
	protected void setJSetViewDefaults(ViewDefaults defaults)
	{
		jSetViewDefaults = defaults;
	}
}
