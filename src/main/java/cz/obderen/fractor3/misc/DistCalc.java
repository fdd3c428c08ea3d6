/*
 * Turns a point (zx, zy) and an integer type into a non-negative distance-like value: norms about
 * the origin, distances to the axes, to sine and tangent curves, to a circle of radius 0.25 and
 * rippled or combined forms of it, and to integer lattice points. It is one static switch with no
 * shared state, and a type outside 0 to 18 yields 0.
 */
package cz.obderen.fractor3.misc;

/**
 * This static class is responsible for calculating distances of points from various shapes.
 */

public final class DistCalc {

    /**
     * Calculates distance between the shape selected by type and the point.
     *
     * @param zx X value of the point.
     * @param zy Y value of the point.
     * @param type Distance type.
     * @return  Distance between the shape and the point.
     */
    
    public final static double calcDistance(double zx, double zy, int type) {
        switch (type) {
        case 0:
            // Euclidean distance from the origin, e.g. (3, -4) gives 5; case 1 gives 7 and case 2
            // gives 4 for the same point.
            return Math.sqrt((zx * zx) + (zy * zy));
        case 1:
            return Math.abs(zx) + Math.abs(zy);
        case 2:
            return Math.max(Math.abs(zx), Math.abs(zy));
        case 3:
            // Distance to the circle of radius 0.25 about the origin: (0.5, 0) gives 0.25, and so
            // does the origin itself.
            return Math.abs(Math.sqrt((zx * zx) + (zy * zy)) - 0.25);
        case 4:
            return Math.abs(zx);
        case 5:
            return Math.abs(zy);
        case 6:
            // Distance to the nearer axis, so the shape is a cross through the origin.
            return Math.min(Math.abs(zx), Math.abs(zy));
        case 7:
            // Horizontal offset from the curve x = sin(3y); cases 9 and 10 use 15 times the
            // frequency at one tenth of the amplitude.
            return Math.abs(zx - Math.sin(zy * 3));
        case 8:
            return Math.abs(zy - Math.sin(zx * 3));
        case 9:
            return Math.abs(zx - Math.sin(zy * 15) / 10);
        case 10:
            return Math.abs(zy - Math.sin(zx * 15) / 10);
        case 11:
            return Math.min(Math.abs(zy - Math.sin(zx * 15) / 10), Math.abs(zx - Math.sin(zy * 15) / 10));
        case 12:
            // The point is shifted by small sine terms before the circle distance is taken, which
            // ripples the ring of case 3.
            double dif1 = zx - Math.sin(zy * 30) / 30;
            double dif2 = zy - Math.sin(zx * 30) / 30;
            return Math.abs(Math.sqrt((dif1 * dif1) + (dif2 * dif2)) - 0.25);
        case 13:
            // 0.25 * 4 * 12 equals 12, so the radius wobbles through 12 waves around the circle
            // with amplitude 1/50.
            double dist = Math.sin(Math.atan2(zy, zx) * 0.25 * 4 * 12) / 50;
            return Math.abs(Math.sqrt((zx * zx) + (zy * zy)) - 0.25 - dist);
        case 14:
            // Math.round gives the nearest integer, so (1.3, 2.6) gives offsets 0.3 and 0.4 and a
            // result of 0.5.
            double m1 = Math.abs(Math.round(zx) - zx);
            double m2 = Math.abs(Math.round(zy) - zy);
            return Math.sqrt((m1 * m1) + (m2 * m2));
        case 15:
            // The int cast truncates toward zero rather than rounding, so (1.7, -0.9) gives
            // offsets 0.7 and 0.9.
            double m3 = Math.abs(((int) zx) - zx);
            double m4 = Math.abs(((int) zy) - zy);
            return Math.sqrt((m3 * m3) + (m4 * m4));
        case 16:
            double dif3 = Math.abs(zx - Math.tan(zy * 30) / 15);
            double dif4 = Math.abs(zy - Math.tan(zx * 30) / 15);
            return Math.sqrt((dif3 * dif3) + (dif4 * dif4));
        case 17:
            double dx = Math.abs(zx);
            double dy = Math.abs(zy);
            double d = Math.abs(Math.sqrt((zx * zx) + (zy * zy)) - 0.25);
            double ret;
            // Inside the circle the smallest of the two axis distances and the circle distance
            // wins, with dx taking ties against dy; e.g. (0.05, 0.1) gives 0.05. Outside, only the
            // circle counts.
            if (Math.sqrt((zx * zx) + (zy * zy)) < 0.25) {
                if (dx <= dy && dx < d) {
                    ret = dx;
                } else if (dy < dx && dy < d) {
                    ret = dy;
                } else {
                    ret = d;
                }
            } else {
                ret = d;
            }
            return ret;
        case 18:
            dist = Math.sqrt((zx * zx) + (zy * zy));

            if (dist < 0.25) {
                // Inside, concentric rings every 0.05: the remainder is folded so the result never
                // exceeds 0.025, e.g. radius 0.13 leaves 0.03, which becomes 0.02.
                ret = dist % 0.05;
                if (ret > 0.025) {
                    ret = Math.abs(0.05 - ret);
                } else {
                    ret = Math.abs(ret);
                }
            } else {
                dist = dist - 0.25;
                ret = Math.abs(dist);
            }
            return ret;
        }
        return 0;
    }
}
