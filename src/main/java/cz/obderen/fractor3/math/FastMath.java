/*
 * Cheap numeric helpers. It covers integer floor and ceil, easing curves, and interpolation
 * between two samples (linear, smoothstep, Hermite and cubic). It also has parabolic
 * approximations of sin, cos and tan, and an exponential curve capped at 255. All methods are
 * static and stateless, and the three constants are multiples of pi that split angles into
 * quarter-turn ranges.
 */
package cz.obderen.fractor3.math;

public final class FastMath {

private static final double piHalf = Math.PI / 2.0;
private static final double twoPi = Math.PI * 2.0;
private static final double oneAndHalfPi = 3 * Math.PI / 2.0;

/**
 * Truncating cast with an adjustment for values off a whole number. Callers should pass values
 * well inside the int range.
 */
public static final int floor(double x) { return (x >= 0.0 || x == (int)x) ? (int)x : ((int)x -1); }
/**
 * Truncation rounds toward zero, so only positive non-integers need one added. For example, 2.3
 * gives 3 and -2.3 gives -2.
 */
public static final int ceil(double x) {	return (x > 0.0 && x != (int)x) ? (int)(x + 1.0) : (int)x; }

/**
 * Maps 0 to 1 and falls toward 0 as value grows. For example, value 1 gives 1-(pi/4)/(pi/2)=0.5,
 * and negative values give results up to 2.
 */
public static final double atanVanish(double value) { return 1.0 - Math.atan(value)/piHalf; }
public static final double smoothstep(double value) { return value * value * (3.0 - 2.0*value); }
/**
 * Remaps value to 0.2+0.8*value before the smoothstep curve, so 0 gives 0.104 and 1 gives 1.
 */
public static final double deccelerate(double value) { value = 0.2 + 0.8*value; return value * value * (3.0 - 2.0*value); }

public static final double linInt(double indown, double inup, double outdown, double outup, double in) {
	// Maps in from [indown, inup] onto [outdown, outup]. For example, in=5 on [0,10] mapped to
	// [100,200] gives 150.
	return outdown + (outup - outdown)*(in - indown)/(inup - indown);
}

public static final double cosInt(double indown, double inup, double outdown, double outup, double in) {
	double frac = (in - indown)/(inup - indown);
	// Weights the ends with a smoothstep curve: frac 0.5 gives f=0.5, and frac 0.25 gives
	// f=0.15625.
	double f = frac * frac * (3-2*frac);
	return outdown*(1-f) + outup*f;
}

public static final double hermInt(double y0, double y1, double y2, double y3, double indown, double inup, double mu, double tension, double bias) {
	// Normalises mu to 0..1 between y1 and y2, while y0 and y3 only shape the tangents.
	mu = (mu - indown)/(inup - indown);
    double m0, m1, mu2, mu3;
    double a0, a1, a2, a3;

    mu2 = mu * mu;
    mu3 = mu2 * mu;
    
    // The tangents at y1 and y2 blend the neighbouring differences. bias weights the left or the
    // right difference, and tension 1 scales both tangents to zero.
    m0  = (y1-y0)*(1+bias)*(1-tension)/2;
    m0 += (y2-y1)*(1-bias)*(1-tension)/2;
    m1  = (y2-y1)*(1+bias)*(1-tension)/2;
    m1 += (y3-y2)*(1-bias)*(1-tension)/2;
    // At mu 0 only a0 is 1, and at mu 1 only a3 is 1, so the curve passes through y1 and y2.
    a0 =  2*mu3 - 3*mu2 + 1;
    a1 =    mu3 - 2*mu2 + mu;
    a2 =    mu3 -   mu2;
    a3 = -2*mu3 + 3*mu2;

    return (a0*y1+a1*m0+a2*m1+a3*y2);
}

public static final double cubInt2(double v0, double v1, double v2, double v3, double indown, double inup, double in) {
double x = (in - indown)/(inup - indown);
// At x=0 the cubic gives S=v1, and at x=1 it gives P+Q+R+S=v2.
double P = v3 - v2 - (v0 - v1);
double Q = v0 - v1 - P;
double R = v2 - v0;
double S = v1;

return P*x*x*x + Q*x*x + R*x + S;
}

public static final double cubInt(double v0, double v1, double v2, double v3, double indown, double inup, double in) {
double h = inup - indown;
double t = (in - indown)/h;
double h00 = 2*t*t*t - 3*t*t + 1;
double h10 = t*t*t - 2*t*t + t;
double h01 = -2*t*t*t + 3*t*t ;
double h11 = t*t*t - t*t;

// Tangents average the neighbouring differences and are then multiplied by h. For example,
// v=0,1,2,3 gives 1 at both ends.
double mlower = (v1-v0)/2 + (v2-v1)/2;
double mupper = (v2-v1)/2 + (v3-v2)/2;
return v1*h00 + h*mlower*h10 + v2*h01 + h*mupper*h11;
}

// ----------------------------------------------------- Trigonometric functions -----------------------------------------------------------

/** Approximation of Math.tan() */
public static final double tan(double num) { return sin(num)/cos(num); }

/** Parabolic approximation of Math.sin() */
public static final double sin(double num) {
	double ret = 0.0;
	boolean neg = false;
	// Uses odd symmetry: a negative input is mirrored and its result is negated at the end.
	if (num < 0.0) { num = Math.abs(num); neg = true; }
	num %= twoPi;
	
	// Each half-turn is replaced by a parabola that peaks at pi/2 or bottoms at 3pi/2. At input 0
	// the result is about 0.0008, not exactly 0.
	if ((num >= 0.0) && (num < Math.PI)) { num -= piHalf; ret = -0.405*num*num + 1.0; }
	else if ((num >= Math.PI) && (num <= twoPi)) { num -= oneAndHalfPi; ret = 0.405*num*num - 1.0; }
	return (neg) ? -ret : ret;
}

/** Parabolic approximation of Math.cos() */
public static final double cos(double num) {
	double ret = 0.0;
	// Cosine is even, so the sign of the input is dropped.
	num = Math.abs(num);
	num %= twoPi;
	// In the first quarter, 0.005*(9*num)^2 equals 0.405*num^2. The later ranges centre parabolas
	// on pi and on 2pi.
	if ((num >= 0.0) && (num < piHalf)) { ret = -0.005*(num*9.0)*(num*9.0) + 1.0; }
	else if ((num >= piHalf) && (num < oneAndHalfPi)) { num -= Math.PI; ret = 0.405*num*num - 1.0; }
	else if ((num >= oneAndHalfPi) && (num <= twoPi)) { num -= twoPi; ret = -0.405*num*num + 1.0; }
	return ret;
}

/** Exponential color/alpha interpolation function, result is clamped to 255 */
public static final double expe(double value) {
	// Value 0 gives c=0 and a result of 0, while value 255 gives c=4 and a result of about 255.
	// The cap only trims values above that.
	double c = value*4/255;
	c = 0.75 - Math.exp(-1*c) + 0.25*Math.exp(-4*c);
	c *= 348.51092060131407;
	if (c > 255) c = 255;
	return c;
}

}
