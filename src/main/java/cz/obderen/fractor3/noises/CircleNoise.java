/*
 * Builds smooth 2D noise from round blobs. InterpolatedNoise gives each of the four lattice points
 * around a sample a cone or smoothstep hump of radius sqp, whose height is that point's hash. It
 * averages the four and scales the result by 3.8. noise2D sums octaves of this, passing interp
 * through unchanged to select the falloff. The static sqp is the only shared state, and the shown
 * code only reads it.
 */
package cz.obderen.fractor3.noises;

/**
 * generate Sphere (2D) with noise in voronoi format
 */
public final class CircleNoise {
    /**
     * Blob radius in lattice units; a lattice point farther away than sqp contributes nothing.
     */
    private static double sqp = 1.0;

    public static int fastfloor(final double x) {
        return x > 0.0 ? (int) x : (int) x - 1;
    }
    
    public static int fastceil(final double x) {
        return x > 0.0 ? (int) (x + 1.0) : (int) x;
    }
    
    private static double interp(final double indown, final double inup, final double outdown, final double outup, final double in, final int interp) {
        //Linear interpolation
        if (interp == 0) {
            return linInt(indown, inup, outdown, outup, in);
        } else //Smoothstep interpolation
        {
            return cosInt(indown, inup, outdown, outup, in);
        }
    }
    
    /**
     * Maps in from [indown, inup] onto [outdown, outup] without clamping; inup must differ from
     * indown.
     */
    public static double linInt(final double indown, final double inup, final double outdown, final double outup, final double in) {
        return outdown + (outup - outdown) * (in - indown) / (inup - indown);
    }
    
    /**
     * Smoothstep weight f = 3t^2 - 2t^3 for t rescaled to 0..1: t = 0.5 gives 0.5 and t = 0.25
     * gives 0.15625.
     */
    public static double cosInt(final double indown, final double inup, final double outdown, final double outup, final double in) {
        final double frac = ((in - indown) / (inup - indown));
        final double f = frac * frac * (3.0 - 2.0 * frac);
        return outdown * (1.0 - f) + outup * f;
    }
    
    /**
     * Same formula as CellTex.Noise(int, int), so both classes see the same lattice values.
     */
    private static double Noise(int x, final int y) {
        x = x + 5000 - (y + 5000) * 5000;
        x = (x << 13) ^ x;
        final double ret = (1.0 - ((x * (x * x * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0);
        return ret;
    }
    
    private static double NoiseI(int x, final int y) {
        x = x - 5000 - (y - 5000) * 5000;
        x = (x << 13) ^ x;
        final double ret = (1.0 - ((x * (x * x * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0);
        return ret;
    }
    
    /**
     * Type 0 is Euclidean, 1 is the larger absolute offset, and anything else is the sum of
     * absolute offsets.
     */
    private static double dist(final double a, final double b, final int type) {
        if (type == 0) {
            return Math.sqrt(a * a + b * b);
        } else if (type == 1) {
            return Math.max(Math.abs(a), Math.abs(b));
        } else {
            return Math.abs(a) + Math.abs(b);
        }
    }
    
    private static double max(final double a, final double b) {
        if (a > b) {
            return a;
        } else {
            return b;
        }
    }
    
    private static double min(final double a, final double b) {
        if (a > b) {
            return b;
        } else {
            return a;
        }
    }
    
    /**
     * With linear falloff and sqp 1, each corner is about 0.707 from a cell centre and gets weight
     * 0.293, so the result is about 1.11 times the mean of the four hashes. On a lattice point
     * only that point is in range, and the result is 0.95 times its hash.
     */
    private static double InterpolatedNoise(double x, double y, final int interp) {
        x = x + 1000.0;
        y = y + 1000.0;
        //Made sphere in voronoi format
        final int distType = 0;
        
        final int x0;
        final int y0;
        final int x1;
        final int y1;
        
        double i1;
        double i2;
        double i3;
        double i4;
        double ii;
        double dif1;
        double dif2;
        x0 = fastfloor(x);
        y0 = fastfloor(y);
        x1 = fastceil(x);
        y1 = fastceil(y);

        dif2 = y - y0;
        dif1 = x - x0;
        double d1 = dist(dif1, dif2, distType);
        // Clamping makes a corner beyond the radius contribute exactly 0, instead of a negative
        // linear weight or a smoothstep past its end.
        if (d1 > sqp) {
            d1 = sqp;
        }
        // A nonzero interp reaches interp(...) and always takes its smoothstep branch, falling
        // from the hash at distance 0 to 0 at sqp.
        if (interp == 0) {
            i1 = Noise(x0, y0) * (sqp - d1) / sqp;
        } else {
            i1 = interp(0.0, sqp, Noise(x0, y0), 0.0, d1, interp);
        }
        
        dif2 = y - y0;
        dif1 = x - x1;
        d1 = dist(dif1, dif2, distType);
        if (d1 > sqp) {
            d1 = sqp;
        }
        if (interp == 0) {
            i2 = Noise(x1, y0) * (sqp - d1) / sqp;
        } else {
            i2 = interp(0.0, sqp, Noise(x1, y0), 0.0, d1, interp);
        }
        
        dif2 = y - y1;
        dif1 = x - x0;
        d1 = dist(dif1, dif2, distType);
        if (d1 > sqp) {
            d1 = sqp;
        }
        if (interp == 0) {
            i3 = Noise(x0, y1) * (sqp - d1) / sqp;
        } else {
            i3 = interp(0.0, sqp, Noise(x0, y1), 0.0, d1, interp);
        }
        
        dif2 = y - y1;
        dif1 = x - x1;
        d1 = dist(dif1, dif2, distType);
        if (d1 > sqp) {
            d1 = sqp;
        }
        if (interp == 0) {
            i4 = Noise(x1, y1) * (sqp - d1) / sqp;
        } else {
            i4 = interp(0.0, sqp, Noise(x1, y1), 0.0, d1, interp);
        }
        
        ii = (i1 + i2 + i3 + i4) / 4.0;

        return ii * 3.8;
    }
    
    public static double noise2D(double x, double y, final int oct, final double pers, final int interp) {
        double ret = 0.0;
        double frequency = 1.0;
        double amplitude = 1.0;
        double div = 1.0;
        double pd = 0.0;
        // div ends as 1 plus pers^i for i from 1 to oct-1; for example oct 3 and pers 0.5 give 1 +
        // 0.5 + 0.25 = 1.75.
        for (int i = 0; i < oct; i++) {
            div = div + pd;
            pd = Math.pow(pers, i + 1);
        }
        for (int i = 0; i < oct; i++) {
            // The 100 * i shift keeps octaves from starting at the same lattice point. With pers
            // 0.5, each octave doubles the frequency and halves the weight. Dividing by div, the
            // sum of the amplitudes, makes the result a weighted average of the octaves.
            ret += amplitude * InterpolatedNoise(((x + (100 * i)) * frequency), ((y + (100 * i)) * frequency), interp);
            frequency *= 1.0 / pers;
            amplitude *= pers;
        }
        return  ret / div;
    }
}
