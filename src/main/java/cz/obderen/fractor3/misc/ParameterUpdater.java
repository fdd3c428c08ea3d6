package cz.obderen.fractor3.misc;

import cz.obderen.fractor3.gui.controls.Control;
import cz.obderen.fractor3.gui.controls.ControlPanel;

/**
 * Class for transferring variables between Parametrizable instance and ControlPanel instance.
 */

public class ParameterUpdater {

    private Parametrizable parametrizable;
    private ControlPanel panel;

    /**
     * Class constructor, initializes ParameterUpdater with given Parametrizable instance and ControlPanel instance.
     *
     * @param parametrizable    Handled Parametrizable instance.
     * @param controlPanel  Handled ControlPanel instance.
     */

    public ParameterUpdater(Parametrizable parametrizable, ControlPanel controlPanel) {
        this.parametrizable = parametrizable;
        this.panel = controlPanel;
    }

    
    /**
     * Returns Parametrizable.
     *
     * @return  Parametrizable.
     */

    public Parametrizable getParametrizable() {
        return parametrizable;
    }

    
    /**
     * Returns ControlPanel.
     *
     * @return  ControlPanel.
     */

    public ControlPanel getControlPanel() {
        return panel;
    }

    
    /**
     * Sets Parametrizable.
     *
     * @param parametrizable    Parametrizable.
     */

    public void setParametrizable(Parametrizable parametrizable) {
        this.parametrizable = parametrizable;
    }

    
    /**
     * Sets ControlPanel.
     *
     * @param panel ControlPanel.
     */

    public void setControlPanel(ControlPanel panel) {
        this.panel = panel;
    }

    /**
     * Transfers variable values from the ControlPanel to the Parametrizable.
     * All variables are loaded from all controls on the ControlPanel.
     *
     * @throws Exception    Thrown when the Parametrizable throws the exception when setting the value.
     */

    public void updateParametrizable() throws Exception {
        // Every control is pushed; the first parameter that fails stops the loop and leaves
        // earlier ones already set.
        for (Control control: panel.getControls()) {
            parametrizable.setParameter(control.getVariableName(), control.getValue());
        }
    }

    /**
     * Transfers variable values from the Parametrizable to the ControlPanel.
     * All variables are answered by the Parametrizable and transferred to all controls on the ControlPanel.
     *
     * @throws Exception    Thrown when the Parametrizable throws the exception when getting the value.
     */

    public void updateControlPanel() throws Exception {
        // Each control's variable name must be readable on the Parametrizable, or the exception
        // aborts the rest.
        for (Control control: panel.getControls()) {
            control.setValue(parametrizable.getParameter(control.getVariableName()));
        }
    }
}
