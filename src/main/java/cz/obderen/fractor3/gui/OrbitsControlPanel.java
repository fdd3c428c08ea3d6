/*
 * Collects orbit-drawing options from checkboxes and integer text fields. Ticking "Draw orbits"
 * enables the other controls, but the three iteration fields are enabled only when "RGB
 * separation" is ticked as well. Each checkbox click re-applies these rules and then notifies the
 * registered listeners. Values reach FractalModelParameters only through updateParameters, and
 * checkValues should be called first because updateParameters throws NumberFormatException on text
 * that is not an integer.
 */
package cz.obderen.fractor3.gui;

import cz.obderen.fractor3.fractal.FractalModelParameters;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class OrbitsControlPanel extends JPanel implements ActionListener{
	private JCheckBox drawOrbitsBox=new JCheckBox("Draw orbits");
	private JCheckBox outerOnlyBox=new JCheckBox("Outer orbits only");
	private JCheckBox colorScalingBox=new JCheckBox("Color scaling");
	private JCheckBox expColoringBox=new JCheckBox("Exponential coloring");
	private JCheckBox rgbSeparationBox=new JCheckBox("RGB separation");
	
	/**
	 * Default texts are the initial values; 6 sets the field width in columns.
	 */
	private JTextField perRepaintField=new JTextField("500000",6);
	private JTextField redIterField=new JTextField("2000",6);
	private JTextField greenIterField=new JTextField("1100",6);
	private JTextField blueIterField=new JTextField("200",6);
	
	/**
	 * Listeners notified on every checkbox click via fireActionEvent.
	 */
	private LinkedList<ActionListener> listeners=new LinkedList<ActionListener>();
	
	public OrbitsControlPanel() {
		VerticalFlowLayout vfl=new VerticalFlowLayout();
		vfl.setVgap(0);
		
		setLayout(vfl);
		add(drawOrbitsBox);
		add(outerOnlyBox);
		add(colorScalingBox);
		add(expColoringBox);
		add(rgbSeparationBox);
		
		drawOrbitsBox.addActionListener(this);
		outerOnlyBox.addActionListener(this);
		colorScalingBox.addActionListener(this);
		expColoringBox.addActionListener(this);
		rgbSeparationBox.addActionListener(this);
		
		JPanel perRepaintPanel=new JPanel(new BorderLayout());
		JPanel redIterPanel=new JPanel(new BorderLayout());
		JPanel greenIterPanel=new JPanel(new BorderLayout());
		JPanel blueIterPanel=new JPanel(new BorderLayout());
		
		perRepaintPanel.add(new JLabel("Points per repaint:"), BorderLayout.WEST);
		perRepaintPanel.add(perRepaintField, BorderLayout.EAST);
		redIterPanel.add(new JLabel("Red iterations:"), BorderLayout.WEST);
		redIterPanel.add(redIterField, BorderLayout.EAST);
		greenIterPanel.add(new JLabel("Green iterations:"), BorderLayout.WEST);
		greenIterPanel.add(greenIterField, BorderLayout.EAST);
		blueIterPanel.add(new JLabel("Blue iterations:"), BorderLayout.WEST);
		blueIterPanel.add(blueIterField, BorderLayout.EAST);
		
		add(perRepaintPanel);
		add(redIterPanel);
		add(greenIterPanel);
		add(blueIterPanel);
		
		//disable controls
		outerOnlyBox.setEnabled(false);
		colorScalingBox.setEnabled(false);
		expColoringBox.setEnabled(false);
		rgbSeparationBox.setEnabled(false);
		perRepaintField.setEnabled(false);
		redIterField.setEnabled(false);
		greenIterField.setEnabled(false);
		blueIterField.setEnabled(false);
	}
	
	public boolean isActive() {
		return drawOrbitsBox.isSelected();
	}
	
	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}
	
	public void removeActionListener(ActionListener l) {
		listeners.remove(l);
	}
	
	/**
	 * Only checkbox clicks arrive here; editing a text field fires no event.
	 */
	public void actionPerformed(ActionEvent e) {
		checkControls();
		fireActionEvent();
	}
	
	protected void fireActionEvent() {
		// Every event has ID 0 and the same command, so listeners cannot tell which box changed
		// and must read the panel's state.
		ActionEvent e=new ActionEvent(this, 0, "checkbox selected");
		for (ActionListener l : listeners) {
			l.actionPerformed(e);
		}
	}
	
	/**
	 * Checks only that each field parses as an int, so "0" or "-5" pass, while " 500" with a space
	 * or an out-of-range number returns false.
	 */
	public boolean checkValues() {
		try {
			Integer.parseInt(perRepaintField.getText());
			Integer.parseInt(redIterField.getText());
			Integer.parseInt(greenIterField.getText());
			Integer.parseInt(blueIterField.getText());
			return true;
		}
		catch (Exception e){			
			return false;
		}
	}
	
	/**
	 * Parses every field, even disabled ones, so their text is still written into the parameters.
	 */
	public void updateParameters(FractalModelParameters p) {
		p.setOrbitMode(drawOrbitsBox.isSelected());
		p.setOuterOnly(outerOnlyBox.isSelected());
		p.setExpColoring(expColoringBox.isSelected());
		p.setRgbSeparation(rgbSeparationBox.isSelected());
		p.setColorScaling(colorScalingBox.isSelected());
		p.setRedrawCount(Integer.parseInt(perRepaintField.getText()));
		p.setRIter(Integer.parseInt(redIterField.getText()));
		p.setGIter(Integer.parseInt(greenIterField.getText()));
		p.setBIter(Integer.parseInt(blueIterField.getText()));
	}
	
	/**
	 * Enabling rules: with orbits off, everything but the first box is disabled; with orbits on
	 * and RGB separation off, the iteration fields stay disabled; with both on, all controls are
	 * enabled.
	 */
	private void checkControls() {
		//jsou-li zaskrtnuty orbity, povol vsechny ostatni kontroly
		boolean sel=drawOrbitsBox.isSelected();

		outerOnlyBox.setEnabled(sel);
		colorScalingBox.setEnabled(sel);
		expColoringBox.setEnabled(sel);
		rgbSeparationBox.setEnabled(sel);
		perRepaintField.setEnabled(sel);
		
		if (sel && !rgbSeparationBox.isSelected()) {
			//rgb oddelovani vypnuto, disabluj vsechna textova pole iteraci
			sel=rgbSeparationBox.isSelected();

			redIterField.setEnabled(sel);
			greenIterField.setEnabled(sel);
			blueIterField.setEnabled(sel);
		}
		else {
			//textova pole iteraci podle zaskrtnuti orbit
			redIterField.setEnabled(sel);
			greenIterField.setEnabled(sel);
			blueIterField.setEnabled(sel);
		}
	}
}
