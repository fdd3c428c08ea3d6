/*
 * Colours an orbit by deriving two absolute-value components from each point, merging them into
 * one angle and averaging the angles. process copies each point into the scratch z and applies the
 * inherited transformation. It uses mode to compute value1 and value2, combination to turn them
 * into value, and operation to accumulate and then normalise. Escaped orbits may be smoothed from
 * the means with and without the last point. The result is scaled by 200 and the inherited colour
 * density.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.OffsetAndRotation;

import java.io.File;

public class DoubleAtanAverages extends BasicFilter
  {
  private static final long serialVersionUID = 42L;
  
  /**
   * Selects the pair of component formulas, 0 to 13; each case takes an absolute value or its
   * reciprocal, so neither component is negative.
   */
  private int mode;
  {mode=0;}
  
  /**
   * Selects accumulation and normalisation: 0 arithmetic mean, 1 geometric mean, 2 root mean
   * square, 3 harmonic mean, 4 sum of 1 - value/(π/2) scaled by 0.025.
   */
  private int operation;
  {operation=0;}
  
  /**
   * Selects how the two components become one angle: 0 their modulus, 1 sum, 2 minimum, 3 maximum,
   * each through atan, or 4 and 5 atan2 of the pair in either order.
   */
  private int combination;
  {combination=0;}
  
  private boolean smooth;
  {smooth=false;}
  
  /**
   * In this class it is read only as an argument to smooth, together with bailout.
   */
  private double exponent;
  {exponent=2.0;}

  private double intensity;
  {intensity=1.0;}
  
  private double bailout;
  {bailout = 4.0;}
  
  /**
   * Scratch point overwritten at every orbit step, so the transform is handed this object rather
   * than the orbit array's own points.
   */
  private Complex z;
  {z=new Complex();}
  
  private Complex v;
  {v=new Complex();}
  
  /**
   * Operation 4 divides by this, so a value of π/2 contributes 0 and a value of 0 contributes 1.
   */
  private static final double piHalf=Math.PI/2;
  
  public DoubleAtanAverages() {}
  
  @Override
  public String getName()
    {
    return "Double atan averages";
    }

  public int getMode()
    {
    return mode;
    }

  public void setMode(int mode)
    {
    this.mode=mode;
    }
  
  public double getExponent()
    {
    return exponent;
    }

  public void setExponent(double exponent)
    {
    this.exponent=exponent;
    }

  public boolean isSmooth()
    {
    return smooth;
    }

  public void setSmooth(boolean smooth)
    {
    this.smooth=smooth;
    }
  
  public int getOperation()
    {
    return operation;
    }

  public void setOperation(int operation)
    {
    this.operation=operation;
    }

  public int getCombination()
    {
    return combination;
    }

  public void setCombination(int combination)
    {
    this.combination=combination;
    }
  
  public double getIntensity()
    {
    return intensity;
    }

  public void setIntensity(double intensity)
    {
    this.intensity=intensity;
    }
  
  public double getBailout()
    {
    return bailout;
    }

  public void setBailout(double bailout)
    {
    this.bailout=bailout;
    }

  @Override
  public FilterController createController()
    {
    return new XMLFilterController(this,"filters"+File.separator+"built-in"+File.separator+"doubleAtanAverages.xml");
    }
  
  @Override
  public double process(IterationResults results)
    {
    double value=0.0;
    double value1=0.0;
    double value2=0.0;
    double acc=0.0;
    double oldAcc=0.0;
    
    Complex[] zArray=results.getOrbitArray();
    double colorDensity=getColorDensity();
    OffsetAndRotation transformation=getTransformation();
    double in=intensity;
    
    int iter=results.getIterations();
    // With no recorded iterations the first orbit point is still used, so both the loop and
    // zArray[iter-1] read index 0.
    if(iter==0)
      {
      iter=1;
      }
    for(int i=0;i<iter;i++)
      {
      z.re=zArray[i].re;
      z.im=zArray[i].im;
      
      transformation.transform(z);
      
      switch(mode)
        {
        case 0: value1=Math.abs(10*z.re); value2=Math.abs(10*z.im); break;
        case 1: value1=Math.abs(20*(z.re/z.im/3)); value2=Math.abs(20*(z.im/z.re/3)); break;
        case 2: value1=Math.abs(10*(z.re-Math.tan(z.im))); value2=Math.abs(10*(z.im-Math.tan(z.re))); break;
        case 3: value1=Math.abs(5*(z.re-Math.tan(z.im-Math.sin(z.re*5)))); value2=Math.abs(5*(z.im-Math.tan(z.re-Math.sin(z.im*5)))); break;
        case 4: value1=Math.abs(4*(z.re-Math.tan(z.im-Math.sin(z.re*3)))); value2=Math.abs(4*(z.im-Math.tan(z.re-Math.sin(z.im*3)))); break;
        case 5: value1=Math.abs(6*(z.re/z.im-2*Math.sin((z.im/z.re)*8))); value2=Math.abs(6*(z.im/z.re-2*Math.sin((z.re/z.im)*8))); break;
        case 6: value1=Math.abs(z.re-10*Math.atan(z.re)); value2=Math.abs(z.im-10*Math.atan(z.im)); break;
        case 7: value1=Math.abs(z.re-Math.sin(z.im)); value2=Math.abs(z.im-Math.sin(z.re)); break;
        // Modes 8 to 10 take reciprocals, so a point where the inner difference is near zero gives
        // a very large component.
        case 8: value1=1/Math.abs(z.re-5*Math.cos(z.re)); value2=1/Math.abs(z.re-5*Math.sin(z.re)); break;
        case 9: value1=1/Math.abs(z.re-10*Math.cos(z.re)); value2=1/Math.abs(z.im-20*Math.cbrt(z.im)); break;
        case 10: value1=1/Math.abs(z.re-20*Math.cbrt(z.re-Math.sin(z.im*10)/10));value2=1/Math.abs(z.im-20*Math.cbrt(z.im-Math.sin(z.re*10)/10)); break;
        case 11: value1=Math.abs(10*(Math.atan(z.re-Math.atan(z.im)))); value2=Math.abs(10*(Math.atan(z.im-Math.atan(z.re)))); break;
        case 12: value1=Math.abs(10*(Math.atan(z.re-Math.atan(z.im-3*Math.sin(z.re*3))))); value2=Math.abs(10*(Math.atan(z.im-Math.atan(z.re-3*Math.sin(z.im*3))))); break;
        case 13: value1=Math.abs(10*(Math.atan(z.re-Math.atan(10*Math.sin(z.re))))); value2=Math.abs(10*(Math.atan(z.im-Math.atan(10*Math.sin(z.im))))); break;
        }
      
      // merge the two components into a single angle-like value
      switch(combination)
        {
        // With value1 = 3, value2 = 4 and intensity 1 this gives atan(5) ≈ 1.373.
        case 0: value=Math.atan(in*Math.sqrt(value1*value1+value2*value2)); break;
        case 1: value=Math.atan(in*(value1+value2)); break;
        case 2: value=Math.atan(in*Math.min(value1,value2)); break;
        case 3: value=Math.atan(in*Math.max(value1,value2)); break;
        // Both components are non-negative, so with a non-negative intensity atan2 yields an angle
        // in [0, π/2].
        case 4: value=Math.atan2(in*value2,value1); break;
        case 5: value=Math.atan2(in*value1,value2); break;
        }

      // accumulator before the last orbit point, used for smoothing
      oldAcc=acc;
      
      switch(operation)
        {
        case 0: acc+=value; break;
        // The first value seeds the product instead of being multiplied into the initial 0.
        case 1: if(i==0) acc=value; else acc*=value; break;
        case 2: acc+=value*value; break;
        case 3: acc+=1/value; break;
        case 4: acc+=(1-value/piHalf); break;
        }
      }
    
    // oldAcc covers the first iter-1 points and is normalised with iter-1; for operation 1 with
    // values 0.5 and 2, acc = (0.5·2)^(1/2) = 1 and oldAcc = 0.5^(1/1) = 0.5.
    switch(operation)
      {
      case 0: acc/=iter;oldAcc/=iter-1; break;
      case 1: acc=Math.pow(acc,1/(double)iter);oldAcc=Math.pow(oldAcc,1/(double)(iter-1)); break;
      case 2: acc=Math.sqrt(acc/iter);oldAcc=Math.sqrt(oldAcc/(iter-1)); break;
      case 3: acc=1/(acc/iter);oldAcc=1/(oldAcc/(iter-1)); break;
      // Operation 4 is not divided by the iteration count; with non-negative intensity each value
      // lies in [0, π/2], so each term lies in [0, 1].
      case 4: acc*=0.025;oldAcc*=0.025; break;
      }
      
    // Smoothing is used only for orbits that are not inside; it gets the bailout, the exponent,
    // the last point's modulus and both means.
    if(smooth && !results.isInside())
      {
      return 200*smooth(bailout,exponent,zArray[iter-1].abs(),oldAcc,acc)*colorDensity;
      }
    else
      {
      return acc*200*colorDensity;
      }
    }
  }
