/*
 * Turns an orbit into one colour value by mapping each orbit point to an angle-like number and
 * averaging those numbers. process copies each point into the scratch z, applies the inherited
 * transformation, picks a formula by mode, and folds the result into an accumulator chosen by
 * operation. After the loop the accumulator becomes an arithmetic, geometric, root-mean-square or
 * harmonic mean, or a fixed scaling. The result, or for escaped orbits a smoothed blend of the
 * means with and without the last point, is scaled by 200 and the inherited colour density.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.OffsetAndRotation;

import java.io.File;

public class AtanAverages extends BasicFilter
  {
  private static final long serialVersionUID = 42L;
  
  /**
   * Selects the per-point formula in process; values 0 to 16 have a case, and any other value
   * leaves value as it was before that point.
   */
  private int mode;
  {mode=0;}
  
  /**
   * Selects accumulation and normalisation: 0 arithmetic mean, 1 geometric mean, 2 root mean
   * square, 3 harmonic mean, 4 sum of 1 - value/(π/2) scaled by 0.025.
   */
  private int operation;
  {operation=0;}
  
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
   * Scratch point overwritten at every orbit step of every call, so the transform is handed this
   * object rather than the orbit array's own points.
   */
  private Complex z;
  {z=new Complex();}
  
  private Complex v;
  {v=new Complex();}
  
  /**
   * Largest magnitude atan returns; operation 4 divides by it, so a value of π/2 contributes 0 and
   * a value of 0 contributes 1.
   */
  private static final double piHalf=Math.PI/2;
  
  public AtanAverages() {}
  
  @Override
  public String getName()
    {
    return "Atan averages";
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
    return new XMLFilterController(this,"filters"+File.separator+"built-in"+File.separator+"atanAverages.xml");
    }
  
  @Override
  public double process(IterationResults results)
    {
    double value=0.0;
    double acc=0.0;
    double oldAcc=0.0;
    
    Complex[] zArray=results.getOrbitArray();
    double colorDensity=getColorDensity();
    OffsetAndRotation transformation=getTransformation();
    double in=intensity;
    
    int iter=results.getIterations();
    // With no recorded iterations the first orbit point is still used, so both the loop and the
    // final zArray[iter-1] read index 0.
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
        // Every atan-based mode keeps value within [-π/2, π/2], and the modes that take an
        // absolute value keep it within [0, π/2].
        case 0: value=Math.atan(in*Math.sqrt(z.re*z.re+z.im*z.im)); break;
        case 1: value=Math.atan(in*z.re); break;
        case 2: value=Math.atan(in*z.im); break;
        case 3: value=Math.atan(in*Math.abs(z.re)); break;
        case 4: value=Math.atan(in*Math.abs(z.im)); break;
        // Shifts the angle from [-π, π] to [0, 2π], halves it to [0, π] and takes the sine, giving
        // [0, 1]; a point on the positive real axis gives sin(π/2) = 1.
        case 5: value=Math.sin((Math.atan2(in*z.im,z.re)+Math.PI)*.5); break;
        case 6: value=Math.atan2(in*Math.abs(z.im),Math.abs(z.re)); break;
        case 7: value=Math.atan(in*Math.abs(z.re-Math.atan(z.im))); break;
        case 8: value=Math.atan(in*Math.abs(z.im-Math.atan(z.re))); break;
        case 9: value=Math.atan(in*Math.abs(z.re-Math.sin(z.im*2)/2)); break;
        case 10: value=Math.atan(in*Math.abs(z.im-Math.sin(z.re*2)/2)); break;
        case 11: value=Math.atan(in*Math.abs(z.re-Math.sin(z.im-Math.sin(z.re*4)/2))); break;
        case 12: value=Math.atan(in*Math.abs(z.im-Math.sin(z.re-Math.sin(z.im*4)/2))); break;
        case 13: value=Math.atan(in*Math.abs(z.im-Math.sin(z.re-Math.sin((z.im-Math.sin(z.re))*4)/2))); break;
        case 14: value=Math.atan(in*Math.abs(z.im-Math.sin(z.re-Math.sin((z.im-Math.sin(z.re*4)/2)*4)/2))); break;
        case 15: value=Math.atan(in*Math.abs(z.re-Math.tan(z.im-Math.sin(z.re)))); break;
        case 16: value=Math.atan(in*Math.abs(z.im-Math.tan(z.re-Math.sin(z.im)))); break;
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
    
    // oldAcc holds the accumulation over the first iter-1 points, so it is normalised by iter-1;
    // with operation 0 and values 0.5, 1.0, 1.5, acc = 3.0/3 = 1.0 and oldAcc = 1.5/2 = 0.75.
    switch(operation)
      {
      case 0: acc/=iter;oldAcc/=iter-1; break;
      case 1: acc=Math.pow(acc,1/(double)iter);oldAcc=Math.pow(oldAcc,1/(double)(iter-1)); break;
      case 2: acc=Math.sqrt(acc/iter);oldAcc=Math.sqrt(oldAcc/(iter-1)); break;
      case 3: acc=1/(acc/iter);oldAcc=1/(oldAcc/(iter-1)); break;
      case 4: acc*=0.025;oldAcc*=0.025; break;
      }
      
    // Smoothing is used only for orbits that are not inside; it gets the bailout, the exponent,
    // the modulus of the last orbit point and both means.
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
