/*
 * Text fields for the view's pixel size, centre point (real and imaginary part) and zoom, stacked
 * one row each with a label on the left. Values live only as field text: the getters parse it on
 * each call and throw NumberFormatException on bad input, so checkValues tests all five first.
 * updateParameters copies the fields into a ViewModelParameters, and updateControls copies back
 * from one, or from ViewDefaults.
 */
package cz.obderen.fractor3.gui;

import cz.obderen.fractor3.fractal.ViewDefaults;
import cz.obderen.fractor3.viewmodel.ViewModelParameters;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class ViewControlPanel extends JPanel {
    /**
     * Values shown before updateControls is called: a 320 x 240 view centred at -0.5 + 0i with
     * zoom 1.
     */
    private JTextField widthField = new JTextField("320", 4);
    private JTextField heightField = new JTextField("240", 4);

    private JTextField reField = new JTextField("-0.5", 8);
    private JTextField imField = new JTextField("0.0",  8);
    private JTextField zoomField = new JTextField("1.0",  8);

    /**
     * Returns false at the first field that does not parse; nothing is changed.
     */
    public boolean checkValues() {
        try {
            Integer.parseInt(this.widthField.getText());
            Integer.parseInt(this.heightField.getText());
            Double.parseDouble(this.reField.getText());
            Double.parseDouble(this.imField.getText());
            Double.parseDouble(this.zoomField.getText());
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }
    /**
     * Call checkValues first: the centre is set before zoom and size are parsed, so a bad zoom or
     * size field leaves p partly updated.
     */
    public void updateParameters(ViewModelParameters p) {
        p.setCenter(this.getRe(), this.getIm());
        p.setZoom(getZoom());
        p.setViewSize(getViewWidth(), getViewHeight());
    }
    /**
     * The centre array holds the real part at index 0 and the imaginary part at index 1.
     */
    public void updateControls(ViewModelParameters param) {
        setZoom(param.getZoom());
        setRe(param.getCenter()[0]);
        setIm(param.getCenter()[1]);
        setWidth(param.getViewSize().width);
        setHeight(param.getViewSize().height);
    }
    /**
     * Defaults cover only centre and zoom, so the size fields stay as they are; a null leaves
     * every field unchanged.
     */
    public void updateControls(ViewDefaults def) {
        if (def != null) {
            setRe(def.getRe());
            setIm(def.getIm());
            setZoom(def.getZoom());
        }
    }
    public int getViewWidth() {
        return Integer.parseInt(widthField.getText());
    }
    public int getViewHeight() {
        return Integer.parseInt(heightField.getText());
    }
    public double getRe() {
        return Double.parseDouble(reField.getText());
    }
    public double getIm() {
        return Double.parseDouble(imField.getText());
    }
    public double getZoom() {
        return Double.parseDouble(zoomField.getText());
    }
    public void setWidth(int width) {
        widthField.setText(width+"");
    }
    public void setHeight(int height) {
        heightField.setText(height+"");
    }
    public void setRe(double re) {
        reField.setText(re+"");
    }
    public void setIm(double im) {
        imField.setText(im+"");
    }
    public void setZoom(double zoom) {
        zoomField.setText(zoom+"");
    }
    public ViewControlPanel() {
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(0);
        this.setLayout(vfl);
        
        JPanel sizePanel = new JPanel(new BorderLayout());
        // Right-aligned with no gaps, so width, " x " and height sit together at the row's right
        // end.
        JPanel sizeSubPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        JPanel rePanel = new JPanel(new BorderLayout());
        JPanel imPanel = new JPanel(new BorderLayout());
        JPanel zoomPanel = new JPanel(new BorderLayout());

        sizeSubPanel.add(widthField);
        sizeSubPanel.add(new JLabel(" x "));
        sizeSubPanel.add(heightField);

        sizePanel.add(new JLabel("Size:       "), BorderLayout.WEST);
        sizePanel.add(sizeSubPanel, BorderLayout.EAST);

        rePanel.add(new JLabel("Center Re:"), BorderLayout.WEST);
        rePanel.add(reField, BorderLayout.EAST);

        imPanel.add(new JLabel("Center Im:"), BorderLayout.WEST);
        imPanel.add(imField, BorderLayout.EAST);

        zoomPanel.add(new JLabel("Zoom:"), BorderLayout.WEST);
        zoomPanel.add(zoomField, BorderLayout.EAST);

        this.add(sizePanel);
        this.add(rePanel);
        this.add(imPanel);
        this.add(zoomPanel);
    }
}
