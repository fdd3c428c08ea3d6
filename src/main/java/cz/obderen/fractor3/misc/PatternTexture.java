package cz.obderen.fractor3.misc;

import cz.obderen.fractor3.gui.PatternEditor;

/**
 * PatternEditor-based texture that has adjustable pattern locality (to adjust frequency).
 */

public class PatternTexture extends Texture {

    private double frequency;
    private PatternEditor pe;

    /**
     * Initializes PatternTexture with empty PatternEditor and frequency 1.
     */

    public PatternTexture() {
        // The default frequency of 1 samples the pattern at 1000 times the input coordinates.
        this(new PatternEditor(), 1);
    }

    /**
     * Initializes PatternTexture with given PatternEditor and frequency.
     * 
     * @param pe    PatternEditor.
     * @param frequency Pattern frequency in the texture.
     */
    public PatternTexture(PatternEditor pe, double frequency) {
        this.pe = pe;
        this.frequency = frequency;
    }

    /**
     * Returns pattern frequency.
     * 
     * @return  Pattern frequency.
     */
    public double getFrequency() {
        return frequency;
    }

    /**
     * Returns pattern editor instance.
     * 
     * @return  Pattern editor.
     */
    
    public PatternEditor getPatternEditor() {
        return pe;
    }

    /**
     * Returns true if input object is PatternTexture with same pattern editor content and frequency as this one.
     * Returns false otherwise.
     * 
     * @param obj Tested object.
     * @return True if given object is equal to this one.
     */

    public boolean equals(Object obj) {
        if (!(obj instanceof PatternTexture)) {
            return false;
        }
        PatternTexture tex = (PatternTexture) obj;
        // Frequencies are compared with ==, so a NaN frequency never equals itself.
        return pe.equals(tex.getPatternEditor()) && tex.frequency == this.frequency;
    }

    /**
     * Returns the texture value at given location: the pattern value scaled by 128.
     * 
     * @param x X location.
     * @param y Y location.
     * @return Texture value at given location.
     */
    
    public double getValue(double x, double y) {
        // Coordinates are scaled by 1000 times the frequency before lookup, e.g. x 0.002 at
        // frequency 2 reads the pattern at 4.
        return pe.getPatternValue(x * 1000 * frequency, y * 1000 * frequency) * 128;
    }

    /**
     * Duplicate of this texture.
     * 
     * @return Duplicate of this texture.
     */
    
    public Object duplicate() {
        // The editor is duplicated, so the copy can be changed without affecting this texture.
        return new PatternTexture((PatternEditor) pe.duplicate(), frequency);
    }
}
