/*
 * Serializable value grouping the settings of an inner and an outer gradient editor: each side's
 * GradientEditorData and integer offset, plus the sameForBoth and previewEnabled flags. The
 * constructor and setters store what they are given, and the getters return the stored references.
 * equals compares all six fields.
 */
package cz.obderen.fractor3.gui.gradienteditor;

import java.io.Serializable;

/**
 * Class containing information about interpolators,
 * their frequencies
 */
public class ColorData implements Serializable {
    
    /**
     * version id
     */
    private static final long serialVersionUID = 42L;
    private GradientEditorData innerEditorData;
    private GradientEditorData outerEditorData;
    private int innerOffset;
    private int outerOffset;
    private boolean sameForBoth;
    /**
     * Stored and compared in equals, but not read anywhere else in this class.
     */
    private boolean previewEnabled;

    /**
     * Creates ColorData from given parameters.
     * @param innerEditorData inner GradientEditor data from GradientEditor
     * @param outerEditorData outer GradientEditor data from GradientEditor
     * @param innerOffset inner offset in degrees
     * @param outerOffset outer offset in degrees
     * @param sameForBoth if true, only inner data should be used, outer is ignored 
     */
    public ColorData(GradientEditorData innerEditorData,
            GradientEditorData outerEditorData, int innerOffset,
            int outerOffset, boolean sameForBoth, boolean previewEnabled)
    {
        this.innerEditorData = innerEditorData;
        this.outerEditorData = outerEditorData;
        this.innerOffset = innerOffset;
        this.outerOffset = outerOffset;
        this.sameForBoth = sameForBoth;
        this.previewEnabled = previewEnabled;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof ColorData)) return false;
        ColorData data = (ColorData) obj;
        // Fields are compared in order and the result stays false once one differs;
        // innerEditorData and outerEditorData must be non-null in this object, because their
        // equals is called on them. e.g. two instances differing only in outerOffset, 0 versus 90,
        // are unequal.
        boolean equals = innerEditorData.equals(data.innerEditorData);
        equals = equals && outerEditorData.equals(data.outerEditorData);
        equals = equals && innerOffset == data.innerOffset;
        equals = equals && outerOffset == data.outerOffset;
        equals = equals && sameForBoth == data.sameForBoth;
        equals = equals && previewEnabled == data.previewEnabled;
        return equals;
    }

    /**
     * Returns the stored object itself, so changes made through GradientEditorData setters also
     * change this ColorData.
     */
    public GradientEditorData getInnerEditorData() {
      return innerEditorData;
    }

    public void setInnerEditorData(GradientEditorData innerEditorData) {
      this.innerEditorData = innerEditorData;
    }

    public GradientEditorData getOuterEditorData() {
      return outerEditorData;
    }

    public void setOuterEditorData(GradientEditorData outerEditorData) {
      this.outerEditorData = outerEditorData;
    }

    public int getInnerOffset() {
      return innerOffset;
    }

    public void setInnerOffset(int innerOffset) {
      this.innerOffset = innerOffset;
    }

    public int getOuterOffset() {
      return outerOffset;
    }

    public void setOuterOffset(int outerOffset) {
      this.outerOffset = outerOffset;
    }

    public boolean isSameForBoth() {
      return sameForBoth;
    }

    public void setSameForBoth(boolean sameForBoth) {
      this.sameForBoth = sameForBoth;
    }

    public boolean isPreviewEnabled() {
      return previewEnabled;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
      this.previewEnabled = previewEnabled;
    }
}
