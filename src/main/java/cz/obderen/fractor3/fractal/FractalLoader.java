package cz.obderen.fractor3.fractal;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;

/**
 * Class for simple dynamical fractal loading using classloader reflection.
 */
public class FractalLoader implements Iterable<Fractal> {

	private String folderPath;
	private String[] fractalNames;

	/**
	 * Each subfolder of the given folder is expected to contain a class
	 * with the same name as the subfolder.
	 * The path should be absolute or relative from working dir not program. 
	 * 
	 * @param folderPath
	 */
	public FractalLoader(String folderPath) {
		this.folderPath = folderPath;
		// list returns null when the path is missing or not a directory; an empty array makes the
		// iterator yield nothing.
		fractalNames = new File(folderPath).list();
		if (fractalNames == null) {
			fractalNames = new String[0];
		}
	}

	@Override
	public Iterator<Fractal> iterator() {
		return new FractalIterator();
	}
	
	private class FractalIterator implements Iterator<Fractal> {

		private int index = 0;

		@Override
		public void remove() {
		}

		@Override
		public boolean hasNext() {
			return index < fractalNames.length;
		}

		@Override
		public Fractal next() {
			String fractalName = fractalNames[index++];
			File f = new File(folderPath + File.separator + fractalName);
			// Entries without a matching class file are skipped by returning null, so callers must
			// expect null elements.
			if (new File(f.getAbsolutePath() + File.separator + fractalName + ".class").exists()) {
				try {
					// Each fractal gets its own class loader rooted at its subfolder, so classes
					// with the same name in different folders do not clash.
					URLClassLoader loader = URLClassLoader.newInstance(new URL[]{f.toURI().toURL()});
					return (Fractal)loader.loadClass(fractalName).newInstance();
				} catch (Exception e) {
					System.out.println("Fractal loading error: " + fractalName);
					e.printStackTrace();
				}
			}
			return null;
		}
		
	}
	
}
