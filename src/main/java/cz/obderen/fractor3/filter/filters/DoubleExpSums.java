/*
 * Colours an orbit by summing exponential terms of two per-point components. process transforms
 * each point, derives value1 and value2 from it by mode, and adds to sum1 and sum2 either
 * exp(-intensity/value) for orbits that are not convergent or exp(-intensity*value) for convergent
 * ones. The two sums are merged by combination and scaled by colour density and a factor from
 * intensity. The sums are not divided by the number of iterations, so longer orbits give larger
 * sums.
 */
package cz.obderen.fractor3.filter.filters;

import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.XMLFilterController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.FastMath;
import cz.obderen.fractor3.math.OffsetAndRotation;

import java.io.File;

public class DoubleExpSums extends BasicFilter
  {
  private static final long serialVersionUID = 42L;
  
  /**
   * Modes 0 to 13 read the transformed point z; 14 and 15 read v, which for divergent orbits is
   * the step between consecutive transformed points.
   */
  private int mode;
  {mode=0;}
  
  private int combination;
  {combination=0;}

  private double intensity;
  {intensity=1;}
  
  private Complex z;
  {z=new Complex();}
  
  /**
   * Previous transformed point, carried between loop iterations to build v.
   */
  private Complex oldZ;
  {oldZ=new Complex();}
  
  private Complex v;
  {v=new Complex();}
  
  public DoubleExpSums() {}
  
  @Override
  public String getName()
    {
    return "Double exp sums";
    }

  public int getMode()
    {
    return mode;
    }

  public void setMode(int mode)
    {
    this.mode=mode;
    }
  
  public double getIntensity()
    {
    return intensity;
    }

  public void setIntensity(double intensity)
    {
    this.intensity=intensity;
    }
  
  public int getCombination()
    {
    return combination;
    }

  public void setCombination(int combination)
    {
    this.combination=combination;
    }

  @Override
  public FilterController createController()
    {
    return new XMLFilterController(this,"filters"+File.separator+"built-in"+File.separator+"doubleExpSums.xml");
    }
  
  @Override
  public double process(IterationResults results)
    {
    // div decides both how v is built and which form each exponential term takes.
    boolean div=!results.isConvergent();
    
    double ret=0;
    double sum1=0;
    double sum2=0;
    
    Complex[] zArray=results.getOrbitArray();
    double value1=0;
    double value2=0;
    double colorDensity=getColorDensity();
    OffsetAndRotation transformation=getTransformation();
    
    // Zero iterations are not raised to one here; both sums then stay 0, and combinations 1 to 5
    // return 0.
    int iter=results.getIterations();
    for(int i=0;i<iter;i++)
      {
      z.re=zArray[i].re;
      z.im=zArray[i].im;
      
      transformation.transform(z);
      
      // v, read by modes 14 and 15, is the step from the previous orbit point for divergent
      // orbits, otherwise the point itself
      if(div && (i>0) && mode>13)
        {
        v.re=z.re-oldZ.re;
        v.im=z.im-oldZ.im;
        }
      else
        {
        v.re=z.re;
        v.im=z.im;
        }
      oldZ.re=z.re;
      oldZ.im=z.im;
      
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
        case 8: value1=1/Math.abs(z.re-5*Math.cos(z.re)); value2=1/Math.abs(z.re-5*Math.sin(z.re)); break;
        case 9: value1=1/Math.abs(z.re-10*Math.cos(z.re)); value2=1/Math.abs(z.im-20*Math.cbrt(z.im)); break;
        case 10: value1=1/Math.abs(z.re-20*Math.cbrt(z.re-Math.sin(z.im*10)/10));value2=1/Math.abs(z.im-20*Math.cbrt(z.im-Math.sin(z.re*10)/10)); break;
        case 11: value1=Math.abs(10*(Math.atan(z.re-Math.atan(z.im)))); value2=Math.abs(10*(Math.atan(z.im-Math.atan(z.re)))); break;
        case 12: value1=Math.abs(10*(Math.atan(z.re-Math.atan(z.im-3*Math.sin(z.re*3))))); value2=Math.abs(10*(Math.atan(z.im-Math.atan(z.re-3*Math.sin(z.im*3))))); break;
        case 13: value1=Math.abs(10*(Math.atan(z.re-Math.atan(10*Math.sin(z.re))))); value2=Math.abs(10*(Math.atan(z.im-Math.atan(10*Math.sin(z.im))))); break;
        
        case 14: value1=Math.abs(v.re-FastMath.sin((v.im-FastMath.sin(v.re*5)*0.5)*2)*5)*0.5; value2=Math.abs(v.im-FastMath.sin((v.re-FastMath.sin(v.im*5)*0.5)*2)*5)*0.5; break;
        case 15: value1=Math.abs(v.re-FastMath.sin((v.im-FastMath.sin(v.re*10)*0.1)*10)*10)*0.2; value2=Math.abs(v.im-FastMath.sin((v.re-FastMath.sin(v.im*10)*0.1)*10)*10)*0.2; break;
        }
      
      if(div)
        {
        // A large component drives the term towards 1 and a small one towards 0; intensity 1 and
        // value 1 add e^-1 ≈ 0.368.
        sum1+=Math.exp(-intensity/value1);
        sum2+=Math.exp(-intensity/value2);
        }
      else
        {
        // The reverse mapping: a value of 0 adds 1 and large values add almost 0, so for
        // non-negative intensity each term lies in (0, 1].
        sum1+=Math.exp(-intensity*value1);
        sum2+=Math.exp(-intensity*value2);
        }
      }
    
    // Intensity 1 gives a factor of 1 and intensity 3 gives 2; modes 7 to 11 multiply it by 10, so
    // mode 8 with intensity 1 scales by 10.
    double it=intensity*0.5+0.5;
    if(mode>6 && mode<12)
      {
      it*=10;
      }
    
    switch(combination)
      {
      // Equal sums give 100·atan(1) = 100·π/4 ≈ 78.5.
      case 0: ret=100*Math.atan(sum2/sum1); break;
      case 1: ret=Math.max(sum1,sum2); break;
      case 2: ret=Math.min(sum1,sum2); break;
      case 3: ret=Math.abs(sum1)+Math.abs(sum2); break;
      case 4: ret=Math.max(Math.abs(sum1),Math.abs(sum2)); break;
      case 5: ret=Math.sqrt(sum1*sum1+sum2*sum2); break;
      }
      
    return ret*colorDensity*it;
    }
  }
