/*
 * Holds a view's fractal, its appearance and two per-pixel buffers, and runs two drawers and a
 * recolouring thread over them. Drawers store each pixel's value and escape flag while painting
 * the image. recolor repaints from those stored values with the current palettes and pauses
 * rendering while it does so. The active drawer is the orbit one when orbit mode is set and the
 * threaded one otherwise. It is chosen again whenever parameters are set and when a render starts.
 */
package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.palette.Palette;
import cz.obderen.fractor3.viewmodel.ViewModel;
import cz.obderen.fractor3.viewmodel.ViewModelParameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * GUI counterpart containing essential data for rendering of fractals.
 */
public class FractalViewModel extends ViewModel {

	private Fractal fractal = null;
	private Appearance app = null;
	private ColoringThread colorThread;
	private CPUFractalPlugin plugin = null;
	/**
	 * Indexed [x][y] by view pixel. Holds the value the appearance produced for each pixel, which
	 * recolouring reads back.
	 */
	private double[][] valueArray = null;
	/**
	 * True where a pixel escaped, which selects the outer palette over the inner one.
	 */
	private boolean[][] escapeArray = null;
	private boolean drawContinous = true;
	/**
	 * The drawer that pause, resume, stop and the status queries act on.
	 */
	private Drawer drawer;
	private ThreadedDrawer normalDrawer;
	private OrbitDrawer orbitDrawer;
	
	private FractalModelParameters param = new FractalModelParameters(this);

	public void setFractal(Fractal fractal) {
		this.fractal = fractal;
	}
	
	public Fractal getFractal() {
		return fractal;
	}

	public boolean isDrawingContinous() {
		return drawContinous;
	}

	public void setDrawContinous(boolean draw) {
		drawContinous = draw;
	}

	public double[][] getValueArray() {
		return valueArray;
	}

	public void setValueArray(double[][] valueArray) {
		this.valueArray = valueArray;
	}

	public boolean[][] getEscapeArray() {
		return escapeArray;
	}

	public void setEscapeArray(boolean[][] escArray) {
		this.escapeArray = escArray;
	}
	
	public CPUFractalPlugin getOwner() {
		return plugin;
	}
	
	public FractalViewModel(CPUFractalPlugin plugin) {
		this.plugin = plugin;
		// The field initializer has already run at this point, so the base class receives this
		// view's own parameter object.
		super.setParameters(param);

		normalDrawer = new ThreadedDrawer(this);
		orbitDrawer = new OrbitDrawer(this);
		// Created here but not started; recolor starts it.
		colorThread = new ColoringThread();
		drawer = normalDrawer;
	}
	
	public FractalModelParameters getFractalModelParameters() {
		return param;
	}

    /**
     * Each view has its own appearance instance. 
     * 
     * @return this view's appearance instance.
     */

    public Appearance getAppearance() {
        return app;
    }

    public void setAppearance(Appearance appearance) {
        app = appearance;
    }
    
	public boolean isDrawerInitializing() {
		return drawer.isThreadInitializing();
	}
	
	public boolean isDrawerActive() {
		return drawer.isActive();
	}
	
	public void pauseRendering() {
		drawer.pauseRendering();
	}
	
	public void resumeRendering() {
		drawer.resumeRendering();
	}
	
	public void stopRendering() {
		drawer.stopRendering();
	}

	@Override
	@Deprecated
	/**
	 * See setFractalModelParameters for cleaner version.
	 */
	public void setParameters(ViewModelParameters param) {
		super.setParameters(param);
		if (param instanceof FractalModelParameters) {
			this.param = (FractalModelParameters)param;
			// For any other parameter type the base still gets the parameters, but param and the
			// drawer stay as they were.
			drawer = this.param.isOrbitMode() ? orbitDrawer : normalDrawer;
		} else {
			System.err.println("invalid use of deprecated setParameters");
		}
	}
	
	public void setFractalModelParameters(FractalModelParameters param) {
		super.setParameters(param);
		this.param = param;
		drawer = this.param.isOrbitMode() ? orbitDrawer : normalDrawer;
	}
	
	@Override
	public void renderImage() {
		// Both drawers are stopped, not just the active one, because orbit mode may have changed
		// since the last render.
		if (orbitDrawer.isRunningOrWaiting()) {
			orbitDrawer.stopRendering();
		}
		if (normalDrawer.isRunningOrWaiting()) {
			normalDrawer.stopRendering();
		}
		drawer = param.isOrbitMode() ? orbitDrawer : normalDrawer;
		drawer.startRendering();
	}

	public void stopColoring() {
		// Only a thread in the RUNNABLE state is flagged. One that is blocked, waiting or not yet
		// started is left alone.
		if (colorThread.getState().equals(Thread.State.RUNNABLE)) {
			colorThread.stopColoring();
		}
	}

	public void recolor() {
		// Does nothing when orbit mode and RGB separation are both on.
		if (!param.isOrbitMode() || !param.isRgbSeparation()) {
			Thread.State threadState = colorThread.getState(); 
			// A Thread can be started only once, so a finished thread is replaced by a new one.
			if (threadState.equals(Thread.State.NEW)) {
				colorThread.start();
			} else if (threadState.equals(Thread.State.TERMINATED)) {
				colorThread = new ColoringThread();
				colorThread.start();
			} else {
				// A live thread is told to stop and is joined before its replacement starts, so
				// two passes never write the image at the same time.
				colorThread.stopColoring();
				try {
					colorThread.join();
				} catch (InterruptedException e) {
					System.err.println("Interrupted");
					e.printStackTrace();
				}
				colorThread = new ColoringThread();
				colorThread.start();
			}
		}
	}
	
	@Override
	public void checkImageSize() {
		super.checkImageSize();
		Dimension size = getParameters().getViewSize();
		// Reallocation clears all stored values; valueArray[0] is read only for a nonzero width.
		if (valueArray == null || size.width != valueArray.length || size.width > 0 && size.height != valueArray[0].length) {
			// Example: a view that grows from 640x480 to 800x600 gets new 800x600 arrays, and
			// every stored value is lost.
			valueArray = new double[size.width][size.height];
			escapeArray = new boolean[size.width][size.height];
		}
	}
	
	public void repaintPlugin() {
		plugin.repaint();
	}
	
	private class ColoringThread extends Thread {
		
		/**
		 * Written by other threads through stopColoring and checked after each pixel.
		 */
		private volatile boolean stopColoring = false;
		
		@Override
		public void run() {
			recolorImage();
		}

		public void stopColoring() {
			stopColoring = true;
		}
		
		@Override
		public void start() {
			// Rendering is paused while colors are rewritten and resumed when the pass completes
			// uncancelled or fails.
			pauseRendering();
			super.start();
		}
		
		/*
		 * Recolors the image from stored values using current palettes.
		 */

		private void recolorImage() {
			// Image, size, palettes and mode are read once per pass. Changes made during the pass
			// take effect on the next recolor.
			BufferedImage image = getImage();
			Dimension size = getParameters().getViewSize();
			Palette innerPalette = app.getInnerPalette();
			Palette outerPalette = app.getOuterPalette();
			boolean orbits = param.isOrbitMode();
			
			for(int viewY = 0; viewY < size.height; viewY++) {
				for(int viewX = 0; viewX < size.width; viewX++){
					double value;
					Color c;
					
					try {
						value = valueArray[viewX][viewY];
						boolean esc = escapeArray[viewX][viewY];
						
						// In orbit mode the escape flag is ignored and the outer palette is used
						// for every pixel.
						if (esc || orbits) {
							c = outerPalette.getColor(value);
						} else {
							c = innerPalette.getColor(value);
						}
						
						image.setRGB(viewX, viewY, c.getRGB());
					} catch (RuntimeException e) {
						// Nothing to colour yet (no values or palettes), or the view was resized
						// under this pass: the render that start() paused goes on, or it would
						// wait for ever.
						stopColoring = true;
						resumeRendering();
					}
					
					if (stopColoring) {
						break;
					}
					
					// Yields after each pixel so that other threads get CPU time during a long
					// pass.
					yield();
					
				}
				if (stopColoring) {
					break;
				}
			}
			// A pass that was stopped neither repaints nor resumes rendering, so rendering stays
			// paused until it is resumed from elsewhere.
			if (!stopColoring) {
				plugin.repaint();
				resumeRendering();
			}
		}

	}

}
