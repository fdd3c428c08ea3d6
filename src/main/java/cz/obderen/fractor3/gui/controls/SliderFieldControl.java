/*
 * Decimal control backed by a SliderField; each of the field's change events is passed on to this
 * control's listeners through fireStateChanged.
 */
package cz.obderen.fractor3.gui.controls;

import cz.obderen.fractor3.gui.SliderField;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SliderFieldControl extends NumberValueControl<SliderField> {
  
  private SliderField slider;

  public SliderFieldControl(double min, double max, double value, int divisions, String variableName, String label) {
    // Bounds and start value are narrowed to float, so they keep only float precision.
    super(new SliderField((float) min, (float) max, (float) value, divisions), variableName, label);
    this.slider = super.getComponent();
    slider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        fireStateChanged();
      }
    });
  }

  @Override
  public Object getValue() {
    // The float reading is widened and returned boxed as a Double.
    return (double) slider.getValue();
  }

  @Override
  public void setValue(Object value) {
    // Numbers are narrowed to float before being set; non-numbers are rejected.
    if (value instanceof Number) slider.setValue(((Number) value).floatValue());
    else throw new IllegalArgumentException("value is not of supported class");
  }
}
