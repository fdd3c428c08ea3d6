/*
 * Base for controls that pair a label on the west with one given component on the east. Subclasses
 * read and write that component through getComponent.
 */
package cz.obderen.fractor3.gui.controls;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class NumberValueControl<TComponent extends JComponent> extends Control {
	private TComponent component;
	private JLabel label;
	
	
	public NumberValueControl(TComponent component, String variableName, String label) {
		super(variableName);
		this.setLayout(new BorderLayout());
		
		this.component = component;

		this.label = new JLabel(createLabelText(label == null ? variableName : label));
		this.add(this.label, BorderLayout.WEST);
		this.add(component, BorderLayout.EAST);
	}
	
	
	protected TComponent getComponent() {
		return component;
	}
	
	
	/**
	 * Pads the text to 20 characters, so "zoom" becomes "zoom:" plus 15 spaces. Longer text is
	 * kept whole.
	 */
	private String createLabelText(String text) {
		text += ":";
		while (text.length() < 20)
			text += " ";
		return text;
	}
	
}
