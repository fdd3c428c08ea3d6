package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.palette.Palette;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class NormalDrawer extends AbstractDrawer {

	private boolean drawContinous = true;
	
	public NormalDrawer(FractalViewModel model) {
		super(model);
		// Each thread object runs once; createNew supplies a fresh one for later renders.
		setDrawThread(new RenderThread());
	}
	
	private class RenderThread extends DrawThread {

		private volatile boolean stopRendering = false;
		private volatile boolean pauseRendering = false;
		private volatile boolean initializing = false;
		
		@Override
		public void run() {
			renderImage();
		}
	
		/**
		 * Requests the rendering thread to stop.<br>
		 * Meant to be called from other threads than the rendering one.
		 */
		@Override
		public void stopRendering() {
			stopRendering = true;
		}
		
		@Override
		public void pauseRendering() {
			pauseRendering = true;
		}
		
		@Override
		public synchronized void resumeRendering() {
			pauseRendering = false;
			// notify under the lock wakes the render thread blocked in pause.
			notify();
		}
		
		@Override
		public boolean isInitializing() {
			return initializing;
		}

		@Override
		public RenderThread createNew() {
			return new RenderThread();
		}

		/**
		 * The flag is checked under the lock, so a resume that lands before wait begins is not lost.
		 */
		private synchronized void pause() {
			try {
				while (pauseRendering) {
					wait();
				}
			} catch (InterruptedException e) {
				System.out.println("pauseRendering error " + e.getMessage());
				e.printStackTrace();
			}
		}

		@Override
		public void start() {
			initializing = true;
			super.start();
		}
		
		/**
		 * Image rendering
		 */
		
		private void renderImage() {
			
			FractalViewModel model = getModel();
			
			BufferedImage image = model.getImage();
			Dimension size = model.getParameters().getViewSize();
			Fractal fractal = model.getFractal();
			Appearance app = model.getAppearance();
			double[][] valueArray = model.getValueArray();
			boolean[][] escapeArray = model.getEscapeArray();
			
			Palette innerPalette = app.getInnerPalette();
			Palette outerPalette = app.getOuterPalette();
			
			// Reset after start so a stop request made before the thread began is discarded, and
			// before initializing ends so a stop made after it is kept.
			stopRendering = false;
			initializing = false;

			for(int viewY = 0; viewY < size.height; viewY++) {
				double realY = model.getRealY(viewY);
				
				for(int viewX = 0; viewX < size.width; viewX++){
					double realX = model.getRealX(viewX);
					
					IterationResults results = fractal.process(new Complex(realX, realY)); 
					
					double value = app.process(results);
					boolean esc = !results.isInside();
					
					Color c = esc ? outerPalette.getColor(value) : innerPalette.getColor(value);
					
					valueArray[viewX][viewY] = value;
					escapeArray[viewX][viewY] = esc;
					image.setRGB(viewX, viewY, c.getRGB());
					
					if (pauseRendering) {
						pause();
					}
					
					if (stopRendering) {
						break;
					}
					yield();
				}
				
				if (stopRendering) {
					break;
				}
				
				// Repaints every 30 rows so progress shows during long renders.
				if (viewY % 30 == 0 && drawContinous) {
					model.repaintPlugin();
				}
			}
			
			// A stopped render still repaints while continuous drawing is on.
			if (!stopRendering || drawContinous) {
				model.repaintPlugin();
			}
			
			drawContinous = true;
		}
		
	}
	
}
