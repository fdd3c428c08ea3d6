/*
 * Pairs a slider with a text field to edit a float between min and max in a fixed number of steps.
 * The slider holds an integer position from 0 to steps, and linInt maps between that position and
 * the float value both ways; the text field shows the value and takes typed values on Enter.
 * Slider moves by the user, or a valid typed value, notify the registered ChangeListeners, while
 * setValue updates both parts without notifying.
 */
package cz.obderen.fractor3.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SliderField
    extends JPanel
    implements ChangeListener, ActionListener {

    private final JTextField field = new JTextField(4);
    private final JSlider slider = new JSlider();
    private float min;
    private float max;
    private float value;
    private float step;
    private int steps;
    private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

    /**
     * Linear map of in from [indown, inup] to [outdown, outup]; e.g. mapping 2.5 from [0, 10] to
     * [0, 100] gives 25.
     */
    public static double linInt(double indown, double inup, double outdown, double outup, double in) {
        return outdown + (outup-outdown)*(in-indown)/(inup-indown);
    }
    public SliderField(float min, float max, float value, int steps) {
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.min = min;
        this.max = max;
        this.value = value;
        this.steps = steps;
        // Float size of one slider step; e.g. min 0, max 10 and 100 steps give 0.1.
        step = (max-min)/steps;

        slider.setMinimum(0);
        slider.setMaximum(steps);

        slider.setValue( (int)(linInt(min, max, 0, steps, value)) );
        field.setText(value+"");

        slider.setPreferredSize(new Dimension(120, slider.getPreferredSize().height));
    }
    JTextField getField() {
        return field;
    }
    @Override
    public void setEnabled(boolean enabled) {
        slider.setEnabled(enabled);
        field.setEnabled(enabled);
    }
    public float getValue() {
        // Derived from the slider position, so the result is snapped to a step even when a finer
        // value was passed in.
        return (float)linInt(0, steps, min, max, slider.getValue());
    }
    public void addChangeListener(ChangeListener cl) {
        listeners.add(cl);
    }
    public void removeChangeListener(ChangeListener cl) {
        listeners.remove(cl);
    }
    private void fireStateChanged() {
        // Each listener gets its own event, in the order the listeners were added.
        for (ChangeListener cl : listeners) {
            cl.stateChanged(new ChangeEvent(this));
        }
    }
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(0, 0));
        field.addActionListener(this);
        slider.addChangeListener(this);


        JPanel panel = new JPanel();
        panel.add(field);

        this.add(slider, BorderLayout.CENTER);
        this.add(panel, BorderLayout.EAST);
    }
    public void setValue(float value) {
        // listener is detached so that setting the value programmatically fires no change
        this.slider.removeChangeListener(this);
        this.slider.setValue( (int)(linInt(min, max, 0, steps, value)) );
        field.setText(this.getValue()+"");
        this.slider.addChangeListener(this);
    }
    public void stateChanged(ChangeEvent e) {
        field.setText(this.getValue()+"");
        this.fireStateChanged();
    }
    public void actionPerformed(ActionEvent e) {
        try {
            // Parsed before the listener is detached, so invalid text leaves it attached.
            float typed = Float.parseFloat(field.getText());
            this.slider.removeChangeListener(this);
            // The typed value becomes a slider position by dividing by step and truncating: 2.57
            // with min 0 and step 0.1 lands at 25; the slider clamps positions outside 0..steps.
            this.slider.setValue((int)((typed - min) / step));
            this.slider.addChangeListener(this);
            this.fireStateChanged();
        }

        catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Invalid value", "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}
