/*
 * Walks the direct entries of a folder and yields one XMLFractal for each entry that holds a
 * definition.xml file. Each call to iterator() lists the folder again. hasNext() moves the shared
 * index past entries without that file, and next() loads from the entry at the index, then steps
 * past it. A failed load prints a stack trace and yields null instead of throwing.
 */
package cz.obderen.fractor3.xml;

import cz.obderen.fractor3.fractal.fractals.XMLFractal;

import java.io.File;
import java.util.Iterator;

public class XMLFractalLoader implements Iterable<XMLFractal>{
	
	private String folder;
	
	public XMLFractalLoader(String folder){
		this.folder = folder;
	}

	@Override
	public Iterator<XMLFractal> iterator() {
		return new XMLFractalIterator();
	}	
	
	private class XMLFractalIterator implements Iterator<XMLFractal>{
		
		private int i = 0;
		private String[] folders;
		
		public XMLFractalIterator(){
			folders = new File(folder).list();
		}

		@Override
		public boolean hasNext() {
			// Skips entries without a definition.xml, so next() always sees a valid index after
			// hasNext() returned true.
			// A folder that is missing or unreadable lists nothing.
			while ( folders != null && i < folders.length ){
				String path = folder + File.separator + folders[i] + File.separator + "definition.xml";
				if ( new File(path).exists() ){
					return true; 
				}
				i++;
			}
			return false;
		}

		@Override
		public XMLFractal next() {
			// Uses the index where hasNext() stopped. Called without hasNext() first, it can land
			// on an entry with no definition.xml and return null.
			XMLFractal ret = null;
			String path = folder + File.separator + folders[i] + File.separator + "definition.xml";
			File file = new File(path);
			try{
				if ( file.exists() ){
					ret = new XMLFractal(path);
				}
			}catch(Exception e){
				ret = null;
				e.printStackTrace();
			}
			i++;
			return ret;
		}

		@Override
		public void remove() {}
		
	}

}
