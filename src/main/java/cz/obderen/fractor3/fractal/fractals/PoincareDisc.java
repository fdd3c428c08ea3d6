/*
 * Renders a hyperbolic {p,q} tiling in the unit disc by walking tiles toward each pixel. The walk
 * starts from a regular p-gon centred at the origin. At each step the current polygon is reflected
 * across a side toward the point, and the walk stops when the point falls inside a tile's inner
 * circle, the bailout is reached or the iteration limit runs out. Entering an inner circle
 * rescales the point into a fresh disc and restarts the walk, up to maxLevel nested levels.
 * Changes to p and q only take effect when the next iteration rebuilds the base polygon.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.geom.Arc;
import cz.obderen.geom.Circle;
import cz.obderen.hyperbolic.HyperbolicMath;
import cz.obderen.hyperbolic.HyperbolicPolygon;
import cz.obderen.fractor3.math.Complex;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.File;

public class PoincareDisc extends BasicFractal {
	private static final long serialVersionUID = 42L;
	
	// Models
	private static final int MODEL_POINCARE = 0;
	/**
	 * A model with KLEIN first converts the pixel from Klein to Poincaré coordinates before the
	 * walk. A model with KLEIN second converts the rescaled point at each nested level.
	 */
	private static final int MODEL_KLEIN = 1;
	private static final int MODEL_POINCARE_KLEIN = 2;
	private static final int MODEL_KLEIN_POINCARE = 3;
	
	// using euclidian distance guessing (true) or precise distance calculation (false)?
	private boolean distGuessing = true;

	// current fundamental domain
	private transient HyperbolicPolygon firstPolygon;
	
	// {p,q} values
	private int p = 7;
	private int q = 3;
	
	// new {p,q} values
	private int newP = 7;
	/**
	 * Pending values: iterate() copies them into p and q only once recreate() builds them
	 * successfully.
	 */
	private int newQ = 3;
	
	// max level
	private int maxLevel = 3;
	
	// displayed model
	private int model = MODEL_POINCARE;

	public PoincareDisc() {
		firstPolygon = createFirstPolygon(p, q);
	}

	@Override
	protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
		return iterate(getZ(), c, orbitArray);
	}

	@Override
	protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
		return iterate(z, getC(), orbitArray);
	}

	@Override
	public String getName() {
		return "Poincare disc";
	}
	
	@Override
	public boolean isConvergent() {
		return true;
	}
	
	public int getP() {
		return p;
	}
	
	public void setP(int p) {
		// Clearing firstPolygon tells the next iterate() call to rebuild. Until then getP() still
		// returns the old value.
		this.newP = p;
		firstPolygon = null;
	}
	
	public int getQ() {
		return q;
	}
	
	public void setQ(int q) {
		this.newQ = q;
		firstPolygon = null;
	}
	
	public int getMaxLevel() {
		return maxLevel;
	}
	
	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}
	
	public int getModel() {
		return model;
	}
	
	public void setModel(int model) {
		this.model = model;
	}
	
	@Override
	public FractalController createController() {
		return new XMLFractalController(
				this,
				"fractals" + File.separator + "built-in" + File.separator + "poincare_disc.xml");
	}
	
	/**
	 * When guessing, picks the side whose arc middle is Euclidean-nearest the point, keeping the
	 * first side on ties, and reflects across it. Otherwise it reflects across every side and
	 * returns the first reflection that contains the point. If none contains it, it returns the
	 * reflection with the smallest average centre distance.
	 */
	private HyperbolicPolygon getNextPolygon(HyperbolicPolygon prev, Point2D cPoint) {
		if (distGuessing) {
			double dist = 0;
			Arc arc = null;
			for (Arc side : prev.getArcs()) {
				double nDist = side.getMiddle().distance(cPoint);
				if (arc == null || nDist < dist) {
					arc = side;
					dist = nDist;
				}
			}
			return prev.getReflection(arc, true);
		} else {
			double dist = -1;
			HyperbolicPolygon temp = null;
			for (Arc side : prev.getArcs()) {
				HyperbolicPolygon pol = prev.getReflection(side, true);
				Path2D shape = pol.getNonconvexPolygon();
				if (shape.contains(cPoint)) {
					temp = pol;
					break;
				}
				double nDist = pol.avgCenterDistance(cPoint);
				if (temp == null || nDist < dist) {
					temp = pol;
					dist = nDist;
				}
			}
			return temp;
		}
	}
	
	private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
		if (firstPolygon == null) {
			recreate(newP, newQ);
		}
		
		// Points outside the unit disc get zero iterations and a zeroed first orbit entry.
		if (c.abs() > 1) {
			orbitArray[0].re = 0;
			orbitArray[0].im = 0;
			return createResults(0, false);
		}
		
		int maxiter = super.getMaxIterations();
		double bailout = super.getBailout();
		
		HyperbolicPolygon polygon = firstPolygon;
		Point2D cPoint = c.toPoint2D();
		if (model == MODEL_KLEIN || model == MODEL_KLEIN_POINCARE) {
			cPoint = HyperbolicMath.kleinToPoincare(cPoint);
		}
		
		int iter = 0;
		int level = 0;
		double factor = 1;
		boolean outsideCircle = false;
		while (true) {
			// Each step moves one tile; the orbit stores the point's offset from that tile's
			// inner-circle centre.
			polygon = getNextPolygon(polygon, cPoint);
			
			Circle innerCircle = polygon.getInnerCircle();
			Point2D center = innerCircle.getCenter();
			double dx = cPoint.getX() - center.getX();
			double dy = cPoint.getY() - center.getY();
			
			Path2D polyShape = polygon.getNonconvexPolygon();
			if (polyShape.contains(cPoint)) {
				double dr = Math.hypot(dx, dy);
				double radius = innerCircle.getRadius();
				// Inside the inner circle the point is rescaled into a new unit disc, t = dr /
				// radius. For example, radius 0.2 and dr 0.1 give t = 0.5 and factor = 5. The walk
				// then restarts from the base polygon.
				if (dr < radius) {
					level++;
					if (level < maxLevel) {
						double da = Math.atan2(dy, dx);
						double t = dr / radius;
						factor = 1 / radius;
						cPoint.setLocation(t * Math.cos(da), t * Math.sin(da));
						if (model == MODEL_KLEIN || model == MODEL_POINCARE_KLEIN) {
							cPoint = HyperbolicMath.kleinToPoincare(cPoint);
						}
						polygon = firstPolygon;
					}
				} else {	// outside
					outsideCircle = true;
				}
			}
			
			orbitArray[iter].re = dx;
			orbitArray[iter].im = dy;
			// Dividing by factor equals multiplying by the last inner radius, which scales the
			// distance back to the size of the enclosing level.
			double distance = polygon.getInnerCircle().getCenter().distance(cPoint) / factor;
			
			if (++iter >= maxiter || distance <= bailout || level >= maxLevel || outsideCircle) {
				break;
			}
		}		
		
		return createResults(iter, iter == maxiter);
	}
	
	/**
	 * The build can throw for invalid p and q; in that case the polygon of the old p and q is
	 * built again.
	 */
	private void recreate(int p, int q) {
		HyperbolicPolygon newPolygon = null;
		try {
			newPolygon = createFirstPolygon(p, q);
		} catch (Exception e) {
		}
		if (newPolygon != null) {
			this.p = p;
			this.q = q;
			firstPolygon = newPolygon;
		} else {
			firstPolygon = createFirstPolygon(this.p, this.q);
		}
	}

	/**
	 * Sides are geodesic arcs of circles orthogonal to the unit circle. For example, with p = 7
	 * and q = 3: s = sin(π/7) ≈ 0.434 and c = cos(π/3) = 0.5. That gives d ≈ 2.013 and r ≈ 1.747,
	 * with d² − r² ≈ 1 (orthogonality). The arc's nearest point to the origin is then at d − r ≈
	 * 0.266.
	 */
	private HyperbolicPolygon createFirstPolygon(int p, int q) {
		double angle = Math.PI * 2 / p;
		
		double s = Math.sin(angle / 2);
		double c = Math.cos(Math.PI / q);
		double d = 1 / Math.sqrt(1 - s * s / (c * c));
		// These square roots are real only when c > s.
		double r = 1 / Math.sqrt(c * c / (s * s) - 1);
		
		Point2D o = new Point2D.Double(d, 0);	// circle center
		
		Point2D zero = new Point2D.Double(0,0);
		Point2D point = new Point2D.Double(10 * Math.cos(angle / 2), 10 * Math.sin(angle / 2));
		Circle circ = new Circle(o, r);
		// Intersecting the circle with the ray at half the central angle gives the vertex nearer
		// the origin. bDist is that vertex's radius.
		Point2D[] ints = circ.getIntersections(new Line2D.Double(zero, point));
		Point2D b = (ints[0].distance(zero) < ints[1].distance(zero)) ? ints[0] : ints[1];
		double midDist = d - r;
		double bDist = Math.hypot(b.getX(), b.getY());
		
		HyperbolicPolygon pol = new HyperbolicPolygon();
		double halfAngle = angle / 2;
		double ang = 0;
		
		// Each side runs between two vertices at ±halfAngle around direction ang and passes
		// through its midpoint at radius midDist.
		for (int i = 0; i < p; i++) {
			double startAngle = ang - halfAngle;
			double endAngle = ang + halfAngle;
			Point2D start = new Point2D.Double(bDist * Math.cos(startAngle), bDist * Math.sin(startAngle));
			Point2D end = new Point2D.Double(bDist * Math.cos(endAngle), bDist * Math.sin(endAngle));
			Point2D middle = new Point2D.Double(midDist * Math.cos(ang), midDist * Math.sin(ang));
			pol.addArc(new Arc(start, middle, end));
			
			ang += angle;
		}
		
		return pol;
	}
	
	private static double distance(double re1, double im1, double re2, double im2) {
		double difRe = re1 - re2;
		double difIm = im1 - im2;
		return Math.min(Math.abs(difRe), Math.abs(difIm));
	}
}
