package cz.obderen.fractor3.noises;

/**
 * 3-D simplex noise: space is skewed so that each unit cube splits into six tetrahedra, and the
 * value sums the radially fading gradient contributions of the four corners of the tetrahedron
 * holding the point. The fade radius (squared 0.5) keeps the sum continuous across tetrahedra.
 * The lattice gradients are the ones of ClassicNoise. Values lie about -1..1.
 */
public final class SimplexNoise {

    /**
     * The three-dimensional skew and unskew factors: adding (x+y+z)/3 maps a point onto the cube
     * grid, subtracting (i+j+k)/6 maps a corner back.
     */
    private static final double SKEW = 1.0 / 3.0;
    private static final double UNSKEW = 1.0 / 6.0;

    private SimplexNoise() {
    }

    private static double corner(int i, int j, int k, double x, double y, double z) {
        // The contribution is (0.5 - r^2)^4 times the gradient product; outside r^2 = 0.5 it is
        // exactly 0.
        double t = 0.5 - x * x - y * y - z * z;
        if (t < 0) {
            return 0;
        }
        t *= t;
        return t * t * ClassicNoise.gradDot(i, j, k, x, y, z);
    }

    public static double noise(double x, double y, double z) {
        double s = (x + y + z) * SKEW;
        int i = (int) Math.floor(x + s);
        int j = (int) Math.floor(y + s);
        int k = (int) Math.floor(z + s);
        double t = (i + j + k) * UNSKEW;
        // offsets from the cell's origin corner
        double x0 = x - i + t;
        double y0 = y - j + t;
        double z0 = z - k + t;

        // The tetrahedron is found by ordering the offsets: the path from the origin corner to the
        // far corner steps first along the largest one.
        int i1, j1, k1, i2, j2, k2;
        // On a tie the first branch wins; both tetrahedra share that face, so the value is the
        // same either way.
        if (x0 >= y0) {
            if (y0 >= z0) {
                i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
            } else if (x0 >= z0) {
                i1 = 1; j1 = 0; k1 = 0; i2 = 1; j2 = 0; k2 = 1;
            } else {
                i1 = 0; j1 = 0; k1 = 1; i2 = 1; j2 = 0; k2 = 1;
            }
        } else {
            if (y0 < z0) {
                i1 = 0; j1 = 0; k1 = 1; i2 = 0; j2 = 1; k2 = 1;
            } else if (x0 < z0) {
                i1 = 0; j1 = 1; k1 = 0; i2 = 0; j2 = 1; k2 = 1;
            } else {
                i1 = 0; j1 = 1; k1 = 0; i2 = 1; j2 = 1; k2 = 0;
            }
        }

        // Each unit step on the skewed grid moves the offset by -1 on its axis and +UNSKEW on all
        // three; the far corner is three steps, hence -1 + 0.5.
        double n = corner(i, j, k, x0, y0, z0)
            + corner(i + i1, j + j1, k + k1, x0 - i1 + UNSKEW, y0 - j1 + UNSKEW, z0 - k1 + UNSKEW)
            + corner(i + i2, j + j2, k + k2, x0 - i2 + 2 * UNSKEW, y0 - j2 + 2 * UNSKEW, z0 - k2 + 2 * UNSKEW)
            + corner(i + 1, j + 1, k + 1, x0 - 1 + 3 * UNSKEW, y0 - 1 + 3 * UNSKEW, z0 - 1 + 3 * UNSKEW);
        // scales the sum to about -1..1
        return 76 * n;
    }
}
