package cz.obderen.fractor3;

import java.awt.image.BufferedImage;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Base panel for every plugin; subclasses provide controls, dialogs, titles, the rendered image
 * and a serializable snapshot for saving and restoring.
 */
public abstract class Plugin extends JPanel {

	/**
	 * Returns the control panel JPanel. Should never return null. If there are
	 * no control elements, return an empty panel.
	 */
	public abstract JPanel getControlPanel();

	/**
	 * Returns unique names specifying dialogs as used by getDialog(String) or
	 * null if no dialogs are provided.
	 */
	public abstract String[] getDialogNames();

	/**
	 * Returns a dialog specified by the unique dialog name as returned by
	 * getDialogNames(). Returns null or throws exception in case there is no
	 * dialog with the specified name.
	 */
	public abstract JDialog getDialog(String dialogName);

	/**
	 * Should return the name (as in simple and fixed name, e.g. "Test") of the
	 * plugin.
	 */
	public abstract String getName();

	/**
	 * Should return a name of the plugin dynamically generated from the
	 * parameters e.g. "Test at x=0 y=0" for a 2D plugin.
	 */
	public abstract String createFrameTitle();

	/**
	 * The title is held by the plugin itself and may differ from createFrameTitle(), which is
	 * built from current parameters.
	 */
	public abstract void setTitle(String title);

	public abstract String getTitle();

	/**
	 * Returns a reference to the rendered image (not a copy).
	 */
	public abstract BufferedImage getImage();

	/**
	 * Creates an object that can be serialized out for a format independent
	 * plugin save.
	 */
	public abstract Serializable createSaveObject();

	/**
	 * Sets the plugin's parameters from object as saved in
	 * createSaveObject().
	 */
	public abstract void setFromSaveObject(Serializable saveObject);

}
