/*
 * Holds the program-wide lists of fractals and filters offered to the user, filled once by the
 * static initializer when the class is first used. Built-in instances come first in a fixed order,
 * then fractals loaded as compiled classes and through the XML loader from fractals/user, then
 * filters loaded from filters/user. Both getters hand out the same shared lists, so every caller
 * sees the same instances. The private constructor leaves the class with only static state.
 */
package cz.obderen.fractor3.misc;

import cz.obderen.fractor3.filter.Filter;
import cz.obderen.fractor3.filter.filters.AtanAverages;
import cz.obderen.fractor3.filter.filters.DoubleAtanAverages;
import cz.obderen.fractor3.filter.filters.DoubleExpSums;
import cz.obderen.fractor3.filter.filters.EscapeTime;
import cz.obderen.fractor3.filter.filters.ExpSums;
import cz.obderen.fractor3.filter.filters.LastOrbitValues;
import cz.obderen.fractor3.filter.filters.OrbitTrap;
import cz.obderen.fractor3.filter.filters.ShapeDistances;
import cz.obderen.fractor3.filter.filters.TextureAnalysis;
import cz.obderen.fractor3.filter.filters.TextureFilter;
import cz.obderen.fractor3.fractal.Fractal;
import cz.obderen.fractor3.fractal.fractals.Barnsley1;
import cz.obderen.fractor3.fractal.fractals.Barnsley2;
import cz.obderen.fractor3.fractal.fractals.Barnsley3;
import cz.obderen.fractor3.fractal.fractals.BurningShip;
import cz.obderen.fractor3.fractal.fractals.ComplexPhoenix;
import cz.obderen.fractor3.fractal.fractals.Custom;
import cz.obderen.fractor3.fractal.fractals.DualSineNova;
import cz.obderen.fractor3.fractal.fractals.Goniometric;
import cz.obderen.fractor3.fractal.fractals.Kaliset;
import cz.obderen.fractor3.fractal.fractals.Magnet1;
import cz.obderen.fractor3.fractal.fractals.Magnet2;
import cz.obderen.fractor3.fractal.fractals.MandelGrass;
import cz.obderen.fractor3.fractal.fractals.Mandelbox2DVariation;
import cz.obderen.fractor3.fractal.fractals.Mandelbrot;
import cz.obderen.fractor3.fractal.fractals.Multipowerbrot;
import cz.obderen.fractor3.fractal.fractals.MultipowerbrotMSet;
import cz.obderen.fractor3.fractal.fractals.NewtonMSet;
import cz.obderen.fractor3.fractal.fractals.NewtonSineMset1;
import cz.obderen.fractor3.fractal.fractals.Nova;
import cz.obderen.fractor3.fractal.fractals.Phoenix;
import cz.obderen.fractor3.fractal.fractals.Popcorn;
import cz.obderen.fractor3.fractal.fractals.SecantNova;
import cz.obderen.fractor3.fractal.fractals.VolterraLotka;
import cz.obderen.fractor3.fractal.fractals.XMLFractal;
import cz.obderen.fractor3.fractal.fractals.Z2invZ2C;
import cz.obderen.fractor3.xml.XMLFractalLoader;

import java.io.File;
import java.util.LinkedList;

/**
 * This final class serves as a global variables control. You can choose available fractals here.
 */

public final class Global {

    /**
     * Static field initializers run in source order before the static block below, so the lists
     * and loaders already exist when it fills and iterates them.
     */
    private static LinkedList<Fractal> fractals = new LinkedList<Fractal>();
    private static LinkedList<Filter> filters = new LinkedList<Filter>();
    /**
     * The paths are relative to the working directory, and both fractal loaders are pointed at the
     * same user folder.
     */
    private static XMLFractalLoader xmlFractalLoader = new XMLFractalLoader("fractals" + File.separator + "user");
    /**
     * ObjectLoader lists its folder when constructed, so plug-ins added after Global is
     * initialized are not picked up.
     */
    private static ObjectLoader<Fractal> fractalLoader = new ObjectLoader<Fractal>("fractals" + File.separator + "user");
    private static ObjectLoader<Filter> filterLoader = new ObjectLoader<Filter>("filters" + File.separator + "user");

    static {
        //default fractals
        fractals.add(new Mandelbrot());
        fractals.add(new Barnsley1());
        fractals.add(new Barnsley2());
        fractals.add(new Barnsley3());
        fractals.add(new Magnet1());
        fractals.add(new Magnet2());
        fractals.add(new Phoenix());
        fractals.add(new ComplexPhoenix());
        fractals.add(new BurningShip());
        fractals.add(new Goniometric());
        fractals.add(new Z2invZ2C());
        fractals.add(new Multipowerbrot());
        fractals.add(new MultipowerbrotMSet());
        fractals.add(new MandelGrass());
        fractals.add(new Nova());
        fractals.add(new SecantNova());
        fractals.add(new DualSineNova());
        fractals.add(new NewtonMSet());
        fractals.add(new NewtonSineMset1());
        fractals.add(new Popcorn());
        fractals.add(new VolterraLotka());
        fractals.add(new Mandelbox2DVariation());
        fractals.add(new Kaliset());
        // Custom is the last built-in fractal; every user fractal is appended after it.
        fractals.add(new Custom());

        //user fractals
        for (Fractal f: fractalLoader) {
            // ObjectLoader's iterator skips entries whose loading throws an Exception, so a broken
            // class only leaves the list shorter.
            fractals.add(f);
        }
        // XML fractals follow all class-based user fractals in the list.
        for (XMLFractal f: xmlFractalLoader) {
            fractals.add(f);
        }

        //default filters
        filters.add(new EscapeTime());
        filters.add(new ExpSums());
        filters.add(new DoubleExpSums());
        filters.add(new OrbitTrap());
        filters.add(new ShapeDistances());
        filters.add(new LastOrbitValues());
        filters.add(new AtanAverages());
        filters.add(new DoubleAtanAverages());
        filters.add(new TextureFilter());
        // TextureAnalysis is the last built-in filter; loaded ones follow it.
        filters.add(new TextureAnalysis());

        //user filters
        for (Filter f: filterLoader) {
            // User filters arrive in the order File.list returned the folder entries, which that
            // method does not specify.
            filters.add(f);
        }
    }

    /**
     * No instances are created; everything goes through the static members.
     */
    private Global() {
    }

    /**
     * Returns linked list of fractals which should be available for the user.
     * 
     * @return  Linked list of fractals.
     */
    
    public static Iterable<Fractal> getFractals() {
        // Returns the live list, not a copy; the Iterable type exposes only iteration, but its
        // iterator's remove would still change the shared list.
        return fractals;
    }
    
    /**
     * Returns linked list of filters which should be available for the user.
     * 
     * @return  Linked list of filters.
     */
    
    public static Iterable<Filter> getFilters() {
        // Same sharing as getFractals: callers walk the one filter list built at class
        // initialization.
        return filters;
    }
}
