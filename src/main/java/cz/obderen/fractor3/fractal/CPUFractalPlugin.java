/*
 * A fractal view plugin that renders through a FractalViewModel and is driven by the mouse. Left
 * click zooms in and right click zooms out. On an M-set, a middle click or middle drag opens or
 * updates a linked J-set window seeded with the clicked point. It owns the filter manager and
 * gradient editor dialogs and listens to their change events to re-render or recolor. Saving and
 * loading go through CPUFractalPluginSerializer.
 */
package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.GlobalSettings;
import cz.obderen.fractor3.Main;
import cz.obderen.fractor3.ViewPlugin;
import cz.obderen.fractor3.filter.FilterManager;
import cz.obderen.fractor3.filter.filters.EscapeTime;
import cz.obderen.fractor3.fractal.fractals.Mandelbrot;
import cz.obderen.fractor3.gui.CPUFractalPluginControlPanel;
import cz.obderen.fractor3.gui.FilterManagerDialog;
import cz.obderen.fractor3.gui.PluginInternalFrame;
import cz.obderen.fractor3.gui.gradienteditor.GradientEditorDialog;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.misc.Parametrizer;
import cz.obderen.fractor3.viewmodel.ViewModelParameters;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CPUFractalPlugin extends ViewPlugin
	implements MouseListener, ChangeListener, MouseMotionListener, ComponentListener
{
	private CPUFractalPluginControlPanel controlPanel = null;
	private FilterManagerDialog appDialog = new FilterManagerDialog(
		Main.getMainFrame(), "Filter manager", false);
	private GradientEditorDialog gradDialog = new GradientEditorDialog(
		Main.getMainFrame(), "Gradient editor", false);
	private FractalViewModel model;
	
	/**
	 * ID of the J-set frame this plugin last opened: -1 until setJSet creates one, and set again
	 * from saved state by setJSetID.
	 */
	private long jSetID = -1;
	/**
	 * Button recorded by mousePressed and reset to 0 by mouseReleased, so mouseDragged can tell
	 * which button is held.
	 */
	private int button = 0; 
	
	// flag for resuming etc
	private boolean resumeAllowed = false;
	
	
	/**
	 * Starts as a Mandelbrot with an EscapeTime filter on each side and sameForBoth true, so at
	 * first only the outer chain is used, at a 320x240 view. The model and gradient dialog get the
	 * same Appearance. The control panel is created only after setModel, and its setFractal call
	 * comes last.
	 */
	public CPUFractalPlugin()
	{
		model = new FractalViewModel(this);
		model.setFractal(new Mandelbrot());
		FilterManager outerFilters = new FilterManager();
		FilterManager innerFilters = new FilterManager();
		Appearance app = new Appearance();
		outerFilters.addFilter(new EscapeTime());
		innerFilters.addFilter(new EscapeTime());
		app.setInnerFilters(innerFilters);
		app.setOuterFilters(outerFilters);
		app.setSameForBoth(true);
		model.setAppearance(app);
		gradDialog.setAppearance(app);
		model.getParameters().setViewSize(320, 240);
		setModel(model);
		
		controlPanel = new CPUFractalPluginControlPanel(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		gradDialog.addChangeListener(this);
		appDialog.addChangeListener(this);
		gradDialog.addComponentListener(this);
		appDialog.addComponentListener(this);
		controlPanel.setFractal(model.getFractal(), true);
	}		
	
	
	/**
	 * Starts a render of the model and, in orbit mode, switches the control panel to its running
	 * state.
	 */
	public void render()
	{
		model.renderImage();
		resumeAllowed = true;
		if(model.getFractalModelParameters().isOrbitMode())
		{
			controlPanel.setRunningState(true);
		}
	}
	
	/**
	 * @return the fractalViewModel
	 */
	public FractalViewModel getFractalViewModel()
	{
		return ((FractalViewModel)super.getModel());
	}


	
	
	/**
	 * @return the gradientEditor
	 */
	public GradientEditorDialog getGradientDialog()
	{
		return gradDialog;
	}

	public BufferedImage getImage()
	{
		return model.getImage(); 
	}

	
	/**
	 * @return the jSetID
	 */
	public long getJSetID()
	{
		return jSetID;
	}

	
	/**
	 * @param jSetID the jSetID to set
	 */
	public void setJSetID(long jSetID)
	{
		this.jSetID = jSetID;
	}
	
	
	public JPanel getControlPanel()
	{
		return controlPanel;
	}

	
	/**
	 * These names must match the strings getDialog compares against, or getDialog returns null.
	 */
	public String[] getDialogNames()
	{
		return new String[]
		{
			"Gradient editor",
			"Filter manager",
		};
	}

	
	public String getName()
	{
		return "Fractal";
	}

	
	public void setFractal(Fractal fractal)
	{
		model.setFractal(fractal);
		controlPanel.setFractal(fractal, false);
	}

	
	/**
	 * A dialog gets the current appearance only while it is hidden, so an open dialog keeps what
	 * it already holds. If the filter manager rejects the appearance, an error box is shown and
	 * null is returned.
	 */
	public JDialog getDialog(String name)
	{				
		if(name.equals("Filter manager"))
		{
			if(!appDialog.isVisible())
			{
				try
				{
					appDialog.setAppearance(model.getAppearance());
				}
				catch(Exception e)
				{
					JOptionPane.showMessageDialog(
						Main.getMainFrame(),
						e.getMessage(),
						"Error",
						JOptionPane.ERROR_MESSAGE);
					return null;
				}
			}
			return appDialog;
		}
		else if(name.equals("Gradient editor"))
		{
			if(!gradDialog.isVisible())
			{
				gradDialog.setAppearance(model.getAppearance());
			}
			return gradDialog;
		}
		return null;
	}
	
	
	/**
	 * Converts a panel point to image pixels, taking the image as centered when the panel is
	 * larger; each offset is clamped to 0 when the panel is smaller. Example: panel 400x300, image
	 * 320x240 gives offsets 40 and 30, so a click at (100,80) maps to (60,50).
	 */
	private Point fromPaneToImage(Point point)
	{
		ViewModelParameters param = model.getParameters();
		Dimension imageSize = param.getViewSize();
		Dimension panelSize = getSize();
		int offsetX = (panelSize.width-imageSize.width)/2;
		int offsetY = (panelSize.height-imageSize.height)/2;
		if(offsetX<0)
		{
			offsetX = 0;
		}
		if(offsetY<0)
		{
			offsetY = 0;
		}
		Point p = new Point(
			point.x-offsetX,
			point.y-offsetY);
		return p;
	}
	
	
	/**
	 * Any running render is stopped before the parameters change. For zooming out (scale below 1),
	 * the point is mirrored through the image: with width 320, x 100 becomes 220. That point
	 * becomes the new center, and the zoom is multiplied by scale, e.g. 4 times 0.5 gives 2,
	 * before the text fields refresh and a new render starts.
	 */
	private void zoom(Point point, double scale)
	{
		model.stopRendering();
		
		FractalModelParameters param = model.getFractalModelParameters();
		Dimension imageSize = param.getViewSize();
		
		Point p = fromPaneToImage(point);
		
		if(scale<1.0)
		{
			p.x = imageSize.width-p.x;
			p.y = imageSize.height-p.y;
		}
		model.zoomImage(p, scale);
		
		repaint();
		
		// new center
		param.setCenter(model.fromViewToReal(p));			
		
		// new zoom
		param.setZoom(param.getZoom()*scale);
		
		controlPanel.updateViewTextFields();
		
		//calculate new image
		render();
		
		if(param.isOrbitMode())
		{
			controlPanel.setRunningState(true);
		}
	}
	
	
	/**
	 * Does nothing unless the current fractal is an M-set. It reuses the frame stored under jSetID
	 * and stops its render, or builds a new plugin and frame and records the new ID. The J-set
	 * copies this fractal's parameters, uses the clicked point's real coordinates as c, and gets a
	 * cloned appearance and the gradient data. A missing default constructor or any exception
	 * shows an error and returns before the J-set plugin is configured.
	 */
	private void setJSet(Point point)
	{
		Fractal currentFractal = model.getFractal();
		if(currentFractal.isMSet())
		{
			Point p = fromPaneToImage(point);
			
			PluginInternalFrame jSetFrame = Main.getMainFrame().getFrameByID(jSetID);
			CPUFractalPlugin jSetPlugin = null;
			if(jSetFrame==null)
			{
				jSetPlugin = new CPUFractalPlugin();
				jSetFrame = new PluginInternalFrame(jSetPlugin, "new J-Set");
				jSetID = jSetFrame.getID();
			}
			else
			{
				jSetPlugin = (CPUFractalPlugin)jSetFrame.getPlugin();
				jSetPlugin.getFractalViewModel().stopRendering();
			}
			
			Fractal jSetFractal = model.getFractal().newInstance();
			if(jSetFractal==null)
			{
				JOptionPane.showMessageDialog(Main.getMainFrame(),
					"class \""+model.getFractal().getClass().getName()+"\" does not have a default constructor",
					"Error",
					JOptionPane.ERROR_MESSAGE);
				return;
			}
				
			double[] realPoint = model.fromViewToReal(p);
			
			Appearance jSetApp = null;
			try
			{
				Parametrizer.reparametrize(
					model.getFractal().getParameterNames(),
					model.getFractal(),
					jSetFractal);
				
				jSetFractal.setParameter("c", new Complex(realPoint[0], realPoint[1]));
				jSetApp = model.getAppearance().cloneAppearance();
			}
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(Main.getMainFrame(), e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
				return;
			}
			
			jSetFractal.setMSet(false);
			
			jSetPlugin.getFractalViewModel().setAppearance(jSetApp);
			jSetPlugin.setTitle(getTitle());
			GradientEditorDialog jSetGradDialog = jSetPlugin.getGradientDialog();
			jSetGradDialog.setData(gradDialog.getData());
			jSetGradDialog.setAppearance(jSetApp);
			jSetPlugin.setFractal(jSetFractal);
			// A new frame has no desktop pane yet, so it is added to the main frame only that
			// first time.
			if(jSetFrame.getDesktopPane()==null)
			{
				Main.getMainFrame().addPluginInternalFrame(jSetFrame);
			}
			jSetFrame.setSize(GlobalSettings.getPluginFrameSize());
			jSetFrame.setTitle(jSetPlugin.createFrameTitle());
			FractalViewModel jSetModel = jSetPlugin.getFractalViewModel();
			// Only a frame not yet shown is reset to 320x240, so an open J-set window keeps its
			// view size.
			if(!jSetFrame.isVisible())
			{
				jSetModel.getParameters().setViewSize(320,240);
			}
			jSetFrame.imageResized(jSetModel.getParameters().getViewSize());
											
			CPUFractalPluginControlPanel jSetControlPanel =
				(CPUFractalPluginControlPanel)jSetPlugin.getControlPanel();
			jSetControlPanel.apply();
			jSetFrame.pack();
			if(!jSetFrame.isVisible())
			{
				jSetFrame.setVisible(true);
			}
			jSetPlugin.render();
			jSetPlugin.getFractalViewModel().resumeRendering();
		}
	}
	
	
	public Dimension getPreferredSize()
	{
		return new Dimension(model.getParameters().getViewSize());
	}
	
	
	/**
	 * Dialog titles are rebuilt from createFrameTitle, so they carry the M-Set or J-Set suffix.
	 */
	public void setTitle(String title)
	{
		super.setTitle(title);
		appDialog.setTitle(createFrameTitle()+" Filter manager");
		gradDialog.setTitle(createFrameTitle()+" Gradient editor");
	}


	/**
	 * With a zoom-per-click of 2, a left click zooms by 2, a right click by 0.5, and a middle
	 * click sets the J-set at the point.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if(e.getButton()==MouseEvent.BUTTON1)
		{
			zoom(e.getPoint(), GlobalSettings.getZoomPerClick());
		}
		else if(e.getButton()==MouseEvent.BUTTON3)
		{
			zoom(e.getPoint(), 1.0/GlobalSettings.getZoomPerClick());
		}
		else if(e.getButton()==MouseEvent.BUTTON2)
		{
			setJSet(e.getPoint());
		}
	}


	/**
	 * While the middle button is held, each drag event recomputes the J-set at the new point.
	 */
	public void mouseDragged(MouseEvent e)
	{
		if(button==MouseEvent.BUTTON2)
		{
			setJSet(e.getPoint());
		}
	}


	public void mouseMoved(MouseEvent e)
	{
	}


	public void mouseEntered(MouseEvent e)
	{
	}


	public void mouseExited(MouseEvent e)
	{
	}


	public void mousePressed(MouseEvent e)
	{
		button = e.getButton();
	}


	public void mouseReleased(MouseEvent e)
	{
		button = 0;
	}


	public void componentHidden(ComponentEvent e)
	{
	}


	public void componentMoved(ComponentEvent e)
	{
	}


	public void componentResized(ComponentEvent e)
	{
	}


	public void componentShown(ComponentEvent e)
	{
	}


	/**
	 * Falls back to the bare title if reading the fractal throws.
	 */
	public String createFrameTitle()
	{
		try
		{
			if(model.getFractal().isMSet())
			{
				return getTitle()+" M-Set";
			}
			else
			{
				return getTitle()+" J-Set";
			}
		}
		catch(Exception e)
		{
			return getTitle();
		}
	}


	/**
	 * Gradient edits call recolor instead of render; events from any other source are ignored.
	 */
	public void stateChanged(ChangeEvent e)
	{
		Object source = e.getSource();
		if(source==gradDialog)
		{
			model.recolor();	
		}
		else if(source==appDialog)
		{
			// Changing filters makes the current render out of date, so the picture is drawn
			// again with the new filters; renderImage stops an active render first.
			render();
		}
	}


	@Override
	public Serializable createSaveObject()
	{
		return CPUFractalPluginSerializer.createSaveObject(this);
	}


	@Override
	public void setFromSaveObject(Serializable saveObject)
	{
		CPUFractalPluginSerializer.set(saveObject, this);
	}
}
