/*
 * Combines a rotation text field and a complex offset input, stacked vertically, into one control.
 * getValue() builds an OffsetAndRotation from both fields.
 */
package cz.obderen.fractor3.gui.controls;

import cz.obderen.fractor3.math.OffsetAndRotation;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class OffsetAndRotationControl extends Control {
	private TextFieldControl<Double> rotationControl = new TextFieldControl<Double>(
			Double.NEGATIVE_INFINITY,
			Double.POSITIVE_INFINITY,
			0.0,
			"rotation", null);
	private ComplexInputControl offsetControl = new ComplexInputControl(0.0, 0.0, "offset", null);
	
	public OffsetAndRotationControl(String variableName) {
		super(variableName);
		setLayout(new VerticalFlowLayout());
		add(rotationControl);
		add(offsetControl);
	}
	
	@Override
	public Object getValue() throws Exception {
		return new OffsetAndRotation(
				offsetControl.getValue(), rotationControl.getValue());
	}
	
	/**
	 * Values that are not OffsetAndRotation are ignored silently, leaving both fields unchanged.
	 */
	public void setValue(Object value) throws Exception {
		if (value instanceof OffsetAndRotation) {
			OffsetAndRotation transform = (OffsetAndRotation) value;
			rotationControl.setValue(transform.getRotation());
			offsetControl.setValue(transform.getOffset());
		}
	}
}
