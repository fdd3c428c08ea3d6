/*
 * Combines a rotation field and a complex offset input into one OffsetAndRotation value.
 */
package cz.obderen.fractor3.gui.controls;

import cz.obderen.fractor3.math.OffsetAndRotation;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class TransformationControl extends Control {
  
  /**
   * Rotation is unbounded and starts at 0.0; the offset starts from 0.0 and 0.0.
   */
  private TextFieldControl<Double> rotationControl = new TextFieldControl<Double>(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, 0.0, "rotation", null);
  private ComplexInputControl offsetControl = new ComplexInputControl(0.0, 0.0, "offset", null);
  
  public TransformationControl(String variableName) {
    super(variableName);
    this.setLayout(new VerticalFlowLayout());
    this.add(rotationControl);
    this.add(offsetControl);

  }

  @Override
  public Object getValue() throws Exception {
    return new OffsetAndRotation(offsetControl.getValue(),  rotationControl.getValue().doubleValue());
  }

  @Override
  public void setValue(Object value) throws Exception {
    // Values of any other type, and null, are ignored without error and leave both fields
    // unchanged.
    if (value instanceof OffsetAndRotation) {
      OffsetAndRotation transform = (OffsetAndRotation) value; 
      rotationControl.setValue(transform.getRotation());
      offsetControl.setValue(transform.getOffset());
    }
  }
}
