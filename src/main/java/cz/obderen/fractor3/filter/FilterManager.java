/*
 * Holds an ordered list of filters and blends their outputs per point. Each filter's value is
 * mixed into the running result by its opacity, scaled by weight for all but the first filter.
 * Copying duplicates each filter, and equality compares filters position by position.
 */
package cz.obderen.fractor3.filter;

import cz.obderen.fractor3.fractal.IterationResults;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class FilterManager implements Iterable<Filter>, Serializable {

	private static final long serialVersionUID = 42L;

	private ArrayList<Filter> filters = new ArrayList<Filter>();
	
	public void addFilter(Filter f) {
		filters.add(f);
	}
	
	public void removeFilter(Filter f) {
		filters.remove(f);
	}
	
	public Filter getFilter(int index) {
		return filters.get(index);
	}

	/**
	 * Replaces the list rather than clearing it, so earlier iterators keep walking the old list.
	 */
	public void removeAll() {
		filters = new ArrayList<Filter>();
	}
	
	@Override
	public Iterator<Filter> iterator() {
		return filters.iterator();
	}
	
	public int size() {
		return filters.size();
	}
	
	public Filter[] getFilters() {
		Filter[] filters = new Filter[this.filters.size()];
		this.filters.toArray(filters);
		return filters;
	}
	
	public void setFilters(Filter[] filters) {
		this.filters = new ArrayList<Filter>();
		for (Filter f: filters)
			this.filters.add(f);
	}
	
	public double process(IterationResults results) {
		double nval;
		double weight;
		double factor;
		double value = 0.0;

		int size = this.filters.size();
		Filter f;
		
		for (int i = 0; i < size; i++) {
			f = filters.get(i);
			weight = f.getWeight();
			// The first filter always runs and ignores its weight; later filters with non-positive
			// weight are skipped. Example: two filters give 10 and 20, both with opacity 1, and
			// the second has weight 0.25. The value becomes 10, then 20*0.25 + 10*0.75 = 12.5.
			if ((weight > 0) || (i == 0)) {				
				nval = f.process(results);			
				factor = f.getOpacity();
				
				if (i > 0)
					factor *= weight;
				
				value = nval * factor + value * (1 - factor);
			}
		}

		return value;
	}

	/**
	 * Each filter is duplicated, so the copy holds new Filter instances; any failure aborts the
	 * whole copy.
	 */
	public FilterManager cloneFilterManager() throws Exception {
		FilterManager m = new FilterManager();
		for (Filter f: this) {
			m.addFilter((Filter)f.duplicate());
		}
		return m;
	}

	public static boolean filterEquals(Filter f1, Filter f2) {
		return f1.equals(f2);
	}
	
	/**
	 * Order matters, and any exception while comparing counts as inequality.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FilterManager))
			return false;
		
		FilterManager fm = (FilterManager) o;
		
		int newSize = size();
		int oldSize = fm.size();
		if (newSize != oldSize)
			return false;
		
		for (int i = 0; i < newSize; i++) {
			try {
				Filter newFilter = getFilter(i);
				Filter oldFilter = fm.getFilter(i);
				if (!filterEquals(newFilter, oldFilter))
					return false;	
			}
			catch (Exception e) {
				return false;
			}
		}
		
		return true;
	}

}
