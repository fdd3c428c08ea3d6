/*
 * Chooses a fractal and a filter from combo boxes filled from Global, together with a centre and a
 * zoom, and combines them into a FractalTexture. Each selection creates a fresh instance and makes
 * its controller current. That controller's panel is shown in a separate dialog opened by the
 * matching edit button. One DefaultActionListener serves all five widgets and tells them apart by
 * event source. setValue loads an existing texture into the controllers and fields, while getValue
 * first calls updateFractal and updateFilter.
 */
package cz.obderen.fractor3.gui.controls;

import cz.obderen.fractor3.Main;
import cz.obderen.fractor3.filter.Filter;
import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.filters.EscapeTime;
import cz.obderen.fractor3.fractal.Fractal;
import cz.obderen.fractor3.fractal.FractalController;
import cz.obderen.fractor3.fractal.FractalTexture;
import cz.obderen.fractor3.fractal.fractals.Mandelbrot;
import cz.obderen.fractor3.misc.Global;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class FractalControl extends Control implements WindowControl {
	
	/**
	 * Modeless dialogs created once and reused; only their contents are swapped when a new fractal
	 * or filter is chosen.
	 */
	private JDialog fractalDialog, filterDialog;
	/**
	 * These sit inside the dialogs' scroll panes, so a controller panel can be replaced without
	 * rebuilding a dialog.
	 */
	private JPanel fractalContainer, filterContainer;
	/**
	 * The current controllers, replaced by setFractal and setFilter and read by getValue.
	 */
	private FractalController fractalController;
	private FilterController filterController;
	private JComboBox fractalBox, filterBox;
	private JButton fractalEditButton, filterEditButton;
	/**
	 * A single shared instance, so setProperIndex can detach and reattach it by identity.
	 */
	private ActionListener defaultActionListener = new DefaultActionListener();
	private JCheckBox mSetCheckBox;
	
	private ComplexInputControl centerControl;
	private TextFieldControl<Double> zoomControl;
	
	
	public FractalControl(String variableName, String label) {
		super(variableName);
		fractalDialog = new JDialog();
		filterDialog = new JDialog();
		fractalContainer = new JPanel(new BorderLayout());
		filterContainer = new JPanel(new BorderLayout());
		fractalBox = new JComboBox();
		filterBox = new JComboBox();
		fractalEditButton = new JButton("edit");
		filterEditButton = new JButton("edit");
		mSetCheckBox = new JCheckBox();
		
		centerControl = new ComplexInputControl(0.0, 0.0, "center", "Center");
		zoomControl = new TextFieldControl<>(1e-11, java.lang.Double.POSITIVE_INFINITY, 1.0, "zoom", "zoom");
		
		String labelStr = (label == null ? variableName : label);
		fractalDialog.setTitle("Fractal");
		filterDialog.setTitle("Filter");
		
		DefaultComboBoxModel fractalModel = (DefaultComboBoxModel)fractalBox.getModel();
		DefaultComboBoxModel filterModel = (DefaultComboBoxModel)filterBox.getModel();
		// adding items
		for (Fractal f : Global.getFractals())
			fractalModel.addElement(f);
		for (Filter f : Global.getFilters())
			filterModel.addElement(f);
		
		// The listener is attached before the defaults are installed, which is why setProperIndex
		// detaches it while moving the selection.
		fractalBox.addActionListener(defaultActionListener);
		filterBox.addActionListener(defaultActionListener);
		fractalEditButton.addActionListener(defaultActionListener);
		filterEditButton.addActionListener(defaultActionListener);
		mSetCheckBox.addActionListener(defaultActionListener);
		
		// setting default fractal
		Fractal fr = new Mandelbrot();
		fr.setMSet(false);
		try {
			setFractal(fr, true);
			setFilter(new EscapeTime(), true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Must run after setFractal and setFilter, because it reads both controllers' control
		// panels.
		initComponents();
		setBorder(BorderFactory.createTitledBorder(labelStr));
	}
	
	
	private void initComponents() {
		this.setLayout(new VerticalFlowLayout());
		JPanel fractalPanel = new JPanel(new BorderLayout(0, 0));
		JPanel filterPanel = new JPanel(new BorderLayout(0, 0));
		JPanel checkBoxPanel = new JPanel(new BorderLayout(0, 0));
		fractalPanel.add(new JLabel("fractal:   "), BorderLayout.WEST);
		filterPanel.add(new JLabel("filter:     "), BorderLayout.WEST);
		checkBoxPanel.add(new JLabel("M-Set:"), BorderLayout.WEST);
		JPanel fractalBoxPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		JPanel filterBoxPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		fractalBoxPanel.add(fractalBox);
		filterBoxPanel.add(filterBox);
		fractalBoxPanel.add(fractalEditButton);
		filterBoxPanel.add(filterEditButton);		
		fractalPanel.add(fractalBoxPanel, BorderLayout.EAST);
		filterPanel.add(filterBoxPanel, BorderLayout.EAST);
		checkBoxPanel.add(mSetCheckBox, BorderLayout.EAST);
		
		// making main panel
		this.add(fractalPanel);
		this.add(filterPanel);
		this.add(checkBoxPanel);
		this.add(zoomControl);
		this.add(centerControl);		
		
		fractalContainer.add(fractalController.getControlPanel(), BorderLayout.CENTER);
		filterContainer.add(filterController.getControlPanel(), BorderLayout.CENTER);
		
		fractalDialog.add(new JScrollPane(fractalContainer));
		filterDialog.add(new JScrollPane(filterContainer));
	}
	
	
	// utility used for creating object based on java class object
	private <T> T createSelectedObject(JComboBox comboBox) {
		try {
			T obj = (T)comboBox.getSelectedItem().getClass().newInstance();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}	
	
	
	// sets proper index for given comboBox
	private void setProperIndex(JComboBox comboBox, Class cl) {
		comboBox.removeActionListener(defaultActionListener);
		DefaultComboBoxModel model = (DefaultComboBoxModel)comboBox.getModel();
		int prevIndex = comboBox.getSelectedIndex();
		int index = -1;
		for (int i = 0; i < model.getSize(); i++) {
			if (model.getElementAt(i).getClass().equals(cl)) {
				index = i;
				break;
			}
		}
		if (index > -1 && index != prevIndex)
			comboBox.setSelectedIndex(index);
		comboBox.addActionListener(defaultActionListener);
	}
	
	
	/**
	 * useDefaults selects updateFractal for a fresh selection, and updateControlPanel when an
	 * existing texture is loaded through setValue.
	 */
	private void setFractal(Fractal fractal, boolean useDefaults) throws Exception {
		fractalController = fractal.getController();
		// Only FractalControlPanel has M and J groups. The fractal's own isMSet flag picks which
		// groups are visible; false shows the J groups and hides the M groups.
		if (fractalController.getControlPanel() instanceof FractalControlPanel) {
			FractalControlPanel panel = (FractalControlPanel)fractalController.getControlPanel();
			if (fractalController.getFractal().isMSet())
				panel.setSet(FractalControlContainer.Set.M);
			else panel.setSet(FractalControlContainer.Set.J);
		}
		if (useDefaults)
			fractalController.updateFractal();
		else fractalController.updateControlPanel();
		setProperIndex(fractalBox, fractal.getClass());
		// Swaps only the container's content. updateUI reinstalls the look-and-feel delegate,
		// which revalidates and repaints so the new panel appears.
		fractalContainer.removeAll();
		fractalContainer.add(fractalController.getControlPanel());
		fractalContainer.updateUI();
	}
	
	
	private void setFilter(Filter filter, boolean useDefaults) throws Exception {
		filterController = filter.getController();
		if (useDefaults)
			filterController.updateFilter();
		else filterController.updateControlPanel();
		setProperIndex(filterBox, filter.getClass());
		filterContainer.removeAll();
		filterContainer.add(filterController.getControlPanel());
		filterContainer.updateUI();
	}	
	
	
	/**
	 * Calls updateFractal and updateFilter on both controllers before reading their objects, then
	 * adds the parsed centre and zoom. Bad centre text surfaces here as an exception.
	 */
	public Object getValue() throws Exception {
		fractalController.updateFractal();
		filterController.updateFilter();
		return new FractalTexture(fractalController.getFractal(), filterController.getFilter(), centerControl.getValue(), zoomControl.getValue().doubleValue());
	}
	
	
	/**
	 * A value that is not a FractalTexture fails with ClassCastException. The fractal and filter
	 * are installed with useDefaults false before the centre and zoom are written. setSelected on
	 * the M-Set box does not fire its ActionListener; the panel's groups were already set by
	 * setFractal.
	 */
	public void setValue(Object value) throws Exception {
		FractalTexture texture = (FractalTexture)value;
		setFractal(texture.getFractal(), false);
		setFilter(texture.getFilter(), false);
		centerControl.setValue(texture.getCenter());
		zoomControl.setValue(texture.getZoom());
		mSetCheckBox.setSelected(texture.getFractal().isMSet());
	}

	
	/**
	 * Only hides the dialogs, so their contents persist and an edit button can show them again.
	 */
	public void closeSubWindows() {
		fractalDialog.setVisible(false);
		filterDialog.setVisible(false);
	}
	
	
	/**
	 * A newly chosen fractal keeps the current M-Set choice. Errors from the new controllers
	 * appear in a dialog over the main frame instead of propagating.
	 */
	private class DefaultActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == fractalBox) {
				Fractal fr = createSelectedObject(fractalBox);
				fr.setMSet(mSetCheckBox.isSelected());
				try {
					setFractal(fr, true);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(Main.getMainFrame(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			} else if (source == filterBox) {
				Filter f = createSelectedObject(filterBox);
				try {
					setFilter(f, true);
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(Main.getMainFrame(), ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			} else if (source == fractalEditButton) {
				fractalDialog.pack();
				fractalDialog.setVisible(true);
			} else if (source == filterEditButton) {
				filterDialog.pack();
				filterDialog.setVisible(true);
			} else if (source == mSetCheckBox) {
				boolean selected = mSetCheckBox.isSelected();
				fractalController.getFractal().setMSet(selected);
				
				if (fractalController.getControlPanel() instanceof FractalControlPanel) {
					FractalControlPanel panel = (FractalControlPanel)fractalController.getControlPanel();
					if (selected)
						panel.setSet(FractalControlContainer.Set.M);
					else panel.setSet(FractalControlContainer.Set.J);
				}
			}
		}
	}
}
