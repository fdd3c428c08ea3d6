/*
 * Presents string choices in a combo box laid out by NumberValueControl, and reports the chosen
 * position rather than the chosen text as the control's value. The three constructors fill the box
 * in different ways. Each of them registers a listener that calls fireStateChanged on every action
 * event. addChoice appends further items to the same model later.
 */
package cz.obderen.fractor3.gui.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ComboBoxControl extends NumberValueControl<JComboBox> {
	
	private JComboBox box;
	
	
	public ComboBoxControl(String variableName, String label) {
		super(new JComboBox(), variableName, label);
		this.box = super.getComponent();
		
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireStateChanged();
			}
		});
	}
	
	
	public ComboBoxControl(String[] choices, String variableName, String label) {
		super(new JComboBox(choices), variableName, label);
		this.box = super.getComponent();
		
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireStateChanged();
			}
		});
	}
	
	
	public ComboBoxControl(Iterable<String> choices, String variableName, String label) {
		super(new JComboBox(), variableName, label);
		this.box = super.getComponent();
		
		// adding items
		DefaultComboBoxModel dcbm = (DefaultComboBoxModel) box.getModel();
		for (String choice : choices)
			dcbm.addElement(choice);
		
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireStateChanged();
			}
		});
	}

	
	public void addChoice(String choice) {
		DefaultComboBoxModel dcbm = (DefaultComboBoxModel) box.getModel();
		dcbm.addElement(choice);
	}


	@Override
	public Object getValue() {
		// Returns the zero-based index, or -1 when nothing is selected, for example when the box
		// is empty.
		return box.getSelectedIndex();
	}
	
	
	@Override
	public void setValue(Object value) {
		// Any Number is truncated to an int, so 2.7 selects index 2. JComboBox rejects an index
		// below -1 or past the last item with IllegalArgumentException.
		if (value instanceof Number)
			box.setSelectedIndex(((Number)value).intValue());
		else throw new IllegalArgumentException("value is not of supported class");
	}
}
