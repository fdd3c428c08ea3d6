/*
 * Shows a dialog where the user sets how numeric values map to colors: a greyscale ramp, a
 * function-based gradient or an interpolated gradient, shifted by an offset slider, plus a
 * separately chosen inner color. getColor applies the offset and then the selected mode, and the
 * GradView strip paints itself by calling getColor across its width. Edits in the gradient
 * editors, the mode box, the slider or the color chooser fire a "Change" property event and, while
 * Preview is ticked, notify the registered ChangeListeners. setVisible saves the state into
 * prevData; Apply and OK replace that saved state, and Cancel or closing the window restore it
 * through setData.
 */
package cz.obderen.fractor3.old;

import cz.obderen.fractor3.palette.Palette;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class ColorDialog extends JDialog implements ActionListener, PropertyChangeListener, ChangeListener, Palette, WindowListener {
	static final long serialVersionUID = 42;

	private FunctGrad gd = new FunctGrad();
	private InterpGrad gdxi = new InterpGrad();
	private String[] cols = { "Greyscale", "Functions", "Interpolated" };
	private JComboBox colorBox = new JComboBox<String>(cols);
	private GradView gv = new GradView(this);
	private JSlider offsetSlider = new JSlider();
	private JPanel gradPane = new JPanel();
	private JTabbedPane tabs = new JTabbedPane();
	private JColorChooser cc = new JColorChooser();
	private JLabel jLabel1 = new JLabel();
	private JCheckBox previewBox = new JCheckBox();
	private JButton applyButton = new JButton();
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();

	/**
	 * Saved state used by Cancel and window closing; it is null until setVisible has run once.
	 */
	private int[][][] prevData = null;
	private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();

	/**
	 * A new snapshot is taken on every call, including the hide done by OK and Cancel. If copying
	 * throws, the visibility change is skipped as well.
	 */
	public void setVisible(boolean b) {
		try {
			prevData = copyData();
			super.setVisible(b);
		} catch (Exception e) {
			System.out.println("ColorDialog copyData error " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Copies each inner array element by element, so the snapshot does not share arrays with the
	 * ones getData returned.
	 */
	public int[][][] copyData() throws Exception {
		int[][][] data = getData();
		int[][][] copy = new int[data.length][][];
		for (int x = 0; x < data.length; x++) {
			int[][] data1 = new int[data[x].length][];

			for (int y = 0; y < data1.length; y++) {
				int[] data2 = new int[data[x][y].length];

				for (int z = 0; z < data2.length; z++) {
					data2[z] = data[x][y][z];
				}

				data1[y] = data2;
			}
			copy[x] = data1;
		}
		return copy;
	}
	/**
	 * Index 0 holds the function gradient's data and index 1 the interpolated gradient's. Index 2
	 * is one row of four ints: mode index, slider offset, selected tab, and the preview flag as 1
	 * or 0.
	 */
	public int[][][] getData() throws Exception {
		return new int[][][] { gd.getData(), gdxi.getData(), { { colorBox.getSelectedIndex(), offsetSlider.getValue(), tabs.getSelectedIndex(), previewBox.isSelected() ? 1 : 0 } } };
	}
	/**
	 * Expects the layout getData produces. Listeners are set to null for the duration, so the
	 * events the components raise while being restored do not reach outside listeners through
	 * fireStateChanged.
	 */
	public void setData(int[][][] data) {
		ArrayList<ChangeListener> ls = listeners;
		listeners = null;
		gd.setData(data[0]);
		gdxi.setData(data[1]);
		colorBox.setSelectedIndex(data[2][0][0]);
		offsetSlider.setValue(data[2][0][1]);
		tabs.setSelectedIndex(data[2][0][2]);
		previewBox.setSelected(data[2][0][3] != 0);
		listeners = ls;
	}

	public ColorDialog() {
		this(null, "", false);
	}

	public boolean isDirect() {
		return previewBox.isSelected();
	}
	/**
	 * Samples values 0 to 254 and stores them as RGB triples scaled to 0..1, giving 765 floats.
	 */
	public float[] getFloatPalette() {
		float[] ret = new float[255 * 3];
		int index = 0;
		for (int i = 0; i < 255; i++) {

			Color col = getColor(i);
			ret[index] = (float) col.getRed() / 255;
			index++;
			ret[index] = (float) col.getGreen() / 255;
			index++;
			ret[index] = (float) col.getBlue() / 255;
			index++;
		}
		return ret;
	}
	public ColorDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Maps in from the range indown..inup linearly onto outdown..outup; for example linInt(0, 128,
	 * 1, 0, 64) gives 0.5.
	 */
	public static double linInt(double indown, double inup, double outdown, double outup, double in) {
		return outdown + ((outup - outdown) * (in - indown)) / (inup - indown);
	}
	/**
	 * Brightness falls from white at 0 to black at 128, then rises again. For example, 64 gives
	 * 0.5 grey and 254 gives 126/127, about 0.99.
	 */
	public static Color getGreyScale(double value) {
		value %= 255;
		float cv;
		if (value < 128) {
			cv = (float) linInt(0, 128, 1, 0, value);
		} else {
			cv = (float) linInt(128, 255, 0, 1, value);
		}
		return new Color(cv, cv, cv);
	}
	/**
	 * Synchronized on the dialog, the same lock GradView.paint takes. The offset is subtracted and
	 * the result wrapped into 0..255; for example value 10 with offset 20 gives -10, which becomes
	 * 245.
	 */
	public synchronized Color getColor(double value) {
		double offset = offsetSlider.getValue();
		value = ((value - offset) % 255);
		if (value < 0) {
			value = 255 + value;
		}
		if (colorBox.getSelectedIndex() == 0) {
			return getGreyScale(value);
		}
		if (colorBox.getSelectedIndex() == 1) {
			return gd.getColor(value);
		}
		return gdxi.getColor(value);
	}

	public Color getInnerColor() {
		return cc.getColor();
	}
	public void setSecondTabTitle(String title) {
		tabs.setTitleAt(1, title);
	}
	/**
	 * Uses absolute positioning. Both gradient editors get the same bounds and start hidden,
	 * because mode 0 (greyscale) is the default; only the mode box makes one of them visible.
	 */
	private void jbInit() throws Exception {
		this.setSize(new Dimension(427, 413));
		this.getContentPane().setLayout(null);
		this.setFocusable(true);
		cc.setColor(Color.black);
		cc.getSelectionModel().addChangeListener(this);
		gradPane.setLayout(null);
		gradPane.setSize(new Dimension(360, 250));
		cc.setPreviewPanel(gv);
		jLabel1.setText("Gradient:");
		jLabel1.setBounds(new Rectangle(100, 10, 65, 25));
		previewBox.setText("Preview");
		previewBox.setBounds(new Rectangle(5, 350, 110, 25));
		previewBox.setSelected(true);
		applyButton.setText("Apply");
		applyButton.setBounds(new Rectangle(180, 350, 75, 25));
		okButton.setText("OK");
		okButton.setBounds(new Rectangle(260, 350, 75, 25));
		cancelButton.setText("Cancel");
		cancelButton.setBounds(new Rectangle(340, 350, 75, 25));
		gdxi.setBounds(new Rectangle(0, 35, 408, 230));
		gd.setBounds(new Rectangle(0, 35, 408, 230));
		tabs.addTab("Gradient", gradPane);
		tabs.addTab("Inner color", cc);
		tabs.setBounds(new Rectangle(0, 5, 430, 285));
		gdxi.setVisible(false);
		gd.setVisible(false);
		gd.addPropertyChangeListener(this);
		gdxi.addPropertyChangeListener(this);
		colorBox.setBounds(new Rectangle(165, 10, 135, 25));
		colorBox.addActionListener(this);
		gv.setBounds(new Rectangle(5, 320, 410, 20));
		offsetSlider.setBounds(new Rectangle(0, 295, 420, 20));
		// The offset can shift the palette by -127 to 128 steps.
		offsetSlider.setMaximum(128);
		offsetSlider.setMinimum(-127);
		offsetSlider.setValue(0);
		offsetSlider.addChangeListener(this);
		gradPane.add(jLabel1, null);
		gradPane.add(colorBox, null);
		gradPane.add(gdxi, null);
		gradPane.add(gd, null);
		cancelButton.addActionListener(this);
		okButton.addActionListener(this);
		applyButton.addActionListener(this);
		this.getContentPane().add(cancelButton, null);
		this.getContentPane().add(okButton, null);
		this.getContentPane().add(applyButton, null);
		this.getContentPane().add(previewBox, null);
		this.getContentPane().add(tabs, null);
		this.getContentPane().add(offsetSlider, null);
		this.getContentPane().add(gv, null);
		this.setResizable(false);
		this.addWindowListener(this);
		this.setAlwaysOnTop(true);
	}
	/**
	 * Changing the mode shows only the editor that belongs to it. Listeners are notified only
	 * while Preview is ticked.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == colorBox) {

			if (colorBox.getSelectedIndex() == 0) {
				gd.setVisible(false);
				gdxi.setVisible(false);
			} else if (colorBox.getSelectedIndex() == 1) {
				gd.setVisible(true);
				gdxi.setVisible(false);
			} else if (colorBox.getSelectedIndex() == 2) {
				gd.setVisible(false);
				gdxi.setVisible(true);
			}
			if (previewBox.isSelected()) {
				fireStateChanged();
			}
			firePropertyChange("Change", 0, 1);
			gv.repaint();
		} else if (e.getSource() == cancelButton) {
			// Restores the saved state and hides the dialog. It then notifies listeners whatever
			// Preview is set to, so they pick up the restored palette.
			setData(prevData);
			setVisible(false);
			fireStateChanged();
		} else if (e.getSource() == applyButton) {
			try {
				prevData = getData();
			} catch (Exception f) {
				JOptionPane.showMessageDialog(this, "Invalid value", "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else if (e.getSource() == okButton) {
			try {
				prevData = getData();
				setVisible(false);
			} catch (Exception f) {
				JOptionPane.showMessageDialog(this, "Invalid value", "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	public void propertyChange(PropertyChangeEvent evt) {
		// A "Repaint" event from the interpolated editor only redraws the strip and passes on
		// "StopRecolor". It does not notify the ChangeListeners.
		if ((evt.getSource() == gd || evt.getSource() == gdxi) && evt.getPropertyName() == "Change") {
			gv.repaint();
			firePropertyChange("Change", 0, 1);
			if (previewBox.isSelected()) {
				fireStateChanged();
			}
		} else if (evt.getSource() == gdxi && evt.getPropertyName() == "Repaint") {
			gv.repaint();
			firePropertyChange("StopRecolor", 0, 1);
		}
	}
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == offsetSlider) {
			gv.repaint();
			firePropertyChange("Change", 0, 1);
			if (previewBox.isSelected()) {
				fireStateChanged();
			}
		} else if (e.getSource() == cc.getSelectionModel()) {
			firePropertyChange("Change", 0, 1);
			if (previewBox.isSelected()) {
				fireStateChanged();
			}
		}
	}

	public void windowActivated(WindowEvent e) {
	}
	public void windowClosed(WindowEvent e) {
	}
	/**
	 * Closing through the window frame is handled like Cancel, restoring the saved state and
	 * notifying listeners.
	 */
	public void windowClosing(WindowEvent e) {
		setData(prevData);
		fireStateChanged();
	}
	public void windowDeactivated(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowOpened(WindowEvent e) {
	}
	public void addChangeListener(ChangeListener l) {
		listeners.add(l);
	}
	public void removeChangeListener(ChangeListener l) {
		listeners.remove(l);
	}
	/**
	 * Does nothing while setData has listeners set to null.
	 */
	protected void fireStateChanged() {
		if (listeners != null) {
			ChangeEvent e = new ChangeEvent(this);
			for (ChangeListener l : listeners) {
				l.stateChanged(e);
			}
		}
	}

	@SuppressWarnings({ "serial", "unused" })
	private class GradView extends JPanel {
		static final long serialVersionUID = 42;
		ColorDialog owner;

		public GradView(ColorDialog owner) {
			this.owner = owner;
		}
		// Pixel column i shows value i*255/width; for example, with a width of 410, column 205
		// shows value 127.5. A one-pixel black border is drawn last.
		public void paint(Graphics g) {
			synchronized (owner) {
				for (int i = 0; i < (int) getSize().getWidth(); i++) {
					g.setColor(getColor(i * (255 / getSize().getWidth())));
					g.fillRect(i, 0, 1, 20);
				}
				g.setColor(Color.BLACK);
				g.drawRect(0, 0, (int) getSize().getWidth() - 1, (int) getSize().getHeight() - 1);
			}
		}
	}
}
