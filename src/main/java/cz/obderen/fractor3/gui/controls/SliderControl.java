/*
 * Integer control backed by a JSlider; every slider change event is passed on to this control's
 * listeners through fireStateChanged.
 */
package cz.obderen.fractor3.gui.controls;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SliderControl extends NumberValueControl<JSlider> {

  private JSlider slider;
  
  public SliderControl(int min, int max, int value, String variableName, String label) {
    super(new JSlider(min, max, value), variableName, label);
    slider = super.getComponent();
    
    slider.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        fireStateChanged();
      }
    });
  }

  @Override
  public Object getValue() {
    // The position is returned boxed as a Long, not as an Integer.
    return (long) slider.getValue();
  }

  @Override
  public void setValue(Object value) {
    // Any Number is accepted and truncated by intValue, so 3.9 sets 3; other types are rejected.
    if (value instanceof Number) slider.setValue(((Number) value).intValue());
    else throw new IllegalArgumentException("value is not of supported class");
  }
}
