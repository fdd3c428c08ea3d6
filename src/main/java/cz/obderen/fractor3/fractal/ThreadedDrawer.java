/*
 * Renders the fractal once, row by row, on a background thread. The model turns each pixel's view
 * position into a real point, the fractal processes it, and the appearance reduces the result to a
 * value. That value is coloured with the outer palette when the point escaped and with the inner
 * palette otherwise. Besides the image, each pixel's value and escape flag are written into the
 * model's arrays. The plugin is repainted every 30 rows and once at the end, and pause and stop
 * are polled after every pixel.
 */
package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.palette.Palette;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class ThreadedDrawer extends AbstractDrawer
{
    public ThreadedDrawer(FractalViewModel model)
    {
        super(model);
        this.setDrawThread(new RenderThread());
    }

    private class RenderThread extends DrawThread
    {
        private volatile boolean stopRendering = false;
        private volatile boolean pauseRendering = false;
        private volatile boolean initializing = false;

        /**
         * References copied from the model when rendering begins, so renderLine reads fields
         * instead of asking the model for each pixel.
         */
        private FractalViewModel model;
        private BufferedImage image;
        private Fractal fractal;
        private Appearance app;
        private double[][] valueArray;
        private boolean[][] escapeArray;
        private Palette innerPalette, outerPalette;

        public void run()
        {
            this.renderImage();
        }

        public void stopRendering()
        {
            this.stopRendering = true;
        }

        public void pauseRendering()
        {
            this.pauseRendering = true;
        }

        public synchronized void resumeRendering()
        {
            this.pauseRendering = false;
            // Wakes the render thread if it is waiting in pause, the only place this monitor is
            // waited on.
            this.notifyAll();
        }

        public boolean isInitializing()
        {
            return this.initializing;
        }

        public RenderThread createNew()
        {
            return new RenderThread();
        }

        private synchronized void pause()
        {
            try
            {
                // The flag is checked under the lock, so a resume that lands before wait begins is
                // not lost.
                while(this.pauseRendering) this.wait();
            }
            catch (InterruptedException e)
            {
                System.out.println("pauseRendering error "+e.getMessage());
                e.printStackTrace();
            }
        }

        public void start()
        {
            this.initializing = true;
            super.start();
        }

        private void renderImage()
        {
            this.model = getModel();
            this.image = model.getImage();
            Dimension size = model.getParameters().getViewSize();
            this.fractal = model.getFractal();
            this.app = model.getAppearance();
            this.valueArray = model.getValueArray();
            this.escapeArray = model.getEscapeArray();
            this.innerPalette = app.getInnerPalette();
            this.outerPalette = app.getOuterPalette();
            // Cleared before drawing starts, so isInitializing turns false once the model's
            // buffers have been fetched; the stop flag is reset first, so a stop made after that
            // is kept.
            this.stopRendering = false;
            this.initializing = false;
            double realY;
            // Rows run top to bottom; realY is computed once per row and shared by all its pixels.
            for(int viewY = 0; viewY < size.height; viewY++)
            {
                realY = model.getRealY(viewY);
                this.renderLine(size.width, realY, viewY);
                // A stop inside renderLine ends only that row, so the row loop checks the flag
                // again.
                if(this.stopRendering) break;
                // Repaints at rows 0, 30, 60 and so on; the repaint after the loop also runs after
                // a stop, so the partial image is shown.
                if(viewY % 30 == 0) model.repaintPlugin();
            }
            model.repaintPlugin();
        }

        /**
         * width arrives as a double, so viewX is compared against it as a double; size.width
         * passes through unchanged.
         */
        private final void renderLine(double width, double realY, int viewY)
        {
            double value;
            boolean esc;
            double realX;
            for(int viewX = 0; viewX < width; viewX++)
            {
                realX = model.getRealX(viewX);
                IterationResults results = fractal.process(new Complex(realX,realY));
                value = app.process(results);
                esc = !results.isInside();
                // The same value from app.process is used in both cases; only the palette differs.
                Color c = esc ? outerPalette.getColor(value) : innerPalette.getColor(value); 
                valueArray[viewX][viewY] = value;
                escapeArray[viewX][viewY] = esc;
                image.setRGB(viewX, viewY, c.getRGB());
                if(this.pauseRendering) this.pause();
                if(this.stopRendering) break;
            }
        }
    }
}
