/*
 * Builds a filter's control panel from a parameter XML file filled in by ParamFileAnalyzer, and
 * otherwise behaves as DefaultFilterController.
 */
package cz.obderen.fractor3.filter;

import cz.obderen.fractor3.Main;
import cz.obderen.fractor3.gui.controls.FilterControlPanel;
import cz.obderen.fractor3.xml.ParamFileAnalyzer;

import java.io.File;

import javax.swing.JOptionPane;

public class XMLFilterController extends DefaultFilterController {

	public XMLFilterController(Filter filter) {
		// Default path is filters/user/<name>/param.xml, where the name is the filter's toString,
		// which Filter defines as getName.
		this(filter, "filters" + File.separator + 
					 "user" + File.separator + 
					 filter + File.separator +
					 "param.xml");
	}

	public XMLFilterController(Filter filter, String xmlPath) {
		super(filter);	

		// On any failure an error dialog is shown and setControlPanel is never reached, so
		// getControlPanel returns null.
		try {
			FilterControlPanel panel = new FilterControlPanel();

			ParamFileAnalyzer analyzer = new ParamFileAnalyzer(xmlPath);	
			analyzer.fill(panel);

			super.setControlPanel(panel);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Main.getMainFrame(), "XML file parsing error: " + xmlPath + "\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

}
