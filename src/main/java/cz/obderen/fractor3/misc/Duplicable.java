package cz.obderen.fractor3.misc;

/**
 * Interface for objects that may have multiple instances but same variable values.
 * 
 * Each instance can be independently modified but it keeps the hidden inter-relations between them.
 */

public interface Duplicable {
    /**
     * Returns duplicate instance of this object.
     * The new object will have the same variable values and inter-relations in their private variables.
     * As such, the new object can have problems when used along the old one.
     * 
     * @return  Duplicate of this object.
     * @throws Exception    Thrown when error occurs while duplicating. (e.g., old instance could not be serialized when using serialization, problems happen with reflection, etc.)
     */
    
    public Object duplicate() throws Exception;
}
