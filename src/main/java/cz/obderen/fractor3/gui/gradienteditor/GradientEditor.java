/*
 * Edits a colour gradient as three channel curves, red, green and blue, each an interpolator model
 * mapping x from 0 to 255 onto y from 0 to 1, with a frequency spinner beside it. As a Palette,
 * getColor scales its input by each channel's frequency, evaluates the three models and combines
 * the results into one Color. Curve edits and spinner changes are reported to registered
 * ChangeListeners through fireChangeEvent. getData snapshots newly built models with the current
 * frequencies, while setData adopts the given models and sets the spinners.
 */
package cz.obderen.fractor3.gui.gradienteditor;

import cz.obderen.fractor3.palette.Palette;
import cz.obderen.interpolator.ColorBackgroundInterpolator;
import cz.obderen.interpolator.Colorizer;
import cz.obderen.interpolator.Interpolator;
import cz.obderen.interpolator.InterpolatorModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.jdeveloper.layout.VerticalFlowLayout;

/**
 * Class containing color interpolators and frequencies.
 */
public class GradientEditor extends JPanel implements Palette 
{
    /**
     * Widgets that display and edit the matching models; each gets a colorizer that tints it in
     * its own channel.
     */
    private ColorBackgroundInterpolator redInterpolator;
    private ColorBackgroundInterpolator greenInterpolator;
    private ColorBackgroundInterpolator blueInterpolator;
    
    /**
     * Models read by getColor and getData; setData replaces them with the data's own objects.
     */
    private InterpolatorModel redModel;
    private InterpolatorModel greenModel;
    private InterpolatorModel blueModel;
    
    /**
     * Each spinner accepts integers from 1 to 999 in steps of 1 and starts at 1.
     */
    private JSpinner redFreqSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
    private JSpinner greenFreqSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
    private JSpinner blueFreqSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
    
    /**
     * Cached spinner values, kept in step by the spinner listeners and the setters; getColor
     * multiplies its input by these.
     */
    private int redFrequency = 1;
    private int greenFrequency = 1;
    private int blueFrequency = 1;
  
    private LinkedList<ChangeListener> listeners = new LinkedList<ChangeListener>();

    public GradientEditor() 
    {
        //Filling panels with interpolators       
        createInterpolators();
        // createInterpolators must run first: initComponents adds the interpolators to panels and
        // registers listeners on them, which would fail on null fields.
        initComponents();
    }
    
    public void addChangeListener(ChangeListener l)
    {
        listeners.add(l);
    }
    
    public void removeChangeListener(ChangeListener l)
    {
        listeners.remove(l);
    }
    
    protected void fireChangeEvent()
    {
        ChangeEvent e = new ChangeEvent(this);
        // Every listener receives the same event in registration order; a listener must not add or
        // remove listeners during dispatch, since that changes the LinkedList being iterated.
        for (ChangeListener l : listeners) l.stateChanged(e);
    }

    /**
     * Setups colorizers for interpolators
     */
    private void setColorizers() {
        // Each colorizer turns a curve value into a pure single-channel colour, e.g. 0.5 for red
        // gives Color(0.5, 0, 0); the float Color constructor needs components from 0 to 1, which
        // matches the models' y range.
        Colorizer redColorizer = new Colorizer() {
            public Color getColor(double d) {
                return new Color((float) d, 0, 0);
            }
        };
        
        Colorizer greenColorizer = new Colorizer() {
            public Color getColor(double d) {
                return new Color(0, (float) d, 0);
            }
        };
        
        Colorizer blueColorizer = new Colorizer() {
            public Color getColor(double d) {
                return new Color(0, 0, (float) d);
            }
        };
        redInterpolator.setColorizer(redColorizer);
        greenInterpolator.setColorizer(greenColorizer);
        blueInterpolator.setColorizer(blueColorizer);
    }

    /**
     * creates new interpolators for mixing colors
    */
    private void createInterpolators() 
    {
 
      // All three models share these bounds: x from 0 to 255 and y from 0 to 1.
      double minX = 0.0;
      double maxX = 255.0;
      double minY = 0.0;
      double maxY = 1.0;
      
      redModel = new InterpolatorModel(minX, minY, maxX, maxY);
      greenModel = new InterpolatorModel(minX, minY, maxX, maxY);
      blueModel = new InterpolatorModel(minX, minY, maxX, maxY);
      redModel.setXOffset(128.0);
      greenModel.setXOffset(128.0);
      blueModel.setXOffset(128.0);

      redInterpolator = new ColorBackgroundInterpolator(redModel);
      greenInterpolator = new ColorBackgroundInterpolator(greenModel);
      blueInterpolator = new ColorBackgroundInterpolator(blueModel);
      
      // All three curves start from the same triangle preset.
      redInterpolator.setPreset(Interpolator.TRIANGLE_PRESET);
      greenInterpolator.setPreset(Interpolator.TRIANGLE_PRESET);
      blueInterpolator.setPreset(Interpolator.TRIANGLE_PRESET);
      
        
      setColorizers();
    }
    
    private void addInterpolatorPanel(Interpolator interpolator, JSpinner spinner)
    {
        // Each row puts the curve in the centre, a labelled spinner on the east and an empty panel
        // on the west.
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        VerticalFlowLayout vfl = new VerticalFlowLayout();
        JPanel spinnerPanel = new JPanel(vfl);
        spinnerPanel.add(new JLabel("frequency"));
        spinnerPanel.add(spinner);
        panel.add(interpolator, BorderLayout.CENTER);
        panel.add(spinnerPanel, BorderLayout.EAST);
        panel.add(new JPanel(), BorderLayout.WEST);

        add(panel);
    }


    private void initComponents() 
    {
        // Three rows with a 10-pixel vertical gap, one per channel, filled in order by the three
        // addInterpolatorPanel calls below.
        this.setLayout(new GridLayout(3, 0, 0, 10));
       
        addInterpolatorPanel(redInterpolator, redFreqSpinner);
        addInterpolatorPanel(greenInterpolator, greenFreqSpinner);
        addInterpolatorPanel(blueInterpolator, blueFreqSpinner);
        redFreqSpinner.addChangeListener(new ChangeListener() {
          
          public void stateChanged(ChangeEvent e) {
            // The cast holds because a SpinnerNumberModel built from ints holds Integer values;
            // the field is updated before the event, so listeners calling getColor see the new
            // frequency.
            redFrequency = (Integer) redFreqSpinner.getValue();
            fireChangeEvent();
          }
        });
        greenFreqSpinner.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
            greenFrequency = (Integer) greenFreqSpinner.getValue();
            fireChangeEvent();
          }
        });
        blueFreqSpinner.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
            blueFrequency = (Integer) blueFreqSpinner.getValue();
            fireChangeEvent();
          }
        });
        
        // One listener serves all three curves, forwarding their edits to this panel's listeners
        // and repainting the panel.
        ChangeListener defaultChangeListener = new ChangeListener() { public void stateChanged(ChangeEvent e) { fireChangeEvent(); repaint(); }}; 
        redInterpolator.addChangeListener(defaultChangeListener);
        greenInterpolator.addChangeListener(defaultChangeListener);
        blueInterpolator.addChangeListener(defaultChangeListener);
        
        redInterpolator.setBorder(BorderFactory.createBevelBorder(1));
        greenInterpolator.setBorder(BorderFactory.createBevelBorder(1));
        blueInterpolator.setBorder(BorderFactory.createBevelBorder(1));
    }

    /**
    * returns Color controlled by this class
    */
    @Override
    public Color getColor(double value) {
        // Frequency multiplies the position before lookup, e.g. value 100 with red frequency 2
        // evaluates the red model at 200; each channel is evaluated independently.
        float red = (float) redModel.getValue(value * redFrequency);
        float green = (float) greenModel.getValue(value * greenFrequency);
        float blue = (float) blueModel.getValue(value * blueFrequency);
        return new Color(red, green, blue);
    }

    /**
     * returns GradientEditorData controlled with this editor
     */
    public GradientEditorData getData() {
        // New InterpolatorModel objects are built from the current models, so the returned data
        // does not hold this editor's own model objects.
        return new GradientEditorData(new InterpolatorModel(redModel), new InterpolatorModel(greenModel),
                new InterpolatorModel(blueModel), redFrequency, greenFrequency, blueFrequency);
    }

    /**
     * sets GradientEditorData for editing
     */
    public void setData(GradientEditorData data) {
        // The data's models are used as they are, not copied, so later edits in this editor act on
        // the objects inside data. Spinner updates may already fire change events; the final
        // fireChangeEvent reports once all three channels are set.
        redModel = data.getRedModel();
        greenModel = data.getGreenModel();
        blueModel = data.getBlueModel();
        redInterpolator.setModel(redModel);
        greenInterpolator.setModel(greenModel);
        blueInterpolator.setModel(blueModel);
        setRedFrequency(data.getRedFrequency());
        setGreenFrequency(data.getGreenFrequency());
        setBlueFrequency(data.getBlueFrequency());
        fireChangeEvent();
    }
    
    public void setRedFrequency(int frequency) {
        // If the value changes, the spinner listener also sets the field and fires an event; the
        // assignment after it still sets the field when the spinner already held that value.
        redFreqSpinner.setValue(frequency);
        this.redFrequency = frequency;
      }
      
    public void setGreenFrequency(int frequency) {
      greenFreqSpinner.setValue(frequency);
      this.greenFrequency = frequency;
    }
    
    public void setBlueFrequency(int frequency) {
      blueFreqSpinner.setValue(frequency);
      this.blueFrequency = frequency;
    }
}
