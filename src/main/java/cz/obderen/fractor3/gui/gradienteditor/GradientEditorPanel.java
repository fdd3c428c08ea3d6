/*
 * Edits one color mapping, either a gradient from GradientEditor or a solid color from the
 * JColorChooser, shifted by an offset slider, and serves as the Palette itself so callers sample
 * colors straight from the panel. Edits in the chooser, gradient editor and slider, plus switching
 * the radio options, all end in fireChangeEvent, which notifies the registered listeners in order.
 * Only one of the chooser and the gradient editor sits in the center at a time, swapped by
 * setColorSolid.
 */
package cz.obderen.fractor3.gui.gradienteditor;

import cz.obderen.fractor3.palette.Palette;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.ButtonGroup;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GradientEditorPanel extends JPanel implements Palette {
	private GradientEditor gradientEditor = new GradientEditor();
	private JColorChooser colorChooser = new JColorChooser();
	
	private JRadioButton gradientOption = new JRadioButton("gradient");
	private JRadioButton solidOption = new JRadioButton("solid color");
	private ButtonGroup optionGroup = new ButtonGroup();
	
	private boolean colorSolid = false;
	/**
	 * Slider runs from -127 to 128 starting at 0; its listener keeps offset equal to the slider
	 * value.
	 */
	private JSlider offsetSlider = new JSlider(-127, 128, 0);
	/**
	 * The viewer is handed this panel, so its preview reflects getColor, including the offset and
	 * solid mode.
	 */
	private GradientViewer gradientViewer = new GradientViewer(this);
	private LinkedList<ChangeListener> listeners = new LinkedList<ChangeListener>();
	private int offset = 0; 
	
	private ChangeListener defaultChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			gradientViewer.repaint();
			fireChangeEvent();
		}
	};
	private ActionListener defaultActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			setColorSolid(solidOption.isSelected());
		}
	};
	
	public GradientEditorPanel() {
		setLayout(new BorderLayout());
		
		gradientViewer.setPreferredSize(new Dimension(10, 20));
		gradientOption.setSelected(true);
		solidOption.addActionListener(defaultActionListener);
		gradientOption.addActionListener(defaultActionListener);
		
		JPanel optionPanel = new JPanel();
		
		optionPanel.add(solidOption);
		optionPanel.add(gradientOption);
		optionGroup.add(solidOption);
		optionGroup.add(gradientOption);
		
		JPanel offsetPanel = new JPanel(new BorderLayout());
		offsetPanel.add(offsetSlider, BorderLayout.NORTH);
		offsetPanel.add(gradientViewer, BorderLayout.SOUTH);
		
		add(optionPanel, BorderLayout.NORTH);
		add(gradientEditor, BorderLayout.CENTER);
		add(offsetPanel, BorderLayout.SOUTH);
		
		colorChooser.getSelectionModel().addChangeListener(defaultChangeListener);
		// An empty panel replaces the chooser's default preview area.
		colorChooser.setPreviewPanel(new JPanel(null));
		gradientEditor.addChangeListener(defaultChangeListener);
		offsetSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
				offset = offsetSlider.getValue();
				gradientViewer.repaint();
				fireChangeEvent();
			}
		});
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * The slider listener also writes offset, repaints and fires a change event, but only if the
	 * slider value actually changes.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
		offsetSlider.setValue(offset);
	}
	
	public boolean isColorSolid() {
		return colorSolid;
	}

	public Color getSolidColor() {
		return colorChooser.getColor();
	}
	
	public void setSolidColor(Color color) {
		colorChooser.setColor(color);
	}
	
	public GradientEditorData getGradientData() {
		return gradientEditor.getData();
	}
	
	public void setGradientData(GradientEditorData data) {
		gradientEditor.setData(data);
	}
	
	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}
	
	public void removeChangeListener(ChangeListener l) {
	    listeners.remove(l);
	}
    
    protected void fireChangeEvent() {
        ChangeEvent e = new ChangeEvent(this);
        for(ChangeListener l: listeners) {
            l.stateChanged(e);
        }
    }
	
	/**
	 * Fires a change event even when solid mode is already the requested value.
	 */
	public void setColorSolid(boolean solid) {
		colorSolid = solid;
		if(solid) {
			remove(gradientEditor);
			add(colorChooser, BorderLayout.CENTER);
			solidOption.setSelected(true);
		} else {
			remove(colorChooser);
			add(gradientEditor, BorderLayout.CENTER);
			gradientOption.setSelected(true);
		}
		// Refreshes the panel after the center component is swapped.
		updateUI();
		fireChangeEvent();
	}
	
	public Color getColor(double value) {
		if(colorSolid) {
			return colorChooser.getColor();
		}
		
		// Gradient is sampled at value minus offset, e.g. value 25 with offset 10 reads the
		// gradient at 15.
		return gradientEditor.getColor(value-offset);
	}	
}
