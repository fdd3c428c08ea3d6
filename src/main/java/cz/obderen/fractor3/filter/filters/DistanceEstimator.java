/*
 * Estimates a colour value from the orbit and its derivative. process runs the derivative
 * recurrence over every recorded orbit point, then combines the modulus of the last point with the
 * derivative's modulus. It scales the result by 255 and a colour density stored in this class's
 * own field.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.Filter;
import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class DistanceEstimator extends Filter
  {
  private double exponent;
  {exponent=2;}
  
  private double colorDensity;
  {colorDensity=1;}
  
  public double getExponent()
    {
    return exponent;
    }
  
  public void setExponent(double exponent)
    {
    this.exponent=exponent;
    }
  
  public double getColorDensity()
    {
    return colorDensity;
    }
  
  public void setColorDensity(double colorDensity)
    {
    this.colorDensity=colorDensity;
    }
  
  @Override
  public String getName()
    {
    return "Distance estimator";
    }
  
  public DistanceEstimator() {}
  
  @Override
  public FilterController createController()
    {
    return new XMLFilterController(this,"filters"+File.separator+"built-in"+File.separator+"distanceEstimator.xml");
    }
  
  @Override
  public double process(IterationResults results)
    {
    Complex[] orbitArray=results.getOrbitArray();
    
    Complex dZ=new Complex();
    Complex temp=new Complex();
    
    int iter=results.getIterations();
    if(iter==0)
      {
      iter=1;
      }
    // derivative along the orbit: dz' = exponent * z^(exponent-1) * dz + 1
    for(int i=0;i<iter;i++)
      {
      // set overwrites dZ with the orbit point before the product needs the previous derivative,
      // so that value is kept in temp first; dZ starts at zero.
      temp.set(dZ);
      dZ.set(orbitArray[i]).pow(exponent-1).multiplyBy(exponent).multiplyBy(temp).add(1.0);
      }
    
    double absZ=orbitArray[iter-1].abs();
    double absDZ=dZ.abs();
    
    // Computes 255·colorDensity·(exponent·ln|z|·|z|/|dz|)^(1/exponent); with exponent 2, |z| = e
    // and |dz| = 2e this is (2·1·e/2e)^0.5 = 1, giving 255·colorDensity.
    return 255*colorDensity*Math.pow((exponent*Math.log(absZ)*absZ)/absDZ,1.0/exponent);
    }
  }
