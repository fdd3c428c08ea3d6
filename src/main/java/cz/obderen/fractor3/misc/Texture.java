package cz.obderen.fractor3.misc;

import java.io.Serializable;

/**
 * Texture abstract class.
 */

public abstract class Texture implements Serializable, Duplicable {

    /**
     * Returns texture value for calculated coordinates.
     * 
     * @param x Input calculated X coordinate.
     * @param y Input calculated Y coordinate.
     * @return Texture value.
     */
    
    public abstract double getValue(double x, double y);
}
