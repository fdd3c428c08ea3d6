/*
 * Provides a Swing panel that edits the parameters of a 2D pattern and samples that pattern at any
 * point. Each numeric parameter has a slider and a text field, and the sliders decide the stored
 * value: stateChanged copies a slider into its field variable (dividing decimal ones by 100),
 * echoes it into the text field and fires a "Change" property event. Typed text reaches the stored
 * value only by being validated and pushed into its slider. That happens one field at a time on
 * Enter in actionPerformed, which shows an error dialog, or for all fields in apply, which reports
 * failure silently. getData and setData move the whole state as eleven doubles, which equals and
 * duplicate build on, and getPatternValue reads the stored fields to sample the generator chosen
 * by the type box.
 */
package cz.obderen.fractor3.gui;

import cz.obderen.fractor3.misc.Duplicable;
import cz.obderen.fractor3.noises.BrickNoise;
import cz.obderen.fractor3.noises.CellNoiseNew;
import cz.obderen.fractor3.noises.CellTex;
import cz.obderen.fractor3.noises.CircleNoise;
import cz.obderen.fractor3.noises.ClassicNoise;
import cz.obderen.fractor3.noises.NoiseGen3;
import cz.obderen.fractor3.noises.SimplexNoise;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.jdeveloper.layout.VerticalFlowLayout;

/**
 * Registers itself as the listener on its own sliders, fields and combo boxes, so every event
 * handled below comes from a component it created.
 */
public class PatternEditor extends JPanel implements ChangeListener, ActionListener, Serializable, Duplicable
{

    static final long serialVersionUID = 42L;

    /**
     * Position in this list is the type code stored in type: 0, 1, 2 and 4 are sampled through
     * noise2D, while 3, 5, 6 and 7 call their own generators in getPatternValue.
     */
    private String[] pTypes = {"Sinusoidal", "Perlin noise", "Simplex noise", "Value noise", "Cells 1", "Cells 2", "Circle noise", "Bricks"};
    private JComboBox typeBox = new JComboBox<>(pTypes);
    private JLabel jLabel1 = new JLabel();
    /**
     * The two-entry list is swapped in for types 5, 6 and 7, so inter can only be 0 or 1 for those
     * generators.
     */
    private String[] iTypes = {"Linear", "Cosine", "Cubic 1", "Cubic 2"};
    private String[] iTypes2 = {"Linear", "Cosine"};
    private JComboBox interBox = new JComboBox<>(iTypes);
    /**
     * Mode list used in place of the interpolation list when type is 4; its selected index is
     * stored in inter and passed to CellTex.cells.
     */
    private String[] cTypes = {"Min", "-Min", "2nd Min", "-2nd Min", "Min - 2nd Min"};
    private DefaultComboBoxModel cModel = new DefaultComboBoxModel<>(cTypes);
    private DefaultComboBoxModel iModel = new DefaultComboBoxModel<>(iTypes);
    private DefaultComboBoxModel iModel2 = new DefaultComboBoxModel<>(iTypes2);
    private JLabel jLabel2 = new JLabel();
    /**
     * Slider ranges fix the accepted input: octaves 1 to 10, and persistence 1 to 90 stored as
     * 0.01 to 0.90, so pers is never 0 and the 1.0 / pers step in noise2D stays finite.
     */
    private JSlider octSlider = new JSlider(1, 10, 1);
    private JSlider persSlider = new JSlider(1, 90, 50);
    private JPanel frequencyPanel = new JPanel(new VerticalFlowLayout());
    /**
     * Frequency sliders run 1 to 100, giving xF and yF from 0.01 to 1.0; circularity and Z value
     * start at 0, so neither the blend nor the zV cell branch is active at first.
     */
    private JSlider xFSlider = new JSlider(1, 100, 1);
    private JSlider yFSlider = new JSlider(1, 100, 1);
    private JSlider circSlider = new JSlider(0, 100, 0);
    private JSlider zVSlider = new JSlider(0, 100, 0);
    /**
     * Stored parameters read by getPatternValue; their starting values match the sliders' starting
     * positions, such as pers 0.5 for slider value 50 and xF 0.01 for slider value 1.
     */
    private int oct = 1;
    private int type = 0;
    private int inter = 0;
    private int sg = 0;
    private double pers = 0.5;
    private double circ = 0.0;
    private double zV = 0.0;
    private double xF = 0.01;
    private double yF = 0.01;
    private double cF = 0.5;
    private double sq = 0.0;
    private JPanel circularityPanel = new JPanel(new VerticalFlowLayout());
    /**
     * cF ranges 0.01 to 1.0 like the frequency sliders; sqSlider keeps the default 0 to 100 range,
     * and sgSlider is cut to 0 to 50 in jbInit.
     */
    private JSlider cFSlider = new JSlider(1, 100, 50);
    private JSlider sqSlider = new JSlider();
    private JSlider sgSlider = new JSlider();
    private JTextField octField = new JTextField(3);
    private JTextField persField = new JTextField(3);
    private JTextField zVField = new JTextField(3);
    private JTextField sqField = new JTextField(3);
    private JTextField sgField = new JTextField(3);
    private JTextField xFField = new JTextField(3);
    private JTextField yFField = new JTextField(3);
    private JTextField circField = new JTextField(3);
    private JTextField cFField = new JTextField(3);

    /**
     * Build failures are only printed, so a caller still gets a panel that may be partly
     * assembled.
     */
    public PatternEditor()
    {
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

// Component initialization
    private void jbInit() throws Exception
    {
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        vfl.setHgap(0);
        vfl.setVgap(0);
        this.setLayout(vfl);

        // Listeners are attached before the starting values below are set, so the sqSlider and
        // sgSlider changes already pass through stateChanged, storing their values and firing
        // change events.
        interBox.addActionListener(this);
        typeBox.addActionListener(this);
        octSlider.addChangeListener(this);
        persSlider.addChangeListener(this);
        circSlider.addChangeListener(this);
        sqSlider.addChangeListener(this);
        zVSlider.addChangeListener(this);
        xFSlider.addChangeListener(this);
        yFSlider.addChangeListener(this);
        cFSlider.addChangeListener(this);
        sgSlider.addChangeListener(this);
        octField.addActionListener(this);
        persField.addActionListener(this);
        zVField.addActionListener(this);
        sqField.addActionListener(this);
        sgField.addActionListener(this);
        xFField.addActionListener(this);
        yFField.addActionListener(this);
        circField.addActionListener(this);
        cFField.addActionListener(this);

        jLabel1.setText("Pattern type:   ");
        jLabel2.setText("Interpolation:   ");

        this.frequencyPanel.setBorder(BorderFactory.createTitledBorder("Frequency"));
        this.circularityPanel.setBorder(BorderFactory.createTitledBorder("Circularity"));

        // Squareness, subgrid, Z value and the interpolation box start disabled because type 0
        // uses none of them; actionPerformed enables them per type.
        this.sqSlider.setValue(0);
        this.interBox.setEnabled(false);
        this.zVSlider.setEnabled(false);
        this.sqSlider.setEnabled(false);
        this.sgSlider.setEnabled(false);
        // The maximum is lowered before the value is set, giving a subgrid range of 0 to 50 with
        // the value starting at 0.
        this.sgSlider.setMaximum(50);
        this.sgSlider.setValue(0);
        // Field texts are written by hand to match the stored fields, since only a slider whose
        // value actually changes produces a stateChanged that would write its field.
        this.octField.setText("1");
        this.persField.setText("0.5");
        this.zVField.setEnabled(false);
        this.zVField.setText("0.0");
        this.sqField.setEnabled(false);
        this.sqField.setText("0.0");
        this.sgField.setEnabled(false);
        this.sgField.setText("0");
        this.xFField.setText("0.01");
        this.yFField.setText("0.01");
        this.circField.setText("0.0");
        this.cFField.setText("0.5");

        // The vertical flow layout stacks components top to bottom in this order; frequency and
        // circularity controls are grouped in titled sub-panels.
        this.add(this.createComboBoxPanel(jLabel1, typeBox));
        this.add(this.createComboBoxPanel(jLabel2, interBox));
        this.add(this.createSliderControl("Octaves", octSlider, octField));
        this.add(this.createSliderControl("Persistence", persSlider, persField));
        this.add(this.createSliderControl("Z value", zVSlider, zVField));
        this.add(this.createSliderControl("Squareness", sqSlider, sqField));
        this.add(this.createSliderControl("Subgrid", sgSlider, sgField));
        frequencyPanel.add(this.createSliderControl("x", xFSlider, xFField));
        frequencyPanel.add(this.createSliderControl("y", yFSlider, yFField));
        this.add(this.frequencyPanel);
        circularityPanel.add(this.createSliderControl("Circularity", circSlider, circField));
        circularityPanel.add(this.createSliderControl("Frequency", cFSlider, cFField));
        this.add(this.circularityPanel);
    }

    /**
     * Puts the label left, the slider in the stretching centre and the field right; the field sits
     * in its own flow-layout panel so BorderLayout keeps it at its preferred three-column size
     * instead of stretching it to the row height.
     */
    private JPanel createSliderControl(JLabel label, JSlider slider, JTextField field)
    {
        JPanel panel = new JPanel(new BorderLayout(0, 0));
        panel.add(label, BorderLayout.WEST);
        panel.add(slider, BorderLayout.CENTER);
        JPanel fPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        fPanel.add(field);
        panel.add(fPanel, BorderLayout.EAST);
        return panel;
    }

    private JPanel createSliderControl(String string, JSlider slider, JTextField field)
    {
        // Adds the colon and spacing shared by every slider label.
        return this.createSliderControl(new JLabel(string+":   "), slider, field);
    }

    private JPanel createComboBoxPanel(JLabel label, JComboBox box)
    {
        JPanel panel = new JPanel(new BorderLayout(0, 0));
        panel.add(label, BorderLayout.WEST);
        panel.add(box, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Two editors are equal when all eleven values from getData match exactly; both arrays always
     * have the same length, and anything outside those values, such as enabled flags or text not
     * yet submitted, is ignored.
     */
    @Override
    public boolean equals(Object o)
    {
        if(!(o instanceof PatternEditor)) return false;
        else{
            double[] data1 = this.getData();
            double[] data2 = ((PatternEditor)o).getData();

            for(int i = 0; i < data1.length; i++){
                if(data1[i] != data2[i]) return false;
            }
        }
        return true;
    }

    /**
     * Packs the state in a fixed order (oct, type, inter, sg, pers, circ, zV, xF, yF, cF, sq) with
     * the integers widened to double; setData reads the same positions, so the two must change
     * together.
     */
    public double[] getData()
    {
        return new double[]{oct, type, inter, sg, pers, circ, zV, xF, yF, cF, sq};
    }

    /**
     * Expects at least eleven values in getData order; data[1] must be 0 to 7 and data[2] a valid
     * index for the list that type selects, otherwise setSelectedIndex throws
     * IllegalArgumentException.
     */
    public void setData(double[] data)
    {
        octField.setText((int)data[0] + "");
        // Type is selected before interpolation because selecting a type fires actionPerformed,
        // which swaps the list in interBox and resets inter to 0; selecting interBox afterwards
        // fires again and stores the saved index, which the reverse order would lose.
        typeBox.setSelectedIndex((int)data[1]);
        interBox.setSelectedIndex((int)data[2]);
        // Numeric values go only into the text fields here; apply then checks them and moves them
        // into the sliders, whose change events update the stored fields. Its result is ignored,
        // so an out-of-range value leaves the previous setting in place.
        sgField.setText((int)data[3] + "");
        persField.setText(data[4] + "");
        circField.setText(data[5] + "");
        zVField.setText(data[6] + "");
        xFField.setText(data[7] + "");
        yFField.setText(data[8] + "");
        cFField.setText(data[9] + "");
        sqField.setText(data[10] + "");
        this.apply();
    }

    /**
     * Sums oct octaves of the basic generators: each octave multiplies frequency by 1 / pers and
     * amplitude by pers, so with pers 0.5 the second octave has frequency 2 and amplitude 0.5, and
     * the sum is divided by the total amplitude.
     */
    private double noise2D(double x, double y)
    {
        double ret = 0.0;
        double frequency = 1.0;
        double amplitude = 1.0;
        double div = 1.0;
        double pd = 0.0;
        // Builds the normaliser as the summed amplitudes 1 plus pers^i for i = 1 to oct - 1, because
        // pd is added before it is updated. With oct = 3 and pers = 0.5, div = 1 + 0.5 + 0.25 =
        // 1.75. With oct = 1, div stays 1.
        for(int i = 0; i < oct; i++)
        {
            div += pd;
            pd = Math.pow(pers, i + 1);
        }
        for(int i = 0; i < oct; i++)
        {
            // Type 0 is scaled by 1 / 1.2 and type 1 by 1.1; types 1 and 2 divide coordinates by
            // 6, use zV as the third coordinate and add i * 100 so each octave samples a spot
            // offset by 100 units per index. Any other type, which getPatternValue limits to 4,
            // uses CellTex.cells: with zV 0 it passes mode, squareness and subgrid, otherwise the
            // variant taking zV and mode but neither sq nor sg.
            if(type == 0){
                ret += amplitude * sinePlasma(x * frequency, y * frequency) / 1.2;
            }
            else if(type == 1)
                ret += amplitude * ClassicNoise.noise((x/6.0+i*100) * frequency, (y/6.0+i*100) * frequency, zV) * 1.1;
            else if(type == 2)
                ret += amplitude * SimplexNoise.noise((x/6.0+i*100) * frequency, (y/6.0+i*100) * frequency, zV);
            else if(zV == 0)
                ret += amplitude * CellTex.cells((x+i*100) * frequency / 4.0, (y+i*100) * frequency / 4.0, inter, sq, sg);
            else ret += amplitude * CellTex.cells((x+i*100) * frequency / 4.0, (y+i*100) * frequency / 4.0, zV, inter);

            // Frequency and amplitude are updated after sampling, so octave 0 always uses
            // frequency 1 and amplitude 1.
            frequency *= 1.0 / pers;
            amplitude *= pers;
        }
        return (ret / div);
    }

    /**
     * Each sine lies in -1 to 1, so halving their difference keeps the result in -1 to 1; x = pi/2
     * and y = -pi/2 give (1 - (-1)) / 2 = 1.
     */
    private double sinePlasma(double x, double y)
    {
        return (Math.sin(x) - Math.sin(y)) / 2;
    }

    /**
     * Samples the selected pattern at (x, y) scaled by xF and yF, and mixes in a second sample
     * taken along the distance from the origin when circ is above 0.
     */
    public double getPatternValue(double x, double y)
    {
        double cS = 0.0;
        // abs is the radius from the origin; the circular sample is taken at (abs * cF, 1), so
        // points at the same radius share its value and it forms rings around the origin.
        double abs = Math.sqrt(x*x+y*y);
        double xS = 0.0;
        // Types 3, 5, 6 and 7 call generators that take oct, pers and inter themselves, with
        // coordinates divided by 4; other types go through noise2D. Each result has 1 added and is
        // halved, so a raw -1 maps to 0, 0 to 0.5 and 1 to 1.
        if(type == 3)
        {
            xS = (NoiseGen3.noise2D((x*xF) / 4.0, (y*yF) / 4.0, oct, pers, inter)+1) / 2.0;
            if(circ > 0) 
                cS = (NoiseGen3.noise2D((abs*cF) / 4, 1, oct, pers, inter)+1) / 2.0;
        }
        else if(type == 5)
        {
            xS = (CellNoiseNew.noise2D((x*xF) / 4.0, (y*yF) / 4.0, oct, pers, inter)+1) / 2.0;
            if(circ > 0) 
                cS = (CellNoiseNew.noise2D((abs*cF) / 4, 1, oct, pers, inter)+1) / 2.0;
        } else if(type == 6) {
            xS = (CircleNoise.noise2D((x*xF) / 4.0, (y*yF) / 4.0, oct, pers, inter)+1) / 2.0;
            if(circ > 0) 
                cS = (CircleNoise.noise2D((abs*cF) / 4, 1, oct, pers, inter)+1) / 2.0;
        } else if(type == 7) {
            xS = (BrickNoise.noise2D((x*xF) / 4.0, (y*yF) / 4.0, oct, pers, inter)+1) / 2.0;
            if(circ > 0) 
                cS = (BrickNoise.noise2D((abs*cF) / 4, 1, oct, pers, inter)+1) / 2.0;
        }
        else
        {
            xS = (noise2D(x * xF, y * yF) + 1) / 2.0;
            if(circ > 0) cS = (noise2D(abs * cF, 1) + 1) / 2.0;
        }
        // Linear blend by circ: with circ 0.25, xS 0.8 and cS 0.4 the result is 0.8 * 0.75 + 0.4 *
        // 0.25 = 0.7. At circ 0, cS is never computed and xS is returned as is.
        if (circ > 0)
        {
            return xS * (1.0 - circ) + cS * circ;
        }
        return xS;
    }

    /**
     * Checks every text field without dialogs and pushes in-range values into the sliders, whose
     * change events update the stored fields. Returns false if any field was out of range or could
     * not be parsed.
     */
    public boolean apply()
    {
        boolean error = false;
        try
        {
            // The locals shadow the stored fields, so this.oct and the like name the last accepted
            // value, used to restore the text.
            int oct = Integer.parseInt(this.octField.getText());
            // Integer fields are compared directly with the slider bounds; an out-of-range value
            // restores the field from the stored value and marks an error, and checking goes on
            // with the remaining fields.
            if(oct >= this.octSlider.getMinimum() && oct <= this.octSlider.getMaximum())
            {
                this.octSlider.setValue(oct);
            }
            else
            {
                error = true;
                this.octField.setText(this.oct + "");
            }

            double pers = Double.parseDouble(this.persField.getText());
            // Decimal fields are checked against the slider range scaled by 0.01, then rounded to
            // the slider step, so 0.29 becomes slider value 29 and a stored value of 0.29.
            if(pers >= this.persSlider.getMinimum() * 0.01 && pers <= this.persSlider.getMaximum() * 0.01)
            {
                this.persSlider.setValue((int) Math.round(pers * 100));
            }
            else
            {
                error = true;
                this.persField.setText(this.pers + "");
            }

            double zV = Double.parseDouble(this.zVField.getText());
            if(zV >= this.zVSlider.getMinimum() * 0.01 && zV <= this.zVSlider.getMaximum() * 0.01)
            {
                this.zVSlider.setValue((int) Math.round(zV * 100));
            }
            else
            {
                error = true;
                this.zVField.setText(this.zV + "");
            }

            double sq = Double.parseDouble(this.sqField.getText());
            if(sq >= this.sqSlider.getMinimum() * 0.01 && sq <= this.sqSlider.getMaximum() * 0.01)
            {
                this.sqSlider.setValue((int) Math.round(sq * 100));
            }
            else
            {
                error = true;
                this.sqField.setText(this.sq + "");
            }

            int sg = Integer.parseInt(this.sgField.getText());
            if(sg >= this.sgSlider.getMinimum() && sg <= this.sgSlider.getMaximum())
            {
                this.sgSlider.setValue(sg);
            }
            else
            {
                error = true;
                this.sgField.setText(this.sg + "");
            }

            double xF = Double.parseDouble(this.xFField.getText());
            if(xF >= this.xFSlider.getMinimum() * 0.01 && xF <= this.xFSlider.getMaximum() * 0.01)
            {
                this.xFSlider.setValue((int) Math.round(xF * 100));
            }
            else
            {
                error = true;
                this.xFField.setText(this.xF + "");
            }

            double yF = Double.parseDouble(this.yFField.getText());
            if(yF >= this.yFSlider.getMinimum() * 0.01 && yF <= this.yFSlider.getMaximum() * 0.01)
            {
                this.yFSlider.setValue((int) Math.round(yF * 100));
            }
            else
            {
                error = true;
                this.yFField.setText(this.yF + "");
            }

            double circ = Double.parseDouble(this.circField.getText());
            if(circ >= this.circSlider.getMinimum() * 0.01 && circ <= this.circSlider.getMaximum() * 0.01)
            {
                this.circSlider.setValue((int) Math.round(circ * 100));
            }
            else
            {
                error = true;
                this.circField.setText(this.circ + "");
            }

            double cF = Double.parseDouble(this.cFField.getText());
            if(cF >= this.cFSlider.getMinimum() * 0.01 && cF <= this.cFSlider.getMaximum() * 0.01)
            {
                this.cFSlider.setValue((int) Math.round(cF * 100));
            }
            else
            {
                error = true;
                this.cFField.setText(this.cF + "");
            }
        }
        catch(Exception e)
        {
            // A parse failure stops checking at that field; fields checked before it have already
            // reached their sliders and stored fields, and every field text is reset to the stored
            // values, discarding text typed into the unchecked ones.
            this.persField.setText(this.pers + "");
            this.octField.setText(this.oct + "");
            this.circField.setText(this.circ + "");
            this.zVField.setText(this.zV + "");
            this.xFField.setText(this.xF + "");
            this.yFField.setText(this.yF + "");
            this.cFField.setText(this.cF + "");
            this.sqField.setText(this.sq + "");
            this.sgField.setText(this.sg + "");
            error = true;
            e.printStackTrace();
        }
        return !error;
    }

    /**
     * Each slider updates only its own stored field: decimal ones divide by 100, so persSlider at
     * 35 gives pers 0.35, while octaves and subgrid are stored as they are. Echoing the text keeps
     * the field in step with the slider.
     */
    @Override
    public void stateChanged(ChangeEvent e)
    {
        if(e.getSource() == persSlider)
        {
            this.pers = persSlider.getValue() / 100.0;
            persField.setText(this.pers + "");
        }
        else if(e.getSource() == octSlider)
        {
            this.oct = octSlider.getValue();
            octField.setText(this.oct + "");
        }
        else if(e.getSource() == circSlider)
        {
            this.circ = circSlider.getValue() / 100.0;
            circField.setText(this.circ + "");
        }
        else if(e.getSource() == zVSlider)
        {
            this.zV = zVSlider.getValue() / 100.0;
            zVField.setText(this.zV + "");
        }
        else if(e.getSource() == xFSlider)
        {
            this.xF = xFSlider.getValue() / 100.0;
            xFField.setText(this.xF + "");
        }
        else if(e.getSource() == yFSlider)
        {
            this.yF = yFSlider.getValue() / 100.0;
            yFField.setText(this.yF + "");
        }
        else if(e.getSource() == cFSlider)
        {
            this.cF = cFSlider.getValue() / 100.0;
            cFField.setText(this.cF + "");
        }
        else if(e.getSource() == sqSlider)
        {
            this.sq = sqSlider.getValue() / 100.0;
            sqField.setText(this.sq + "");
        }
        else if(e.getSource() == sgSlider)
        {
            this.sg = sgSlider.getValue();
            sgField.setText(this.sg + "");
        }
        // Fired after every slider change with old value 0 and new value 1, which always differ,
        // so listeners are notified each time; combo box changes in actionPerformed do not fire
        // it.
        firePropertyChange("Change", 0, 1);
    }

    /**
     * Handles three kinds of source: the type box, the interpolation box, and Enter in any text
     * field.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == typeBox)
        {
            this.type = this.typeBox.getSelectedIndex();
            this.inter = this.interBox.getSelectedIndex();
            // Interpolation is offered for the types whose generators take inter (3, 5, 6 and 7),
            // Z value for 1, 2 and 4, and squareness and subgrid only for 4, following which
            // parameters getPatternValue and noise2D pass on.
            if(this.type == 3 || this.type == 5 || this.type == 6 || this.type == 7) this.interBox.setEnabled(true);
            else this.interBox.setEnabled(false);
            if(this.type == 1 || this.type == 2 || this.type == 4)
            {
                this.zVSlider.setEnabled(true);
                this.zVField.setEnabled(true);
            }
            else
            {
                this.zVSlider.setEnabled(false);
                this.zVField.setEnabled(false);
            }
            if(this.type == 4)
            {
                this.jLabel2.setText("Mode:");
                this.interBox.setModel(cModel);
                // Selecting index 0 after the model swap fires actionPerformed again through
                // interBox, storing 0; inter is also set to 0 below, so each type change starts at
                // the first mode.
                this.interBox.setSelectedIndex(0);
                this.interBox.setEnabled(true);
                this.sqSlider.setEnabled(true);
                this.sqField.setEnabled(true);
                this.sgSlider.setEnabled(true);
                this.sgField.setEnabled(true);
                this.inter = 0;
            }
            else
            {
                this.jLabel2.setText("Interpolation:");
                // Types 5, 6 and 7 get the two-entry list so their inter stays 0 or 1; the others
                // get all four interpolations, though the box stays disabled for types 0 to 2.
                if(this.type == 5 || this.type == 6 || this.type == 7)
                {
                    this.interBox.setModel(iModel2);
                } else {
                    this.interBox.setModel(iModel);
                }
                this.interBox.setSelectedIndex(0);
                this.sqSlider.setEnabled(false);
                this.sgSlider.setEnabled(false);
                this.sqField.setEnabled(false);
                this.sgField.setEnabled(false);
                this.inter = 0;
            }
        }
        else if(e.getSource() == interBox)
        {
            this.inter = this.interBox.getSelectedIndex();
        }
        else 
        {
            // Enter in one field checks only that field, with the same ranges as apply but with a
            // dialog on error; an accepted value reaches the stored field through the slider's
            // stateChanged.
            try{
                if(e.getSource() == octField)
                {
                    int oct = Integer.parseInt(this.octField.getText());
                    if(oct >= this.octSlider.getMinimum() && oct <= this.octSlider.getMaximum())
                    {
                        this.octSlider.setValue(oct);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, "Value is not in range!", "Error!", JOptionPane.ERROR_MESSAGE);
                        this.octField.setText(this.oct + "");
                    }
                }
                else if(e.getSource() == persField)
                {
                    double pers = Double.parseDouble(this.persField.getText());
                    if(pers >= this.persSlider.getMinimum() * 0.01 && pers <= this.persSlider.getMaximum() * 0.01)
                    {
                        this.persSlider.setValue((int) Math.round(pers * 100));
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, "Value is not in range!", "Error!", JOptionPane.ERROR_MESSAGE);
                        this.persField.setText(this.pers + "");
                    }
                }
                else if(e.getSource() == zVField)
                {
                    double zV = Double.parseDouble(this.zVField.getText());
                    if(zV >= this.zVSlider.getMinimum() * 0.01 && zV <= this.zVSlider.getMaximum() * 0.01)
                    {
                        this.zVSlider.setValue((int) Math.round(zV * 100));
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, "Value is not in range!", "Error!", JOptionPane.ERROR_MESSAGE);
                        this.zVField.setText(this.zV + "");
                    }
                }
                else if(e.getSource() == sqField)
                {
                    double sq = Double.parseDouble(this.sqField.getText());
                    if(sq >= this.sqSlider.getMinimum() * 0.01 && sq <= this.sqSlider.getMaximum() * 0.01)
                    {
                        this.sqSlider.setValue((int) Math.round(sq * 100));
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, "Value is not in range!", "Error!", JOptionPane.ERROR_MESSAGE);
                        this.sqField.setText(this.sq + "");
                    }
                }
                else if(e.getSource() == sgField)
                {
                    int sg = Integer.parseInt(this.sgField.getText());
                    if(sg >= this.sgSlider.getMinimum() && sg <= this.sgSlider.getMaximum())
                    {
                        this.sgSlider.setValue(sg);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, "Value is not in range!", "Error!", JOptionPane.ERROR_MESSAGE);
                        this.sgField.setText(this.sg + "");
                    }
                }
                else if(e.getSource() == xFField)
                {
                    double xF = Double.parseDouble(this.xFField.getText());
                    if(xF >= this.xFSlider.getMinimum() * 0.01 && xF <= this.xFSlider.getMaximum() * 0.01)
                    {
                        this.xFSlider.setValue((int) Math.round(xF * 100));
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, "Value is not in range!", "Error!", JOptionPane.ERROR_MESSAGE);
                        this.xFField.setText(this.xF + "");
                    }
                }
                else if(e.getSource() == yFField)
                {
                    double yF = Double.parseDouble(this.yFField.getText());
                    if(yF >= this.yFSlider.getMinimum() * 0.01 && yF <= this.yFSlider.getMaximum() * 0.01)
                    {
                        this.yFSlider.setValue((int) Math.round(yF * 100));
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, "Value is not in range!", "Error!", JOptionPane.ERROR_MESSAGE);
                        this.yFField.setText(this.yF + "");
                    }
                }
                else if(e.getSource() == circField)
                {
                    double circ = Double.parseDouble(this.circField.getText());
                    if(circ >= this.circSlider.getMinimum() * 0.01 && circ <= this.circSlider.getMaximum() * 0.01)
                    {
                        this.circSlider.setValue((int) Math.round(circ * 100));
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, "Value is not in range!", "Error!", JOptionPane.ERROR_MESSAGE);
                        this.circField.setText(this.circ + "");
                    }
                }
                else if(e.getSource() == cFField)
                {
                    double cF = Double.parseDouble(this.cFField.getText());
                    if(cF >= this.cFSlider.getMinimum() * 0.01 && cF <= this.cFSlider.getMaximum() * 0.01)
                    {
                        this.cFSlider.setValue((int) Math.round(cF * 100));
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this, "Value is not in range!", "Error!", JOptionPane.ERROR_MESSAGE);
                        this.cFField.setText(this.cF + "");
                    }
                }
            }
            catch(Exception ex)
            {
                // Any parse failure reverts every field to its stored value; sg is first re-read
                // from its slider so the subgrid text matches it.
                JOptionPane.showMessageDialog(this, "Invalid value!", "Error!", JOptionPane.ERROR_MESSAGE);
                this.sg = this.sgSlider.getValue();
                this.persField.setText(this.pers + "");
                this.octField.setText(this.oct + "");
                this.circField.setText(this.circ + "");
                this.zVField.setText(this.zV + "");
                this.xFField.setText(this.xF + "");
                this.yFField.setText(this.yF + "");
                this.cFField.setText(this.cF + "");
                this.sqField.setText(this.sq + "");
                this.sgField.setText(this.sg + "");
            }
        }
    }

    /**
     * Builds a new editor with its own components and copies the state through getData and
     * setData, so the eleven stored values carry over, and the type selection sets the enabled
     * controls as usual.
     */
    @Override
    public Object duplicate()
    {
        PatternEditor o = new PatternEditor();
        o.setData(this.getData());
        return o;
    }
}
