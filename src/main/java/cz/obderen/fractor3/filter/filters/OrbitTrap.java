/*
 * Colors a point by how its fractal orbit passes a trap shape. Each orbit point is copied into a
 * reused Complex, moved by the filter's transformation, and measured against the shape chosen by
 * shape: DistCalc for most shapes, or the superformula for shape 19. Points closer than the trap
 * border are merged into one distance and one coordinate pair according to mergeMode. The merged
 * distance is normalized by the border, can be blended with a texture sampled at the merged
 * coordinates, and is then scaled and returned. setOpacity records whether any point was trapped
 * at all.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.FastMath;
import cz.obderen.fractor3.math.OffsetAndRotation;
import cz.obderen.fractor3.math.Superformula;
import cz.obderen.fractor3.misc.DistCalc;
import cz.obderen.fractor3.misc.PatternTexture;
import cz.obderen.fractor3.misc.Texture;

import java.io.File;

public class OrbitTrap extends BasicFilter {

	private static final long serialVersionUID = 42L;

	/**
	 * Texture values are divided by this before blending, and the blended distance is multiplied
	 * by it afterward, so both the textured and untextured paths end on the same scale.
	 */
	private static final double CD_MUL = 128.0;

	private double size = 1.0;
	private int shape = 0;
	private int mergeMode = 0;
	private int textureMerge = 0;
	private double textureOpacity = 0.0;
	private boolean textureInvert = false;
	private Texture texture = new PatternTexture();

	/**
	 * Scratch point reused on every call to process, so the loop allocates nothing; after a call
	 * it holds only the last transformed orbit point.
	 */
	private Complex value = new Complex();
	private Superformula formula = new Superformula();

	@Override
	public String getName() {
		return "Orbit trap";
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public int getShape() {
		return shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public int getMergeMode() {
		return mergeMode;
	}

	public void setMergeMode(int mergeMode) {
		this.mergeMode = mergeMode;
	}

	public int getTextureMerge() {
		return textureMerge;
	}

	public void setTextureMerge(int textureMerge) {
		this.textureMerge = textureMerge;
	}

	public double getTextureOpacity() {
		return textureOpacity;
	}

	public void setTextureOpacity(double textureOpacity) {
		this.textureOpacity = textureOpacity;
	}

	public boolean isTextureInvert() {
		return textureInvert;
	}

	public void setTextureInvert(boolean textureInvert) {
		this.textureInvert = textureInvert;
	}

	public Texture getTexture() {
		return texture;
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
	}

	public Superformula getFormula() {
		return formula;
	}

	public void setFormula(Superformula formula) {
		this.formula = formula;
	}

	@Override
	public FilterController createController() {
		return new XMLFilterController(this, "filters" + File.separator + "built-in" + File.separator + "orbitTrap.xml");
	}

	@Override
	public double process(IterationResults results) {

		Complex[] orbitArray = results.getOrbitArray();
		int iter = results.getIterations();
		double dist;
		double colorDensity = getColorDensity();
		OffsetAndRotation transformation = getTransformation();

		// -3.0 means no orbit point has fallen inside the trap yet. The merge modes test for it to
		// seed their first value, and it remains only if nothing was trapped.
		double dst = -3.0;
		double dstX = 0.0;
		double dstY = 0.0;

		// The trap radius scales with size: size 1 gives a border of 0.05, and size 2 gives 0.1.
		double border = 0.05 * size;
		int count = 0;

		// A negative shape skips the loop, so dst stays at the sentinel and the filter returns 0
		// with opacity 0.
		if(shape > -1) {
			for(int i = 0; i < iter; i++) {

				value.re = orbitArray[i].re;
				value.im = orbitArray[i].im;
				transformation.transform(value);

				double zx = value.re;
				double zy = value.im;

				if(shape == 19) {
					// Shape 19 divides a quarter of the point's modulus by the superformula's
					// distance at the point's angle, so the trap follows the superformula outline.
					dist = Math.sqrt(value.re * value.re + value.im * value.im) * 0.25 / formula.getDistance(Math.atan2(value.im, value.re));
				} else {
					dist = DistCalc.calcDistance(zx, zy, shape);
				}

				// For shapes 0 to 2, distances under twice the border are halved: with border
				// 0.05, a distance of 0.08 becomes 0.04 and is trapped.
				if(shape > -1 && shape < 3 && dist < 2.0 * border) {
					dist /= 2.0;
				}

				if(dist < border) {

					// Mode 0 keeps the last trapped point, and mode 1 keeps the first and stops
					// the loop below. Modes 2 and 3 keep the nearest and farthest points. Modes 4
					// to 7 accumulate sums, products, squares and reciprocals for the means
					// computed after the loop.
					if(mergeMode == 0 || (mergeMode == 1 && dst == -3.0)) {
						dst = dist;
						dstX = zx;
						dstY = zy;
					} else if(mergeMode == 2) {
						if(dst == -3.0 || dist < dst) {
							dst = dist;
							dstX = zx;
							dstY = zy;
						}
					} else if(mergeMode == 3) {
						if(dst == -3.0 || dist > dst) {
							dst = dist;
							dstX = zx;
							dstY = zy;
						}
					} else if(mergeMode == 4) {
						if(dst == -3.0) dst = 0.0;
						dst += dist;
						dstX += zx;
						dstY += zy;
						count++;
					} else if(mergeMode == 5) {
						if(dst == -3.0) {
							dst = 1.0;
							dstX = 1.0;
							dstY = 1.0;
						}
						dst *= dist;
						dstX *= zx;
						dstY *= zy;
						count++;
					} else if(mergeMode == 6) {
						if(dst == -3.0) dst = 0.0;
						dst += dist * dist;
						dstX += zx * zx;
						dstY += zy * zy;
						count++;
					} else if(mergeMode == 7) {
						if(dst == -3.0) dst = 0.0;
						dst += 1.0 / dist;
						dstX += 1.0 / zx;
						dstY += 1.0 / zy;
						count++;
					}

					if(mergeMode == 1) {
						break;
					}
				}
			}
		}

		// The accumulations become arithmetic, geometric, quadratic and harmonic means over the
		// trapped points. For modes 4 to 7, count is at least 1 here because dst has left the
		// sentinel.
		if(dst != -3.0) {
			if(mergeMode == 4) {
				dst /= count;
				dstX /= count;
				dstY /= count;
			} else if(mergeMode == 5) {
				dst = Math.pow(dst, 1.0 / count);
				dstX = Math.pow(dstX, 1.0 / count);
				dstY = Math.pow(dstY, 1.0 / count);
			} else if(mergeMode == 6) {
				dst = Math.sqrt(dst / count);
				dstX = Math.sqrt(dstX / count);
				dstY = Math.sqrt(dstY / count);
			} else if(mergeMode == 7) {
				dst = 1.0 / (dst / count);
				dstX = 1.0 / (dstX / count);
				dstY = 1.0 / (dstY / count);
			}

			// Normalizing by the border puts trapped distances for modes 0 to 3 below 1: a
			// distance of 0.02 with border 0.05 gives 0.4.
			dst /= border;

			double opacity = textureOpacity;
			if(opacity > 0.0) {
				double tex = texture.getValue(dstX, dstY) / CD_MUL;
				if(textureInvert) tex = 1.0 - tex;

				if(textureMerge == 0) {
					// Mode 0 pulls the distance toward 1 minus the texture, weighted by
					// FastMath.smoothstep(1 - dst). Mode 1 blends linearly with the inverted
					// texture. Any other textureMerge leaves dst unblended, but it is still scaled
					// below.
					dst = dst * (1.0 - opacity) + opacity * (1.0 - FastMath.smoothstep(1.0 - dst) * tex);
				} else if(textureMerge == 1) {
					dst = dst * (1.0 - opacity) + (1.0 - tex) * opacity;
				}
				dst *= CD_MUL;
			} else {
				dst *= CD_MUL;
			}

			// Full opacity is set only when at least one orbit point was trapped; the else branch
			// clears it.
			setOpacity(1.0);

			return dst * colorDensity * 0.8;
		} else {
			setOpacity(0.0);
			return 0.0;
		}
	}
}
