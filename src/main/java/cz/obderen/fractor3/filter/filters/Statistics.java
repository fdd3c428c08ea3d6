/*
 * Turns a fractal orbit into one colouring value by computing a chosen statistic over the first
 * iterations orbit points. The mode picks the statistic. For single-component modes it also picks
 * which part of each point (real, imaginary, modulus or argument) is sampled, while paired modes
 * feed two parts per point. Every sample passes through the transfer function first. With
 * smoothing on, the statistic is also captured one sample before the end, and the inherited
 * smooth() blends the two values using the final point's modulus. The result is then scaled by the
 * colour density.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.stat.Correlation;
import cz.obderen.stat.Covariance;
import cz.obderen.stat.Kurtosis;
import cz.obderen.stat.Moment;
import cz.obderen.stat.Skewness;
import cz.obderen.stat.SpearmanCorrelation;
import cz.obderen.stat.WilcoxonPairTest;

import java.io.File;

public class Statistics extends BasicFilter {

	// === MODES =============================================================
	private static final int
		MODE_RE_MEAN = 0,
		MODE_IM_MEAN = 1,
		MODE_ABS_MEAN = 2,
		MODE_ARG_MEAN = 3,
		MODE_RE_VAR = 4,
		MODE_IM_VAR = 5,
		MODE_ABS_VAR = 6,
		MODE_ARG_VAR = 7,
		MODE_RE_SKEW = 8,
		MODE_IM_SKEW = 9,
		MODE_ABS_SKEW = 10,
		MODE_ARG_SKEW = 11,
		MODE_RE_KURT = 12,
		MODE_IM_KURT = 13,
		MODE_ABS_KURT = 14,
		MODE_ARG_KURT = 15,
		MODE_RE_IM_COV = 16,
		MODE_ABS_ARG_COV = 17,
		MODE_RE_IM_CORR = 18,
		MODE_ABS_ARG_CORR = 19,
		MODE_RE_IM_SPEAR = 20,
		MODE_ABS_ARG_SPEAR = 21,
		MODE_RE_IM_WILCOX = 22,
		MODE_ABS_ARG_WILCOX = 23 ;
	
	// === PARTS =============================================================
	private static final int
		PART_RE = 0,
		PART_IM = 1,
		PART_ABS = 2,
		PART_ARG = 3 ;
	
	// === TRANSFERS =========================================================
	private static final int
		TRANSFER_NONE = 0,
		TRANSFER_ABS = 1,
		TRANSFER_ATAN = 2,
		TRANSFER_ATAN_ABS = 3 ;

	private static final long serialVersionUID = 42L;
	
	
	/**
	 * Index into the MODES table. Modes 0-15 form four blocks of four single-component statistics,
	 * each block ordered re, im, abs, arg; modes 16-23 are two-component measures.
	 */
	private int mode = MODE_RE_MEAN;
	/**
	 * Index into the TRANSFERS table, applied to every sampled value before it reaches a
	 * statistic.
	 */
	private int transfer = TRANSFER_NONE;
	private boolean smooth = false;
	/**
	 * Bailout and exponent are read only by the smoothing step, which passes them to smooth().
	 */
	private double bailout = 4.0;
	private double exponent = 2.0;
	

	@Override
	public String getName() {
		return "Statistics";
	}
	
	
	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getTransfer() {
		return transfer;
	}

	public void setTransfer(int transfer) {
		this.transfer = transfer;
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

	public double getExponent() {
		return exponent;
	}

	public void setExponent(double exponent) {
		this.exponent = exponent;
	}

	// === INDIVIDUAL GETTERS ==================================================
	
	private double getRe(Complex c) {
		return applyTransferFunction(c.re);
	}
	
	private double getIm(Complex c) {
		return applyTransferFunction(c.im);
	}
	
	private double getAbs(Complex c) {
		return applyTransferFunction(c.abs());
	}
	
	private double getArg(Complex c) {
		return applyTransferFunction(c.arg());
	}
	
	/**
	 * Any part value other than 0, 1 or 2 falls through to the argument.
	 */
	private double getPart(Complex c, int part) {
		switch (part) {
			case PART_RE:
				return getRe(c);
			case PART_IM:
				return getIm(c);				
			case PART_ABS:
				return getAbs(c);			
			case PART_ARG:
			default:
				return getArg(c);
		}
	}
	
	/**
	 * Unrecognised transfer values behave like TRANSFER_ATAN_ABS, so -1.0 becomes atan(1.0).
	 */
	private double applyTransferFunction(double value) {
		switch (transfer) {
			case TRANSFER_NONE:
				return value ;
			case TRANSFER_ABS:
				return Math.abs(value);
			case TRANSFER_ATAN:
				return Math.atan(value);
			case TRANSFER_ATAN_ABS:
			default:
				return Math.atan(Math.abs(value)); 
		}
	}
	
	
	@Override
	public FilterController createController() {
		// Relative path to the controller's XML description, built with the platform separator.
		return new XMLFilterController(this, "filters" + File.separator + "built-in" + File.separator + "statistics.xml");
	}
	
	private static double safeDiv(double value1, double value2) {
		// Divides the smaller value by the larger one, so positive inputs give a result in [0, 1].
		// For example, 6 and 3 give 0.5 in either order, and equal values give 1.
		return (value1 > value2) ? value2 / value1 : value1 / value2;
	}

	@Override
	public double process(IterationResults results) {
		
		Complex[] zArray = results.getOrbitArray();
		double colorDensity = getColorDensity();
		int iter = results.getIterations();
		
		double value = 0.0;
		double oldValue = 0.0;
		
		// Modes below MODE_RE_IM_COV sample a single part per orbit point.
		if (mode < MODE_RE_IM_COV) {
			int part = PART_RE;		// default is irrelevant
			// Each block of four starts at a multiple of four, so subtracting the block start
			// yields the part. For example, MODE_ABS_SKEW (10) minus MODE_RE_SKEW (8) is 2, which
			// is PART_ABS.
			if (mode < MODE_RE_VAR) {
				part = mode;
			} else if (mode < MODE_RE_SKEW) {
				part = mode - MODE_RE_VAR;
			} else if (mode < MODE_RE_KURT) {
				part = mode - MODE_RE_SKEW;
			} else if (mode < MODE_RE_IM_COV) {
				part = mode - MODE_RE_KURT;
			}

			
			switch (mode) {
				// mean
				case MODE_RE_MEAN:
				case MODE_IM_MEAN:
				case MODE_ABS_MEAN:
				case MODE_ARG_MEAN:
					for (int i = 0 ; i < iter ; i++) {
						value += getPart(zArray[i], part);
						// Index iter - 2 is the sample before the last, so oldValue holds the sum
						// of the first iter - 1 samples and is averaged over iter - 1 below.
						if (i == iter - 2 && smooth) {
							oldValue = value;
						}
					}
					value /= (double) iter;
					if (smooth) {
						oldValue /= (double) (iter - 1);
					}
					break;
				// variance
				case MODE_RE_VAR:
				case MODE_IM_VAR:
				case MODE_ABS_VAR:
				case MODE_ARG_VAR: {
					Moment moment = new Moment(2);
					for (int i = 0 ; i < iter ; i++) {
						moment.feed(getPart(zArray[i], part));
						// As in every branch, the captured value covers all samples except the
						// last, which gives smooth() two consecutive states.
						if (i == iter - 2 && smooth) {
							oldValue = moment.getCentralValue();
						}
					}
					value = moment.getCentralValue();
					break;
				}
				// skew
				case MODE_RE_SKEW:
				case MODE_IM_SKEW:
				case MODE_ABS_SKEW:
				case MODE_ARG_SKEW: {
					Skewness skew = new Skewness();
					for (int i = 0 ; i < iter ; i++) {
						skew.feed(getPart(zArray[i], part));
						if (i == iter - 2 && smooth) {
							oldValue = skew.getValue();
						}
					}
					value = skew.getValue();
					break;
				}
				// kurtosis
				case MODE_RE_KURT:
				case MODE_IM_KURT:
				case MODE_ABS_KURT:
				case MODE_ARG_KURT: {
					Kurtosis kurt = new Kurtosis();
					for (int i = 0 ; i < iter ; i++) {
						kurt.feed(getPart(zArray[i], part));
						if (i == iter - 2 && smooth) {
							oldValue = kurt.getValue();
						}
					}
					value = kurt.getValue();
					break;
				}
			}
		} else {
			// even modes pair re/im, odd modes pair abs/arg
			int part1,
				part2;
			// For example, mode 21 is odd, so it pairs abs with arg, and it falls into the
			// Spearman branch because 20 <= 21 < 22.
			if (mode % 2 == 0) {
				part1 = PART_RE;
				part2 = PART_IM;
			} else {
				part1 = PART_ABS;
				part2 = PART_ARG;
			}
			
			if (mode < MODE_RE_IM_CORR) {
				// covariance
				Covariance cov = new Covariance();
				for (int i = 0 ; i < iter ; i++) {
					cov.feed(getPart(zArray[i], part1), getPart(zArray[i], part2));
					if (i == iter - 2 && smooth) {
						oldValue = cov.getValue();
					}
				}
				value = cov.getValue();
			} else if (mode < MODE_RE_IM_SPEAR) {
				// correlation
				Correlation corr = new Correlation();
				for (int i = 0 ; i < iter ; i++) {
					corr.feed(getPart(zArray[i], part1), getPart(zArray[i], part2));
					if (i == iter - 2 && smooth) {
						// Correlations are multiplied by 128 both here and for the final value, so
						// smoothing blends values on the same scale.
						oldValue = corr.getValue() * 128.0;
					}
				}
				value = corr.getValue() * 128.0;
			} else if (mode < MODE_RE_IM_WILCOX) {
				// Spearman correlation
				SpearmanCorrelation corr = new SpearmanCorrelation(iter);
				for (int i = 0 ; i < iter ; i++) {
					corr.feed(getPart(zArray[i], part1), getPart(zArray[i], part2));
					if (i == iter - 2 && smooth) {
						oldValue = corr.getValue() * 128.0;
					}
				}
				value = corr.getValue() * 128.0;
			} else {
				// Wilcoxon
				WilcoxonPairTest test = new WilcoxonPairTest(iter);
				for (int i = 0 ; i < iter ; i++) {
					test.feed(getPart(zArray[i], part1), getPart(zArray[i], part2));
					if (i == iter - 2 && smooth) {
						// Ratio of the smaller to the larger rank sum, taken through safeDiv.
						oldValue = safeDiv(test.getPositiveRankSum(), test.getNegativeRankSum());
					}
				}
				value = safeDiv(test.getPositiveRankSum(), test.getNegativeRankSum());
			}
		}

		// smoothing
		if (smooth && iter > 2 && !results.isInside()) {
			value = smooth(bailout, exponent, zArray[iter - 1].abs(), oldValue, value);
		}
		
		// Colour density scales the value, whether smoothed or not.
		return value * colorDensity ;
	}

}
