/*
 * Draws a density image of fractal orbits. The render thread keeps picking random points inside
 * the view's real bounds and runs the fractal on each. For every orbit point that lands inside the
 * image, it adds one to a counter for that pixel. run picks one of two modes: a single counter
 * array coloured through the outer palette, or three counter arrays used directly as red, green
 * and blue. Every redrawCount+1 orbit points the counters are written into the model's image and
 * the plugin is repainted. startRendering stores the model parameters in param before handing over
 * to the superclass, because run and copyParameters read them.
 */
package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.FastMath;
import cz.obderen.fractor3.palette.Palette;
import cz.obderen.fractor3.viewmodel.ViewModelParameters;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Kresli orbity
 */
public class OrbitDrawer extends AbstractDrawer
{
    /**
     * Parameter snapshot read by the render thread; it stays null until startRendering runs.
     */
    private FractalModelParameters param;

    public OrbitDrawer(FractalViewModel model)
    {
        super(model);
        this.setDrawThread(new RenderThread());
    }

    public void startRendering()
    {
        // Fetched before handing over to the superclass so that param is set when the render
        // thread reads it.
        this.param = this.getModel().getFractalModelParameters();
        super.startRendering();
    }

    /**
     * True when the pixel lies inside a width by height image; mapped orbit points such as (-1, 5)
     * or (width, 0) are dropped instead of indexing the counter arrays.
     */
    private static boolean isPointViewable(int x, int y, int width, int height)
    {
        return x >= 0 && x < width && y >= 0 && y < height;
    }

    private class RenderThread extends DrawThread
    {
        /**
         * Volatile because these flags are written from the caller's thread and polled by the
         * render loop.
         */
        private volatile boolean stopRendering = false;
        private volatile boolean pauseRendering = false;
        private volatile boolean initializing = false;

        /**
         * Hit counters indexed [x][y], allocated at image size each time a drawing loop starts;
         * rArray, gArray and bArray serve the RGB mode, valueArray the palette mode.
         */
        private int[][] rArray;
        private int[][] gArray;
        private int[][] bArray;
        private int[][] valueArray;

        /**
         * Per-channel orbit-length limits, then the largest count seen so far for each channel;
         * the maxima are the divisors used when colorScaling is on.
         */
        private int rIter, gIter, bIter;
        private int maxRValue, maxGValue, maxBValue;
        private int maxValue;

        private boolean colorScaling = false;
        private boolean expColoring = false;
        private boolean outerOnly = false;
        /**
         * Orbit points processed between redraws; this default is replaced by copyParameters when
         * each drawing loop starts.
         */
        private int redrawCount = 500000;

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
            this.notify();
        }

        public boolean isInitializing()
        {
            return this.initializing;
        }

        /**
         * Gives a fresh, unstarted thread of the same kind, since a Java thread object can be
         * started only once.
         */
        public RenderThread createNew()
        {
            return new RenderThread();
        }

        private void copyParameters()
        {
            this.colorScaling = param.isColorScaling();
            this.expColoring = param.isExpColoring();
            this.outerOnly = param.isOuterOnly();
            this.redrawCount = param.getRedrawCount();
            this.rIter = param.getRIter();
            this.gIter = param.getGIter();
            this.bIter = param.getBIter();
        }

        public void start()
        {
            // Set before the thread starts and cleared by the drawing loop once its counters are
            // allocated, so isInitializing reports true during that gap.
            this.initializing = true;
            super.start();
        }

        public void run()
        {
            // param is read here on the render thread, so startRendering must have set it.
            if(param.isRgbSeparation())
            {
                drawOrbitsByRGBSeparation();
            }
            else
            {
                drawOrbitsByPalette();
            }
        }

        private void pause()
        {
            // The flag is checked under the lock, so a resume before the wait is not lost and a
            // spurious wakeup waits again.
            synchronized(this)
            {
                try
                {
                    while(this.pauseRendering) this.wait();
                }
                catch (InterruptedException e)
                {
                    System.out.println("pauseRendering error "+e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        private void redrawByPalette(BufferedImage im, double[][] modelValues, Palette palette)
        {
            // Dimensions come from modelValues, so valueArray, which is allocated at image size,
            // must be at least that large.
            int width = modelValues.length;
            int height = modelValues[0].length;
            double value;
            for(int y=0;y<height;y++)
            {
                for(int x=0;x<width;x++)
                {
                    value = this.valueArray[x][y];
                    // Normalises so the busiest pixel reaches 255; with maxValue 80, a count of 20
                    // becomes 63.75. Scaling runs before expColoring, so the exp step sees the
                    // scaled value.
                    if(colorScaling) value = (value / this.maxValue)*255d;
                    if(expColoring) value = FastMath.expe(value);
                    Color c = palette.getColor(value);
                    im.setRGB(x, y, c.getRGB());
                    // The model receives the value after scaling and the exp step, the same number
                    // that chose the colour.
                    modelValues[x][y] = value;
                }
            }
        }

        private void redrawByRGBSeparation(BufferedImage im)
        {
            int width = im.getWidth();
            int height = im.getHeight();
            double r,g,b;
            for(int y=0;y<height;y++)
            {
                for(int x=0;x<width;x++)
                {
                    r = rArray[x][y];
                    g = gArray[x][y];
                    b = bArray[x][y];
                    if(this.colorScaling)
                    {
                        // Each channel is divided by its own maximum, so the channels are
                        // normalised independently: r=10 of max 40 and g=10 of max 10 give 63.75
                        // and 255.
                        r = (r / this.maxRValue)*255d;
                        g = (g / this.maxGValue)*255d;
                        b = (b / this.maxBValue)*255d;
                    }
                    if(this.expColoring)
                    {
                        r = FastMath.expe(r);
                        g = FastMath.expe(g);
                        b = FastMath.expe(b);
                    }
                    // Wraps each channel into 0..255 so the Color constructor never sees a value
                    // above 255; for example 300 becomes 44, and 255 stays 255.
                    r = r % 256;
                    g = g % 256;
                    b = b % 256;
                    Color c = new Color((int)r,(int)g,(int)b);
                    im.setRGB(x, y, c.getRGB());
                }
            }
        }

        private void drawOrbitsByPalette()
        {
            int iter = 0;
            double x,y;
            Complex value;
            // stopRendering is reset here, so only a stop requested after this line ends the loop;
            // all counters start from zero on every run.
            this.copyParameters();
            this.stopRendering = false;
            this.pauseRendering = false;
            FractalViewModel model = getModel();
            BufferedImage im = model.getImage();
            int width = im.getWidth();
            int height = im.getHeight();
            valueArray = new int[width][height];
            double[][] modelValues = model.getValueArray();
            Fractal fractal = model.getFractal();
            ViewModelParameters p = model.getParameters();
            Palette palette = model.getAppearance().getOuterPalette();
            int viewX, viewY;
            CPUFractalPlugin plugin = model.getOwner();
            this.maxValue = 0;
            Complex[] orbitArray;
            int n = 0;
            // From here on isInitializing is false and sampling runs.
            this.initializing = false;
            while(!this.stopRendering)
            {
                // The sample's real coordinates come from FastMath.linInt applied to Math.random()
                // and the view's real X and Y bounds; samples are independent, so the image builds
                // up gradually.
                x = FastMath.linInt(0d, 1d, p.getRealMinX(), p.getRealMaxX(), Math.random());
                y = FastMath.linInt(0d, 1d, p.getRealMinY(), p.getRealMaxY(), Math.random());
                IterationResults results = fractal.process(new Complex(x, y));
                // With outerOnly set, samples the fractal reports as inside are skipped; otherwise
                // every sample's orbit is counted.
                if(!results.isInside() || !outerOnly)
                {
                    iter = results.getIterations();
                    orbitArray = results.getOrbitArray();
                    // Only the first iter entries of the orbit array are read, matching the
                    // iteration count the fractal reported.
                    for(int it=0;it<iter;it++)
                    {
                        value = orbitArray[it];
                        viewX = model.getViewX(value.re);
                        viewY = model.getViewY(value.im);
                        if(isPointViewable(viewX, viewY, width, height))
                        {
                            valueArray[viewX][viewY]++;
                            if(valueArray[viewX][viewY]>maxValue) maxValue = valueArray[viewX][viewY];
                        }
                        // Pause and stop are polled per orbit point, so a long orbit cannot delay
                        // them.
                        if(this.pauseRendering) this.pause();
                        if(this.stopRendering) break;
                        // n counts orbit points since the last redraw and runs from 0 to
                        // redrawCount, so a redraw happens every redrawCount+1 points; with 500000
                        // that is every 500001st point.
                        if(n==redrawCount)
                        {
                            redrawByPalette(im, modelValues, palette);
                            plugin.repaint();
                            n=0;
                        }
                        else
                        {
                            n++;
                        }
                    }
                    // Lets other threads run after each counted orbit.
                    Thread.yield();
                }
                // Polled again here so that skipped inside samples, which never enter the inner
                // loop, still react to pause and stop.
                if(this.pauseRendering) this.pause();
                if(this.stopRendering) break;
            }
        }

        private void drawOrbitsByRGBSeparation()
        {
            int iter = 0;
            double x,y;
            Complex value;
            this.copyParameters();
            this.stopRendering = false;
            this.pauseRendering = false;
            FractalViewModel model = getModel();
            BufferedImage im = model.getImage();
            int width = im.getWidth();
            int height = im.getHeight();
            rArray = new int[width][height];
            gArray = new int[width][height];
            bArray = new int[width][height];
            Fractal fractal = model.getFractal();
            ViewModelParameters p = model.getParameters();
            int viewX, viewY;
            CPUFractalPlugin plugin = model.getOwner();
            this.maxRValue = 0;
            this.maxGValue = 0;
            this.maxBValue = 0;
            Complex[] orbitArray;
            int n=0;
            this.initializing = false;
            while(!this.stopRendering)
            {
                x = FastMath.linInt(0d, 1d, p.getRealMinX(), p.getRealMaxX(), Math.random());
                y = FastMath.linInt(0d, 1d, p.getRealMinY(), p.getRealMaxY(), Math.random());
                IterationResults results = fractal.process(new Complex(x, y));
                if(!results.isInside() || !outerOnly)
                {
                    iter = results.getIterations();
                    orbitArray = results.getOrbitArray();
                    for(int it=0;it<iter;it++)
                    {
                        value = orbitArray[it];
                        viewX = model.getViewX(value.re);
                        viewY = model.getViewY(value.im);
                        if(isPointViewable(viewX, viewY, width, height))
                        {
                            // A point counts toward a channel when the whole orbit is shorter than
                            // that channel's limit, or, without outerOnly, when it is among the
                            // first limit points of any orbit. With rIter 100, an orbit of 50 adds
                            // all 50 points to red. An orbit of 500 adds its first 100 when
                            // outerOnly is off and none when it is on.
                            if(iter<rIter || (!outerOnly && it<rIter))
                            {
                                rArray[viewX][viewY]++;
                                if(rArray[viewX][viewY]>this.maxRValue) this.maxRValue = rArray[viewX][viewY];
                            }
                            if(iter<gIter || (!outerOnly && it<gIter))
                            {
                                gArray[viewX][viewY]++;
                                if(gArray[viewX][viewY]>this.maxGValue) this.maxGValue = gArray[viewX][viewY];
                            }
                            if(iter<bIter || (!outerOnly && it<bIter))
                            {
                                bArray[viewX][viewY]++;
                                if(bArray[viewX][viewY]>this.maxBValue) this.maxBValue = bArray[viewX][viewY];
                            }
                        }
                        if(this.pauseRendering) this.pause();
                        if(this.stopRendering) break;
                        // Unlike palette mode, this loop yields after every orbit point, not after
                        // every orbit.
                        Thread.yield();
                        if(n==redrawCount)
                        {
                            redrawByRGBSeparation(im);
                            plugin.repaint();
                            n=0;
                        }
                        else
                        {
                            n++;
                        }
                    }
                }
                if(this.pauseRendering) this.pause();
                if(this.stopRendering) break;
            }
        }
    }
}
