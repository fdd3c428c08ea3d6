/*
 * Produces 2D fractal cellular noise: noise2D sums octaves of InterpolatedNoise, which places a
 * cone on each of the 16 lattice points around the sample, sizes each cone's radius from the Noise
 * hash and keeps the tallest cone height. The floor and ceil helpers pick the lattice columns and
 * rows, and cosInt shapes the cone falloff when interp is nonzero. Each octave's value lies in
 * [-1, 1]. Every method is static and the class keeps no state, so equal inputs give equal
 * outputs.
 */
package cz.obderen.fractor3.noises;

public final class CellNoise2 {

    //Convert float to int rounded down to nearest int.
    public static int fastfloor(double x) {
        // Truncation toward zero already floors positive values; zero or negative input is
        // truncated and then lowered by one, e.g. 2.7 gives 2 and -2.3 gives -3.
        return x > 0 ? (int) x : (int) x - 1;
    }

    //Convert float to int rounded up to nearest int.
    public static int fastceil(double x) {
        // Positive input gains one before truncation, e.g. 2.3 gives 3; zero or negative input is
        // only truncated toward zero, e.g. -2.3 gives -2.
        return x > 0 ? (int) (x + 1) : (int) x;
    }

    /**
     * Maps in linearly from [indown, inup] onto [outdown, outup], e.g. linInt(0, 10, 0, 1, 5) is
     * 0.5.
     */
    public static double linInt(double indown, double inup, double outdown, double outup, double in) {
        return outdown + (outup - outdown) * (in - indown) / (inup - indown);
    }

    /**
     * Blends from outdown to outup with the cubic weight 3t*t - 2t*t*t of the input fraction t, so
     * the slope is zero at both ends; InterpolatedNoise maps 0..n onto 1..0, so d1 = 0.5 and n =
     * 1.6 give t = 0.3125, a weight of about 0.232 and a height of about 0.768.
     */
    public static double cosInt(double indown, double inup, double outdown, double outup, double in) {
        double frac = (in - indown) / (inup - indown);
        double f = frac * frac * (3 - 2 * frac);
        return outdown * (1 - f) + outup * f;
    }

    //Integer random hashing.
    private static double Noise(int x, int y) {
        x += 5000 - (y + 5000) * 5000;
        x = (x << 13) ^ x;
        double ret = (1.0 - ((x * (x * x * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0);
        return .2 + (ret + 1) * .4;
    }

    /**
     * Any type other than 0 or 1 falls through to the sum of absolute offsets.
     */
    private static double dist(double a, double b, int type) {
        if (type == 0) {
            return Math.sqrt(a * a + b * b);//euklid
        } else if (type == 1) {
            return Math.max(Math.abs(a), Math.abs(b));//max
        }
        return Math.abs(a) + Math.abs(b);//manhatan
    }

    private static double max(double a, double b) {
        return (a > b) ? a : b;
    }

    private static double min(double a, double b) {
        return (a < b) ? a : b;
    }

    /**
     * Gives each of the 16 lattice points in a 4 by 4 block around (x, y) a cone of radius n = 2 *
     * Noise, which lies in (0.4, 2.0], and returns the tallest cone height at (x, y) mapped from
     * [0, 1] to [-1, 1]; interp 0 gives straight cone sides, any other value the cubic falloff of
     * cosInt.
     */
    private static double InterpolatedNoise(double x, double y, int interp) {
        // The shift of 1000 keeps x - 1 and y - 1 positive for any input above -999, so the floor
        // and ceil helpers run on their positive branch.
        x += 1000;
        y += 1000;
        // The columns are floor(x - 1), floor(x), ceil(x) and ceil(x + 1), and the rows likewise;
        // for x = 0.3, shifted to 1000.3, the columns are 999, 1000, 1001 and 1002, at x offsets
        // 1.3, 0.3, -0.7 and -1.7.
        int floorxi = fastfloor(x - 1);
        int flooryi = fastfloor(y - 1);
        int ceilxi = fastceil(x + 1);
        int ceilyi = fastceil(y + 1);
        int floorx = fastfloor(x);
        int floory = fastfloor(y);
        int ceilx = fastceil(x);
        int ceily = fastceil(y);
        double dif1, dif2, d1;
        double i1, i2, i3, i4, i5, i6, i7, i8, i9, i10, i11, i12, i13, i14, i15, i16, n, dif22;
        // dif22 holds the squared y offset of the current row and is only recomputed when the row
        // changes, so each row's four blocks must stay after that row's dif2 step.
        dif1 = (x - floorxi);
        dif2 = (y - flooryi);
        dif22 = dif2 * dif2;
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(floorxi, flooryi);//2n
        // Clamping d1 to the radius keeps every height at or above 0, so a point outside its cone
        // contributes exactly 0.
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            // Straight cone: height 1 at the lattice point falling to 0 at distance n, e.g. d1 =
            // 0.5 and n = 1.6 give 0.6875.
            i1 = (n - d1) / n;
        } else {
            i1 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - floorx);
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(floorx, flooryi);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i2 = (n - d1) / n;
        } else {
            i2 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - ceilx);
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(ceilx, flooryi);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i3 = (n - d1) / n;
        } else {
            i3 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - ceilxi);
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(ceilxi, flooryi);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i4 = (n - d1) / n;
        } else {
            i4 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - floorxi);
        dif2 = (y - floory);
        dif22 = dif2 * dif2;
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(floorxi, floory);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i5 = (n - d1) / n;
        } else {
            i5 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - floorx);
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(floorx, floory);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i6 = (n - d1) / n;
        } else {
            i6 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - ceilx);
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(ceilx, floory);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i7 = (n - d1) / n;
        } else {
            i7 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - ceilxi);
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(ceilxi, floory);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i8 = (n - d1) / n;
        } else {
            i8 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - floorxi);
        dif2 = (y - ceily);
        dif22 = dif2 * dif2;
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(floorxi, ceily);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i9 = (n - d1) / n;
        } else {
            i9 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - floorx);
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(floorx, ceily);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i10 = (n - d1) / n;
        } else {
            i10 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - ceilx);
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(ceilx, ceily);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i11 = (n - d1) / n;
        } else {
            i11 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - ceilxi);
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(ceilxi, ceily);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i12 = (n - d1) / n;
        } else {
            i12 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - floorxi);
        dif2 = (y - ceilyi);
        dif22 = dif2 * dif2;
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(floorxi, ceilyi);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i13 = (n - d1) / n;
        } else {
            i13 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - floorx);
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(floorx, ceilyi);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i14 = (n - d1) / n;
        } else {
            i14 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - ceilx);
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(ceilx, ceilyi);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i15 = (n - d1) / n;
        } else {
            i15 = cosInt(0, n, 1, 0, d1);
        }
        dif1 = (x - ceilxi);
        d1 = Math.sqrt(dif1 * dif1 + dif22);
        n = 2 * Noise(ceilxi, ceilyi);//2n
        if (d1 > n) {
            d1 = n;
        }
        if (interp == 0) {
            i16 = (n - d1) / n;
        } else {
            i16 = cosInt(0, n, 1, 0, d1);
        }
        // Every height lies in [0, 1], so the maximum does too and the returned value lies in [-1,
        // 1].
        double ii = max(max(max(max(i1, i2), max(i3, i4)), max(max(i5, i6), max(i7, i8)))
                , max(max(max(i9, i10), max(i11, i12)), max(max(i13, i14), max(i15, i16))));
        return ii * 2 - 1;
    }

    /**
     * Fractal sum of oct octaves, divided by the amplitude sum 1 + pers + ... + pers^(oct-1). With
     * oct 0 this returns 0.
     */
    public static double noise2D(double x, double y, int oct, double pers, int interp) {
        double ret = 0, frequency = 1,
                amplitude = 1,
                div = 1, pd = 0;
        int i;
        // pd is added one iteration after it is computed, so the last power is never added; for
        // oct = 3 and pers = 0.5 div ends as 1 + 0.5 + 0.25 = 1.75.
        for (i = 0; i < oct; i++) {
            div = div + pd;
            pd = Math.pow(pers, i + 1);
        }
        for (i = 0; i < oct; i++) {
            // Each octave is shifted by 100 * i before scaling so octaves sample different parts
            // of the field; with pers = 0.5 the frequencies are 1, 2, 4 and the amplitudes 1, 0.5,
            // 0.25.
            ret = ret + amplitude * InterpolatedNoise(((x + 100 * i) * frequency), ((y + 100 * i) * frequency), interp);
            // A pers of 0 makes the frequency infinite from the second octave on.
            frequency = frequency * (1.0 / pers);
            amplitude = amplitude * pers;
        }
        return ret / div;
    }
}
