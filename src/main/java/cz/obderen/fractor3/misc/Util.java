package cz.obderen.fractor3.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

/**
 * Static class with several useful tools for the program.
 */

public final class Util {

    /**
     * Tests whether two objects have the same values in their private variables and their private inter-relations.
     * Comparison is done through object serialization.
     * 
     * @param obj1  First object.
     * @param obj2  Second object.
     * @return  True when both indicated objects have same values in their private variables and private inter-relations between them. False otherwise.
     * @throws IOException  Thrown when IOException occurs.
     */

    public static boolean memoryEquals(Object obj1, Object obj2) throws IOException {
        // Both objects must be Serializable; equality here means identical serialized bytes,
        // including the shared references inside each object graph.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        new ObjectOutputStream(output).writeObject(obj1);
        output.close();
        byte[] arr1 = output.toByteArray();

        output = new ByteArrayOutputStream();
        new ObjectOutputStream(output).writeObject(obj2);
        output.close();

        // Objects that are equal by equals() can still differ here if their graphs or field order
        // differ.
        return Arrays.equals(arr1, output.toByteArray());
    }

    /**
     * Duplicates input object through serialization.
     * The new object will have the same variable values and inter-relations in their private variables.
     * As such, the new object can have problems when used along the old one.
     * 
     * @param obj   Old object.
     * @return  Duplicate of this object.
     * @throws IOException  Thrown when serialization of the old object fails.
     * @throws ClassNotFoundException   Thrown when deserialization of the new object fails.
     */

    public static Object serializationCopy(Object obj) throws IOException, ClassNotFoundException {
        // Deep copy through an in-memory round trip; the object and everything it references must
        // be Serializable.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        new ObjectOutputStream(output).writeObject(obj);
        output.close();

        ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
        // References inside the object graph are rebuilt, but references to objects outside the
        // graph become separate copies.
        Object copy = new ObjectInputStream(input).readObject();
        input.close();

        return copy;
    }

    /**
     * Returns class of primitive type if input class is wrapper class of primitive type (byte, short, int, long, float, double).
     * 
     * @param cl    Object class.
     * @return  Returns class of primitive type if it is object class of primitive type. Returns cl otherwise.
     */
    
    public static Class getPrimitiveClass(Class cl) {
        // Unlike Parametrizer.getPrimitiveClass, Boolean and Character are not mapped and are
        // returned unchanged.
        if (cl.equals(Byte.class)) {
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
}
