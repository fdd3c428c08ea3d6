/*
 * Produces 2D fractal cellular noise from a jittered grid: getValue shifts each of the nine
 * lattice points nearest the sample by a hashed offset, raises a cone of radius CONE_RADIUS there
 * with a hashed height, and takes the tallest cone at the sample. noise2D sums octaves of getValue
 * the same way CellNoise2 and CellNoise3 do. noise supplies every hashed value from distinct
 * shifts of the cell coordinates.
 */
package cz.obderen.fractor3.noises;

import cz.obderen.fractor3.math.FastMath;

public final class CellNoiseNew {

    private static final double OFFSET = 0.5;
    private static final double CONE_RADIUS = 1.0;
    private static final double HEIGHT_RANDOMNESS = 1.0;

    private static final double noise(int x, int y) {
        x += 5000 - (y + 5000) * 5000;
        x = (x << 13) ^ x;
        double ret = (1.0 - ((x * (x * x * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0);
        return ret;
    }

    public static double noise2D(double x, double y, int oct, double pers, int interp) {
        double ret = 0, frequency = 1,
                amplitude = 1,
                div = 1, pd = 0;
        int i;
        for (i = 0; i < oct; i++) {
            div = div + pd;
            pd = Math.pow(pers, i + 1);
        }
        for (i = 0; i < oct; i++) {
            ret = ret + amplitude * getValue(((x + 100 * i) * frequency), ((y + 100 * i) * frequency), interp);
            frequency = frequency * (1.0 / pers);
            amplitude = amplitude * pers;
        }
        return ret / div;
    }


    private static final double getValue(double x, double y, int interp) {
        // Every cone value is at least 0, so the first cell always replaces this -1.
        double dist = -1;
        //x,y integer bundaries
        int ix = (int) Math.round(x);
        int iy = (int) Math.round(y);
        //cycle neighbourhood
        for (int yd = -1; yd <= 1; ++yd) {
            for (int xd = -1; xd <= 1; ++xd) {
                //neighbour x,y
                int nx = ix + xd;
                int ny = iy + yd;
                //random coordinates
                double ndx = nx + OFFSET * noise(nx, ny + 2345);
                double ndy = ny + OFFSET * noise(nx + 2345, ny);
                //distance to centre
                double difX = x - ndx;
                double difY = y - ndy;
                double temp = Math.sqrt(difX * difX + difY * difY);
                if (temp > CONE_RADIUS) {
                    temp = 0;
                } else {
                    temp = 1 - temp / CONE_RADIUS;
                    // With HEIGHT_RANDOMNESS 1 the first term is 0 and the cone is scaled by a
                    // hashed factor in (0, 1], e.g. cone height 0.6 and hash 0.2 give 0.36 and a
                    // return of -0.28.
                    temp = (temp * (1 - HEIGHT_RANDOMNESS) + temp * HEIGHT_RANDOMNESS * (noise(nx + 2345, ny + 2345) + 1) * 0.5);
                }
                if (temp > dist) {
                    dist = temp;
                }
            }
        }

        if (interp == 1) {
            dist = FastMath.smoothstep(dist);
        }

        return (dist - 0.5) * 2;
    }
}
