package cz.obderen.fractor3.misc;

/**
 * Interface for objects and classes that have adjustable parameters with get/set functions.
 */

public interface Parametrizable {
    
    /**
     * Returns value of variable with name accordingly to getter method.
     * 
     * @param name  Variable name.
     * @return  Variable value.
     * @throws Exception    thrown when exception happens during getting of variable value.
     */

    public Object getParameter(String name) throws Exception;
    
    /**
     * Sets value of variable with name accordingly to setter method.
     * 
     * @param name  Variable name.
     * @param value Variable value.
     * @throws Exception    thrown when exception happens during setting of variable value.
     */

    public void setParameter(String name, Object value) throws Exception;
    
}
