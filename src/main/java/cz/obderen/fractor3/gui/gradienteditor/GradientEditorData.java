/*
 * Serializable value holding the three channel models and the three integer frequencies of one
 * gradient editor. The constructor and setters store references as given and the getters return
 * them, so the objects inside can be shared with whoever supplied or reads them; equals compares
 * all six fields.
 */
package cz.obderen.fractor3.gui.gradienteditor;

import cz.obderen.interpolator.InterpolatorModel;

import java.io.Serializable;

/**
 * Class containing models of one editor only and their frequencies
 */
public class GradientEditorData implements Serializable
{
    /**
     * Version id
     */
    private static final long serialVersionUID = 42L;
    
    /**
     * Models
     */
    private InterpolatorModel redModel;
    private InterpolatorModel greenModel;
    private InterpolatorModel blueModel;
    
    /**
     * Frequencies
     */
    private int redFrequency;
    private int greenFrequency;
    private int blueFrequency;

    /**
     * Default public constructor creating the instance out of given parameters
     */
    public GradientEditorData(InterpolatorModel redModel, InterpolatorModel greenModel,
            InterpolatorModel blueModel, int redFrequency, int greenFrequency, int blueFrequency) 
    {
        // References are stored without copying; GradientEditor.getData passes newly built models,
        // while GradientEditor.setData adopts these same objects.
        this.redModel = redModel;
        this.greenModel = greenModel;
        this.blueModel = blueModel;
        this.redFrequency = redFrequency;
        this.greenFrequency = greenFrequency;
        this.blueFrequency = blueFrequency;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof GradientEditorData)) return false;
        GradientEditorData data = (GradientEditorData) obj;
        // Each model must be non-null in this object, since its equals is called; the first
        // mismatch makes the result false, e.g. identical models with red frequency 1 versus 2 are
        // unequal.
        boolean equals = redModel.equals(data.redModel);
        equals = equals && greenModel.equals(data.greenModel);
        equals = equals && blueModel.equals(data.blueModel);
        equals = equals && redFrequency == data.redFrequency;
        equals = equals && greenFrequency == data.greenFrequency;
        equals = equals && blueFrequency == data.blueFrequency;
        return equals;
    }

    /**
     * Returns the live model; once GradientEditor.setData has adopted this data, edits to the
     * returned model also affect that editor's getColor output.
     */
    public InterpolatorModel getRedModel() {
      return redModel;
    }

    public void setRedModel(InterpolatorModel redModel) {
      this.redModel = redModel;
    }

    public InterpolatorModel getGreenModel() {
      return greenModel;
    }

    public void setGreenModel(InterpolatorModel greenModel) {
      this.greenModel = greenModel;
    }

    public InterpolatorModel getBlueModel() {
      return blueModel;
    }

    public void setBlueModel(InterpolatorModel blueModel) {
      this.blueModel = blueModel;
    }

    public int getRedFrequency() {
      return redFrequency;
    }

    public void setRedFrequency(int redFrequency) {
      this.redFrequency = redFrequency;
    }

    public int getGreenFrequency() {
      return greenFrequency;
    }

    public void setGreenFrequency(int greenFrequency) {
      this.greenFrequency = greenFrequency;
    }

    public int getBlueFrequency() {
      return blueFrequency;
    }

    public void setBlueFrequency(int blueFrequency) {
      this.blueFrequency = blueFrequency;
    }


}
