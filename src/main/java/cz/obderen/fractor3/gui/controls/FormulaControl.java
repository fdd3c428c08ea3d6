/*
 * Shows a formula as an editable text line beside a label and turns it into a FractalFormula on
 * request. The constant names given at construction go with each new formula. setValue copies back
 * only the formula text.
 */
package cz.obderen.fractor3.gui.controls;

import cz.obderen.fractor3.fractal.FractalFormula;

import java.awt.BorderLayout;
import java.util.LinkedList;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class FormulaControl extends Control {
	
	private String[] constantNames;
	private JTextField formulaField;
	
	private LinkedList<ComplexInputControl> constantControls;
	
	
	public FormulaControl(String variableName, String label, String formula, String[] constantNames) {
		super(variableName);
		constantControls = null;
		formulaField = new JTextField(15);
		formulaField.setText(formula);
		this.constantNames = constantNames;
		
		String labelStr = (label == null ? variableName : label);
		this.setLayout(new BorderLayout(0, 0));
		JLabel jLabel = new JLabel(labelStr + ":");
		this.add(jLabel, BorderLayout.WEST);
		this.add(formulaField, BorderLayout.EAST);
	}


	/**
	 * Builds a new FractalFormula from the current text on every call, so edits need no separate
	 * commit.
	 */
	public Object getValue() {
		return new FractalFormula(formulaField.getText(), constantNames);
	}
	
	
	public void setValue(Object value) {
		if (!(value instanceof FractalFormula))
			throw new IllegalArgumentException("value is not formula");
		formulaField.setText(((FractalFormula)value).getFormula());
	}

}
