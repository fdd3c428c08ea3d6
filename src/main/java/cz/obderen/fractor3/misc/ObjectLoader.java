/*
 * Iterates over objects built from compiled classes in a plug-in folder. Each entry N is treated
 * as a subfolder holding N.class, loaded with its own URLClassLoader and created through its
 * no-argument constructor. The listing is read once in the constructor, and each iterator walks it
 * lazily with an index and one prefetched object, so hasNext and next may be called in either
 * order.
 */
package cz.obderen.fractor3.misc;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;

/**
 * Dynamic object loader for fractals and filters.
 */

public class ObjectLoader<T> implements Iterable<T> {

    private String folderPath;
    private String[] names;

    public ObjectLoader(String folderPath) {
        this.folderPath = folderPath;
        // File.list returns null for a missing or unreadable folder; iterators then yield nothing.
        names = (new File(folderPath)).list();
    }

    public Iterator<T> iterator() {
        return new Itr();
    }

    private class Itr implements Iterator<T> {

        private int index = -1;
        private Object next = null;

        public void remove() {
        }

        public T next() {
            if (next == null) {
                findNext();
            }
            // Unchecked cast; once entries run out this returns null instead of throwing.
            T ret = (T) next;
            next = null;
            return ret;
        }

        public boolean hasNext() {
            if (next == null) {
                findNext();
            }
            return next != null;
        }

        private void findNext() {
            File f;
            boolean stop = false;
            // the folder may be missing or unreadable
            if (names == null || names.length == 0) {
                return;
            }

            // The index starts at -1 and is pre-incremented, so each entry is tried once.
            while (index < names.length - 1 && !stop) {
                String name = names[++index];

                f = new File(folderPath + File.separator + name);
                f = new File(f.getAbsolutePath() + File.separator + name + ".class");

                if (f.exists()) {
                    // The search stops only at a loaded object, so a broken class is skipped.
                    try {
                        Class cls;
                        // The loader root is folder/N, so N must be a class in the default
                        // package.
                        URLClassLoader loader = URLClassLoader.newInstance(new URL[]{(new File(folderPath + File.separator + name)).toURI().toURL()});
                        cls = Class.forName(name, true, loader);
                        next = cls.newInstance();
                        stop = true;
                    } catch (Exception e) {
                        System.out.println("Object loading error: " + name);
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
