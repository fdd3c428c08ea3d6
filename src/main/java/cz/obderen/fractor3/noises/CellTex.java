/*
 * Produces 2D and 3D cellular (Worley-style) texture values. The integer hash Noise gives each
 * lattice point a fixed value in (-1, 1], and cells treats points above a threshold as feature
 * points. It scans a block of 8 lattice points per axis around the sample and keeps the nearest
 * and second-nearest feature distances. It then turns one of them, or their difference, into the
 * output selected by type. fastfloor and fastceil set the block edges, and the class holds no
 * state.
 */
package cz.obderen.fractor3.noises;

//Generate cellular texture and cellular noise
public final class CellTex {

    /**
     * Returns (int)x for positive x and (int)x - 1 otherwise. It matches Math.floor except at zero
     * and negative whole numbers: fastfloor(2.7) is 2 and fastfloor(-2.3) is -3, but
     * fastfloor(0.0) is -1. Together with fastceil it always gives two consecutive integers, such
     * as 2 and 3 for both 2.0 and 2.7.
     */
    public static int fastfloor(double x) {
        return x > 0.0 ? (int) x : (int) x - 1;
    }

    /**
     * Always exactly one more than fastfloor(x), so a positive whole number maps to the next
     * integer: fastceil(3.0) is 4, fastceil(-2.3) is -2 and fastceil(0.0) is 0.
     */
    public static int fastceil(double x) {
        return x > 0.0 ? (int) (x + 1.0) : (int) x;
    }

    /**
     * Hashes a lattice point to a repeatable value in (-1, 1]. x and y are folded into one int and
     * scrambled with int arithmetic that wraps on overflow. The result is masked to non-negative,
     * divided by 2^30 to land in [0, 2), and subtracted from 1. Different pairs can fold to the
     * same int and so share a value; for example, (5000, 0) and (0, -1) both fold to -24990000.
     */
    public static double Noise(int x, int y) {
        x = x + 5000 - (y + 5000)*5000;
        x = (x << 13) ^ x;
        double ret = (1.0 - ((x * (x * x * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0);
        return ret;
    }

    /**
     * Same scramble as the 2D overload, with z folded in as (z + 504) * 247; only the 3D cells
     * calls it.
     */
    public static double Noise(int x, int y, int z) {
        x = x + 5000 - (y + 5000)*5000- (z + 504)*247;
        x = (x << 13) ^ x;
        double ret = (1.0 - ((x * (x * x * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824.0);
        return ret;
    }

    private static double minDist(int sqSiz, double x, double y) {
        int fx = 0;
        int fy = 0;
        double ret = 5000.0;
        int xi;
        int yi;
        for (yi = 0; yi < sqSiz;
                yi++) {
            if ((yi == 0) | (yi == (sqSiz - 1))) {
                for (xi = 0; xi < sqSiz;
                        xi++) {
                    if (xi < (sqSiz / 2)) {
                        fx = fastfloor(x + (xi - (sqSiz / 2 - 1)));
                    } else {
                        fx = fastceil(x + (xi - (sqSiz / 2)));
                    }
                    if (yi == 0) {
                        fy = fastfloor(y - (sqSiz / 2 - 1));
                    } else {
                        fy = fastceil(y + (yi - (sqSiz / 2)));
                    }

                    double noisef = Noise(fx, fy);
                    if (noisef > 0.58) {
                        double dif1 = (x - fx);
                        double dif2 = (y - fy);
                        double vzd = Math.sqrt(dif1 * dif1 + dif2 * dif2);
                        if (vzd < ret) {
                            ret = vzd;
                        }
                    }
                }
            } else {
                for (xi = 0; xi < 2;
                        xi++) {
                    if (xi == 0) {
                        fx = fastfloor(x - (sqSiz / 2 - 1));
                    } else {
                        fx = fastceil(x + (sqSiz / 2 - 1));
                    }
                    if (yi < (sqSiz / 2)) {
                        fy = fastfloor(y + (yi - (sqSiz / 2 - 1)));
                    } else {
                        fy = fastceil(y + (yi - (sqSiz / 2)));
                    }
                    double noisef = Noise(fx, fy);
                    if (noisef > 0.58) {
                        double dif1 = (x - fx);
                        double dif2 = (y - fy);
                        double vzd = Math.sqrt(dif1 * dif1 + dif2 * dif2);
                        if (vzd < ret) {
                            ret = vzd;
                        }
                    }
                }
            }
        }
        return ret;
    }

    private static double minDist2(int sqSiz, double x, double y) {
        int fx = 0;
        int fy = 0;
        double ret = 5000.0;
        int xi;
        int yi;
        for (yi = 0; yi < sqSiz;
                yi++) {
            if ((yi == 0) | (yi == (sqSiz - 1))) {
                for (xi = 0; xi < sqSiz;
                        xi++) {
                    if (xi < (sqSiz / 2)) {
                        fx = fastfloor(x + (xi - (sqSiz / 2 - 1)));
                    } else {
                        fx = fastceil(x + (xi - (sqSiz / 2)));
                    }
                    if (yi == 0) {
                        fy = fastfloor(y - (sqSiz / 2 - 1));
                    } else {
                        fy = fastceil(y + (yi - (sqSiz / 2)));
                    }

                    double noisef = Noise(fx, fy);
                    if (noisef > 0.58) {
                        double dif1 = (x - fx);
                        double dif2 = (y - fy);
                        double vzd = Math.sqrt(dif1 * dif1 + dif2 * dif2);
                        if (vzd < ret) {
                            ret = vzd;
                        }
                    }
                }
            } else {
                for (xi = 0; xi < 2;
                        xi++) {
                    if (xi == 0) {
                        fx = fastfloor(x - (sqSiz / 2 - 1));
                    } else {
                        fx = fastceil(x + (sqSiz / 2 - 1));
                    }
                    if (yi < (sqSiz / 2)) {
                        fy = fastfloor(y + (yi - (sqSiz / 2 - 1)));
                    } else {
                        fy = fastceil(y + (yi - (sqSiz / 2)));
                    }
                    double noisef = Noise(fx, fy);
                    if (noisef > 0.58) {
                        double dif1 = (x - fx);
                        double dif2 = (y - fy);
                        double vzd = Math.sqrt(dif1 * dif1 + dif2 * dif2);
                        if (vzd < ret) {
                            ret = vzd;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < 4;
                i++) {
            if (i == 0) {
                fx = fastfloor(x - (sqSiz / 2 - 2));
                fy = fastfloor(y - (sqSiz / 2 - 2));
            } else if (i == 1) {
                fx = fastceil(x + (sqSiz / 2 - 2));
                fy = fastfloor(y - (sqSiz / 2 - 2));
            } else if (i == 2) {
                fx = fastfloor(x - (sqSiz / 2 - 2));
                fy = fastceil(y + (sqSiz / 2 - 2));
            } else {
                fx = fastceil(x + (sqSiz / 2 - 2));
                fy = fastceil(y + (sqSiz / 2 - 2));
            }

            double noisef = Noise(fx, fy);
            if (noisef > 0.58) {
                double dif1 = (x - fx);
                double dif2 = (y - fy);
                double vzd = Math.sqrt(dif1 * dif1 + dif2 * dif2);
                if (vzd < ret) {
                    ret = vzd;
                }
            }
        }
        return ret;
    }

    /**
     * An 8 by 8 block can only find feature points within about 3 to 4 units on each axis. If none
     * qualifies, ret and ret2 keep their starting cap. A larger sqness lowers the threshold and
     * makes features denser, and a positive sgrid adds grid lines of feature points.
     */
    public static double cells(double x, double y, int type, double sqness, int sgrid) {
        // The 500 shift moves the pattern, so the value at (0, 0) comes from the lattice around
        // (500, 500).
        x = x + 500.0;
        y = y + 500.0;
        int xi;
        int yi;
        // The scaled sqness is subtracted from the 0.58 threshold: sqness 0.1 gives 0.58 - 0.159 =
        // 0.421.
        sqness = sqness * 1.59;

        int[] xs = new int[8];
        int[] ys = new int[8];
        // For x = 501.3 the entries run from 498 to 505: three columns to the left, the two that
        // bracket x, and three to the right.
        xs[0] = fastfloor(x - 3);
        xs[1] = fastfloor(x - 2);
        xs[2] = fastfloor(x - 1);
        xs[3] = fastfloor(x);
        xs[4] = fastceil(x);
        xs[5] = fastceil(x + 1);
        xs[6] = fastceil(x + 2);
        xs[7] = fastceil(x + 3);
        ys[0] = fastfloor(y - 3);
        ys[1] = fastfloor(y - 2);
        ys[2] = fastfloor(y - 1);
        ys[3] = fastfloor(y);
        ys[4] = fastceil(y);
        ys[5] = fastceil(y + 1);
        ys[6] = fastceil(y + 2);
        ys[7] = fastceil(y + 3);
        // ret starts as the distance to corner (xs[0], ys[0]), whether or not that corner is a
        // feature point, so it acts as a cap. For x = y = 501.3 both offsets are 3.3 and the cap
        // is about 4.67.
        double dif1 = (x - xs[0]);
        double dif2 = (y - ys[0]);
        double ret = Math.sqrt(dif1 * dif1 + dif2 * dif2);
        double ret2 = ret;
        for (yi = 0; yi < 8;
                yi++) {
            for (xi = 0; xi < 8;
                    xi++) {
                double noisef = Noise(xs[xi], ys[yi]);
                // With sgrid > 0, any point whose column or row is a multiple of sgrid also
                // qualifies. Java's % keeps the left operand's sign, but a zero remainder still
                // matches for negative indices.
                if ((noisef > (0.58 - sqness)) || ((sgrid > 0) && ((xs[xi] % sgrid == 0) || (ys[yi] % sgrid == 0)))) {
                    dif1 = (x - xs[xi]);
                    dif2 = (y - ys[yi]);
                    double vzd = Math.sqrt(dif1 * dif1 + dif2 * dif2);
                    // Keeps the two smallest distances. A new minimum pushes the old one into
                    // ret2, and a value strictly between them replaces ret2. A tie with the
                    // minimum makes ret2 equal ret, which drives the difference used by the last
                    // type to 0.
                    if (vzd < ret) {
                        ret2 = ret;
                        ret = vzd;
                    } else if ((vzd > ret) && (vzd < ret2)) {
                        ret2 = vzd;
                    } else if (vzd == ret) {
                        ret2 = ret;
                    }
                }
            }
        }

        // Distance 0 maps to -0.95 and distance 1.8 maps to 0.05. Types 1 and 3 negate types 0 and
        // 2, types 0 and 1 use the nearest distance, and types 2 and 3 use the second nearest. Any
        // other type gives 0.95 - (ret2 - ret) / 2.5, which is 0.75 for ret 0.5 and ret2 1.0.
        if (type == 0) {
            return (ret / 1.8) - 0.95;
        } else if (type == 1) {
            return -((ret / 1.8) - 0.95);
        } else if (type == 2) {
            return (ret2 / 1.8) - 0.95;
        } else if (type == 3) {
            return -((ret2 / 1.8) - 0.95);
        } else {
            return -(((ret2 - ret) / 2.5) - 0.95);
        }
    }

    /**
     * Same scheme as the 2D cells with a 500 shift and 8 points per axis, which makes 512 hash
     * calls. It uses the fixed 0.58 threshold with no sqness or grid option, and its cap is the
     * distance to corner (xs[0], ys[0], zs[0]).
     */
    public static double cells(double x, double y, double z, int type) {
        x = x + 500.0;
        y = y + 500.0;
        z = z + 500.0;
        int xi;
        int yi;
        int zi;
        int[] xs = new int[8];
        int[] ys = new int[8];
        int[] zs = new int[8];
        xs[0] = fastfloor(x - 3);
        xs[1] = fastfloor(x - 2);
        xs[2] = fastfloor(x - 1);
        xs[3] = fastfloor(x);
        xs[4] = fastceil(x);
        xs[5] = fastceil(x + 1);
        xs[6] = fastceil(x + 2);
        xs[7] = fastceil(x + 3);
        ys[0] = fastfloor(y - 3);
        ys[1] = fastfloor(y - 2);
        ys[2] = fastfloor(y - 1);
        ys[3] = fastfloor(y);
        ys[4] = fastceil(y);
        ys[5] = fastceil(y + 1);
        ys[6] = fastceil(y + 2);
        ys[7] = fastceil(y + 3);
        zs[0] = fastfloor(z - 3);
        zs[1] = fastfloor(z - 2);
        zs[2] = fastfloor(z - 1);
        zs[3] = fastfloor(z);
        zs[4] = fastceil(z);
        zs[5] = fastceil(z + 1);
        zs[6] = fastceil(z + 2);
        zs[7] = fastceil(z + 3);
        double dif1 = (x - xs[0]);
        double dif2 = (y - ys[0]);
        double dif3 = (z - zs[0]);
        double ret = Math.sqrt(dif1 * dif1 + dif2 * dif2 + dif3 * dif3);
        double ret2 = ret;
        for (zi = 0; zi < 8;
                zi++) {
            for (yi = 0; yi < 8;
                    yi++) {
                for (xi = 0; xi < 8;
                        xi++) {
                    double noisef = Noise(xs[xi], ys[yi], zs[zi]);
                    if (noisef > 0.58) {
                        dif1 = (x - xs[xi]);
                        dif2 = (y - ys[yi]);
                        dif3 = (z - zs[zi]);
                        double vzd = Math.sqrt(dif1 * dif1 + dif2 * dif2 + dif3 * dif3);
                        if (vzd < ret) {
                            ret2 = ret;
                            ret = vzd;
                        } else if ((vzd > ret) && (vzd < ret2)) {
                            ret2 = vzd;
                        } else if (vzd == ret) {
                            ret2 = ret;
                        }
                    }
                }
            }
        }

        if (type == 0) {
            return (ret / 1.8) - 0.95;
        } else if (type == 1) {
            return -((ret / 1.8) - 0.95);
        } else if (type == 2) {
            return (ret2 / 1.8) - 0.95;
        } else if (type == 3) {
            return -((ret2 / 1.8) - 0.95);
        } else {
            return -(((ret2 - ret) / 2.5) - 0.95);
        }
    }
}
