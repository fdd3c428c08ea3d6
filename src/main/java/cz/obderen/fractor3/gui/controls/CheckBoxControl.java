/*
 * Wraps a check box as a Control, with a label on the west and the box on the east. The selection
 * is exposed as a Boolean through getValue and setValue, and every click calls fireStateChanged.
 */
package cz.obderen.fractor3.gui.controls;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class CheckBoxControl extends Control {
	
	private JCheckBox checkBox;
	
	
	public CheckBoxControl(String variableName, String label, boolean selected) {
		super(variableName);
		this.setLayout(new BorderLayout(0, 0));
		
		// A null label falls back to the bare variable name with no colon; a label "Grid" becomes
		// "Grid:  ".
		String labelStr = (label == null ? variableName : label + ":  ");
		JLabel jLabel = new JLabel(labelStr);
		
		checkBox = new JCheckBox();
		checkBox.setSelected(selected);
		this.add(jLabel, BorderLayout.WEST);
		this.add(checkBox, BorderLayout.EAST);
		
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CheckBoxControl.this.fireStateChanged();
			}
		});
	}


	public Object getValue() {
		return checkBox.isSelected();
	}
	
	
	public void setValue(Object value) {
		// Casts and unboxes, so a non-Boolean value throws ClassCastException and null throws
		// NullPointerException.
		checkBox.setSelected((Boolean)value);
	}

}
