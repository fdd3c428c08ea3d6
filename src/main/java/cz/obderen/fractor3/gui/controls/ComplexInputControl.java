/*
 * Edits a complex number through two labelled text fields inside a titled border, with the real
 * part above the imaginary part. The value lives only as field text: getValue parses both fields
 * on demand and setValue writes them back. Invalid text is therefore detected only when getValue
 * is called.
 */
package cz.obderen.fractor3.gui.controls;

import cz.obderen.fractor3.math.Complex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class ComplexInputControl extends Control {
	
	private JTextField reField, imField;
	
	
	public ComplexInputControl(double valueRe, double valueIm, String variableName, String title) {
		this(new Complex(valueRe, valueIm), variableName, title);
	}
	
	
	public ComplexInputControl(Complex value, String variableName, String title) {
		super(variableName);
		this.setLayout(new VerticalFlowLayout());
		setBorder(BorderFactory.createTitledBorder(title == null ? variableName : title));
		
		reField = new JTextField(Double.toString(value.re), 8);
		imField = new JTextField(Double.toString(value.im), 8);
		
		JPanel rePanel = new JPanel(new BorderLayout());
		JPanel imPanel = new JPanel(new BorderLayout());
		rePanel.add(new JLabel("Re:"), BorderLayout.WEST);
		imPanel.add(new JLabel("Im:"), BorderLayout.WEST);
		rePanel.add(reField, BorderLayout.EAST);
		imPanel.add(imField, BorderLayout.EAST);
		
		this.add(rePanel);
		this.add(imPanel);
		
		// Text field actions fire when Enter is pressed, so typing alone does not call
		// fireStateChanged.
		reField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireStateChanged();
			}
		});
		imField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireStateChanged();
			}
		});
	}


	/**
	 * Double.parseDouble throws NumberFormatException for text such as "1,5" or an empty field.
	 * The caller receives it through the declared Exception.
	 */
	public Complex getValue() throws Exception {
		double re = Double.parseDouble(reField.getText());
		double im = Double.parseDouble(imField.getText());
		return new Complex(re, im);
	}
	
	
	/**
	 * A value that is not a Complex, including null, is rejected before either field is written,
	 * so the fields are never half updated.
	 */
	public void setValue(Object value) throws Exception {
		if (!(value instanceof Complex))
			throw new IllegalArgumentException("value is not complex number");
		Complex cmplx = (Complex)value;
		reField.setText(Double.toString(cmplx.re));
		imField.setText(Double.toString(cmplx.im));
	}
}
