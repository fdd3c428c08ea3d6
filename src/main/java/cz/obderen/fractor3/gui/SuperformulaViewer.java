/*
 * Draws a Superformula on a white panel, either as a filled shape shaded by distance from the
 * centre or, in border-only mode, as a closed outline. Both modes map formula coordinates to
 * pixels with the origin at the panel centre, a visible width of realWidth units and a height
 * scaled by the panel's aspect ratio, with y pointing up.
 */
package cz.obderen.fractor3.gui;

import cz.obderen.fractor3.math.Superformula;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class SuperformulaViewer extends JPanel {
    private boolean borderOnly = false;
    private int steps = 360;
    /**
     * With width 5 and a 500-pixel panel, one formula unit spans 100 pixels.
     */
    private double realWidth = 5;
    private Dimension size = new Dimension();
    private Superformula formula;

    public SuperformulaViewer(Superformula formula) {
        this.formula = formula;
    }

    public Superformula getFormula() {
        return formula;
    }

    public void setFormula(Superformula formula) {
        this.formula = formula;
    }

    public boolean isBorderOnly() {
        return borderOnly;
    }

    public void setBorderOnly(boolean borderOnly) {
        this.borderOnly = borderOnly;

        this.repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (borderOnly) paintLine(g);
        else paintShape(g);
    }

    private void paintLine(Graphics g) {
        getSize(size);
        g.setColor(Color.white);
        g.fillRect(0, 0, size.width, size.height);
        int prevX=0, prevY=0;
        int firstX=0, firstY=0;
        double realHeight = realWidth * ((double)size.height/size.width);
        double pi2 = 2*Math.PI;
        // 360 samples give one-degree steps, starting at -π.
        double step = pi2 / steps;
        g.setColor(Color.black);
        for (int i = 0; i < steps; i++) {
            double f = i * step- Math.PI;
            double abs = formula.getDistance(f);
            double realX = abs * Math.cos(f);
            double realY = abs * Math.sin(f);

            // E.g. on a 500-pixel width, realX 1 maps to (0.2 + 0.5) * 500 = 350.
            int x = (int)((realX/realWidth + 0.5) * size.width);
            int y = (int)((-realY/realHeight + 0.5) * size.height);

            if (i > 0) g.drawLine(prevX, prevY, x, y);
            else {
                firstX = x;
                firstY = y;
            }
            prevX = x;
            prevY = y;
        }
        // Closes the outline back to the first sample.
        g.drawLine(prevX, prevY, firstX, firstY);
    }

    private void paintShape(Graphics g) {
        getSize(size);
        g.setColor(Color.white);
        g.fillRect(0, 0, size.width, size.height);

        double realHeight = realWidth * ((double)size.height/size.width);
        for (int y = 0; y < size.height; y++) {
            // Row 0 is the top, so y is flipped; the value runs from 0.5 down to just above -0.5
            // before scaling.
            double realY = (double)(size.height-y)/size.height - 0.5d;
            realY *= realHeight;

            for (int x = 0; x < size.width; x++) {
                double realX = (double)x/size.width - 0.5d;
                realX *= realWidth;

                double phi = Math.atan2(realY, realX);
                double abs = Math.sqrt(realX*realX + realY*realY);
                double border = formula.getDistance(phi);
                if (abs <= border) {
                    // Grey runs from 1 at the centre to 0.5 at the border; a point halfway out
                    // gets 0.75.
                    float factor = (float)(1 - 0.5*abs/border);
                    Color c = new Color(factor, factor, factor);
                    g.setColor(c);
                    g.fillRect(x, y, 1, 1);
                }
            }
        }
    }
}
