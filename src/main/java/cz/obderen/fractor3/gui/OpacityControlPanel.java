/*
 * Wraps a SliderField working in 0 to 100 and exposes opacity as a fraction from 0.0 to 1.0; the
 * slider starts disabled.
 */
package cz.obderen.fractor3.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel s kontrolou pruhlednosti
 * 
 */
public class OpacityControlPanel extends JPanel {
	private SliderField opacityField = new SliderField(0.0f, 100.0f, 100.0f, 100);
	
	public OpacityControlPanel() {
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public double getOpacity() {
		// Converts the slider value to a fraction: 75 gives 0.75.
		return opacityField.getValue()/100.0;
	}
	
	public void setOpacity(double weight) {
		opacityField.setValue(((float)weight)*100.0f);
	}
	
	/**
	 * Only the slider is enabled or disabled; the panel's own enabled state is not changed.
	 */
	public void setEnabled(boolean enabled) {
		opacityField.setEnabled(enabled);
	}
	
	public SliderField getOpacityField() {
		return opacityField;
	}
	
	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout());
		this.add(new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 2)), BorderLayout.NORTH);
		this.add(new JLabel("Opacity:"), BorderLayout.WEST);
		this.add(opacityField, BorderLayout.CENTER);
		opacityField.setEnabled(false);
	}
}
