/*
 * Produces a two-dimensional brick-pattern value. noise2D sums several octaves of
 * InterpolatedNoise at rising frequency and falling amplitude, then divides by the summed
 * amplitudes. InterpolatedNoise scales coordinates down by five and hashes the four integer
 * corners of the surrounding cell through Noise. One hash picks an orientation and the hashes set
 * brick sizes. The method then measures how far the point lies inside or outside a brick and maps
 * that distance through linInt or cosInt, as chosen by interp. All methods are static and keep no
 * state, so equal inputs give equal outputs.
 */
package cz.obderen.fractor3.noises;

public final class BrickNoise {

    // fast floor and ceil function
    public static int fastfloor(double x) {
        // Truncation equals floor for positive x; otherwise one is subtracted, so -1.5 gives -2.
        // The result is always exactly fastceil(x) - 1.
        return x > 0 ? (int) x : (int) x - 1;
    }

    public static int fastceil(double x) {
        // Positive x gives truncation plus one, so 1.5 gives 2; other x just truncates, so -1.5
        // gives -1. Either way this is fastfloor(x) + 1, so the pair always names two adjacent
        // integers.
        return x > 0 ? (int) (x + 1) : (int) x;
    }

    private static double interp(double indown, double inup, double outdown, double outup, double in, int interp) {
        if (interp == 0) {
            //      Linear interpolation (very fast)
            return linInt(indown, inup, outdown, outup, in);
        } else {
            //      Cosine interpolation  (slower)
            return cosInt(indown, inup, outdown, outup, in);
        }
    }

    // linear interpolation
    public static double linInt(double indown, double inup, double outdown, double outup, double in) {
        // Maps in from [indown, inup] onto [outdown, outup]; reversed output bounds give a falling
        // ramp, e.g. linInt(0, 2, 1, 0, 0.5) = 1 - 0.5/2 = 0.75. Inputs outside the range
        // extrapolate rather than clamp.
        return outdown + (outup - outdown) * (in - indown) / (inup - indown);
    }

    // cosine interpolation
    public static double cosInt(double indown, double inup, double outdown, double outup, double in) {

        double frac = (in - indown) / (inup - indown);

        // The blend weight is the polynomial 3t^2 - 2t^3, flat at t = 0 and t = 1; t = 0.25 gives
        // 0.15625, so the result leans toward outdown.
        double f = frac * frac * (3 - 2 * frac);

        return (outdown * (1 - f) + outup * f);
    }

    // a simple integer hash noise function, result in (0, 1]
    private static double Noise(int x, int y) {
        // Folds y into x so each lattice point gets one int seed; int arithmetic wraps on
        // overflow.
        x += 5000 - (y + 5000) * 5000;
        x ^= (x << 13);
        // The mask keeps a non-negative value up to 2^31 - 1; dividing by 2^30 gives [0, 2), so
        // ret lies in (-1, 1] before the shift below.
        double ret = 1.0 - ((x * (x * x * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0;
        return (ret + 1) / 2;
    }

    // a function used to generate the brick pattern noise
    private static double InterpolatedNoise(double x, double y, int interp) {
        // Each brick cell spans five input units, so the octave frequency directly sets brick
        // size.
        x /= 5f;
        y /= 5f;

        double ii = 0;

        // get relative x and y positions between rectangle that surrounds the given coordinates
        double xi = Math.abs(x) % 1;
        double yi = Math.abs(y) % 1;
        // define some positions around the rectangle
        int floorx = fastfloor(x);
        int floory = fastfloor(y);
        int ceilx = fastceil(x);
        int ceily = fastceil(y);

        // get actual noise values from corners
        double n1 = Noise(floorx, floory);
        double n2 = Noise(ceilx, floory);
        double n3 = Noise(floorx, ceily);
        double n4 = Noise(ceilx, ceily);

        // rotate according to noise values
        if (n1 <= 0.25) {
            yi = 1 - yi;
        } else if (n1 > 0.25 && n1 <= 0.5) {
            // Add-and-subtract swap without a temporary: xi becomes the sum, yi the old xi, then
            // xi the old yi.
            xi += yi;
            yi = xi - yi;
            xi -= yi;
        } else if (n1 > 0.5 && n1 <= 0.75) {
            xi += yi;
            yi = xi - yi;
            xi -= yi;
            xi = 1 - xi;
        }

        // for sizes min = 0.2, max = 0.7
        n1 = 0.2 + n1 / 2;
        n2 = 0.2 + n2 / 2;
        n3 = 0.2 + n3 / 2;
        n4 = 0.2 + n4 / 2;

        // Every branch below leaves ii in [0, 1]; the return maps ii = 0, a brick edge, to 0.85
        // and ii = 1 to -0.85.
        ii = 1;
        // find what to do
        if (yi <= 0.5) {
            xi = Math.abs(xi - 0.5);

            yi = Math.abs(yi - 0.25);

            // Inside the brick ii rises from 0 at its edge, using the nearer edge. Example: n1 =
            // n2 = 0.6 give half-extents 0.3 and 0.15; xi = 0.1, yi = 0.05 give min(0.2, 0.1) /
            // 0.3, about 0.33 linearly.
            if (xi < n1 / 2 && yi < n2 / 4) {
                ii = interp(0, Math.max(n1 / 2, n2 / 4), 0, 1, Math.min(n1 / 2 - xi, n2 / 4 - yi), interp);
            } else if (xi < n1 / 2) {
                // In the mortar above or below the brick, ii falls from 1 at the cell border to 0
                // at the brick edge.
                ii = interp(0, 0.25 - n2 / 4, 1, 0, 0.25 - yi, interp);
            } else if (yi < n2 / 4) {
                ii = interp(0, 0.5 - n1 / 2, 1, 0, 0.5 - xi, interp);
            } else {
                // In the diagonal mortar corner, sc rescales the vertical gap onto the horizontal
                // range, so the nearer gap decides ii.
                double sc = (0.5 - n1 / 2) / (0.25 - n2 / 4);
                double yin = (0.25 - yi) * sc;
                ii = interp(0, 0.5 - n1 / 2, 1, 0, min(0.5 - xi, yin), interp);
            }
        } else {
            // The upper half holds two bricks centred at x = 0.25 and 0.75, offset from the lower
            // brick; their extents come from n3 and n4 with the roles swapped between them.
            if (xi <= 0.5) {
                xi = Math.abs(xi - 0.25);

                yi = Math.abs(yi - 0.75);

                if (xi < n4 / 4 && yi < n3 / 4) {
                    ii = interp(0, Math.max(n4 / 4, n3 / 4), 0, 1, Math.min(n4 / 4 - xi, n3 / 4 - yi), interp);
                } else if (xi < n4 / 4) {
                    ii = interp(0, 0.25 - n3 / 4, 1, 0, 0.25 - yi, interp);
                } else if (yi < n3 / 4) {
                    ii = interp(0, 0.25 - n4 / 4, 1, 0, 0.25 - xi, interp);
                } else {
                    double sc = (0.25 - n4 / 4) / (0.25 - n3 / 4);
                    double yin = (0.25 - yi) * sc;
                    ii = interp(0, 0.25 - n4 / 4, 1, 0, min(0.25 - xi, yin), interp);
                }
            } else {
                if (xi > 0.5) {
                    xi = Math.abs(xi - 0.75);

                    yi = Math.abs(yi - 0.75);

                    if (xi < n3 / 4 && yi < n4 / 4) {
                        ii = interp(0, Math.max(n3 / 4, n4 / 4), 0, 1, Math.min(n3 / 4 - xi, n4 / 4 - yi), interp);
                    } else if (xi < n3 / 4) {
                        ii = interp(0, 0.25 - n4 / 4, 1, 0, 0.25 - yi, interp);
                    } else if (yi < n4 / 4) {
                        ii = interp(0, 0.25 - n3 / 4, 1, 0, 0.25 - xi, interp);
                    } else {
                        double sc = (0.25 - n3 / 4) / (0.25 - n4 / 4);
                        double yin = (0.25 - yi) * sc;
                        ii = interp(0, 0.25 - n3 / 4, 1, 0, min(0.25 - xi, yin), interp);
                    }
                }
            }
        }

        // max 0.85
        return (-((ii * 2 - 1) * 0.85));


    }

    private static double max(double a, double b) {
        return a > b ? a : b;
    }

    private static double min(double a, double b) {
        return a < b ? a : b;
    }

    public static double noise2D(double x, double y, int oct, double pers, int interp) {
        double ret = 0;

        // usage: double ret = BrickNoise.noise2D(x, y, octaves, persistence, interpolation);
        // interpolation: 0 = linear, otherwise cosine (more quality, less performance)

        int i;
        double frequency = 1;
        double amplitude = 1;
        double div = 1;
        double pd = 0;
        // div = 1 + sum of pers^i for i = 1..oct-1, the summed octave amplitudes. With oct = 3 and
        // pers = 0.5, div = 1 + 0.5 + 0.25 = 1.75. With oct <= 0, div stays 1 and the result is 0.
        for (i = 0; i < oct; i++) {
            div += pd;
            pd = Math.pow(pers, i + 1);
        }
        // Octave i samples at offset 100*i and frequency pers^-i with weight pers^i; pers = 0.5
        // makes the second octave read ((x+100)*2, (y+100)*2) at half weight. For positive pers,
        // div equals the summed weights, so the result stays within [-0.85, 0.85].
        for (i = 0; i < oct; i++) {
            ret += amplitude * InterpolatedNoise((x + (i * 100)) * frequency, (y + (i * 100)) * frequency, interp);
            frequency *= 1 / pers;
            amplitude *= pers;
        }

        return ret / div;

    }

}
