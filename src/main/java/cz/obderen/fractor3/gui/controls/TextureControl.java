/*
 * Lets the user choose between a pattern texture and a fractal texture with a combo box, showing
 * only the matching sub-control below it. The box listener toggles visibility, and getValue reads
 * whichever sub-control is visible, so visibility is the state that decides the result. setValue
 * picks the side from the value's type and closes the hidden side's dialog; closeSubWindows closes
 * both.
 */
package cz.obderen.fractor3.gui.controls;

import cz.obderen.fractor3.fractal.FractalTexture;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class TextureControl extends Control implements WindowControl {


  private PatternControl patternControl = new PatternControl("pattern", "pattern");
  private FractalControl fractalControl = new FractalControl("fractal", "fractal");
  private JComboBox typeBox = new JComboBox(new String[]{"pattern", "fractal"});
  
  

  public TextureControl(String variableName, String label) {
    super(variableName);
    
    String text = (label == null) ? variableName : label;
    VerticalFlowLayout vfl = new VerticalFlowLayout();
    // Zero gaps keep the type row and the sub-control tightly stacked.
    vfl.setVgap(0);
    vfl.setHgap(0);
    this.setLayout(vfl);
    
    // Adding actionListener
    typeBox.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        if (typeBox.getSelectedIndex() == 0) {
          fractalControl.setVisible(false);
          patternControl.setVisible(true);
        }
        else {
          patternControl.setVisible(false);
          fractalControl.setVisible(true);
        }
        // Refreshes the panel after the swap so the layout shows the newly visible control.
        TextureControl.this.updateUI();
      }
    });
    // Starts with the pattern side visible, matching the box's initial index 0.
    fractalControl.setVisible(false);
    
    JPanel typePanel = new JPanel(new BorderLayout(0, 0));
    typePanel.add(new JLabel(text + ":"), BorderLayout.WEST);
    typePanel.add(typeBox, BorderLayout.EAST);

    this.add(typePanel);
    this.add(fractalControl);
    this.add(patternControl);
    
 }

  @Override
  public Object getValue() throws Exception {
    // Relies on exactly one sub-control being visible; if both were, the fractal value would win.
    if (fractalControl.isVisible()) return fractalControl.getValue();
    return patternControl.getValue();
  }

  @Override
  public void setValue(Object value) throws Exception {
    if (value instanceof FractalTexture) {
      typeBox.setSelectedIndex(1);
      patternControl.setVisible(false);
      fractalControl.setValue(value);
      fractalControl.setVisible(true);
      patternControl.closeSubWindows();
    }
    else {
      // Anything that is not a FractalTexture goes to the pattern side, whose setValue casts it to
      // PatternTexture; visibility is set here directly as well as through the box.
      typeBox.setSelectedIndex(0);
      fractalControl.setVisible(false);
      patternControl.setValue(value);
      patternControl.setVisible(true);
      fractalControl.closeSubWindows();
    }
  }

  @Override
  public void closeSubWindows() {

    fractalControl.closeSubWindows();
    patternControl.closeSubWindows();
  }
}
