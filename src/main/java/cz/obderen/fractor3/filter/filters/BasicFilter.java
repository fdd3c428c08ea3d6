/*
 * Holds the settings shared by the averaging filters: a colour density, default 1.0, that
 * subclasses multiply into their result, and an offset-and-rotation they apply to each orbit
 * point.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.Filter;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.OffsetAndRotation;

public abstract class BasicFilter extends Filter
  {
  private static final long serialVersionUID = 42L;
  
  private double colorDensity;
  {colorDensity = 1.0;}
  
  /**
   * The setter stores the given object itself, so later changes to it affect this filter.
   */
  private OffsetAndRotation transformation;
  {transformation = new OffsetAndRotation(new Complex(),0.0);}
  
  public double getColorDensity()
    {
    return colorDensity;
    }
  
  public void setColorDensity(double colorDensity)
    {
    this.colorDensity=colorDensity;
    }
  
  public OffsetAndRotation getTransformation()
    {
    return transformation;
    }

  public void setTransformation(OffsetAndRotation transformation)
    {
    this.transformation=transformation;
    }
  }
