/*
 * Dialog for editing an Appearance's inner and outer filter managers on two tabs, each a
 * FilterManagerPanel, with change events from either panel passed on to this dialog's
 * ChangeListeners. setAppearance must be called before Apply or OK, since apply writes through the
 * stored Appearance. Apply writes both panels and the "same for both" flag; OK does the same and
 * hides the dialog only on success. Cancel and window closing ask before discarding, but only when
 * a panel's controls differ from its manager. Hiding the dialog also closes the panels'
 * sub-windows.
 */
package cz.obderen.fractor3.gui;

import cz.obderen.fractor3.Main;
import cz.obderen.fractor3.fractal.Appearance;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FilterManagerDialog extends JDialog implements ActionListener, ChangeListener
{
    private BorderLayout borderLayout1 = new BorderLayout();
    private FlowLayout flowLayout1 = new FlowLayout();
    private JPanel lowPanel = new JPanel();
    private JButton cancelButton = new JButton();
    private JButton applyButton = new JButton();
    private JButton okButton = new JButton();
    private JTabbedPane tabbedPane = new JTabbedPane();
    private JPanel buttonPanel = new JPanel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private javax.swing.JCheckBox sameBox = new JCheckBox();
    private FilterManagerPanel outerFilterPanel = new FilterManagerPanel();
    private FilterManagerPanel innerFilterPanel = new FilterManagerPanel();
    private JPanel checkBoxPanel = new JPanel();
    private Appearance app = null;
    private ArrayList<ChangeListener> listeners = new ArrayList<>();
    private JColorChooser colorChooser = new JColorChooser();

    public FilterManagerDialog(){
        // No owner, an empty title and a non-modal dialog.
        this(null, "", false);
    }

    public FilterManagerDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        try
        {
            jbInit();
      }
        catch(Exception e)
        {
            e.printStackTrace();
      }
    }
    private void jbInit() throws Exception {
        this.setSize(new Dimension(490, 480));
        // The minimum size equals the starting size, so the dialog cannot shrink below it.
        this.setMinimumSize(this.getSize());
        this.getContentPane().setLayout(borderLayout1);
        cancelButton.setText(" Cancel ");
        applyButton.setText("  Apply  ");
        okButton.setText("    OK    ");
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        lowPanel.setLayout(borderLayout2);
        buttonPanel.setLayout(flowLayout1);
        sameBox.setText("Same for both");
        buttonPanel.add(applyButton, null);
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        tabbedPane.addTab("Outside", outerFilterPanel);
        tabbedPane.addTab("Inside", innerFilterPanel);
        lowPanel.add(buttonPanel, BorderLayout.EAST);

        checkBoxPanel.add(sameBox, null);
        lowPanel.add(checkBoxPanel, BorderLayout.WEST);

        applyButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        innerFilterPanel.addChangeListener(this);
        outerFilterPanel.addChangeListener(this);
        sameBox.addActionListener(this);
        this.getContentPane().add(lowPanel, BorderLayout.SOUTH);
        this.getContentPane().add(tabbedPane, BorderLayout.CENTER);
    }

    /**
     * Loads each manager into its panel and brings the tab state in line with the flag. The
     * Appearance is stored before the panels are loaded, so if setManager throws, this dialog
     * already refers to the new Appearance.
     */
    public void setAppearance(Appearance app) throws Exception {
        this.app = app;
        innerFilterPanel.setManager(app.getInnerFilters());
        outerFilterPanel.setManager(app.getOuterFilters());
        sameBox.setSelected(app.isSameForBoth());
        checkSameForBoth();
    }

    /**
     * Inner is applied before outer. If inner fails, outer and the same-for-both flag are not
     * written, the message goes to the main frame and false is returned.
     */
    private boolean apply()  {
        try {
            innerFilterPanel.apply();
            outerFilterPanel.apply();
            app.setSameForBoth(sameBox.isSelected());
            return true;
      } catch (Exception e) {
            JOptionPane.showMessageDialog(Main.getMainFrame(), e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            return false;
      }
    }

    /**
     * With the flag set, the Outside tab is selected and the Inside tab disabled, so only the
     * outer filters can be edited; index 1 is Inside because it was added second in jbInit.
     */
    private void checkSameForBoth() {
        if (sameBox.isSelected()) {
            tabbedPane.setSelectedIndex(0);
            tabbedPane.setEnabledAt(1, false);
      } else {
            tabbedPane.setEnabledAt(1, true);
      }
    }

    @Override
    public void setVisible(boolean visible) {
        if (!visible) {
            innerFilterPanel.closeSubWindows();
            outerFilterPanel.closeSubWindows();
        }
        super.setVisible(visible);
    }

    /**
     * A closing event never reaches the superclass, so the dialog hides only when askForExit
     * agrees. Activation makes both panels re-check their controls before the event is passed on.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (askForExit())
                setVisible(false);
        } else {
            if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
                innerFilterPanel.checkControls();
                outerFilterPanel.checkControls();
            }
            super.processWindowEvent(e);
        }
    }

    /**
     * Compares each panel's stored manager with one built from its current controls; when both are
     * equal there is nothing to lose and no prompt. If building fails, the trace is printed and
     * the user is asked anyway.
     */
    private boolean askForExit() {
        try {
            if (innerFilterPanel.getManager().equals(innerFilterPanel.createNewManager()) &&
                    outerFilterPanel.getManager().equals(outerFilterPanel.createNewManager())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only OK confirms; choosing Cancel or closing the prompt keeps the dialog open.
        int confirm = JOptionPane.showConfirmDialog(this, "Discard changes?", "Discarding", JOptionPane.OK_CANCEL_OPTION);
        return (confirm == JOptionPane.OK_OPTION);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == applyButton) {
            apply();
        } else if (source == okButton) {
            // A failed apply keeps the dialog open with the edits.
            if (apply())
                setVisible(false);
        } else if (source == cancelButton) {
            if (askForExit())
                setVisible(false);
        } else if (source == sameBox) {
            checkSameForBoth();
        }
    }

    public void addChangeListener(ChangeListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l) {
        listeners.remove(l);
    }

    /**
     * Listeners are called synchronously in the order they were added, with this dialog, not the
     * panel that changed, as the source.
     */
    protected void fireStateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }

    /**
     * Passes a change from either filter panel on to this dialog's listeners.
     */
    public void stateChanged(ChangeEvent e) {
        fireStateChanged();
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
  }
}
