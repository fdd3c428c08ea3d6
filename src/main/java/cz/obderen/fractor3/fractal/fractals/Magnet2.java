/*
 * Magnet-type iteration z = ((z³ + 3(c-1)z + (c-1)(c-2)) / (3z² + 3(c-2)z + (c-1)(c-2) + 1))². The
 * terms that depend only on c are computed once per call. Each pass builds the numerator and
 * denominator from doubles, divides and squares. It then tests the new value before storing it in
 * z and orbitArray.
 */
package cz.obderen.fractor3.fractal.fractals;

import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.math.Complex;

import java.io.File;

public class Magnet2 extends BasicFractal {
    
    private static final long serialVersionUID = 42;
    
    public Magnet2() {
        super();
    }
    
    @Override
    protected IterationResults processMSet(Complex c, Complex[] orbitArray) {
        return iterate(getZ(), c, orbitArray);
    }
    
    @Override
    protected IterationResults processJSet(Complex z, Complex[] orbitArray) {
        return iterate(z, getC(), orbitArray);
    }
    
    @Override
    public String getName() {
        return "Magnet 2";
    }
    
    @Override
    public boolean isConvergent() {
        return true;
    }

    public FractalController createController() {
        return new XMLFractalController(this, "fractals" + File.separator + "built-in" + File.separator + "magnet2.xml");
    }
    
    private IterationResults iterate(Complex z, Complex c, Complex[] orbitArray) {
        double cx = c.re, cy = c.im;
        double zx = z.re, zy = z.im;
        double bailout = getBailout();
        int iter = 0;
        int maxiter = getMaxIterations();
        double cm1x = cx - 1, cm1y = cy, cm2x = cx - 2, cm2y = cy;
        // cm1cm2 is the product (c-1)(c-2). It must be taken before the next two lines triple cm1
        // and cm2 in place.
        double cm1cm2x = cm1x * cm2x - cm1y * cm2y, cm1cm2y = cm1x * cm2y + cm1y * cm2x;
        
        // x += x + x triples x, so from here cm1 holds 3(c-1) and cm2 holds 3(c-2), the
        // coefficients of the linear terms.
        cm1x += cm1x + cm1x; cm1y += cm1y + cm1y;
        cm2x += cm2x + cm2x; cm2y += cm2y + cm2y;
        
        for(iter = 0; iter < maxiter; iter++) {
            double zx2 = zx*zx;
            double zy2 = zy*zy;
            
            //Compute temp_z
            double tzx = zx * ( (zx2-3*zy2) + cm1x) - zy * cm1y + cm1cm2x;
            double tzy = zy * (3*zx2 - zy2  + cm1x) + zx * cm1y + cm1cm2y;
            
            //Compute b_z
            double bzx = zx2-zy2;
            bzx = 3 * bzx + zx * cm2x - zy * cm2y + cm1cm2x + 1;
            double bzy = 2*zx*zy;
            // For c = 0 and z = 0, the numerator is (c-1)(c-2) = 2 and the denominator is 2 + 1 =
            // 3, so the step yields (2/3)², about 0.444.
            bzy = 3 * bzy + zx * cm2y + zy * cm2x + cm1cm2y;
            
            //|b_z| check
            double div = bzx*bzx + bzy*bzy;
            if(div < -99) {
                break;
            }
            
            //Divide temp_z / b_z
            double zxn = (tzx*bzx+tzy*bzy) / div;
            double zyn = (tzy*bzx-tzx*bzy) / div;

            //Always exp = 2
            zx = (zxn+zyn)*(zxn-zyn);
            zy = 2*zxn*zyn;
            
            //Termination check
            if(zx2+zy2 > bailout || (zx-1)*(zx-1)+zy*zy < 1e-3) {
                // The escape part uses the squares of z from before the step, while the distance
                // from 1 uses the new value. On a break, z keeps its previous value and this pass
                // writes no orbit entry.
                break;
            }
            
            //Assign result
            z.re = zx; z.im = zy;
            
            //Orbit trap
            orbitArray[iter].re = z.re; orbitArray[iter].im = z.im;
        }
        
        return createResults(iter, (iter == maxiter));
    }
}
