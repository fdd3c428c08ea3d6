/*
 * Builds the Swing side panel that edits the CPU plugin's fractal: a combo box of fractal types
 * taken from Global.getFractals(), the view parameter panel, the type-specific control panel
 * supplied by the fractal's FractalController, a max-iterations field and a collapsible orbits
 * panel. The controller of the fractal being edited is kept in currentController; picking a type
 * in the combo box builds a new instance and swaps its controls in through setFractal, but the
 * plugin's model only receives it when apply() runs. Button presses go through actionPerformed,
 * which applies values, asks the plugin to render and notifies listeners added with
 * addActionListener using "apply", "defaults" or "fractalChange" events. Construction ends by
 * loading a Mandelbrot with defaults and applying it, so the plugin must already provide its view
 * model.
 */
package cz.obderen.fractor3.gui;

import cz.obderen.fractor3.Main;
import cz.obderen.fractor3.fractal.CPUFractalPlugin;
import cz.obderen.fractor3.fractal.Fractal;
import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.FractalModelParameters;
import cz.obderen.fractor3.fractal.FractalViewModel;
import cz.obderen.fractor3.fractal.ViewDefaults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.fractal.fractals.Mandelbrot;
import cz.obderen.fractor3.gui.controls.FractalControlContainer;
import cz.obderen.fractor3.gui.controls.FractalControlPanel;
import cz.obderen.fractor3.gui.controls.TextFieldControl;
import cz.obderen.fractor3.misc.Global;
import cz.obderen.fractor3.viewmodel.ViewModelParameters;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class CPUFractalPluginControlPanel extends JPanel implements ActionListener {

    /**
     * Used as the id of the ActionEvents sent to listeners, each paired with its command string in
     * the fireActionPerformed calls.
     */
    private static final int ID_APPLY = 0;
    private static final int ID_DEFAULTS = 1;
    private static final int ID_FRACTAL_CHANGE = 2;
    private CPUFractalPlugin plugin = null;
    private JPanel controlPanel = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel buttonPanel = new JPanel();
    private JButton applyButton = new JButton();
    private JButton defaultsButton = new JButton();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    private JPanel fractalControlPanel = null;
    private transient ArrayList<ActionListener> listeners = new ArrayList<ActionListener>();
    /**
     * Index of the combo entry last accepted; it filters out combo events that do not change the
     * selection and is the index restored when loading a fractal fails.
     */
    private int prevFractalIndex = 0;
    private OrbitsControlPanel orbitsControlPanel = new OrbitsControlPanel();
    private JButton startButton = new JButton();
    private JButton stopButton = new JButton();
    private JLabel jLabel6 = new JLabel();
    private JLabel jLabel7 = new JLabel();
    private JLabel jLabel8 = new JLabel();
    private JLabel jLabel9 = new JLabel();
    /**
     * Stays null until the constructor's setFractal call; apply and the Defaults button
     * dereference it after that.
     */
    private FractalController currentController = null;
    private JButton orbitsShowButton = new JButton();
    private JPanel fracPanelContainer = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    private JPanel viewPanelContainer = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    private ViewControlPanel viewControlPanel = new ViewControlPanel();
    private JComboBox fractalBox = new JComboBox();
    private TextFieldControl<Integer> maxiterControl = new TextFieldControl<Integer>(0, Integer.MAX_VALUE, 128, "maxiter", "max. iterations");

    /**
     * Exceptions from building the layout or loading the first fractal are printed, not rethrown,
     * so the panel can exist only partly built.
     */
    public CPUFractalPluginControlPanel(CPUFractalPlugin plugin) {
        try {
            this.plugin = plugin;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        verticalFlowLayout1.setVgap(0);
        controlPanel.setLayout(verticalFlowLayout1);
        verticalFlowLayout1.setHorizontalFill(true);
        applyButton.setText("Redraw");
        defaultsButton.setText("Defaults");
        buttonPanel.add(applyButton, null);
        buttonPanel.add(defaultsButton, null);
        buttonPanel.add(startButton, null);
        buttonPanel.add(stopButton, null);
        applyButton.addActionListener(this);
        defaultsButton.addActionListener(this);
        orbitsControlPanel.setVisible(false);
        startButton.setText("Start");
        stopButton.setText("Stop");
        // Start and Stop stay hidden until orbits mode is active (see checkOrbitControls), where
        // they take the place of Redraw and Defaults; Stop starts disabled because nothing is
        // running yet.
        startButton.setVisible(false);
        stopButton.setVisible(false);
        stopButton.setEnabled(false);
        startButton.addActionListener(this);
        stopButton.addActionListener(this);
        jLabel6.setText("Points per repaint:");
        jLabel6.setBounds(new Rectangle(10, 110, 95, 20));
        jLabel7.setText("Red iterations:");
        jLabel7.setBounds(new Rectangle(10, 135, 95, 20));
        jLabel8.setText("Green iterations:");
        jLabel8.setBounds(new Rectangle(10, 160, 95, 20));
        jLabel9.setText("Blue iterations:");
        jLabel9.setBounds(new Rectangle(10, 185, 95, 20));

        add(buttonPanel, BorderLayout.SOUTH);
        controlPanel.add(fractalBox, null);
        controlPanel.add(viewPanelContainer, null);
        controlPanel.add(fracPanelContainer, null);
        controlPanel.add(maxiterControl, null);
        controlPanel.add(orbitsShowButton, null);
        controlPanel.add(orbitsControlPanel, null);
        orbitsShowButton.addActionListener(this);
        orbitsShowButton.setText("v");
        orbitsShowButton.setPreferredSize(new Dimension(160, 20));
        orbitsShowButton.setSize(new Dimension(160, 20));
        orbitsControlPanel.addActionListener(this);

        viewPanelContainer.add(viewControlPanel);
        // The control column sits in the scroll pane's viewport so a long parameter list can
        // scroll.
        jScrollPane1.getViewport().add(controlPanel, null);
        this.add(jScrollPane1, BorderLayout.CENTER);

        // Order matters: setFractal looks up its entry in the combo model, so the entries must be
        // added first, and apply needs the currentController that setFractal sets.
        addFractals();
        setFractal(new Mandelbrot(), true);
        apply();
    }

    /**
     * Makes a fresh copy of the selected combo prototype through newInstance and carries over the
     * current fractal's M-set flag, so switching type keeps the M/J mode. On an exception it
     * prints the trace and returns null; the caller checks XMLFractalController.isError() rather
     * than the return value.
     */
    private Fractal createSelectedFractal() {
        try {
            Fractal fractal = ((Fractal) fractalBox.getSelectedItem()).newInstance();
            if (currentController != null) {
                fractal.setMSet(currentController.getFractal().isMSet());
            }
            return fractal;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Selects the combo entry whose class and toString both match the fractal, so two entries of
     * the same class are told apart by their text. The listener is removed meanwhile so this
     * programmatic selection does not reach actionPerformed as a user's fractal change.
     */
    private void setIndexOfSelectedFractal(Fractal fractal) {
        fractalBox.removeActionListener(this);
        DefaultComboBoxModel fractalBoxModel = (DefaultComboBoxModel) fractalBox.getModel();
        int index = -1;
        Object element;
        for (int i = 0; i < fractalBoxModel.getSize(); i++) {
            element = fractalBoxModel.getElementAt(i);
            if (element.getClass().equals(fractal.getClass()) && element.toString().equals(fractal.toString())) {
                index = i;
                break;
            }
        }
        // With no match (index -1), or when the match is already the recorded selection, the combo
        // box is left untouched.
        if (index > -1 && index != prevFractalIndex) {
            fractalBox.setSelectedIndex(index);
            prevFractalIndex = index;
        }
        fractalBox.addActionListener(this);
    }

    /**
     * Start is enabled only while not running and Stop only while running.
     */
    public void setRunningState(boolean run) {
        startButton.setEnabled(!run);
        stopButton.setEnabled(run);
    }

    /**
     * The previous type-specific panel is removed first so the container never shows two; updateUI
     * refreshes the container after the swap.
     */
    private void setFractalControlPanel(JPanel panel) {
        if (fractalControlPanel != null) {
            fracPanelContainer.remove(fractalControlPanel);
        }
        fractalControlPanel = panel;
        fracPanelContainer.add(fractalControlPanel);
        fracPanelContainer.updateUI();
    }

    /**
     * Loads a fractal into the controls without touching the model: selects its combo entry,
     * installs its controller's panel, picks the M-set or J-set view defaults and sets the
     * max-iterations field. With useDefaults false, the controller's panel is also refreshed
     * through updateControlPanel; with true it is left as the controller supplies it. An exception
     * is printed and can leave the controls partly updated.
     */
    public void setFractal(Fractal fractal, boolean useDefaults) {
        try {
            FractalController con = fractal.getController();
            boolean mSet = fractal.isMSet();
            setIndexOfSelectedFractal(fractal);
            ViewDefaults def = null;
            if (mSet) {
                def = con.getMSetViewDefaults();
            } else {
                def = con.getJSetViewDefaults();
            }
            setFractalControlPanel(con.getControlPanel());
            if (!useDefaults) {
                con.updateControlPanel();
            }
            // Must follow setFractalControlPanel, because setMSet acts on whichever panel is
            // installed in fractalControlPanel.
            setMSet(mSet);
            currentController = con;
            viewControlPanel.updateControls(def);
            maxiterControl.setValue(fractal.getMaxIterations());
            setVisible(true);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The entries are prototypes; createSelectedFractal copies them with newInstance, so editing
     * never changes the stored entry.
     */
    private void addFractals() {
        for (Fractal f : Global.getFractals()) {
            fractalBox.addItem(f);
        }
    }

    /**
     * Reads every control back into the model. An error shows a dialog and leaves the model
     * unchanged. The fractal is only replaced, and rendering stopped first, when the panel edits
     * another instance than the model's.
     */
    public void apply() {
        FractalViewModel model = plugin.getFractalViewModel();
        boolean error = false;
        String errMsg = "";
        int maxiter = 128;
        try {
            // Pushes the type-specific control values into the controller's fractal; an
            // exception's message becomes the dialog text.
            currentController.updateFractal();
            maxiter = maxiterControl.getValue().intValue();
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = e.getMessage();
            error = true;
        }
        if (!error) {
            // Range checks run only after parsing succeeded, and either check failing gives the
            // generic "invalid value" message.
            error = !viewControlPanel.checkValues();
            error = error || !orbitsControlPanel.checkValues();
            if (error) {
                errMsg = "invalid value";
            }
        }
        if (!error) {
            FractalModelParameters p = model.getFractalModelParameters();
            viewControlPanel.updateParameters(p);
            currentController.getFractal().setMaxIterations(maxiter);
            // Compared by reference: after a combo change the controller holds a new instance, so
            // rendering stops and the model switches to it, while a plain Redraw of the same
            // fractal only updates parameters.
            if (currentController != null && model.getFractal() != currentController.getFractal()) {
                model.stopRendering();
                model.setFractal(currentController.getFractal());
            }
            orbitsControlPanel.updateParameters(p);
        } else {
            JOptionPane.showMessageDialog(this, errMsg, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * In orbits mode Start/Stop replace Redraw/Defaults. When orbits mode is switched off while
     * the model's drawer is still active, Start/Stop stay visible so the running render can still
     * be stopped; the Stop handler calls this again to bring Redraw/Defaults back.
     */
    private void checkOrbitControls() {
        boolean sel = orbitsControlPanel.isActive();
        if (sel) {
            applyButton.setVisible(false);
            defaultsButton.setVisible(false);
            startButton.setVisible(true);
            stopButton.setVisible(true);
        } else {
            if (!plugin.getFractalViewModel().isDrawerActive()) {
                startButton.setVisible(false);
                stopButton.setVisible(false);
                applyButton.setVisible(true);
                defaultsButton.setVisible(true);
            }
        }
    }

    /**
     * One handler for every component this panel listens to, chosen by the identity of the event
     * source.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == fractalBox) {   //change of fractal
            // Reselecting the same item, or restoring prevFractalIndex below, fires this event
            // too; comparing with prevFractalIndex makes those do nothing.
            if (fractalBox.getSelectedIndex() != prevFractalIndex) {
                Fractal fr = createSelectedFractal();
                // Load errors are reported through static XMLFractalController state; resetting it
                // keeps a stale error from rejecting the next selection.
                if (XMLFractalController.isError()) {
                    JOptionPane.showMessageDialog(Main.getMainFrame(), XMLFractalController.getErrorMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    fractalBox.setSelectedIndex(prevFractalIndex);
                    XMLFractalController.resetError();
                } else {   //no problem
                    setFractal(fr, true);
                    prevFractalIndex = fractalBox.getSelectedIndex();
                    Main.getMainFrame().setVisible(true);
                    fireActionPerformed("fractalChange", ID_FRACTAL_CHANGE);
                }
            }
        } else if (source == applyButton) {
            // Render runs even when apply rejects the values, in which case the unchanged model is
            // drawn again.
            apply();
            plugin.render();
            fireActionPerformed("apply", ID_APPLY);
        } else if (source == defaultsButton) {
            // Reloads the current fractal instance with useDefaults true, resetting the view
            // controls to the controller's defaults; since the instance is the same, the next
            // apply does not swap the model's fractal.
            setFractal(currentController.getFractal(), true);
            fireActionPerformed("defaults", ID_DEFAULTS);
            Main.getMainFrame().setVisible(true);
        } else if (source == orbitsControlPanel) {
            checkOrbitControls();
        } else if (source == orbitsShowButton) {
            // Toggles the orbits panel; the button text shows which way it will fold.
            if (orbitsControlPanel.isVisible()) {
                orbitsControlPanel.setVisible(false);
                orbitsShowButton.setText("v");
            } else {
                orbitsControlPanel.setVisible(true);
                orbitsShowButton.setText("^");
            }
            repaint();
        } else if (source == startButton) {
            // Same sequence as Redraw, then marks rendering as running so only Stop is enabled.
            apply();
            plugin.render();
            fireActionPerformed("apply", ID_APPLY);
            startButton.setEnabled(false);
            stopButton.setEnabled(true);
        } else if (source == stopButton) {
            plugin.getFractalViewModel().stopRendering();
            startButton.setEnabled(true);
            stopButton.setEnabled(false);
            checkOrbitControls();
        }
    }

    /**
     * Only a FractalControlPanel receives the M/J mode; any other installed panel ignores it.
     */
    public void setMSet(boolean mSet) {
        if (fractalControlPanel instanceof FractalControlPanel) {
            FractalControlPanel fPanel = (FractalControlPanel) fractalControlPanel;
            if (mSet) {
                fPanel.setSet(FractalControlContainer.Set.M);
            } else {
                fPanel.setSet(FractalControlContainer.Set.J);
            }
        }
    }

    public void addActionListener(ActionListener l) {
        listeners.add(l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(l);
    }

    /**
     * The source is this panel, and listeners are called synchronously in the order they were
     * added.
     */
    private void fireActionPerformed(String command, int id) {
        ActionEvent e = new ActionEvent(this, id, command);
        for (ActionListener l : listeners) {
            l.actionPerformed(e);
        }
    }

    /**
     * Refills the view fields from the model's current parameters so they show values changed in
     * the model outside this panel.
     */
    public void updateViewTextFields() {
        ViewModelParameters param = plugin.getFractalViewModel().getParameters();
        viewControlPanel.updateControls(param);
    }
}
