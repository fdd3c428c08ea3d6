/*
 * Produces a two-dimensional cellular value. noise2D sums octaves of InterpolatedNoise and divides
 * by the summed amplitudes. InterpolatedNoise hashes each point of a four-by-four integer lattice
 * around the sample through Noise. It fades each hash toward zero with Euclidean distance out to
 * 2, either along a straight line or through cosInt. It then keeps the largest faded value, which
 * forms rounded bumps around high-valued lattice points. All methods are static and keep no state.
 */
package cz.obderen.fractor3.noises;

public final class CellNoise {

    // fast floor and ceil function
    public static int fastfloor(double x) {
        // Truncates for positive x and subtracts one otherwise, so the result is always
        // fastceil(x) - 1.
        return x > 0 ? (int) x : (int) x - 1;
    }

    public static int fastceil(double x) {
        // Positive x gives truncation plus one and other x plain truncation; both equal
        // fastfloor(x) + 1.
        return x > 0 ? (int) (x + 1) : (int) x;
    }

    // linear interpolation
    public static double linInt(double indown, double inup, double outdown, double outup, double in) {
        // Maps in from [indown, inup] onto [outdown, outup], e.g. linInt(0, 4, 0, 10, 1) = 2.5; no
        // clamping.
        return outdown + (outup - outdown) * (in - indown) / (inup - indown);
    }

    // cosine interpolation
    public static double cosInt(double indown, double inup, double outdown, double outup, double in) {

        double frac = (in - indown) / (inup - indown);

        // Smooth weight 3t^2 - 2t^3: t = 0.5 gives 0.5, and the slope is zero at both ends.
        double f = frac * frac * (3 - 2 * frac);

        return (outdown * (1 - f) + outup * f);
    }

    // a simple integer hash noise function, result in (-1, 1]
    private static double Noise(int x, int y) {
        x += 5000 - (y + 5000) * 5000;
        x ^= (x << 13);
        // The mask and division give [0, 2), so ret lies in (-1, 1]; it is not shifted, so
        // negative hashes occur and fade upward toward 0 with distance.
        double ret = 1.0 - ((x * (x * x * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0;
        return ret;
    }

    private static double dist(double a, double b, int type) // type: 0 euclidean, 1
    // chebyshev, otherwise manhattan
    {
        if (type == 0) {
            return Math.sqrt(a * a + b * b);
        } else if (type == 1) {
            return (Math.max(Math.abs(a), Math.abs(b)));
        } else {
            return (Math.abs(a) + Math.abs(b));
        }
    }

    private static double max(double a, double b) {
        return a > b ? a : b;
    }

    private static double min(double a, double b) {
        return a < b ? a : b;
    }

    // a function used to generate special noise (this interpolation method generates partialy circular shapes)
    private static double InterpolatedNoise(double x, double y, int interp) {
        // The shift keeps x - 1 positive for inputs above -999, where fastfloor and fastceil take
        // their truncating branch.
        x += 1000;
        y += 1000;
        // For shifted x above 1, floorxi, floorx, ceilx and ceilxi are four consecutive integers,
        // e.g. x = 1002.3 gives 1001, 1002, 1003 and 1004. The same holds for y, giving a 4x4
        // lattice.
        int floorxi = fastfloor(x - 1);
        int flooryi = fastfloor(y - 1);
        int ceilxi = fastceil(x + 1);
        int ceilyi = fastceil(y + 1);

        int floorx = fastfloor(x);
        int floory = fastfloor(y);
        int ceilx = fastceil(x);
        int ceily = fastceil(y);

        // ****************** Upper line *******************

        double dif1 = x - (floorxi);
        double dif2 = y - (flooryi);
        double dif22 = dif2 * dif2;
        double d1 = Math.sqrt((dif1 * dif1) + dif22);
        // The cap makes the fade end at exactly zero. Without it, linear weights past 2 turn
        // negative and the polynomial in cosInt would flip the hash's sign.
        if (d1 > 2) {
            d1 = 2;
        }

        double i1;
        // The linear fade gives hash*(2-d1)/2, e.g. hash 0.8 at d1 = 0.5 gives 0.6. cosInt runs
        // from the hash at 0 to 0 at 2; the same point gets 0.8*(1-0.15625) = 0.675.
        if (interp == 0) {
            i1 = ((Noise(floorxi, flooryi) * (2 - d1)) / 2);
        } else {
            i1 = cosInt(0, 2, Noise(floorxi, flooryi), 0, d1);
        }

        // Along a row only dif1 changes; each of the sixteen blocks repeats this distance, cap and
        // fade for one lattice point.
        dif1 = x - floorx;
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i2;
        if (interp == 0) {
            i2 = ((Noise(floorx, flooryi) * (2 - d1)) / 2);
        } else {
            i2 = cosInt(0, 2, Noise(floorx, flooryi), 0, d1);
        }

        dif1 = x - ceilx;
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i3;
        if (interp == 0) {
            i3 = ((Noise(ceilx, flooryi) * (2 - d1)) / 2);
        } else {
            i3 = cosInt(0, 2, Noise(ceilx, flooryi), 0, d1);
        }

        dif1 = x - (ceilxi);
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i4;
        if (interp == 0) {
            i4 = ((Noise(ceilxi, flooryi) * (2 - d1)) / 2);
        } else {
            i4 = cosInt(0, 2, Noise(ceilxi, flooryi), 0, d1);
        }

        // ***************The second line **************

        dif1 = x - (floorxi);
        dif2 = y - (floory);
        dif22 = dif2 * dif2;
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i5;
        if (interp == 0) {
            i5 = ((Noise(floorxi, floory) * (2 - d1)) / 2);
        } else {
            i5 = cosInt(0, 2, Noise(floorxi, floory), 0, d1);
        }

        dif1 = x - floorx;
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i6;
        if (interp == 0) {
            i6 = ((Noise(floorx, floory) * (2 - d1)) / 2);
        } else {
            i6 = cosInt(0, 2, Noise(floorx, floory), 0, d1);
        }

        dif1 = x - ceilx;
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i7;
        if (interp == 0) {
            i7 = ((Noise(ceilx, floory) * (2 - d1)) / 2);
        } else {
            i7 = cosInt(0, 2, Noise(ceilx, floory), 0, d1);
        }

        dif1 = x - (ceilxi);
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i8;
        if (interp == 0) {
            i8 = ((Noise(ceilxi, floory) * (2 - d1)) / 2);
        } else {
            i8 = cosInt(0, 2, Noise(ceilxi, floory), 0, d1);
        }

        // ******************* The third line ************

        dif1 = x - (floorxi);
        dif2 = y - (ceily);
        dif22 = dif2 * dif2;
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i9;
        if (interp == 0) {
            i9 = ((Noise(floorxi, ceily) * (2 - d1)) / 2);
        } else {
            i9 = cosInt(0, 2, Noise(floorxi, ceily), 0, d1);
        }

        dif1 = x - floorx;
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i10;
        if (interp == 0) {
            i10 = ((Noise(floorx, ceily) * (2 - d1)) / 2);
        } else {
            i10 = cosInt(0, 2, Noise(floorx, ceily), 0, d1);
        }

        dif1 = x - ceilx;
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i11;
        if (interp == 0) {
            i11 = ((Noise(ceilx, ceily) * (2 - d1)) / 2);
        } else {
            i11 = cosInt(0, 2, Noise(ceilx, ceily), 0, d1);
        }

        dif1 = x - (ceilxi);
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i12;
        if (interp == 0) {
            i12 = ((Noise(ceilxi, ceily) * (2 - d1)) / 2);
        } else {
            i12 = cosInt(0, 2, Noise(ceilxi, ceily), 0, d1);
        }

        // ************** Fourth line *******************

        dif1 = x - (floorxi);
        dif2 = y - (ceilyi);
        dif22 = dif2 * dif2;
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i13;
        if (interp == 0) {
            i13 = ((Noise(floorxi, ceilyi) * (2 - d1)) / 2);
        } else {
            i13 = cosInt(0, 2, Noise(floorxi, ceilyi), 0, d1);
        }

        dif1 = x - floorx;
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i14;
        if (interp == 0) {
            i14 = ((Noise(floorx, ceilyi) * (2 - d1)) / 2);
        } else {
            i14 = cosInt(0, 2, Noise(floorx, ceilyi), 0, d1);
        }

        dif1 = x - ceilx;
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i15;
        if (interp == 0) {
            i15 = ((Noise(ceilx, ceilyi) * (2 - d1)) / 2);
        } else {
            i15 = cosInt(0, 2, Noise(ceilx, ceilyi), 0, d1);
        }

        dif1 = x - (ceilxi);
        d1 = Math.sqrt((dif1 * dif1) + dif22);
        if (d1 > 2) {
            d1 = 2;
        }

        double i16;
        if (interp == 0) {
            i16 = ((Noise(ceilxi, ceilyi) * (2 - d1)) / 2);
        } else {
            i16 = cosInt(0, 2, Noise(ceilxi, ceilyi), 0, d1);
        }

        // The largest faded hash wins, so a high-valued lattice point dominates a roughly circular
        // area. For inputs above -999, one of the corners (floorxi, flooryi) and (ceilxi, ceilyi)
        // is always at least 2.12 away. At least one term is therefore 0, and ii lies in [0, 1].
        double ii = (max(max(max(max(i1, i2), max(i3, i4)), max(max(i5, i6), max(i7, i8))),
                max(max(max(i9, i10), max(i11, i12)), max(max(i13, i14), max(i15, i16)))));
        // Stretches [0, 1] to [-1, 1]; sitting exactly on a lattice point whose hash is 1 gives 1.
        return ((ii * 2) - 1);

    }

    public static double noise2D(double x, double y, int oct, double pers, int interp) {
        double ret = 0;

        // usage: double ret = CellNoise.noise2D(x, y, octaves, persistence, interpolation);
        // interpolation: 0 = linear, otherwise cosine (more quality, less performance)

        int i;
        double frequency = 1;
        double amplitude = 1;
        double div = 1;
        double pd = 0;
        // div = 1 + sum of pers^i for i = 1..oct-1, the summed octave amplitudes. For example, oct =
        // 2 and pers = 0.5 give div = 1.5. With oct <= 0 the result is 0.
        for (i = 0; i < oct; i++) {
            div += pd;
            pd = Math.pow(pers, i + 1);
        }
        // Octave i is offset by 100*i and scaled by pers^-i with weight pers^i. With oct = 2 and
        // pers = 0.5 the sum is v0 + 0.5*v1 over div = 1.5, so for positive pers the result is a
        // weighted average of the octave values.
        for (i = 0; i < oct; i++) {
            ret += amplitude * InterpolatedNoise((x + (100 * i)) * frequency, (y + (100 * i)) * frequency, interp);
            frequency *= 1 / pers;
            amplitude *= pers;
        }

        return ret / div;

    }

}
