package cz.obderen.fractor3;

import cz.obderen.fractor3.gui.MainFrame;

/**
 * Starts the program: creates the main window, keeps it for getMainFrame() and shows it.
 */
public class Main {

	/**
	 * Null until main has run; GuiTestSupport.mainFrame checks this to build the window only once.
	 */
	private static MainFrame mainFrame = null;

	public static MainFrame getMainFrame() {
		return mainFrame;
	}

	public static void main(String[] args) {
		mainFrame = new MainFrame();
		mainFrame.setVisible(true);
	}

}
