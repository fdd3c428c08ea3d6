/*
 * Generates 1D and 2D value noise from a lattice hash. InterpolatedNoise reads hashed values at
 * integer points around the sample and blends them linearly, by smoothstep or by a cubic, as
 * chosen by interp. noise1D and noise2D add octaves of this with falling amplitude and rising
 * frequency, then divide by the total amplitude. The interpolation helpers rescale their input
 * from [indown, inup] to 0..1 before blending, and no state is kept between calls.
 */
package cz.obderen.fractor3.noises;

public final class NoiseGen3 {
    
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
    
    public static double linInt(final double indown, final double inup, final double outdown, final double outup, final double in) {
        return outdown + (outup - outdown) * (in - indown) / (inup - indown);
    }
    
    public static double cosInt(final double indown, final double inup, final double outdown, final double outup, final double in) {
        final double frac = ((in - indown) / (inup - indown));
        final double f = frac * frac * (3.0 - 2.0 * frac);
        return outdown * (1.0 - f) + outup * f;
    }
    
    /**
     * Hermite blend between y1 and y2, with y0 and y3 shaping the slopes: mu 0 returns y1 and mu 1
     * returns y2. With tension 0 and bias 0 the slopes become (y2 - y0)/2 and (y3 - y1)/2, and
     * tension 1 makes both 0.
     */
    double hermInt(final double y0, final double y1, final double y2, final double y3, final double indown, final double inup, double mu, final double tension, final double bias) {
        mu = (mu - indown) / (inup - indown);
        final double mu2 = mu * mu;
        final double mu3 = mu2 * mu;
        double m0, m1;
        final double a0, a1, a2, a3;

        /*
         Slope calculation
         m0 is interpolated slope at y1, using the previous point and next point
         m1 at y2
         */
        m0 = (y1 - y0) * (1 + bias) * (1 - tension) / 2;
        m0 += (y2 - y1) * (1 - bias) * (1 - tension) / 2;
        m1 = (y2 - y1) * (1 + bias) * (1 - tension) / 2;
        m1 += (y3 - y2) * (1 - bias) * (1 - tension) / 2;

        a0 = 2 * mu3 - 3 * mu2 + 1;
        a1 = mu3 - 2 * mu2 + mu;
        a2 = mu3 - mu2;
        a3 = -2 * mu3 + 3 * mu2;

        return (a0 * y1 + a1 * m0 + a2 * m1 + a3 * y2);
    }
    
    /**
     * A cubic that passes v1 at in = 0 and v2 at in = 1, since P + Q + R + S sums to v2; between
     * those points it can leave the range of the samples.
     */
    public static double cubInt2(final double v0, final double v1, final double v2, final double v3, final double indown, final double inup, double in) {
        in = (in - indown) / (inup - indown);
        final double P = (v3 - v2) - (v0 - v1);
        final double Q = (v0 - v1) - P;
        final double R = v2 - v0;
        final double S = v1;
        return P * in * in * in + Q * in * in + R * in + S;
    }
    
    /**
     * Catmull-Rom style Hermite with tangents (v2 - v0)/2 and (v3 - v1)/2, scaled by h to suit the
     * rescaled input; in 0 gives v1 and in 1 gives v2.
     */
    public static double cubInt(final double v0, final double v1, final double v2, final double v3, final double indown, final double inup, double in) {
        final double h = inup - indown;
        in = (in - indown) / h;
        final double h00 = ((2 * in * in * in) - (3 * in * in) + 1);   //calculate basis function 1
        final double h10 = (in * in * in - 2 * in * in + in);         // calculate basis function 2
        final double h01 = (-2 * in * in * in + 3 * in * in);           // calculate basis function 3
        final double h11 = (in * in * in) - (in * in);                  // calculate basis function 4

        final double mlower = (v1 - v0) / 2 + (v2 - v1) / 2;
        final double mupper = (v2 - v1) / 2 + (v3 - v2) / 2;

        return v1 * h00 + h * mlower * h10 + v2 * h01 + h * mupper * h11;
    }
    
    /**
     * Same scramble as the 2D hash applied to x alone, giving a value in (-1, 1].
     */
    private static double Noise(int x) //Do šumotvorné funkce hodit takový součin/mocninu, aby výsledek zbytečně nezastínil většinu spektra na skalar v rozptylu [-1,1]
    {
        x = (x << 13) ^ x;
        final double ret = (1.0 - ((x * (x * x * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0);
        return ret;
    }
    
    private static double Noise(int x, final int y) {
        x = x + 5000 - (y + 5000) * 5000;
        x = (x << 13) ^ x;
        final double ret = (1.0 - ((x * (x * x * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0);
        return ret;
    }
    
    /**
     * interp 0 and 1 blend the two bracketing lattice values. Any higher value uses cubInt over
     * one extra point on each side; for example, x = 2.5 reads 1, 2, 3 and 4. That cubic can
     * overshoot the hashes, and its result is divided by 1.4.
     */
    private static double InterpolatedNoise(final double x, final int interp) {
        final double i1;
        if (interp < 2) {
            final int floorx = fastfloor(x);
            final int ceilx = fastceil(x);
            i1 = interp(floorx, ceilx, Noise(floorx), Noise(ceilx), x, interp);
            return i1;
        } else {
            final int floorx = fastfloor(x), ceilx = fastceil(x), floorxi = fastfloor(x - 1), ceilxi = fastceil(x + 1);
            i1 = cubInt(Noise(floorxi), Noise(floorx), Noise(ceilx), Noise(ceilxi), floorx, ceilx, x);
            return i1 / 1.4;
        }
    }
    
    /**
     * Below 2, this is a bilinear or smoothstep blend: two blends along x on rows floory and
     * ceily, then one along y. Otherwise a 4 by 4 patch is blended row by row along x, then along
     * y in the order flooryi, floory, ceily, ceilyi. interp 2 uses cubInt divided by 1.2, and
     * higher values use cubInt2 divided by 1.5.
     */
    private static double InterpolatedNoise(final double x, final double y, final int interp) {
        if (interp < 2) {
            final double i1, i2, i5;
            final int floorx = fastfloor(x);
            final int floory = fastfloor(y);
            final int ceilx = fastceil(x);
            final int ceily = fastceil(y);
            i1 = interp(floorx, ceilx, Noise(floorx, floory), Noise(ceilx, floory), x, interp);
            i2 = interp(floorx, ceilx, Noise(floorx, ceily), Noise(ceilx, ceily), x, interp);
            i5 = interp(floory, ceily, i1, i2, y, interp);
            return i5;
        } else {
            final double i1, i2, i5, i6, i9;
            final int floorx = fastfloor(x), floory = fastfloor(y), ceilx = fastceil(x), ceily = fastceil(y), floorxi = fastfloor(x - 1), flooryi = fastfloor(y - 1), ceilxi = fastceil(x + 1), ceilyi = fastceil(y + 1);
            if (interp == 2) {
                i1 = cubInt(Noise(floorxi, floory), Noise(floorx, floory), Noise(ceilx, floory), Noise(ceilxi, floory), floorx, ceilx, x);
                i2 = cubInt(Noise(floorxi, ceily), Noise(floorx, ceily), Noise(ceilx, ceily), Noise(ceilxi, ceily), floorx, ceilx, x);
                i5 = cubInt(Noise(floorxi, flooryi), Noise(floorx, flooryi), Noise(ceilx, flooryi), Noise(ceilxi, flooryi), floorx, ceilx, x);
                i6 = cubInt(Noise(floorxi, ceilyi), Noise(floorx, ceilyi), Noise(ceilx, ceilyi), Noise(ceilxi, ceilyi), floorx, ceilx, x);
                i9 = cubInt(i5, i1, i2, i6, floory, ceily, y);
                return i9 / 1.2;
            } else {
                i1 = cubInt2(Noise(floorxi, floory), Noise(floorx, floory), Noise(ceilx, floory), Noise(ceilxi, floory), floorx, ceilx, x);
                i2 = cubInt2(Noise(floorxi, ceily), Noise(floorx, ceily), Noise(ceilx, ceily), Noise(ceilxi, ceily), floorx, ceilx, x);
                i5 = cubInt2(Noise(floorxi, flooryi), Noise(floorx, flooryi), Noise(ceilx, flooryi), Noise(ceilxi, flooryi), floorx, ceilx, x);
                i6 = cubInt2(Noise(floorxi, ceilyi), Noise(floorx, ceilyi), Noise(ceilx, ceilyi), Noise(ceilxi, ceilyi), floorx, ceilx, x);
                i9 = cubInt2(i5, i1, i2, i6, floory, ceily, y);
                return i9 / 1.5;
            }
        }
    }

    //compute noise
    public static double noise1D(final double x, final int oct, final double pers, final int interp) {
        double ret = 0.0;
        double frequency = 1.0;
        double amplitude = 1.0;
        double div = 1.0;
        double pd = 0.0;
        // div ends as 1 plus pers^i for i from 1 to oct-1; with oct 0 both loops skip and the result
        // is 0.
        for (int i = 0; i < oct; i++) {
            div = div + pd;
            pd = Math.pow(pers, i + 1);
        }
        for (int i = 0; i < oct; i++) {
            ret += amplitude * InterpolatedNoise(x * frequency, interp);
            frequency *= 1.0 / pers;
            amplitude *= pers;
        }
        return  ret / div;
    }
    
    public static double noise2D(final double x, final double y, final int oct, final double pers, final int interp) {
        double ret = 0.0;
        double frequency = 1.0;
        double amplitude = 1.0;
        double div = 1.0;
        double pd = 0.0;
        for (int i = 0; i < oct; i++) {
            div = div + pd;
            pd = Math.pow(pers, i + 1);
        }
        for (int i = 0; i < oct; i++) {
            // The 100 * i shift places each octave in a different lattice region, and dividing by
            // div turns the sum into a weighted average of the octaves.
            ret += amplitude * InterpolatedNoise(((x + (100 * i)) * frequency), ((y + (100 * i)) * frequency), interp);
            frequency *= 1.0 / pers;
            amplitude *= pers;
        }
        return  ret / div;
    }
}
