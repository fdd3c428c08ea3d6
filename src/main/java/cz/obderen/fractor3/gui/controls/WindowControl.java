package cz.obderen.fractor3.gui.controls;

/**
 * This interface is for controls which use extra windows. Then interface
 * provide method which close all extra windows.
 */
public interface WindowControl {

    /**
     * Closes all extra windows
     */
    public void closeSubWindows();
}
