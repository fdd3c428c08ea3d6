/*
 * Panel with a replaceable top area for filter-specific controls and a bottom opacity slider. The
 * slider works in percent while getWeight and setWeight use a fraction, and it stays disabled
 * until setWeightEnabled(true) is called.
 */
package cz.obderen.fractor3.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FilterControlPanel extends JPanel {
    private JPanel topPanelContainer = new JPanel(new FlowLayout(FlowLayout.CENTER, 10,10));
    private SliderField weightField = new SliderField(0.0f,100.0f,100.0f,100);
    private BorderLayout borderLayout1 = new BorderLayout();

    public FilterControlPanel() {
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts percent to a fraction, e.g. a slider value of 25 returns 0.25.
     */
    public double getWeight() {
        return weightField.getValue() / 100.0;
    }

    public void setWeight(double weight) {
        // Converts a fraction to percent, e.g. 0.4 sets the slider to 40.
        weightField.setValue( (float)weight * 100.0f);
    }

    public void setWeightEnabled(boolean enabled) {
        weightField.setEnabled(enabled);
    }

    public SliderField getWeightField() {
        return weightField;
    }

    public void setWeightField(SliderField weightField) {
        this.weightField = weightField;
    }

    public void empty() {
        topPanelContainer.removeAll();
    }

    /**
     * Clears first so only one top panel is shown; a null panel leaves the area empty, as empty()
     * does.
     */
    public void setTopPanel(JPanel topPanel) {
        topPanelContainer.removeAll();
        if (topPanel != null)
            topPanelContainer.add(topPanel, BorderLayout.CENTER);
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(""));
        panel.add(new JLabel("Opacity:"));
        panel.add(weightField);
        add(topPanelContainer, BorderLayout.CENTER);
        add(panel, BorderLayout.SOUTH);
        weightField.setEnabled(false);
    }
}
