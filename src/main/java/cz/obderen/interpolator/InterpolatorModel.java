/*
 * Holds nodes on a periodic x range and returns interpolated y values between them; the range from
 * minX to maxX repeats, so the segment after the last node wraps round to the first. Nodes live in
 * three index-aligned lists of x, y and tangent, and each single-node add, set, remove and swap
 * ends by calling calcTangents. getValue shifts its input by xOffset, wraps it into the range with
 * trimToRange, finds the enclosing pair of nodes and hands them to interpolate. interpolate blends
 * by interpolationType and clips the result to the y bounds. Tangents are only computed and read
 * for the cubic and Bezier types.
 */
package cz.obderen.interpolator;

import java.io.Serializable;
import java.util.ArrayList;

public class InterpolatorModel implements Serializable {

    public static final int LINEAR_INTERP = 0;   // connect the nodes by straight lines
    public static final int COSINE_INTERP = 1;   // smoothstep interpolation between neighbouring nodes
    public static final int CUBIC_INTERP = 2;   // cubic Hermite spline
    public static final int BEZIER_INTERP = 3;   // bezier spline

    /**
     * Bounds of the node area. maxX - minX is also the period used by trimToRange and the
     * wrap-round segment, and xOffset is subtracted from every query in getValue.
     */
    private double minX, minY, maxX, maxY, xOffset;
    /**
     * size mirrors the length of the three lists, and interpolationType holds one of the four
     * constants above.
     */
    private int size, interpolationType;
    /**
     * Entry i of each list belongs to node i, and the scan in getValue expects xValues in
     * ascending order.
     */
    private ArrayList<Double> xValues;
    private ArrayList<Double> yValues;
    /**
     * Slopes in y per x for each node, filled by calcTangents only for cubic and Bezier; under the
     * other types they are left as they are and never read.
     */
    private ArrayList<Double> tangents;

    // other flags
    private int tmode = 1; // tension mode
    private boolean modif = true; // extra geometrical limitations on tangent
    private boolean monot = true; // preservation of local monotonicity
    /**
     * With c = 0.1 the tangent is 0.45 times the difference of the neighbour y values.
     */
    private double c = 0.1; // tension used when tmode = 2

    /**
     * Starts empty and linear, and stores the bounds as given; addNode later rejects nodes outside
     * them.
     */
    public InterpolatorModel(double minx, double miny, double maxx, double maxy) {
        size = 0;
        interpolationType = LINEAR_INTERP;
        xOffset = 0;
        xValues = new ArrayList<Double>(5);
        yValues = new ArrayList<Double>(5);
        tangents = new ArrayList<Double>(5);
        minX = minx;
        minY = miny;
        maxX = maxx;
        maxY = maxy;
    }

    /**
     * Copies bounds, nodes, tangents, type and offset into fresh lists, so later edits on one
     * model leave the other alone, then recomputes tangents from the copied nodes.
     */
    public InterpolatorModel(InterpolatorModel model) {
        minX = model.minX;
        minY = model.minY;
        maxX = model.maxX;
        maxY = model.maxY;
        xValues = new ArrayList<Double>(5);
        xValues.addAll(model.xValues);
        yValues = new ArrayList<Double>(5);
        yValues.addAll(model.yValues);
        tangents = new ArrayList<Double>(5);
        tangents.addAll(model.tangents);
        interpolationType = model.interpolationType;
        size = model.size;
        xOffset = model.xOffset;
        calcTangents();
    }

    /**
     * Truncates positive input and subtracts one from other input after truncating, e.g. 2.7 gives
     * 2 and -2.3 gives -3.
     */
    public static int fastFloor(double x) {
        return x > 0 ? (int) x : (int) x - 1;
    }

    /**
     * Positive input is truncated after adding one, other input only truncated, e.g. 2.3 gives 3
     * and -2.7 gives -2.
     */
    public static int fastCeil(double x) {
        return x > 0 ? (int) (x + 1) : (int) x;
    }

    public int getSize() {
        return size;
    }

    public int getInterpolationType() {
        return interpolationType;
    }

    public double getMinX() {
        return minX;
    }

    public void setMinX(double minX) {
        this.minX = minX;
    }

    public double getMinY() {
        return minY;
    }

    public void setMinY(double minY) {
        this.minY = minY;
    }

    public double getMaxX() {
        return maxX;
    }

    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }

    public double getXValue(int position) {
        return xValues.get(position);
    }

    public double getYValue(int position) {
        return yValues.get(position);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof InterpolatorModel)) {
            return false;
        }
        InterpolatorModel model = (InterpolatorModel) obj;
        boolean equals = this.minX == model.minX;
        equals = equals && this.maxX == model.maxX;
        equals = equals && this.minY == model.minY;
        equals = equals && this.maxY == model.maxY;
        equals = equals && this.xValues.equals(model.xValues);
        equals = equals && this.yValues.equals(model.yValues);
        equals = equals && this.tangents.equals(model.tangents);
        equals = equals && this.interpolationType == model.interpolationType;
        equals = equals && this.size == model.size;
        equals = equals && this.xOffset == model.xOffset;
        return equals;
    }

    /**
     * Tangents are recomputed only when switching to cubic or Bezier, since the other two types
     * never read them; this also refreshes tangents left stale while a simpler type was active.
     */
    public void setInterpolationType(int interpolationType) {
        this.interpolationType = interpolationType;
        if (interpolationType > COSINE_INTERP) {
            calcTangents();
        }
    }

    /**
     * Empties all three lists together; no tangent pass is needed with no nodes.
     */
    public void removeAllNodes() {
        xValues.clear();
        yValues.clear();
        tangents.clear();
        size = 0;
    }

    /**
     * Shifts x by whole periods of maxX - minX. With minX 0 and maxX 10, x = -3 gives 13 / 10 =
     * 1.3, floored to 1, so x becomes 7; x = 13 gives 13 / 10 = 1.3, so x becomes 3.
     */
    public double trimToRange(double x) {
        double xSize = maxX - minX;
        if (x < minX) {
            x += fastFloor(Math.abs(maxX - x) / xSize) * xSize;
        }
        if (x > maxX) {
            x -= fastFloor(Math.abs(x - minX) / xSize) * xSize;
        }
        return x;
    }

    /**
     * Inserts before the first node with a larger x, so xValues stay ascending and a node with the
     * same x as an existing one lands after it; a node beyond every current x is appended.
     */
    public void addNode(double x, double y) {
        if (x < minX) {
            throw new IllegalArgumentException("x < minX");
        } else if (x > maxX) {
            throw new IllegalArgumentException("x > maxX");
        } else if (y < minY) {
            throw new IllegalArgumentException("y < minY");
        } else if (y > maxY) {
            throw new IllegalArgumentException("y >  maxY");
        }
        // The new node just becomes node 0, and calcTangents then sees one node and sets its
        // tangent to zero.
        if (size == 0) {
            xValues.add(x);
            yValues.add(y);
            tangents.add(0.0d);
            size++;
        } else {
            for (int i = 0; i < size; i++) {
                if (xValues.get(i) > x) {
                    xValues.add(i, x);
                    yValues.add(i, y);
                    // The zero is a placeholder that calcTangents overwrites for cubic and Bezier.
                    tangents.add(i, 0.0d);
                    size++;
                    calcTangents();
                    return;
                }
            }
            xValues.add(x);
            yValues.add(y);
            tangents.add(0.0d);
            size++;
        }
        calcTangents();
    }

    /**
     * Inserts at an index from 0 to size inclusive without checking that x fits between its
     * neighbours, so the caller must keep xValues ascending for getValue to find the right
     * segment.
     */
    public void addNode(double x, double y, int position) {
        if (x < minX) {
            throw new IllegalArgumentException("x < minX");
        } else if (x > maxX) {
            throw new IllegalArgumentException("x > maxX");
        } else if (y < minY) {
            throw new IllegalArgumentException("y < minY");
        } else if (y > maxY) {
            throw new IllegalArgumentException("y > maxY");
        } else if (position < 0) {
            throw new IllegalArgumentException("position < 0");
        } else if (position > size) {
            throw new IllegalArgumentException("position > node count");
        }
        xValues.add(position, x);
        yValues.add(position, y);
        tangents.add(position, 0.0d);
        size = xValues.size();
        calcTangents();
    }

    /**
     * Moves an existing node in place without reordering; its tangent slot is kept and recomputed
     * by calcTangents.
     */
    public void setNode(int position, double x, double y) {
        if (position < 0) {
            throw new IllegalArgumentException("position < 0");
        } else if (position >= size) {
            throw new IllegalArgumentException("position > node count");
        } else if (x < minX) {
            throw new IllegalArgumentException("x < minX");
        } else if (x > maxX) {
            throw new IllegalArgumentException("x > maxX");
        } else if (y < minY) {
            throw new IllegalArgumentException("y < minY");
        } else if (y > maxY) {
            throw new IllegalArgumentException("y > maxY");
        }
        xValues.set(position, x);
        yValues.set(position, y);
        size = xValues.size();
        calcTangents();
    }

    public void setXOffset(double offset) {
        xOffset = offset;
    }

    public double getXOffset() {
        return xOffset;
    }

    /**
     * The node before the first is the last, and in getNextNode the node after the last is the
     * first, matching the wrap-round segment in getValue.
     */
    public int getPreviousNode(int i) {
        if (i == 0) {
            return size - 1;
        } else {
            return i - 1;
        }
    }

    public int getNextNode(int i) {
        if (i == size - 1) {
            return 0;
        } else {
            return i + 1;
        }
    }

    /**
     * Removes the same index from all three lists to keep them aligned.
     */
    public void removeNode(int position) {
        if (position < 0) {
            throw new IllegalArgumentException("position < 0");
        } else if (position >= size) {
            throw new IllegalArgumentException("position >= node count");
        }
        xValues.remove(position);
        yValues.remove(position);
        tangents.remove(position);
        size = xValues.size();
        calcTangents();
    }

    /**
     * calcTangent reads both neighbours and needs at least two nodes, so a single node gets a flat
     * tangent whatever the type.
     */
    public void calcTangents() {
        if (size == 0) {
            return;
        } else if (size == 1) {
            tangents.set(0, 0.0);
            return;
        }
        if (interpolationType > COSINE_INTERP) {
            for (int i = 0; i < size; i++) {
                // Nodes run from last to first. The monotonicity step may overwrite the tangent of
                // node i + 1, so that one is already computed before node i clamps it; the first
                // node, computed last, clamps the wrap segment from the last node too.
                calcTangent(size - i - 1);
            }
        }
    }

    /**
     * Computes node i's tangent from its two neighbours, then optionally limits it to keep
     * segments monotone and flattens it at local extrema. The first node sees the last node moved
     * one period left, and the last node sees the first node moved one period right, so the curve
     * joins across maxX to minX.
     */
    private void calcTangent(int i) {
        double ylower = 0;
        double yupper = 0;
        double xlower = 0;
        double xupper = 0;
        double thisX = xValues.get(i);
        double thisY = yValues.get(i);
        if (i == 0) {
            ylower = yValues.get(size - 1);
            yupper = yValues.get(i + 1);
            // E.g. with range 0 to 10 and the last node at x = 8, the first node sees it at x =
            // -2.
            xlower = xValues.get(size - 1) - maxX + minX;
            xupper = xValues.get(i + 1);
        } else if (i == size - 1) {
            ylower = yValues.get(i - 1);
            yupper = yValues.get(0);
            xlower = xValues.get(i - 1);
            xupper = xValues.get(0) + maxX - minX;
        } else {
            ylower = yValues.get(i - 1);
            yupper = yValues.get(i + 1);
            xlower = xValues.get(i - 1);
            xupper = xValues.get(i + 1);
        }
        double m;
        // tmode picks the slope formula; e.g. with neighbours (1, 2) and (5, 10), mode 1 gives 8 /
        // 4 = 2.
        if (tmode == 0) {
            m = (thisY - ylower) / (2 * (thisX - xlower)) + (yupper - thisY) / (2 * (xupper - thisX)); // average of the neighbouring slopes
        } else if (tmode == 1) {
            m = (yupper - ylower) / (xupper - xlower); // slope between the neighbouring nodes
        } else {
            m = (1 - c) * ((yupper - ylower) / 2); // c is the tension
        }
        tangents.set(i, m);

        // With dk the slope of the segment to the next node, the ratios of both end tangents to dk
        // are scaled down together when their vector is longer than 3.
        if (monot) {
            double dk = (yupper - thisY) / (xupper - thisX);
            double mkp;
            // A flat segment gets zero tangents at both its ends, so the curve cannot bulge above
            // or below it.
            if (dk == 0) {
                m = 0;
                if (i == size - 1) {
                    tangents.set(0, 0.0);
                } else {
                    tangents.set(i + 1, 0.0);
                }
            } else if (i < size - 1) {
                // The last node, computed first, leaves its wrap segment to the first node below.
                mkp = tangents.get(i + 1);
                // E.g. m = 4, next tangent 4 and dk = 1 give ak = bk = 4 and a sum of 32, above 9.
                // Then tk = 3 / sqrt(32) ≈ 0.53, and both tangents become about 2.12. Scaling
                // keeps a zero tangent at zero, so a flattened extremum at node i + 1 stays flat.
                double ak = m / dk;
                double bk = mkp / dk;
                if (ak * ak + bk * bk > 9) {
                    double tk = 3 / Math.sqrt(ak * ak + bk * bk);
                    m = tk * ak * dk;
                    tangents.set(i + 1, tk * bk * dk);
                }
            }
            if (i == 0) {
                // The first node is computed last, so the wrap segment from the last node is clamped
                // here, against the last node's final tangent.
                double dw = (thisY - ylower) / (thisX - xlower);
                double aw = tangents.get(size - 1) / dw;
                double bw = m / dw;
                // For a flat wrap segment only the first node's end is zeroed here, since the last
                // node's own dk test already zeroed its end of the same segment.
                if (dw == 0) {
                    m = 0;
                } else if (aw * aw + bw * bw > 9) {
                    double tw = 3 / Math.sqrt(aw * aw + bw * bw);
                    m = tw * bw * dw;
                    tangents.set(size - 1, tw * aw * dw);
                }
            }
            // Stores the possibly scaled or zeroed tangent over the raw value set above.
            tangents.set(i, m);
        }

        // Runs after the monotonicity step, so a node above or below both neighbours ends with a
        // zero tangent whatever that step gave it; an equal neighbour value does not count as an
        // extremum.
        if (modif) {
            if (i == 0 && ((yValues.get(size - 1) > thisY && yValues.get(i + 1) > thisY) || (yValues.get(size - 1) < thisY && yValues.get(i + 1) < thisY))) {
                tangents.set(i, 0.0);
            } else if (i == size - 1 && ((yValues.get(i - 1) > thisY && yValues.get(0) > thisY) || (yValues.get(i - 1) < thisY && yValues.get(0) < thisY))) {
                tangents.set(i, 0.0);
            } else if (i > 0 && i < size - 1 && ((yValues.get(i - 1) > thisY && yValues.get(i + 1) > thisY) || (yValues.get(i - 1) < thisY && yValues.get(i + 1) < thisY))) {
                tangents.set(i, 0.0);
            }
        }
    }

    /**
     * With no nodes the middle of the y range is returned, and with one node its y everywhere.
     */
    public double getValue(double x) {
        if (size == 0) {
            return (minY + maxY) * 0.5;
        } else if (size == 1) {
            return yValues.get(0);
        }
        x = trimToRange(x - xOffset);
        double x0 = xValues.get(0);
        double xH = xValues.get(size - 1);
        double tdown = 0.0;
        double tup = 0.0;
        // Below the first node the segment starts at the last node moved one period left; above
        // the last node it ends at the first node moved one period right. E.g. with range 0 to 10
        // and nodes at 2 and 8, x = 1 lies between -2 and 2.
        if (x < x0) {
            // The cubic and bezier types (2 and 3) pass tangents here.
            if (interpolationType > COSINE_INTERP) {
                tdown = tangents.get(size - 1);
                tup = tangents.get(0);
            }
            return interpolate(xH - maxX + minX, x0, yValues.get(size - 1), yValues.get(0), tdown, tup, x);
        }

        if (x > xH) {
            if (interpolationType > COSINE_INTERP) {
                tdown = tangents.get(size - 1);
                tup = tangents.get(0);
            }
            return interpolate(xH, maxX - minX + x0, yValues.get(size - 1), yValues.get(0), tdown, tup, x);
        }
        if (x == x0) {
            return yValues.get(0);
        }
        if (x == xH) {
            return yValues.get(size - 1);
        }
        // Scans for the first node whose x is larger than the input; an exact hit returns the
        // node's y without interpolating.
        for (int i = 1; i < size; i++) {
            double xVal = xValues.get(i);
            if (x == xVal) {
                return yValues.get(i);
            } else if (x < xVal) {
                if (interpolationType > COSINE_INTERP) {
                    tdown = tangents.get(i - 1);
                    tup = tangents.get(i);
                }
                return interpolate(xValues.get(i - 1), xVal, yValues.get(i - 1), yValues.get(i), tdown, tup, x);
            }
        }
        return 0.0;
    }

    /**
     * Swaps the x and y values of two nodes, leaving the tangents in their slots to be recomputed
     * for the new order.
     */
    public void switchNodes(int n1, int n2) {
        double xp = xValues.get(n1);
        xValues.set(n1, xValues.get(n2));
        xValues.set(n2, xp);
        double yp = yValues.get(n1);
        yValues.set(n1, yValues.get(n2));
        yValues.set(n2, yp);
        calcTangents();
    }

    /**
     * Any type other than 0, 1 or 2 falls through to Bezier. The result is clipped to the y
     * bounds, so a cubic overshoot past them is cut off flat.
     */
    private double interpolate(double indown, double inup, double outdown, double outup, double tdown, double tup, double in) {
        double value = 0.0;
        if (interpolationType == LINEAR_INTERP) {
            value = linInt(indown, inup, outdown, outup, in);
        } else if (interpolationType == COSINE_INTERP) {
            value = cosInt(indown, inup, outdown, outup, in);
        } else if (interpolationType == CUBIC_INTERP) {
            value = cubInt(indown, inup, outdown, outup, tdown, tup, in);
        } else {
            value = bezInt(indown, inup, outdown, outup, tdown, tup, in);
        }
        if (value > maxY) {
            return maxY;
        } else if (value < minY) {
            return minY;
        }
        return value;
    }

    /**
     * E.g. nodes (0, 2) and (10, 6) at in = 5 give 2 + 4 * 5 / 10 = 4.
     */
    public static double linInt(double indown, double inup, double outdown, double outup, double in) {
        return outdown + ((outup - outdown) * (in - indown) / (inup - indown));
    }

    /**
     * The weight f has zero slope at both nodes; at frac 0.25, f is 0.0625 * 2.5 = 0.15625.
     */
    public static double cosInt(double indown, double inup, double outdown, double outup, double in) {
        double frac = (in - indown) / (inup - indown);
        double f = frac * frac * (3 - 2 * frac);
        return outdown * (1 - f) + outup * f;
    }

    /**
     * t is the x fraction, and tangents are slopes in y per x, so they are multiplied by h to
     * match t. At t = 0.5 the weights are 0.5, 0.125, 0.5 and -0.125, giving the mean of the two y
     * values plus h / 8 times the tangent difference.
     */
    public static double cubInt(double indown, double inup, double outdown, double outup, double tdown, double tup, double in) {
        double h = inup - indown;
        double t = (in - indown) / h;
        double onemt = 1 - t;
        double onemt2 = onemt * onemt;
        double h00 = (1 + 2 * t) * onemt2;
        double h10 = t * onemt2;
        double h01 = t * t * (3 - 2 * t);
        double h11 = t * t * (t - 1);
        return outdown * h00 + h * tdown * h10 + outup * h01 + h * tup * h11;
    }

    public static double bezInt(double indown, double inup, double outdown, double outup, double tdown, double tup, double in) {
        // Equal tangents give parallel tangent lines with no crossing, and the curve is the line.
        if (tup == tdown) {
            return linInt(indown, inup, outdown, outup, in);
        }
        // q1 and q2 are the y intercepts of the tangent lines through the two nodes.
        double q1 = outdown - tdown * indown;
        double q2 = outup - tup * inup;
        // y is where the two tangent lines cross, used as the single quadratic Bezier control
        // point.
        double y = (tup * q1 - tdown * q2) / (tup - tdown);
        // The x fraction serves directly as the Bezier parameter, and the crossing's x is not
        // used. The three middle calls evaluate the quadratic curve by repeated blending; e.g. end
        // values 0 and 2 with control 4 at t = 0.5 give 2 and 3, then 2.5.
        double t = (in - indown) / (inup - indown);
        double y1 = middle(outdown, y, t);
        double y2 = middle(y, outup, t);
        return middle(y1, y2, t);
    }

    /**
     * Blends linearly from a at t = 0 to b at t = 1.
     */
    public static double middle(double a, double b, double t) {
        return a * (1 - t) + b * t;
    }
}
