package cz.obderen.fractor3.gui.gradienteditor;

import cz.obderen.fractor3.fractal.Appearance;
import cz.obderen.fractor3.palette.Palette;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GradientEditorDialog extends JDialog {
	private boolean sameForBoth = true;
	
	private JTabbedPane tabbedPane = new JTabbedPane();
	private GradientEditorPanel innerPanel = new GradientEditorPanel();
	GradientEditorPanel outerPanel = new GradientEditorPanel();
	/** Palette returned by {@link #getInnerPalette()} that returns inner palette or outer palette depending on current value of {@link #sameForBoth} */  
	private InnerPalette innerPalette = new InnerPalette();
	private LinkedList<ChangeListener> listeners = new LinkedList<ChangeListener>();

	private JButton applyButton = new JButton("  Apply  ");
	private JButton okButton = new JButton("    OK    ");
	private JButton cancelButton = new JButton(" Cancel ");
	private JCheckBox sameForBothBox = new JCheckBox("Same for both", true);
	private JCheckBox previewBox = new JCheckBox("Preview", true);
	
	/** Appearance in which changes made in an editor should be reflected */
	private Appearance appearance;
	/** Appearance of this editor at the last backup. Used to get an information whether editor should restore (save) the status of gradient or not*/
	private Appearance prevAppearance = new Appearance();
		
	private DefaultActionListener defaultActionListener = new DefaultActionListener();
	/** Data reflecting the state of editor at the last update */
	private ColorData prevData;
	private ChangeListener defaultChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			// Panel edits reach outside listeners only while Preview is checked. Apply, OK and
			// Cancel fire no matter what.
			if(previewBox.isSelected()) {
				fireChangeEvent();
			}
		}
	};
		
	public GradientEditorDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		setLayout(new BorderLayout());
		
		tabbedPane.add("Outside", outerPanel);
		tabbedPane.add("Inside", innerPanel);
		outerPanel.addChangeListener(defaultChangeListener);
		innerPanel.addChangeListener(defaultChangeListener);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(applyButton);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.add(sameForBothBox);
		checkBoxPanel.add(previewBox);

		JPanel bottomPanel = new JPanel(new BorderLayout());
		
		bottomPanel.add(buttonPanel, BorderLayout.EAST);
		bottomPanel.add(checkBoxPanel, BorderLayout.WEST);
		add(tabbedPane, BorderLayout.CENTER);
		add(bottomPanel, BorderLayout.SOUTH);
		
		// The Inside tab starts disabled to match sameForBoth being true at the start.
		tabbedPane.setEnabledAt(1, false);
		
		sameForBothBox.addActionListener(defaultActionListener);
		okButton.addActionListener(defaultActionListener);
		applyButton.addActionListener(defaultActionListener);
		cancelButton.addActionListener(defaultActionListener);
		
		setMinimumSize(new Dimension(550, 500));
	}
	
	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}
	public void removeChangeListener(ChangeListener l) {
	   listeners.remove(l);
	}
	public Palette getOuterPalette() {
	    return outerPanel;
	}
	
	public Palette getInnerPalette() {
	    return innerPalette;
	}
	
	protected void fireChangeEvent() {
		// This is null only during setAppearance, which suppresses events on purpose.
		if(listeners == null) {
			return;
		}
		ChangeEvent e = new ChangeEvent(this);
		for(ChangeListener l: listeners) {
			l.stateChanged(e);
		}
	}
	
	/**
	 * Connects this editor to given appearance.
	 * Editor will set the palettes of appearance and will update it on any editor's change.
	 * It will as well load colors from appearance when this method is invoked.
	 * @param app appearance to be edited
	 */
	public void setAppearance(Appearance app) {
	    // Listeners are detached while the panels are loaded from the appearance, so the panel
	    // change events raised on the way in reach no outside listener. fireChangeEvent returns
	    // early while the field is null. The list is put back at the end.
	    LinkedList<ChangeListener> listeners = this.listeners;
	    this.listeners = null;
	    
	    appearance = app;
		
		innerPanel.setSolidColor(app.getInnerColor());
		outerPanel.setSolidColor(app.getOuterColor());

		innerPanel.setColorSolid(app.isInnerColorSolid());
		outerPanel.setColorSolid(app.isOuterColorSolid());
		
		appearance.setInnerPalette(getInnerPalette());
		appearance.setOuterPalette(outerPanel);
		
		// Taking the snapshot after loading means askForExit sees no difference right away, so
		// closing straight after opening never asks to discard.
		backup();//to prevent asking to restore the last former state of appearance
		
		this.listeners = listeners;
	}
	
	public ColorData getData() {
		return new ColorData(innerPanel.getGradientData(), outerPanel.getGradientData(), innerPanel.getOffset(), outerPanel.getOffset(), sameForBoth, previewBox.isSelected());
	}
	
	public void setData(ColorData data) {		
		innerPanel.setGradientData(data.getInnerEditorData());
		outerPanel.setGradientData(data.getOuterEditorData());
		innerPanel.setOffset(data.getInnerOffset());
		outerPanel.setOffset(data.getOuterOffset());
		setSameForBoth(data.isSameForBoth());
		previewBox.setSelected(data.isPreviewEnabled());
	}
	
	public void setSameForBoth(boolean sameForBoth) {
	    this.sameForBoth = sameForBoth;
		// The check stops setSelected from being called when the box already matches, as it does
		// when this runs from the box's own action.
		if(sameForBothBox.isSelected() != sameForBoth) {
			sameForBothBox.setSelected(sameForBoth);
		}
		if(sameForBoth) {
            // The Inside tab is about to be disabled, so selection moves off it first rather than
            // leaving a disabled tab showing.
            if(tabbedPane.getSelectedIndex() == 1) {
                tabbedPane.setSelectedIndex(0);
            }
            tabbedPane.setEnabledAt(1, false);
		} else {
			tabbedPane.setEnabledAt(1, true);			
		}
	}
	
	private void backup() {
		prevAppearance.setInnerColor(innerPanel.getSolidColor());
		prevAppearance.setOuterColor(outerPanel.getSolidColor());

		prevAppearance.setInnerColorSolid(innerPanel.isColorSolid());
		prevAppearance.setOuterColorSolid(outerPanel.isColorSolid());
		
		prevData = getData();
	}
	
	private void restore() {
		// The same order as setAppearance: solid flags first, then colours, then gradient data and
		// the sameForBoth setting from the snapshot.
		innerPanel.setColorSolid(prevAppearance.isInnerColorSolid());
		outerPanel.setColorSolid(prevAppearance.isOuterColorSolid());
		
		innerPanel.setSolidColor(prevAppearance.getInnerColor());
		outerPanel.setSolidColor(prevAppearance.getOuterColor());
		
		setData(prevData);
	}
	
	private void apply() {
		appearance.setInnerColor(innerPanel.getSolidColor());
		appearance.setOuterColor(outerPanel.getSolidColor());
		
		appearance.setInnerColorSolid(innerPanel.isColorSolid());
		appearance.setOuterColorSolid(outerPanel.isColorSolid());
		
		// The palette objects are set again in case the appearance's palettes were replaced
		// elsewhere. The inner one stays the delegating InnerPalette, so a later sameForBoth
		// toggle still takes effect without applying.
		appearance.setInnerPalette(getInnerPalette());
		appearance.setOuterPalette(outerPanel);
		
		backup();
	}
	
	/**
	 * Overriding to handle window-close (x) presses, that should run as cancel button has been pressed.
	 */
	protected void processWindowEvent(WindowEvent e) {
		// WINDOW_CLOSING is not passed to super, so the window hides only when the user agrees to
		// discard, just as with the Cancel button.
		if(e.getID() == WindowEvent.WINDOW_CLOSING) {
			if(askForExit()) {
				restore();
				// Listeners are notified after restore so a preview made from unapplied edits is
				// redrawn with the restored state.
				fireChangeEvent();
				setVisible(false);	
			}
		} else {
			super.processWindowEvent(e);
		}
	}
	
	private class DefaultActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if(e.getSource() == sameForBothBox) {
				setSameForBoth(sameForBothBox.isSelected());

				// Toggling sharing changes which gradient the inner palette reads, so a preview
				// refresh is needed even though no panel fired.
				if(previewBox.isSelected()) {
					fireChangeEvent();
				}
			} else if(e.getSource() == applyButton) {
				apply();
				fireChangeEvent();
			} else if(e.getSource() == okButton) {
				apply();
				fireChangeEvent();
				setVisible(false);
			} else if(e.getSource() == cancelButton) {
				if(askForExit()) {
					restore();
					fireChangeEvent();
 					setVisible(false);
				}
			}
		}
	}
	/**
	 * Checks whether there is any change since the last appearance update 
	 * and if so, it asks user if he really wants to discard changes.<br>
	 * Editor will discard changes if user will answer 'OK' or if there are no changes to discard at all 
	 * @return True if editor should perform the action that would discard current changes.
	 */
	private boolean askForExit() {		
		// Gradient data and offsets are compared through ColorData. Solid flags and solid colours
		// are not part of ColorData, so they are compared with prevAppearance on their own.
		boolean equals = getData().equals(prevData);
		equals = equals && innerPanel.isColorSolid() == prevAppearance.isInnerColorSolid();
		equals = equals && outerPanel.isColorSolid() == prevAppearance.isOuterColorSolid();
		
		equals = equals && innerPanel.getSolidColor().equals(prevAppearance.getInnerColor());
		equals = equals && outerPanel.getSolidColor().equals(prevAppearance.getOuterColor());
		
		// With nothing changed since the last backup, the dialog closes without a prompt.
		if(equals) {
			return true;
		}
		int confirm = JOptionPane.showConfirmDialog(this, "Discard changes?", "Discarding", JOptionPane.OK_CANCEL_OPTION);
		
		// Closing the confirm box or pressing Cancel both count as keeping the changes.
		return confirm == JOptionPane.OK_OPTION;
	}
	
	/**
	 * While sameForBoth is set, inside points are coloured with the outer gradient, so the inner
	 * panel's own data is kept but ignored.
	 */
	private class InnerPalette implements Palette {
		public Color getColor(double value) {
			if(sameForBoth) {
				return outerPanel.getColor(value);
			}
			return innerPanel.getColor(value);
		}
	}
}
