/*
 * Builds a Swing panel that defines a color gradient with one periodic waveform per RGB channel,
 * and maps a position value to a Color. Each channel has a frequency, phase, amplitude and
 * vertical shift, plus a waveform choice. Slider moves go through stateChanged, and typed values
 * and waveform picks go through actionPerformed; both copy the settings into the int fields that
 * getColor reads. After a change the panel fires a "Change" property change, and stateChanged also
 * nudges the eved slider. getData and setData carry all fifteen settings as a 5 by 3 array.
 */
package cz.obderen.fractor3.old;

import cz.obderen.fractor3.math.FastMath;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel is its own listener for twelve sliders, twelve text fields and three combo boxes, and
 * tells them apart by comparing the event source.
 */
public class FunctGrad extends JPanel implements ChangeListener, ActionListener {
	static final long serialVersionUID = 42;

	public JSlider rFSlider = new JSlider();
	public JSlider gFSlider = new JSlider();
	public JSlider bFSlider = new JSlider();

	public JSlider rPSlider = new JSlider();
	public JSlider gPSlider = new JSlider();
	public JSlider bPSlider = new JSlider();
	
	/**
	 * Not placed in the layout and not listened to here; each stateChanged call moves its value by
	 * one, so an outside ChangeListener on it sees every slider edit.
	 */
	public JSlider eved = new JSlider();

	/**
	 * Working copies of the frequency sliders (1 to 20), each the number of waveform periods
	 * across the 0..255 input range.
	 */
	int rF = 1;
	int gF = 1;
	int bF = 1;

	/**
	 * Phase offsets in input units, 0 to 255, taken from the phase sliders.
	 */
	int rP = 0;
	int gP = 0;
	int bP = 0;

	/**
	 * Amplitudes 0 to 50, where 50 lets the waveform swing the full 127 either side of 127.
	 */
	int rA = 50;
	int gA = 50;
	int bA = 50;
	
	/**
	 * Vertical shifts in steps of 127/25, kept within plus or minus half of (50 minus amplitude)
	 * by the slider range.
	 */
	int rV = 0;
	int gV = 0;
	int bV = 0;
	
	/**
	 * Waveform index for each channel, passed to func as its type; it follows the order of fc.
	 */
	int rFC = 0;
	int gFC = 0;
	int bFC = 0;
	
	/**
	 * Channel values from the last getColor call, overwritten on every call.
	 */
	int r;
	int g;
	int b;

	/**
	 * The fields mirror the slider values; their text is parsed only in actionPerformed, when the
	 * user presses Enter in one of them or picks a waveform.
	 */
	private JTextField rPField = new JTextField("0", 3);
	private JTextField gPField = new JTextField("0", 3);
	private JTextField bPField = new JTextField("0", 3);
	private JTextField rFField = new JTextField("1", 3);
	private JTextField gFField = new JTextField("1", 3);
	private JTextField bFField = new JTextField("1", 3);

	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	private JLabel jLabel1 = new JLabel();
	private JLabel jLabel2 = new JLabel();
	private JLabel jLabel3 = new JLabel();
	private JLabel jLabel4 = new JLabel();
	private JLabel jLabel5 = new JLabel();
	private JLabel jLabel6 = new JLabel();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JPanel jPanel3 = new JPanel();
	private JPanel jPanel4 = new JPanel();
	private JLabel jLabel7 = new JLabel();
	public JSlider rASlider = new JSlider();
	private JTextField rAField = new JTextField("50", 3);
	private JLabel jLabel8 = new JLabel();
	public JSlider gASlider = new JSlider();
	private JTextField gAField = new JTextField("50", 3);
	private JLabel jLabel9 = new JLabel();
	public JSlider bASlider = new JSlider();
	private JTextField bAField = new JTextField("50", 3);
	private JPanel jPanel5 = new JPanel();
	private JLabel jLabel10 = new JLabel();
	public JSlider rVSlider = new JSlider();
	private JTextField rVField = new JTextField();
	private JLabel jLabel11 = new JLabel();
	public JSlider gVSlider = new JSlider();
	private JTextField gVField = new JTextField();
	private JLabel jLabel12 = new JLabel();
	public JSlider bVSlider = new JSlider();
	private JTextField bVField = new JTextField();
	private JPanel jPanel6 = new JPanel();
	private JLabel jLabel13 = new JLabel();
	private JLabel jLabel14 = new JLabel();
	private JLabel jLabel15 = new JLabel();

	/**
	 * The position of each name is the type number func uses: 0 sine, 1 triangle, 2 rising saw, 3
	 * falling saw, 4 pulse.
	 */
	String[] fc = { "sine", "triangle", "saw 1", "saw 2", "pulse" };
	public JComboBox<String> rFBox = new JComboBox<String>(fc);
	public JComboBox<String> gFBox = new JComboBox<String>(fc);
	public JComboBox<String> bFBox = new JComboBox<String>(fc);

	// 255 / (2 * PI): maps the 0..255 range onto one period
	double divis = 40.58451048843331;

	/**
	 * Any exception from building the layout is only printed, which can leave the panel partly
	 * built.
	 */
	public FunctGrad() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps an angle in radians to a waveform value in -1..1 for types 1 to 4. Those types first
	 * reduce the angle modulo 2π. Any type outside 0..4 returns 0, which getColor turns into a
	 * flat mid-level channel.
	 */
	public static double func(int type, double value) {
		double ret = 0;

		if (type == 0) // sine
		ret = FastMath.sin(value);
		else if (type == 1) // triangular
		{
			// Triangle rises from 0 at angle 0 to 1 at π/2, falls to -1 at 3π/2 and climbs back to
			// 0 at 2π; for example π/4 gives 2·(π/4)/π = 0.5.
			value %= (Math.PI * 2);
			if (value <= Math.PI / 2)
				ret = 2 * value / Math.PI;
			else if ((value > Math.PI / 2) && (value <= Math.PI * 3 / 2))
				ret = (Math.PI - value) / (Math.PI / 2);
			else
				ret = -2 * (Math.PI * 2 - value) / (Math.PI);
		}
		else if (type == 2) // saw
		{
			// Rising saw: -1 at angle 0, 0 at π, approaching 1 just before 2π.
			value %= (Math.PI * 2);
			ret = (value - Math.PI) / (Math.PI);
		}
		else if (type == 3) // saw
		{
			// The same saw negated: 1 at angle 0, falling toward -1.
			value %= (Math.PI * 2);
			ret = -1 * (value - Math.PI) / (Math.PI);
		}
		else if (type == 4) // pulse
		{
			// Pulse is 1 for the first half period and -1 for the second.
			value %= (Math.PI * 2);
			if (value < Math.PI)
				ret = 1;
			else
				ret = -1;
		}
		return ret;
	}

	/**
	 * Sets slider ranges, registers the listeners and nests the five titled groups inside a scroll
	 * pane.
	 */
	private void jbInit() throws Exception {
		this.setSize(new Dimension(400, 238));
		rFSlider.setMinimum(1);
		rFSlider.setMaximum(20);
		rFSlider.setValue(1);
		rFSlider.setPreferredSize(new Dimension(300, 18));
		rFSlider.setSize(new Dimension(300, 20));
		gFSlider.setMinimum(1);
		gFSlider.setMaximum(20);
		gFSlider.setValue(1);
		gFSlider.setPreferredSize(new Dimension(300, 18));
		gFSlider.setSize(new Dimension(300, 20));
		bFSlider.setMinimum(1);
		bFSlider.setMaximum(20);
		bFSlider.setValue(1);
		bFSlider.setPreferredSize(new Dimension(300, 18));
		bFSlider.setSize(new Dimension(300, 20));
		// The phase sliders keep the JSlider default minimum of 0, so phase spans 0..255.
		rPSlider.setMaximum(255);
		rPSlider.setValue(0);
		rPSlider.setPreferredSize(new Dimension(300, 18));
		gPSlider.setMaximum(255);
		gPSlider.setValue(0);
		gPSlider.setPreferredSize(new Dimension(300, 18));
		bPSlider.setMaximum(255);
		bPSlider.setValue(0);
		bPSlider.setPreferredSize(new Dimension(300, 18));
		
		rFSlider.addChangeListener(this);
		gFSlider.addChangeListener(this);
		bFSlider.addChangeListener(this);
		rPSlider.addChangeListener(this);
		gPSlider.addChangeListener(this);
		bPSlider.addChangeListener(this);
		rASlider.addChangeListener(this);
		gASlider.addChangeListener(this);
		bASlider.addChangeListener(this);
		rVSlider.addChangeListener(this);
		gVSlider.addChangeListener(this);
		bVSlider.addChangeListener(this);

		rPField.addActionListener(this);
		gPField.addActionListener(this);
		bPField.addActionListener(this);
		rFField.addActionListener(this);
		gFField.addActionListener(this);
		bFField.addActionListener(this);
		rAField.addActionListener(this);
		gAField.addActionListener(this);
		bAField.addActionListener(this);
		rVField.addActionListener(this);
		gVField.addActionListener(this);
		bVField.addActionListener(this);

		rFBox.addActionListener(this);
		gFBox.addActionListener(this);
		bFBox.addActionListener(this);
		
		jPanel1.setPreferredSize(new Dimension(380, 105));
		jPanel1.setBorder(BorderFactory.createTitledBorder("Frequency"));
		jPanel2.setPreferredSize(new Dimension(380, 105));
		jPanel2.setBorder(BorderFactory.createTitledBorder("Phase"));
		jLabel1.setText("R");
		jLabel1.setSize(new Dimension(15, 15));
		jLabel1.setPreferredSize(new Dimension(10, 15));
		jLabel2.setText("G");
		jLabel2.setPreferredSize(new Dimension(10, 15));
		jLabel3.setText("B");
		jLabel3.setPreferredSize(new Dimension(10, 15));
		jLabel4.setText("R");
		jLabel4.setPreferredSize(new Dimension(10, 15));
		jLabel5.setText("G");
		jLabel5.setPreferredSize(new Dimension(10, 15));
		jLabel6.setText("B");
		jLabel6.setPreferredSize(new Dimension(10, 15));
		jScrollPane1.setPreferredSize(new Dimension(395, 215));
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1.setSize(new Dimension(400, 215));
		jPanel3.setPreferredSize(new Dimension(390, 500));
		jPanel3.setSize(new Dimension(400, 490));
		jPanel4.setPreferredSize(new Dimension(380, 105));
		jPanel4.setBorder(BorderFactory.createTitledBorder("Amplitude"));
		jLabel7.setText("R");
		jLabel7.setPreferredSize(new Dimension(10, 15));
		rASlider.setPreferredSize(new Dimension(300, 18));
		// The minimum stays at the default 0, and the default value of 50 matches the initial rA.
		rASlider.setMaximum(50);
		rAField.setPreferredSize(new Dimension(31, 21));
		rAField.setText("50");
		jLabel8.setText("G");
		jLabel8.setPreferredSize(new Dimension(10, 15));
		gASlider.setPreferredSize(new Dimension(300, 18));
		gASlider.setMaximum(50);
		gAField.setPreferredSize(new Dimension(31, 21));
		gAField.setText("50");
		jLabel9.setText("B");
		jLabel9.setPreferredSize(new Dimension(10, 15));
		bASlider.setPreferredSize(new Dimension(300, 18));
		bASlider.setMaximum(50);
		bAField.setPreferredSize(new Dimension(31, 21));
		bAField.setText("50");
		jPanel5.setPreferredSize(new Dimension(380, 105));
		jPanel5.setBorder(BorderFactory.createTitledBorder("Vertical shift"));
		jLabel10.setText("R");
		jLabel10.setPreferredSize(new Dimension(10, 15));
		rVSlider.setPreferredSize(new Dimension(300, 18));
		// With the default minimum 0, a maximum of 0 pins each vertical slider at 0 while
		// amplitude is 50; stateChanged widens the range when amplitude drops.
		rVSlider.setMaximum(0);
		rVField.setPreferredSize(new Dimension(31, 21));
		rVField.setText("0");
		jLabel11.setText("G");
		jLabel11.setPreferredSize(new Dimension(10, 15));
		gVSlider.setPreferredSize(new Dimension(300, 18));
		gVSlider.setMaximum(0);
		gVField.setPreferredSize(new Dimension(31, 21));
		gVField.setText("0");
		jLabel12.setText("B");
		jLabel12.setSize(new Dimension(10, 15));
		jLabel12.setPreferredSize(new Dimension(10, 15));
		bVSlider.setPreferredSize(new Dimension(300, 18));
		bVSlider.setMaximum(0);
		bVField.setPreferredSize(new Dimension(31, 21));
		bVField.setText("0");
		jPanel6.setPreferredSize(new Dimension(380, 60));
		jPanel6.setBorder(BorderFactory.createTitledBorder("Functions"));
		jLabel13.setText("R");
		jLabel13.setPreferredSize(new Dimension(10, 15));
		jLabel14.setText("G");
		jLabel14.setPreferredSize(new Dimension(10, 15));
		jLabel15.setText("B");
		jLabel15.setPreferredSize(new Dimension(10, 15));
		rFBox.setPreferredSize(new Dimension(80, 21));
		gFBox.setPreferredSize(new Dimension(80, 21));
		bFBox.setPreferredSize(new Dimension(80, 21));
		bFBox.setSize(new Dimension(100, 21));
		jPanel1.add(jLabel1, null);
		jPanel1.add(rFSlider, null);
		jPanel1.add(rFField, null);
		jPanel1.add(jLabel2, null);
		jPanel1.add(gFSlider, null);
		jPanel1.add(gFField, null);
		jPanel1.add(jLabel3, null);
		jPanel1.add(bFSlider, null);
		jPanel1.add(bFField, null);
		jPanel2.add(jLabel4, null);
		jPanel2.add(rPSlider, null);
		jPanel2.add(rPField, null);
		jPanel2.add(jLabel5, null);
		jPanel2.add(gPSlider, null);
		jPanel2.add(gPField, null);
		jPanel2.add(jLabel6, null);
		jPanel2.add(bPSlider, null);
		jPanel2.add(bPField, null);
		jPanel3.add(jPanel1, null);
		jPanel3.add(jPanel2, null);
		jPanel3.add(jPanel4, null);
		jPanel3.add(jPanel5, null);
		jPanel3.add(jPanel6, null);
		jPanel4.add(jLabel7, null);
		jPanel4.add(rASlider, null);
		jPanel4.add(rAField, null);
		jPanel4.add(jLabel8, null);
		jPanel4.add(gASlider, null);
		jPanel4.add(gAField, null);
		jPanel4.add(jLabel9, null);
		jPanel4.add(bASlider, null);
		jPanel4.add(bAField, null);
		jPanel5.add(jLabel10, null);
		jPanel5.add(rVSlider, null);
		jPanel5.add(rVField, null);
		jPanel5.add(jLabel11, null);
		jPanel5.add(gVSlider, null);
		jPanel5.add(gVField, null);
		jPanel5.add(jLabel12, null);
		jPanel5.add(bVSlider, null);
		jPanel5.add(bVField, null);
		jPanel6.add(jLabel13, null);
		jPanel6.add(rFBox, null);
		jPanel6.add(jLabel14, null);
		jPanel6.add(gFBox, null);
		jPanel6.add(jLabel15, null);
		jPanel6.add(bFBox, null);
		// The whole 390 by 500 group panel scrolls vertically inside the smaller visible area.
		jScrollPane1.getViewport().add(jPanel3, null);
		this.add(jScrollPane1, null);

		setVisible(true);
		setPreferredSize(new Dimension(400, 238));
	}

	/**
	 * For each channel the input is shifted by 255 minus phase and wrapped into 0..255, divided by
	 * divis to give radians, and multiplied by frequency. The waveform is then scaled by
	 * amplitude/50, offset by V/25, and mapped around 127. Example with a triangle, rF 1, rP 0, rA
	 * 50, rV 0 and value 63.75: (63.75+255)%255 = 63.75, and 63.75/40.58 ≈ π/2 gives 1, so r = 127
	 * + 127·1 = 254.
	 */
	public Color getColor(double value) {
		// The vertical limit keeps V/25 + A/50 at most 1. For example A 30 allows V up to 10, so
		// 0.4 + 0.6 = 1 and the peak is 254; with a waveform in -1..1 the low end is 0.
		r = (int) (127 + (127.) * (rV / 25. + (rA / 50.) * (func(rFC, ((value + (255 - rP)) % 255.) / (divis) * rF))));
		g = (int) (127 + (127.) * (gV / 25. + (gA / 50.) * (func(gFC, ((value + (255 - gP)) % 255.) / (divis) * gF))));
		b = (int) (127 + (127.) * (bV / 25. + (bA / 50.) * (func(bFC, ((value + (255 - bP)) % 255.) / (divis) * bF))));
			
		// java.awt.Color throws IllegalArgumentException if any component falls outside 0..255.
		return new Color(r, g, b);
	}

	/**
	 * Copies the moved slider's value into its int field and its text field. For an amplitude
	 * slider it also resets the matching vertical slider's range.
	 */
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() == rFSlider) {
			rF = rFSlider.getValue();
			rFField.setText(String.valueOf(rF));
		}
		else if (e.getSource() == gFSlider) {
			gF = gFSlider.getValue();
			gFField.setText(String.valueOf(gF));
		}
		else if (e.getSource() == bFSlider) {
			bF = bFSlider.getValue();
			bFField.setText(String.valueOf(bF));
		}
		else if (e.getSource() == rPSlider) {
			rP = rPSlider.getValue();
			rPField.setText(String.valueOf(rP));
		}
		else if (e.getSource() == gPSlider) {
			gP = gPSlider.getValue();
			gPField.setText(String.valueOf(gP));
		}
		else if (e.getSource() == bPSlider) {
			bP = bPSlider.getValue();
			bPField.setText(String.valueOf(bP));
		}
		else if (e.getSource() == rASlider) {
			rA = rASlider.getValue();
			rAField.setText(String.valueOf(rA));
			// A smaller amplitude leaves room for a shift. For example rA 31 gives floor(19/2) =
			// 9, so rV may run from -9 to 9. Narrowing the range can clamp the vertical slider's
			// current value.
			int rS = (int)Math.floor((50-rA)/2.0);
			rVSlider.setMaximum(rS);
			rVSlider.setMinimum(-1*rS);
		}
		else if (e.getSource() == gASlider) {
			gA = gASlider.getValue();
			gAField.setText(String.valueOf(gA));
			int gS = (int)Math.floor((50-gA)/2.0);
			gVSlider.setMaximum(gS);
			gVSlider.setMinimum(-1*gS);
		}
		else if (e.getSource() == bASlider) {
			bA = bASlider.getValue();
			bAField.setText(String.valueOf(bA));
			int bS = (int)Math.floor((50-bA)/2.0);
			bVSlider.setMaximum(bS);
			bVSlider.setMinimum(-1*bS);
		}
		else if (e.getSource() == rVSlider) {
			rV = rVSlider.getValue();
			rVField.setText(String.valueOf(rV));
		}
		else if (e.getSource() == gVSlider) {
			gV = gVSlider.getValue();
			gVField.setText(String.valueOf(gV));
		}
		else if (e.getSource() == bVSlider) {
			bV = bVSlider.getValue();
			bVField.setText(String.valueOf(bV));
		}

		// nudge the eved slider so that its listeners are notified of the change
		if (eved.getValue()<eved.getMaximum())
			eved.setValue(eved.getValue()+1);
		else
			eved.setValue(eved.getValue()-1);
		
		// The old and new values differ, so the property change is always fired.
		firePropertyChange("Change", 0, 1);
	}

	public void actionPerformed(ActionEvent e) {
		// Any waveform pick rereads all three boxes, and then the typed numbers are applied as
		// well.
		if ((e.getSource() == rFBox) || (e.getSource() == gFBox) || (e.getSource() == bFBox)) {
			rFC = rFBox.getSelectedIndex();
			gFC = gFBox.getSelectedIndex();
			bFC = bFBox.getSelectedIndex();
		}

		// Temporary values hold the parsed text, so the current settings stay intact until every
		// field has parsed.
		int rFTemp = 0;
		int gFTemp = 0;
		int bFTemp = 0;
		int rPTemp = 0;
		int gPTemp = 0;
		int bPTemp = 0;
		int rATemp = 0;
		int gATemp = 0;
		int bATemp = 0;
		int rVTemp = 0;
		int gVTemp = 0;
		int bVTemp = 0;
				

		boolean error = false;

		// All twelve fields are parsed before any slider is set. An empty or non-numeric field
		// throws here and leaves every slider untouched. Out-of-range numbers do not throw;
		// JSlider clamps them.
		try {
			rFTemp = Integer.parseInt(rFField.getText());
			gFTemp = Integer.parseInt(gFField.getText());
			bFTemp = Integer.parseInt(bFField.getText());
			rPTemp = Integer.parseInt(rPField.getText());
			gPTemp = Integer.parseInt(gPField.getText());
			bPTemp = Integer.parseInt(bPField.getText());
			rATemp = Integer.parseInt(rAField.getText());
			gATemp = Integer.parseInt(gAField.getText());
			bATemp = Integer.parseInt(bAField.getText());
			rVTemp = Integer.parseInt(rVField.getText());
			gVTemp = Integer.parseInt(gVField.getText());
			bVTemp = Integer.parseInt(bVField.getText());
			
			// Setting the slider values fires stateChanged for each one. That copies the clamped
			// slider value back into the variable and the field, and the variables below take the
			// clamped slider values too.
			rFSlider.setValue(rFTemp);
			gFSlider.setValue(gFTemp);
			bFSlider.setValue(bFTemp);
			rPSlider.setValue(rPTemp);
			gPSlider.setValue(gPTemp);
			bPSlider.setValue(bPTemp);
			// Amplitudes are set before vertical shifts, so the vertical ranges are already
			// widened or narrowed by stateChanged when the shift values arrive.
			rASlider.setValue(rATemp);
			gASlider.setValue(gATemp);
			bASlider.setValue(bATemp);
			rVSlider.setValue(rVTemp);
			gVSlider.setValue(gVTemp);
			bVSlider.setValue(bVTemp);
		}
		catch (Exception ex) {
			// On a parse error the current settings are kept, and the fields are rewritten below
			// to match them.
			error = true;
			JOptionPane.showMessageDialog(this, "Invalid value", "Error", JOptionPane.ERROR_MESSAGE);
		}
		// Reading back from the sliders picks up any clamping, for example a typed frequency of 50
		// becomes 20.
		if (!error) {
			rF = rFSlider.getValue();
			gF = gFSlider.getValue();
			bF = bFSlider.getValue();
			rP = rPSlider.getValue();
			gP = gPSlider.getValue();
			bP = bPSlider.getValue();
			rA = rASlider.getValue();
			gA = gASlider.getValue();
			bA = bASlider.getValue();
			rV = rVSlider.getValue();
			gV = gVSlider.getValue();
			bV = bVSlider.getValue();
			firePropertyChange("Change", 0, 1);
		}
		else {
			// Restores every field to the last accepted value, discarding all typed edits,
			// including the valid ones.
			rFField.setText(rF + "");
			gFField.setText(gF + "");
			bFField.setText(bF + "");
			rPField.setText(rP + "");
			gPField.setText(gP + "");
			bPField.setText(bP + "");
			rAField.setText(rA + "");
			gAField.setText(gA + "");
			bAField.setText(bA + "");
			rVField.setText(rV + "");
			gVField.setText(gV + "");
			bVField.setText(bV + "");
		}
	}
	
	/**
	 * Rows are frequency, phase, amplitude, vertical shift and waveform index; columns are red,
	 * green, blue. Values come from the widgets rather than the int fields.
	 */
	public int[][] getData() throws Exception {
		return new int[][] {{rFSlider.getValue(), gFSlider.getValue(), bFSlider.getValue()}, {rPSlider.getValue(), gPSlider.getValue(), bPSlider.getValue()}, {rASlider.getValue(), gASlider.getValue(), bASlider.getValue()}, {rVSlider.getValue(), gVSlider.getValue(), bVSlider.getValue()}, {rFBox.getSelectedIndex(), gFBox.getSelectedIndex(), bFBox.getSelectedIndex()}};
	}
	
	/**
	 * Needs at least five rows of three entries each. Slider values are clamped to each slider's
	 * range, and amplitudes are applied before vertical shifts so the shift range is already
	 * updated. Each slider that changes value fires stateChanged, which updates the int fields.
	 */
	public void setData(int[][] data) {
		rFSlider.setValue(data[0][0]);
		gFSlider.setValue(data[0][1]);
		bFSlider.setValue(data[0][2]);
		rPSlider.setValue(data[1][0]);
		gPSlider.setValue(data[1][1]);
		bPSlider.setValue(data[1][2]);
		rASlider.setValue(data[2][0]);
		gASlider.setValue(data[2][1]);
		bASlider.setValue(data[2][2]);
		rVSlider.setValue(data[3][0]);
		gVSlider.setValue(data[3][1]);
		bVSlider.setValue(data[3][2]);
		rFBox.setSelectedIndex(data[4][0]);
		gFBox.setSelectedIndex(data[4][1]);
		bFBox.setSelectedIndex(data[4][2]);
	}
}
