/*
 * Numeric control over a LimitedTextField bounded by min and max of type T; action events from the
 * field are passed on as state changes.
 */
package cz.obderen.fractor3.gui.controls;

import cz.obderen.fractor3.gui.LimitedTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TextFieldControl<T extends Number> extends NumberValueControl<LimitedTextField> { 
  
  private LimitedTextField<T> textField;

  public TextFieldControl(T min, T max, T value, String variableName, String label) {
    super(new LimitedTextField<T>(min, max, value, 8), variableName, label);
    textField = super.getComponent();
    textField.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        fireStateChanged();
      }
    });

  }

  @Override
  public T getValue() throws Exception {
    return textField.getValue();
  }

  @Override
  public void setValue(Object value) throws Exception {    
    // The raw cast lets any Number through to the field whatever T is, e.g. an Integer into a
    // Double control; non-numbers are rejected.
    if (value instanceof Number) ((LimitedTextField) textField).setValue((Number) value);
    else throw new IllegalArgumentException("value is not of supported class");
    
  }
}
