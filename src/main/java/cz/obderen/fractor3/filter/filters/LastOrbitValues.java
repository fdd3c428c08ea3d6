/*
 * Colors a point from its last orbit point. The point is moved by the inherited offset and
 * rotation, and then the selected mode formula combines its coordinates with the iteration count
 * into a value. In smooth mode, for orbits not inside with at least two iterations, the
 * next-to-last point is valued the same way. Both values then go, together with bailout, exponent
 * and the last point's modulus, into the inherited smooth method. The result is scaled by the
 * color density.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.OffsetAndRotation;

import java.io.File;

/**
 * This filter colors by the last orbit values.
 * There are various modes that allow different formulas combining the
 * transformed last orbit value and the iteration count.
 */
public class LastOrbitValues extends BasicFilter {

	private static final long serialVersionUID = 42;
	
	// do not change order of the modes.
	private int mode = 0;
	private boolean smooth = false;
	private double exponent = 2.0;
	private double bailout = 4.0;

	/**
	 * Scratch points for the last and next-to-last orbit points, reused on every call; concurrent
	 * process calls on one instance would share them.
	 */
	private Complex temp1 = new Complex();
	private Complex temp2 = new Complex();

	public LastOrbitValues() {
	}
	
	public String getName() {
		return "Last orbit values";
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}

	public double getExponent() {
		return exponent;
	}
	
	public void setExponent(double exponent) {
		this.exponent = exponent;
	}
	
	public boolean isSmooth() {
		return smooth;
	}
	
	public void setSmooth(boolean smooth) {
		this.smooth = smooth;
	}

	public double getBailout() {
		return bailout;
	}

	public void setBailout(double bailout) {
		this.bailout = bailout;
	}

	public FilterController createController() {
		return new XMLFilterController(this, "filters" + File.separator + "built-in" + File.separator + "lastOrbitValues.xml");
	}

	/**
	 * Uses the value of the last orbit point; in smooth mode it is
	 * interpolated with the value of the previous orbit point.
	 */
	public double process(IterationResults results) {
		int iter = results.getIterations();

		OffsetAndRotation transformation = getTransformation();
		double colorDensity = getColorDensity();

		Complex[] zArray = results.getOrbitArray();
		// Zero iterations read index 0; the last orbit point is transformed before it is valued.
		temp1.set(zArray[Math.max(iter-1, 0)]);
		transformation.transform(temp1);
		double value = getValue(temp1.re, temp1.im, iter);
		
		// Smoothing reads index iter - 2, hence the iter >= 2 check, and applies only to orbits
		// not reported inside. The previous point is valued with iter - 1, the count at which it
		// was the last point, so modes that use iter see a matching count.
		if(smooth && (iter >= 2) && !results.isInside()) {
			temp2.set(zArray[iter-2]);
			transformation.transform(temp2);
			return smooth(bailout, exponent, temp1.abs(), getValue(temp2.re, temp2.im, iter-1), value) * colorDensity;
		}
		
		return value * colorDensity;
	}
	
	private double getValue(double zx, double zy, int iter) {
		if(mode == 0) {
			// Modes 0 to 5 scale an angle whose magnitude is at most π, so they return values from
			// 2 to about 159.1.
			return 50 * Math.abs(Math.atan2(zy, zx)) + 2.0;
		} else if(mode == 1) {
			return 50 * Math.abs(Math.atan2(zx, zy)) + 2.0;
		} else if(mode == 2) {
			return 50 * Math.abs(Math.atan2(Math.sqrt(zx*zx+zy*zy), iter)) + 2.0;
		} else if(mode == 3) {
			return 50 * Math.abs(Math.atan2(zx, iter)) + 2.0;
		} else if(mode == 4) {
			return 50 * Math.abs(Math.atan2(zy, iter)) + 2.0;
		} else if(mode == 5) {
			// iter / 2 is integer division, so 7 iterations give 3.
			return 50 * Math.abs(Math.atan2(zx+zy, iter/2)) + 2.0;
		} else if(mode == 6) {
			// Distance from the point to the nearest integer grid point, times 30. For example,
			// (1.3, -0.6) rounds to (1, -1), giving offsets 0.3 and 0.4 and a value of 15.
			double dif1 = Math.abs(zx - (int)Math.round(zx));
			double dif2 = Math.abs(zy - (int)Math.round(zy));
			return Math.sqrt(dif1*dif1 + dif2*dif2)*30;
		} else if(mode == 7) {
			double dif1 = Math.abs(zx - (int)Math.round(zx));
			double dif2 = Math.abs(zy - (int)Math.round(zy));
			return (Math.sqrt(dif1*dif1 + dif2*dif2)*30 + iter) * 0.5;
		} else if(mode == 8) {
			// Returns 0 strictly above the real axis and 1 elsewhere, including the positive real
			// axis, where atan2 is 0.
			if(Math.atan2(zy, zx) > 0) {
				return 0;
			} else {
				return 1;
			}
		} else if(mode == 9) {
			return Math.hypot(zx, iter);
		} else if(mode == 10){
			return Math.hypot(Math.sqrt(zx*zx+zy*zy), iter);
		} else if(mode == 11) {
			// Casting to int truncates toward zero, so these offsets are the fractional parts:
			// both 2.7 and -2.7 give 0.7. They are then combined with iter as the two legs passed
			// to hypot.
			double dif1 = Math.abs(zx - (int)zx);
			double dif2 = Math.abs(zy - (int)zy);
			return Math.hypot(Math.sqrt(dif1*dif1 + dif2*dif2)*25, iter);
		} else if(mode == 12) {
			// (int)(zx + 1) is 1 for 0.3, giving an offset of 0.7, but 0 for -0.3, giving an
			// offset of 0.3.
			double dif1 = Math.abs(zx - (int)(zx+1));
			double dif2 = Math.abs(zy - (int)(zy+1));
			return Math.hypot(Math.sqrt(dif1*dif1 + dif2*dif2)*15, iter);
		} else if(mode == 13) {
			double dif1 = Math.abs(zx - 10*Math.cos(zx));
			double dif2 = Math.abs(zy - 10*Math.cos(zy));
			return Math.hypot(Math.sqrt(dif1*dif1 + dif2*dif2)/1.5, iter);
		} else if(mode == 14) {
			double dif1 = Math.abs(zx - 10*Math.atan(zx));
			double dif2 = Math.abs(zy - 10*Math.atan(zy));
			return Math.hypot(Math.sqrt(dif1*dif1 + dif2*dif2), iter);
		} else if(mode == 15) {
			double dif1 = Math.abs(zx - 10*Math.cos(zx));
			double dif2 = Math.abs(zy - 10*Math.atan(zy));
			return Math.hypot(Math.sqrt(dif1*dif1 + dif2*dif2)/1.5, iter);
		} else if(mode == 16) {
			// The parity of the truncated coordinate chooses the offset. For 2.3 the integer part
			// 2 is even and gives 0.3; for 3.3 it is odd and gives |3.3 - 4| = 0.7.
			double dif1 = (int)zx % 2 == 0 ? Math.abs(zx - (int)zx) : Math.abs(zx - (int)(zx+1));
			double dif2 = (int)zy % 2 == 0 ? Math.abs(zy - (int)zy) : Math.abs(zy - (int)(zy+1));
			return Math.hypot(Math.sqrt(dif1 * dif1 + dif2 * dif2), iter);
		} else if(mode == 17) {
			double dif1 = (int)zx % 3 == 0 ? Math.abs(zx) : Math.abs(zy);
			double dif2 = (int)zy % 3 == 0 ? Math.abs(zy) : Math.abs(zx);
			return Math.hypot(Math.sqrt(dif1 * dif1 + dif2 * dif2), iter);
		} else if(mode == 18) {
			double dif1 = (int)zx % 3 == 0 ? Math.sin(zx) : Math.atan(zx);
			double dif2 = (int)zy % 3 == 0 ? Math.sin(zy) : Math.atan(zy);
			return Math.hypot(Math.sqrt(dif1 * dif1 + dif2 * dif2)*10, iter);
		} else if(mode == 19) {
			double dif1 = (int)zx > 2 ? Math.tan(zx) : Math.atan(zx);
			double dif2 = (int)zy > 2 ? Math.tan(zy) : Math.atan(zy);
			return Math.hypot(Math.sqrt(dif1 * dif1 + dif2 * dif2) * 10, iter);
		} else if(mode == 20) {
			double dif1;
			double dif2;
			if(Math.atan(zx) / Math.tan(zy) % 2 == 0) {
				dif1 = Math.sin(zx);
				dif2 = Math.cos(zy);
			} else {
				dif1 = Math.cos(zx);
				dif2 = Math.sin(zy);
			}
			return Math.hypot(Math.sqrt(dif1*dif1 + dif2*dif2)*10, iter);
		} else if(mode == 21) {
			// Modes 21 to 23 add 1.6 per iteration to a scaled angle or trigonometric term before
			// halving, so while the inner sum stays positive, each extra iteration raises the
			// value by 0.8.
			double m = Math.abs((Math.atan2(zy, zx)*3+iter*1.6)/2);
			return m;
		} else if(mode == 22) {
			double m = Math.abs((Math.atan2(zy, zx)*3+Math.sin(zx)*3+iter*1.6)/2);
			return m;
		} else if(mode == 23) {
			double m = Math.abs((Math.cbrt(zx-zy)*3+Math.sin(zx+zy)*3+iter*1.6)/2);
			return m;
		} else if(mode == 24) {
			double m = Math.abs(Math.hypot(7*Math.atan2(zy, zx), iter)-2);
			return m;
		} else if(mode == 25) {
			double dif1 = Math.abs(zx - (int)(zx+3));
			double dif2 = Math.abs(zy - (int)(zy+3));
			return Math.hypot(Math.sqrt(dif1*dif1 + dif2*dif2)*6, iter);
		} else {
			// Any mode above 25 or below 0 falls through to this combination of four sine and
			// cosine differences, which is halved after iter is added.
			double dif1 = Math.abs(Math.sin(zx) - Math.cos((int)zx));
			double dif2 = Math.abs(Math.sin(zy) - Math.cos((int)zy));
			double dif3 = Math.abs(Math.cos(zx) - Math.cos((int)zy));
			double dif4 = Math.abs(Math.sin(zy) - Math.sin((int)zx));
			return (Math.sqrt(dif1 * dif1+dif2 * dif2+dif3 * dif3+dif4 * dif4)*7+iter)/2;
		}
	}
}
