/*
 * Static complex arithmetic on two-element double arrays holding the real part at index 0 and the
 * imaginary part at index 1. Each operation builds and returns a fresh array, except pow with a
 * positive whole exponent of 1, which returns the argument array itself. The arguments are only
 * read. tan and cotan are built from sin, cos and divide, and the complex-exponent pow is built
 * from pow, exp, log and times.
 */
package cz.obderen.fractor3.math;

public final class Cmplx {
	
	public static double[] plus(double[] a, double[] b) {
		double[] clx = new double[2];
		clx[0] = a[0]+b[0];
		clx[1] = a[1]+b[1];
		return clx;
	}
	
	public static double[] plus(double[] a, double b) {
		double[] clx = new double[2];
		clx[0] = a[0]+b;
		clx[1] = a[1];
		return clx;
	}
	
	public static double[] minus(double[] a, double[] b) {
		double[] clx = new double[2];
		clx[0] = a[0]-b[0];
		clx[1] = a[1]-b[1];
		return clx;
	}
	
	public static double[] minus(double[] a, double b) {
		double[] clx = new double[2];
		clx[0] = a[0]-b;
		clx[1] = a[1];
		return clx;
	}
	
	/**
	 * Multiplies a by the conjugate of b and divides by |b|^2. For example, (1+2i)/(1+i) gives
	 * down=2, re=(1+2)/2=1.5 and im=(2-1)/2=0.5.
	 */
	public static double[] divide(double[] a, double[] b) {
		double[] clx = new double[2];
		double down = b[0]*b[0] + b[1]*b[1];
		clx[0] = (a[0]*b[0] + a[1]*b[1]) / down ;
		clx[1] = (b[0]*a[1] - b[1]*a[0]) / down ;
		return clx;
	}
	
	public static double[] divide(double[] a, double b) {
		double[] clx = new double[2];
		clx[0] = a[0]/b;
		clx[1] = a[1]/b;
		return clx;
	}
	
	public static double[] times(double[] a, double[] b) {
		double[] clx = new double[2];
		clx[0] = a[0]*b[0]-a[1]*b[1];
		clx[1] = a[0]*b[1]+b[0]*a[1];
		return clx;
	}
	
	public static double[] times(double[] a, double b) {
		double[] clx = new double[2];
		clx[0] = a[0]*b;
		clx[1] = a[1]*b;
		return clx;
	}
	
	public static double[] sin(double[] a) {
		double[] clx = new double[2];
		clx[0] = Math.sin(a[0])*Math.cosh(a[1]);
		clx[1] = Math.cos(a[0])*Math.sinh(a[1]);
		return clx;
	}
	
	public static double[] cos(double[] a) {
		double[] clx = new double[2];
		// Builds cosh and sinh of the imaginary part from e^im and its reciprocal, giving
		// cos(x)cosh(y) - i sin(x)sinh(y).
		double e1 = Math.exp(a[1]);
		double e2 = 1/e1;
		clx[0] = Math.cos(a[0])*(e1+e2)/2;
		clx[1] = -Math.sin(a[0])*(e1-e2)/2;
		return clx;
	}
	
	public static double[] tan(double[] a) {
		return divide(sin(a), cos(a));
	}
	
	public static double[] cotan(double[] a) {
		return divide(cos(a), sin(a));
	}
	
	public static double[] exp(double[] a) {
		double[] clx = new double[2];
		double e1 = Math.exp(a[0]);
		clx[0] = e1 * Math.cos(a[1]);
		clx[1] = e1 * Math.sin(a[1]);
		return clx;
	}
	
	public static double[] log(double[] a) {
		double[] clx = new double[2];
		// The real part is ln|a| and the imaginary part is the principal angle from atan2, in
		// (-pi, pi].
		double abs = Math.log(abs(a));
		double phi = Math.atan2(a[1], a[0]);
		clx[0] = abs;
		clx[1] = phi;
		return clx;
	}
	
	public static double[] pow(double[] a, double b) {
		double[] clx = new double[2];
		
		// Whole positive exponents use repeated multiplication, so b=3 multiplies a by itself
		// twice. For b=1 the loop does not run and a itself is returned.
		if ((b % 1 == 0) && (b > 0)) {
			clx = a;
			for (int i=1; i<b; ++i) clx = Cmplx.times(clx, a);
			return clx;
		}
		
		if (b == 0) {
			clx[0] = 1;
			clx[1] = 0;
			return clx;
		}
		// Other real exponents go through polar form: the angle is multiplied by b and the radius
		// is raised to b.
		double phi = Math.atan2(a[1], a[0]);
		double abs = Math.sqrt(a[0]*a[0]+a[1]*a[1]);
		phi *= b;
		abs = Math.pow(abs, b);
		clx[0] = abs*Math.cos(phi);
		clx[1] = abs*Math.sin(phi);
		return clx;
	}
	
	public static double[] pow(double[] a, double[] b) {
		
		// A purely real exponent is passed to the double overload.
		if (b[1] == 0) return Cmplx.pow(a, b[0]);
		
		double[] yi = {b[1], 0};
		double[] i = {0, 1};
		// Uses a^(x+iy) = a^x * e^(i*y*log a), with x handled by the real pow.
		double[] clx = times(pow(a, b[0]), exp(times(i, times(yi, log(a)))));
		return clx;
	}
	
	public static double abs(double[] a) {
		return Math.sqrt(a[0]*a[0]+a[1]*a[1]);
	}
	
	public static double phi(double[] a) {
		return Math.atan2(a[1], a[0]);
	}
	
	public static double[] cartesian(double abs, double phi) {
		double[] clx = new double[2];
		clx[0] = abs*Math.cos(phi);
		clx[1] = abs*Math.sin(phi);
		return clx;
	}
	
}
