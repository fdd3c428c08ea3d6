/*
 * Form control for a pattern texture: a bounded frequency field plus an edit button that opens a
 * non-resizable dialog holding a PatternEditor. getValue builds a PatternTexture from the current
 * editor and frequency. setValue swaps in the editor carried by a texture and copies its
 * frequency. closeSubWindows hides the dialog.
 */
package cz.obderen.fractor3.gui.controls;

import cz.obderen.fractor3.gui.PatternEditor;
import cz.obderen.fractor3.misc.PatternTexture;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class PatternControl extends Control implements WindowControl {
  
  private JDialog dialog = new JDialog();
  private PatternEditor pe = new PatternEditor();
  /**
   * Frequency must be at least 1e-7, has no upper bound and starts at 1.0.
   */
  private TextFieldControl<Double> freqControl = new TextFieldControl<Double>(1e-7, Double.POSITIVE_INFINITY, 1.0, "frequency", null);
  
  public PatternControl(String variableName, final String lbl) {
    super(variableName);
    
    dialog.add(pe, BorderLayout.CENTER);
    dialog.setResizable(false);
    
    // A null label falls back to the variable name, which also titles the dialog with its first
    // letter capitalised, e.g. pattern becomes Pattern.
    String s = (lbl == null) ? variableName : lbl;
    JLabel label = new JLabel("type:  ");
    dialog.setTitle(Character.toUpperCase(s.charAt(0)) + s.substring(1));
    JButton editButton = new JButton("      edit      ");
    editButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        dialog.setVisible(true);
      }
    });
    dialog.pack();
    
    this.setLayout(new VerticalFlowLayout());
    JPanel p = new JPanel(new BorderLayout(0, 0));
    p.add(label, BorderLayout.WEST);
    p.add(editButton, BorderLayout.EAST);
    this.add(freqControl);
    this.add(p);
    this.setBorder(BorderFactory.createTitledBorder(s));
  }

  @Override
  public void closeSubWindows() {
    this.dialog.setVisible(false);
  }

  @Override
  public Object getValue() throws Exception {
    return new PatternTexture(pe, freqControl.getValue().doubleValue());
  }

  @Override
  public void setValue(Object value) throws Exception {
    // The old editor is taken out of the dialog before the field is replaced; otherwise it would
    // stay there beside the new one. A value that is not a PatternTexture fails the cast below.
    dialog.remove(pe);
    PatternTexture tex = (PatternTexture) value;
    pe = tex.getPatternEditor(); 
    freqControl.setValue(tex.getFrequency());
    dialog.add(pe);
  }


}
