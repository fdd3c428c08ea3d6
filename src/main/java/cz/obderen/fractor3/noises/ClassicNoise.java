package cz.obderen.fractor3.noises;

import java.util.Random;

/**
 * Classic 3-D gradient noise on the integer lattice: each lattice point has a pseudo-random gradient
 * out of the twelve cube edge directions, and the eight corner contributions of a cell are blended
 * with a quintic fade curve. Values lie about -1..1 and are 0 on every lattice point.
 */
public final class ClassicNoise {

    /**
     * Twelve entries, so a hash picks one with % 12; each has one zero component and length
     * sqrt(2).
     */
    private static final int[][] GRADIENTS = {
        {1, 1, 0}, {-1, 1, 0}, {1, -1, 0}, {-1, -1, 0},
        {1, 0, 1}, {-1, 0, 1}, {1, 0, -1}, {-1, 0, -1},
        {0, 1, 1}, {0, -1, 1}, {0, 1, -1}, {0, -1, -1}
    };

    /**
     * A fixed shuffle of 0..255, written twice so that sums of indexes need no wrapping.
     */
    private static final int[] PERM = new int[512];

    static {
        int[] p = new int[256];
        for (int i = 0; i < 256; i++) {
            p[i] = i;
        }
        // A fixed seed makes the table, and so every noise value, the same on every run.
        Random random = new Random(1976);
        // Fisher-Yates shuffle: swaps slot i with a random slot 0..i, giving each ordering equal
        // chance.
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        for (int i = 0; i < 512; i++) {
            // The repeat keeps PERM[a + PERM[b]] in range for a and b up to 255, as the sum stays
            // below 512.
            PERM[i] = p[i & 255];
        }
    }

    private ClassicNoise() {
    }

    /**
     * Dot product of the gradient of lattice point (i, j, k) with the offset (x, y, z) from it.
     */
    static double gradDot(int i, int j, int k, double x, double y, double z) {
        // & 255 also folds negative coordinates into the table: -1 becomes 255.
        int[] g = GRADIENTS[PERM[(i & 255) + PERM[(j & 255) + PERM[k & 255]]] % 12];
        return g[0] * x + g[1] * y + g[2] * z;
    }

    private static double fade(double t) {
        // 6t^5 - 15t^4 + 10t^3: 0 at 0 and 1 at 1, with zero first and second derivatives at both
        // ends, so cells join smoothly.
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    public static double noise(double x, double y, double z) {
        // Math.floor rather than a cast, so -0.5 lands in cell -1 with fraction 0.5, not in cell
        // 0.
        int i = (int) Math.floor(x);
        int j = (int) Math.floor(y);
        int k = (int) Math.floor(z);
        double fx = x - i;
        double fy = y - j;
        double fz = z - k;
        double u = fade(fx);
        double v = fade(fy);
        double w = fade(fz);

        double x00 = lerp(u, gradDot(i, j, k, fx, fy, fz), gradDot(i + 1, j, k, fx - 1, fy, fz));
        double x10 = lerp(u, gradDot(i, j + 1, k, fx, fy - 1, fz), gradDot(i + 1, j + 1, k, fx - 1, fy - 1, fz));
        double x01 = lerp(u, gradDot(i, j, k + 1, fx, fy, fz - 1), gradDot(i + 1, j, k + 1, fx - 1, fy, fz - 1));
        double x11 = lerp(u, gradDot(i, j + 1, k + 1, fx, fy - 1, fz - 1), gradDot(i + 1, j + 1, k + 1, fx - 1, fy - 1, fz - 1));

        return lerp(w, lerp(v, x00, x10), lerp(v, x01, x11));
    }
}
