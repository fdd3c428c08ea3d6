package cz.obderen.fractor3.misc;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Simple class that implements Parametrizable interface.
 * All methods are delegated to the constructor parameter.
 */

public class Parametrizer implements Parametrizable {

    private Object obj;

    /**
     * Initializes parametrizer with given object.
     * 
     * @param obj   Wrapped object.
     */
    
    public Parametrizer(Object obj) {
        this.obj = obj;
    }
    
    
    /**
     * Returns value of variable with name accordingly to getter method of the wrapped object.
     * 
     * @param name  Variable name.
     * @return  Variable value.
     * @throws Exception    thrown when exception happens during getting of variable value.
     */

    public Object getParameter(String name) throws Exception {
        return getParameter(obj, name);
    }
    
    
    /**
     * Sets value of variable with name accordingly to setter method of the wrapped object.
     * 
     * @param name  Variable name.
     * @param value Variable value.
     * @throws Exception    thrown when exception happens during setting of variable value.
     */

    public void setParameter(String name, Object value) throws Exception {
        setParameter(obj, name, value);
    }
    
    /**
     * Returns class of primitive type if input class is wrapper class of primitive type (boolean, char, byte, short, int, long, float, double).
     * 
     * @param cl    Object class.
     * @return  Returns class of primitive type if it is object class of primitive type. Returns cl otherwise.
     */

    public static Class getPrimitiveClass(Class cl) {
        if (cl.equals(Boolean.class)) {
            return Boolean.TYPE;
        } else if (cl.equals(Character.class)) {
            return Character.TYPE;
        } else if (cl.equals(Byte.class)) {
            return Byte.TYPE;
        } else if (cl.equals(Short.class)) {
            return Short.TYPE;
        } else if (cl.equals(Integer.class)) {
            return Integer.TYPE;
        } else if (cl.equals(Long.class)) {
            return Long.TYPE;
        } else if (cl.equals(Float.class)) {
            return Float.TYPE;
        } else if (cl.equals(Double.class)) {
            return Double.TYPE;
        }
        return cl;
    }

    private static Method getGetter(Object obj, String name) {
        // Converts "zoom" to "Zoom"; an empty name throws from charAt.
        String getterName = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Method getter;
        try {
            getter = obj.getClass().getMethod("get" + getterName);
            return getter;
        } catch (Exception e) {
            try {
                // The "is" prefix is tried only if no public "get" method is found, for boolean
                // properties.
                getter = obj.getClass().getMethod("is" + getterName);
                return getter;
            } catch (Exception f) {
                    // The stack trace is printed and null is returned; callers turn null into
                    // their own exception.
                    f.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Retrieves parameter of object using getter method.
     *
     * @param obj Object with the parameter.
     * @param name Parameter name.
     * @return Parameter.
     * @throws Exception Thrown when getter method is not present or its execution fails.
     */

    public static Object getParameter(Object obj, String name) throws Exception {
        Method getter = getGetter(obj, name);

        if (getter != null) {
            try {
                return getter.invoke(obj);
            } catch (IllegalAccessException e) {
                throw new Exception("method \"" + getter.getName() + "\" is inaccessible");
            } catch (InvocationTargetException e) {
                throw new Exception("method \"" + getter.getName() + "\" throws exception");
            }
        }
        throw new Exception("missing getter for parameter \"" + name + "\"");
    }

    /**
     * Sets parameter of object using setter method.
     *
     * @param obj Object with the parameter.
     * @param name Parameter name.
     * @param value New value.
     * @throws Exception Thrown when setter method is not present or its execution fails.
     */

    public static void setParameter(Object obj, String name, Object value) throws Exception {
        String setterName = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Method setter = null;
        // The setter is found by the getter's return type, so a property needs a matching getter
        // and setter.
        Method getter = getGetter(obj, name);

        if (getter != null) {
            Class primClass[] = new Class[1];
            // Wrapper return types are mapped to primitives so that setFoo(int) is found for an
            // Integer getter.
            primClass[0] = getPrimitiveClass(getter.getReturnType());

            try {
                setter = obj.getClass().getMethod(setterName, primClass);

                // The value is narrowed or widened to the setter's type, e.g. a Double 2.7 becomes
                // the int 2 for an int setter.
                setter.invoke(obj, convertToPrecision(setter.getParameterTypes()[0], value));
            } catch (NoSuchMethodException e) {
                throw new Exception("missing setter for parameter \"" + name + "\" with input parameter type \"" + primClass[0].getSimpleName() + "\"");
            } catch (IllegalAccessException e) {
                throw new Exception("method \"" + setter.getName() + "\" is inaccessible");
            } catch (InvocationTargetException e) {
                throw new Exception("method \"" + setter.getName() + "\" throws exception");
            }
        } else {
            throw new Exception("missing getter for parameter \"" + name + "\"");
        }
    }

    /**
     * Compares selected parameters of two objects for same values.
     *
     * @param names Parameter names.
     * @param obj1 First object with parameters.
     * @param obj2 Second object with parameters.
     * @return True if all parameters of both objects are same. False otherwise.
     * @throws Exception Thrown when getter of some parameter is not present or its execution fails.
     */

    public static boolean parameterEquals(Iterable<String> names, Parametrizable obj1, Parametrizable obj2) throws Exception {
        Object param1, param2;

        for (String name : names) {
            param1 = obj1.getParameter(name);
            param2 = obj2.getParameter(name);
            // Two nulls count as equal; a null and a value do not.
            if (param1 != null && !param1.equals(param2)) {
                //parameters are not same
                return false;
            }
            if (param1 == null && param2 != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies values of selected parameters from first object to second.
     *
     * @param names Parameter names.
     * @param fromObj Source object.
     * @param toObj Target object.
     * @throws Exception Thrown when getter or setter of any parameter is not present or other exception occurs.
     */

    public static void reparametrize(Iterable<String> names, Parametrizable fromObj, Parametrizable toObj) throws Exception {
        Object param;
        for (String name : names) {
            param = fromObj.getParameter(name);
            // Boxed primitives are passed on as new wrapper objects holding the same value.
            if (param instanceof Integer) {
                toObj.setParameter(name, new Integer(((Integer) param).intValue()));
            } else if (param instanceof Long) {
                toObj.setParameter(name, new Long(((Long) param).longValue()));
            } else if (param instanceof Short) {
                toObj.setParameter(name, new Short(((Short) param).shortValue()));
            } else if (param instanceof Byte) {
                toObj.setParameter(name, new Byte(((Byte) param).byteValue()));
            } else if (param instanceof Double) {
                toObj.setParameter(name, new Double(((Double) param).doubleValue()));
            } else if (param instanceof Float) {
                toObj.setParameter(name, new Float(((Float) param).floatValue()));
            } else if (param instanceof Boolean) {
                toObj.setParameter(name, ((Boolean) param).booleanValue());
            } else if (param instanceof Duplicable && param instanceof Serializable) {
                toObj.setParameter(name, ((Duplicable) param).duplicate());
            } else {
                // Null values also land here, because instanceof is false for null.
                throw new Exception("parameter \"" + name + "\" is not duplicable and/or serializable");
            }
        }
    }

    private static Object convertToPrecision(Class cl, Object input) {
        // Non-numeric values and non-primitive targets pass through unchanged.
        if (input instanceof Number) {
            Number n = (Number) input;
            if (cl.equals(Byte.TYPE)) {
                return n.byteValue();
            } else if (cl.equals(Short.TYPE)) {
                return n.shortValue();
            } else if (cl.equals(Integer.TYPE)) {
                return n.intValue();
            } else if (cl.equals(Long.TYPE)) {
                return n.longValue();
            } else if (cl.equals(Float.TYPE)) {
                return n.floatValue();
            } else if (cl.equals(Double.TYPE)) {
                return n.doubleValue();
            }
        }
        return input;
    }
}
