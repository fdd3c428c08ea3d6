/*
 * Shows a label and an edit button that opens a fixed 200 by 300 dialog containing a
 * SuperformulaEditor. getValue and setValue both pass the formula through duplicate() rather than
 * handing over the instance itself, and closeSubWindows hides the dialog.
 */
package cz.obderen.fractor3.gui.controls;

import cz.obderen.fractor3.gui.SuperformulaEditor;
import cz.obderen.fractor3.math.Superformula;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Control for setting superformula
 */
public class SuperformulaControl extends Control implements WindowControl {

  
  private SuperformulaEditor editor;
  private JDialog editorDialog;
  
  public SuperformulaControl(String variableName, String label) {
    super(variableName);
    editor = new SuperformulaEditor();
    editorDialog = new JDialog();
    // A null label falls back to the variable name; the dialog title capitalises its first letter,
    // e.g. shape becomes Shape.
    String lbl = label == null ? variableName : label;
    this.setLayout(new BorderLayout());
    JButton button = new JButton("edit");
    this.add(button, BorderLayout.EAST);
    this.add(new JLabel(lbl + ": "), BorderLayout.WEST);
    editorDialog.add(editor);
    editorDialog.setSize(200, 300);
    editorDialog.setTitle(Character.toUpperCase(lbl.charAt(0)) + lbl.substring(1));
    button.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        editorDialog.setVisible(true);
      }
    });
  }
  
  @Override
  public Object getValue() {
    return editor.getFormula().duplicate();
  }

  @Override
  public void setValue(Object value)  throws Exception
  {
    // null also fails the instanceof test and so raises this Exception rather than reaching the
    // cast.
    if ( !(value instanceof Superformula) ) throw new Exception("value is not superformula");
    editor.setFormula((Superformula) ((Superformula)value).duplicate());
  }

  @Override
  public void closeSubWindows() {
    this.editorDialog.setVisible(false);
  }
}
