/*
 * Produces 2D fractal cellular noise from the gap between the two tallest of 16 cones around the
 * sample point. InterpolatedNoise raises a cone of radius 2 on each nearby lattice point, with its
 * peak taken straight from the Noise hash in (-1, 1]. It keeps the top two heights in a running
 * pair and maps their difference through ii * 2 - 1. noise2D sums octaves of that value at rising
 * frequency and falling amplitude, and the class keeps no state.
 */
package cz.obderen.fractor3.noises;

public final class CellNoise3 {

    //Convert float to int rounded down to nearest int.
    public static int fastfloor(double x) {
        // Positive input is truncated; zero or negative input is truncated and lowered by one,
        // e.g. -0.5 gives -1.
        return x > 0 ? (int) x : (int) x - 1;
    }

    //Convert float to int rounded up to nearest int.
    public static int fastceil(double x) {
        // Positive input gains one before truncation, e.g. 4.2 gives 5; zero or negative input is
        // only truncated, e.g. -4.2 gives -4.
        return x > 0 ? (int) (x + 1) : (int) x;
    }

    /**
     * Linear map of in from [indown, inup] to [outdown, outup], e.g. linInt(2, 4, 10, 20, 3) is
     * 15.
     */
    public static double linInt(double indown, double inup, double outdown, double outup, double in) {
        return outdown + (outup - outdown) * (in - indown) / (inup - indown);
    }

    /**
     * Cubic blend 3t*t - 2t*t*t of the fraction t; InterpolatedNoise runs it from a cone's peak at
     * distance 0 to 0 at distance 2, so d1 = 1 gives t = 0.5, weight 0.5 and half the peak.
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
        return ret;
    }

    /**
     * Types other than 0 and 1 give the sum of absolute offsets.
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
     * Evaluates a cone of fixed radius 2 at each point of the 4 by 4 lattice block around (x, y),
     * with the cone's peak equal to Noise at that point, and returns the gap between the two
     * highest values mapped by ii * 2 - 1.
     */
    private static double InterpolatedNoise(double x, double y, int interp) {
        // The shift of 1000 puts every input above -999 on the positive branch of fastfloor and
        // fastceil.
        x += 1000;
        y += 1000;
        int floorxi = fastfloor(x - 1);
        int flooryi = fastfloor(y - 1);
        int ceilxi = fastceil(x + 1);
        int ceilyi = fastceil(y + 1);
        int floorx = fastfloor(x);
        int floory = fastfloor(y);
        int ceilx = fastceil(x);
        int ceily = fastceil(y);
        // i3 holds the largest value so far, i2 the second largest
        double i1, i2, i3;
        double ii, dif1, dif2, d1;
        double i22;
        // i22 keeps the squared y offset of the current row and is only refreshed when the row
        // changes, so the four x blocks of each row reuse it.
        dif1 = (x - floorxi);
        dif2 = (y - flooryi);
        i22 = dif2 * dif2;
        d1 = Math.sqrt(dif1 * dif1 + i22);
        // Clamping at the radius makes any point two or more units away contribute zero, whatever
        // the sign of its peak.
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            // Straight cone: the peak Noise value at distance 0 falls to 0 at distance 2, e.g.
            // Noise 0.8 at d1 = 0.5 gives 0.6.
            i1 = (Noise(floorxi, flooryi) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(floorxi, flooryi), 0, d1);
        }

        // The first cone seeds the top value; the second value starts below every cone, so the next
        // cone below the top still becomes the second.
        i2 = Double.NEGATIVE_INFINITY;
        i3 = i1;

        dif1 = (x - floorx);
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(floorx, flooryi) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(floorx, flooryi), 0, d1);
        }
        // A new top pushes the old top down to second; a value strictly between the two replaces
        // the second; a value equal to the top makes the second equal it, so a tie yields a gap of
        // 0; a value equal to the second or below it changes nothing. For heights 0.5, 0.2, 0.7 in
        // turn the pair ends as top 0.7 and second 0.5.
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - ceilx);
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(ceilx, flooryi) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(ceilx, flooryi), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - ceilxi);
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(ceilxi, flooryi) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(ceilxi, flooryi), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - floorxi);
        dif2 = (y - floory);
        i22 = dif2 * dif2;
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(floorxi, floory) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(floorxi, floory), 0, d1);
        }
        // Each block repeats the same update, which keeps i3 as the largest and i2 as the second
        // largest counting repeats, so the visiting order of the 16 points does not change the
        // final pair.
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - floorx);
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(floorx, floory) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(floorx, floory), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - ceilx);
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(ceilx, floory) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(ceilx, floory), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - ceilxi);
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(ceilxi, floory) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(ceilxi, floory), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - floorxi);
        dif2 = (y - ceily);
        i22 = dif2 * dif2;
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(floorxi, ceily) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(floorxi, ceily), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - floorx);
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(floorx, ceily) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(floorx, ceily), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - ceilx);
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(ceilx, ceily) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(ceilx, ceily), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - ceilxi);
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(ceilxi, ceily) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(ceilxi, ceily), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        // After this last row's blocks every one of the 16 points has been seen, so i2 has left
        // negative infinity by the return.
        dif1 = (x - floorxi);
        dif2 = (y - ceilyi);
        i22 = dif2 * dif2;
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(floorxi, ceilyi) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(floorxi, ceilyi), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - floorx);
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(floorx, ceilyi) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(floorx, ceilyi), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - ceilx);
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(ceilx, ceilyi) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(ceilx, ceilyi), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        dif1 = (x - ceilxi);
        d1 = Math.sqrt(dif1 * dif1 + i22);
        if (d1 > 2) {
            d1 = 2;
        }
        if (interp == 0) {
            i1 = (Noise(ceilxi, ceilyi) * (2 - d1)) / 2;
        } else {
            i1 = cosInt(0, 2, Noise(ceilxi, ceilyi), 0, d1);
        }
        if (i1 > i3) {
            i2 = i3;
            i3 = i1;
        } else if (i1 < i3 && i1 > i2) {
            i2 = i1;
        } else if (i1 == i3) {
            i2 = i3;
        }

        // i3 is never below i2, so ii is at least 0 and the smallest result is -1, reached when
        // the two tallest cones tie.
        ii = (i3 - i2);
        return ii * 2 - 1;
    }

    /**
     * Sums oct octaves of InterpolatedNoise, each offset by 100 * i, scaling frequency by 1 / pers
     * and amplitude by pers per octave, then divides by the amplitude total; oct 0 returns 0.
     */
    public static double noise2D(double x, double y, int oct, double pers, int interp) {
        double ret = 0, frequency = 1,
                amplitude = 1,
                div = 1, pd = 0;
        int i;
        // pd lags one iteration behind div, so div ends as 1 + pers + ... + pers^(oct-1), e.g. 1 +
        // 2 + 4 = 7 for oct = 3 and pers = 2.
        for (i = 0; i < oct; i++) {
            div = div + pd;
            pd = Math.pow(pers, i + 1);
        }
        for (i = 0; i < oct; i++) {
            ret = ret + amplitude * InterpolatedNoise(((x + 100 * i) * frequency), ((y + 100 * i) * frequency), interp);
            // With pers = 2 the frequency halves each octave while the amplitude doubles; pers = 0
            // makes the frequency infinite after the first octave.
            frequency = frequency * (1.0 / pers);
            amplitude = amplitude * pers;
        }
        return ret / div;
    }
}
