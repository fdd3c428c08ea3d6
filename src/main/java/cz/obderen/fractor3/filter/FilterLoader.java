/*
 * Loads filter classes from a folder in which each subfolder holds a compiled class of the same
 * name. For each entry, iteration creates a class loader rooted at that subfolder and instantiates
 * the class through its no-argument constructor. It yields null when the class file is absent or
 * loading fails.
 */
package cz.obderen.fractor3.filter;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;

public class FilterLoader implements Iterable<Filter> {

	private String folderPath;
	private String[] filterNames;
	
	public FilterLoader(String folderPath) {
		super();
		this.folderPath = folderPath;
		// Entry names are captured once here, so folders added later are not seen by iterators
		// created afterwards.
		filterNames = new File(folderPath).list();
	}

	@Override
	public Iterator<Filter> iterator() {
		return new FilterIterator();
	}
	
	private class FilterIterator implements Iterator<Filter> {

		private int index = 0;
		
		@Override
		public void remove() {
		}

		@Override
		public boolean hasNext() {
			return index < filterNames.length;
		}

		@Override
		public Filter next() {
			// Example: entry Glow needs folder/Glow/Glow.class, and it is loaded as top-level
			// class Glow with that subfolder as its class path.
			String filterName = filterNames[index++];
			File f = new File(folderPath + File.separator + filterName);
			File f2 = new File(f.getAbsolutePath() + File.separator + filterName + ".class");
			if (!f2.exists())
				return null;

			try {
				URLClassLoader loader = URLClassLoader.newInstance(new URL[] { f.toURI()
						.toURL() });
				return (Filter) loader.loadClass(filterName).newInstance();
			} catch (Exception e) {
				System.out.println("Fractal loading error: " + filterName);
				e.printStackTrace();
			}
			return null;
		}

	}

}
