/*
 * Keeps a number of one boxed type in a text field and checks it against a minimum and a maximum.
 * The runtime class of the initial value picks the branch used for default bounds, comparison and
 * parsing, so the value given to the constructor must not be null. setValue and getValue both run
 * checkBounds, while setMin and setMax change the bounds without checking the current text.
 */
package cz.obderen.fractor3.gui;

import javax.swing.JTextField;

/** Text field for values of specified type, limited by minimum and maximum.
 */
public class LimitedTextField<T extends Number> extends JTextField {
    private T min;
    private T max;
    /**
     * Byte, Short, Integer, Long and Float get their own branches; checkBounds and getValue handle
     * any other class as a Double.
     */
    private Class typeClass;
    
    /** Creates text field with default minimum and maximum values */
    public LimitedTextField(T value,int columns) {
        this(null,null,value,columns);
    }
    
    /** Creates text field with specified minimum and maximum values. */
    public LimitedTextField(T min,T max,T value,int columns) {
        super(columns);
        typeClass = value.getClass();
        // A null bound is replaced by the full range of the type: Byte gets -128 and 127, while
        // Float and Double get the infinities.
        if(min == null) setDefaultMin();
        else this.min = min;
        if(max == null) setDefaultMax();
        else this.max = max;
        setValue(value);
    }
    
    /**
     * Leaves min null for any class outside the six listed types; setDefaultMax does the same for
     * max.
     */
    private void setDefaultMin() {
        if(typeClass.equals(Byte.class))
            min = (T) Byte.valueOf((byte) -128);
        else if(typeClass.equals(Short.class))
            min = (T) Short.valueOf((short) -32768);
        else if(typeClass.equals(Integer.class))
            min = (T) Integer.valueOf(Integer.MIN_VALUE);
        else if(typeClass.equals(Long.class))
            min = (T) Long.valueOf(Long.MIN_VALUE);
        else if(typeClass.equals(Float.class))
            min = (T) Float.valueOf(Float.NEGATIVE_INFINITY);
        else if(typeClass.equals(Double.class))
            min = (T) Double.valueOf(Double.NEGATIVE_INFINITY);
    }
    
    private void setDefaultMax() {
        if(typeClass.equals(Byte.class))
            max = (T) Byte.valueOf((byte) 127);
        else if(typeClass.equals(Short.class))
            max = (T) Short.valueOf((short) 32767);
        else if(typeClass.equals(Integer.class))
            max = (T) Integer.valueOf(Integer.MAX_VALUE);
        else if(typeClass.equals(Long.class))
            max = (T) Long.valueOf(Long.MAX_VALUE);
        else if(typeClass.equals(Float.class))
            max = (T) Float.valueOf(Float.POSITIVE_INFINITY);
        else if(typeClass.equals(Double.class))
            max = (T) Double.valueOf(Double.POSITIVE_INFINITY);
    }
    
    /** Checks whether the parameter is within boundaries. */
    public boolean checkBounds(T value) {
        // Compares using the primitive of the field's type; for example, Integer bounds 0 and 10
        // accept 10 and reject 11. Comparisons with NaN are false, so NaN fails even with infinite
        // bounds.
        if(typeClass.equals(Byte.class)) {
            return (min.byteValue() <= value.byteValue()) && (max.byteValue() >= value.byteValue());
        } else if(typeClass.equals(Short.class)) {
            return (min.shortValue() <= value.shortValue()) && (max.shortValue() >= value.shortValue());
        } else if(typeClass.equals(Integer.class)) {
            return (min.intValue() <= value.intValue()) && (max.intValue() >= value.intValue());
        } else if(typeClass.equals(Long.class)) {
            return (min.longValue() <= value.longValue()) && (max.longValue() >= value.longValue());
        } else if(typeClass.equals(Float.class)) {
            return (min.floatValue() <= value.floatValue()) && (max.floatValue() >= value.floatValue());
        } else {
            return (min.doubleValue() <= value.doubleValue()) && (max.doubleValue() >= value.doubleValue());
        }
    }
    
    /** Sets text field's value, if it is within boundaries. */
    public void setValue(T value) {
        // Rejects an out-of-range value before the text changes, so the field keeps its old text.
        if(!(checkBounds(value)))
            throw new IllegalArgumentException("value is out of bounds");
        setText(value.toString());
    }
    
    /** Gets value from the text field and return it, if it is within boundaries, 
     * otherwise throws an exception. */
    public T getValue() {
        // A malformed string, or a number outside the primitive's range such as 200 for Byte,
        // makes the parse method throw NumberFormatException.
        String text = getText();
        T value;
        if(typeClass.equals(Byte.class)) {
            value = (T) Byte.valueOf(Byte.parseByte(text));
        } else if(typeClass.equals(Short.class)) {
            value = (T) Short.valueOf(Short.parseShort(text));
        } else if(typeClass.equals(Integer.class)) {
            value = (T) Integer.valueOf(Integer.parseInt(text));
        } else if(typeClass.equals(Long.class)) {
            value = (T) Long.valueOf(Long.parseLong(text));
        } else if(typeClass.equals(Float.class)) {
            value = (T) Float.valueOf(Float.parseFloat(text));
        } else {
            value = (T) Double.valueOf(Double.parseDouble(text));
        }
        // Out-of-bounds values throw the same exception type as bad text, so callers can handle
        // both with one catch.
        if(!(checkBounds(value)))
            throw new NumberFormatException("value is out of bounds");
        return value;
    }
    
    /** Gets minimum value. */
    public T getMin() {return min;}
    
    /** Sets minimum value. */
    public void setMin(T min) {this.min = min;}
    
    /** Gets maximum value. */
    public T getMax() {return max;}
    
    /** Sets maximum value. */
    public void setMax(T max) {this.max = max;}
}
