/*
 * Edits a Superformula through six spinners for a, b, m, n1, n2 and n3, with a live preview in a
 * SuperformulaViewer and a check box that switches the preview to an outline. The viewer holds the
 * formula being edited: every spinner change writes all six values into that object in place and
 * repaints, and getFormula hands back the same object. setFormula loads a formula into the
 * spinners and then gives that object itself to the viewer, so later edits change the caller's
 * instance.
 */
package cz.obderen.fractor3.gui;

import cz.obderen.fractor3.math.Superformula;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SuperformulaEditor extends JPanel {
    private JCheckBox borderBox = new JCheckBox("Show only border");
    private SpinnerListener listener = new SpinnerListener();
    // set while setFormula moves the spinners, so the listener leaves the held formula alone
    private boolean settingFormula = false;
    /**
     * Starts with a default Superformula, which spinner edits modify until setFormula swaps it.
     */
    private SuperformulaViewer viewer = new SuperformulaViewer(new Superformula());
    
    /**
     * Each spinner starts at 1, steps by 0.1 and has no bound in either direction.
     */
    private JSpinner aSpinner = new JSpinner(new SpinnerNumberModel(1d, Double.NEGATIVE_INFINITY,
                                                                    Double.POSITIVE_INFINITY, 0.1));
    private JSpinner bSpinner = new JSpinner(new SpinnerNumberModel(1d, Double.NEGATIVE_INFINITY,
                                                                    Double.POSITIVE_INFINITY, 0.1));
    private JSpinner mSpinner = new JSpinner(new SpinnerNumberModel(1d, Double.NEGATIVE_INFINITY,
                                                                    Double.POSITIVE_INFINITY, 0.1));
    private JSpinner n1Spinner = new JSpinner(new SpinnerNumberModel(1d, Double.NEGATIVE_INFINITY,
                                                                     Double.POSITIVE_INFINITY, 0.1));
    private JSpinner n2Spinner = new JSpinner(new SpinnerNumberModel(1d, Double.NEGATIVE_INFINITY,
                                                                     Double.POSITIVE_INFINITY, 0.1));
    private JSpinner n3Spinner = new JSpinner(new SpinnerNumberModel(1d, Double.NEGATIVE_INFINITY,
                                                                     Double.POSITIVE_INFINITY, 0.1));

    public SuperformulaEditor() {
        super(new BorderLayout());
        initComponents();
    }

    public Superformula getFormula() {
        return viewer.getFormula();
    }

    public void setFormula(Superformula formula) {
        settingFormula = true;
        aSpinner.setValue(formula.getA());
        bSpinner.setValue(formula.getB());
        mSpinner.setValue(formula.getM());
        n1Spinner.setValue(formula.getN1());
        n2Spinner.setValue(formula.getN2());
        n3Spinner.setValue(formula.getN3());
        settingFormula = false;
        // From here on, spinner edits write into this same object.
        viewer.setFormula(formula);
        if (isVisible()) viewer.repaint();
    }

    private void initComponents() {
        aSpinner.addChangeListener(listener);
        bSpinner.addChangeListener(listener);
        mSpinner.addChangeListener(listener);
        n1Spinner.addChangeListener(listener);
        n2Spinner.addChangeListener(listener);
        n3Spinner.addChangeListener(listener);

        // Cells fill row by row, so a, b and m form the left column and n1, n2 and n3 the right.
        JPanel spinnerPanel = new JPanel(new GridLayout(3, 2, 10, 0));
        spinnerPanel.add(createSpinnerPanel(" a", aSpinner));
        spinnerPanel.add(createSpinnerPanel("n1", n1Spinner));
        spinnerPanel.add(createSpinnerPanel(" b", bSpinner));
        spinnerPanel.add(createSpinnerPanel("n2", n2Spinner));
        spinnerPanel.add(createSpinnerPanel(" m", mSpinner));
        spinnerPanel.add(createSpinnerPanel("n3", n3Spinner));


        add(borderBox, BorderLayout.NORTH);
        add(viewer, BorderLayout.CENTER);
        add(spinnerPanel, BorderLayout.SOUTH);

        // The check box only toggles the viewer's mode; the viewer repaints itself.
        borderBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                viewer.setBorderOnly(borderBox.isSelected());
            }
        });
    }
    /**
     * Puts the label left of the spinner, which takes the rest of the row.
     */
    private JPanel createSpinnerPanel(String label, JSpinner spinner) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(label+": "), BorderLayout.WEST);
        panel.add(spinner, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Values come back as Double because each model was built with double values; the casts depend
     * on that.
     */
    private class SpinnerListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            if (settingFormula) return;
            Superformula formula = viewer.getFormula();
            formula.setA((Double) aSpinner.getValue());
            formula.setB((Double) bSpinner.getValue());
            formula.setM((Double) mSpinner.getValue());
            formula.setN1((Double) n1Spinner.getValue());
            formula.setN2((Double) n2Spinner.getValue());
            formula.setN3((Double) n3Spinner.getValue());
            viewer.repaint();
        }
    }
}
