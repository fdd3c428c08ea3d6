/*
 * Base for filters that turn iteration results into a double and carry a weight and an opacity
 * that FilterManager uses when blending. Parameters are read and written by name through
 * Parametrizer. The names come from the Controls on the panel of a controller the filter creates.
 * Those names drive equality and duplication, which fall back to memory comparison or
 * serialization when the panel is not a ControlPanel.
 */
package cz.obderen.fractor3.filter;

import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.gui.controls.Control;
import cz.obderen.fractor3.gui.controls.ControlPanel;
import cz.obderen.fractor3.misc.Duplicable;
import cz.obderen.fractor3.misc.Parametrizable;
import cz.obderen.fractor3.misc.Parametrizer;
import cz.obderen.fractor3.misc.Util;

import java.io.Serializable;
import java.util.LinkedList;

import javax.swing.JPanel;

public abstract class Filter implements Serializable, Parametrizable, Duplicable {
	
	private static final long serialVersionUID = 42L;
	
	/**
	 * In FilterManager blending, opacity is the mix factor and weight scales it for every filter
	 * except the first; only subclasses can change opacity.
	 */
	private double weight = 1;
	private double opacity = 1;
	/**
	 * Variable names of the controls on the controller's panel, built lazily. It stays null when
	 * that panel is not a ControlPanel, which sends equals and duplicate to their fallbacks.
	 */
	private LinkedList<String> names = null;
	
	public abstract double process(IterationResults results);
	
	public abstract String getName();

	public abstract FilterController createController();

	@Override
	public Object getParameter(String name) throws Exception {
		return Parametrizer.getParameter(this, name);
	}

	@Override
	public void setParameter(String name, Object value) throws Exception {
		Parametrizer.setParameter(this, name, value);
	}
	
	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}
	
	protected void setOpacity(double opacity) {
		this.opacity = opacity;
	}
	
	public double getOpacity() {
		return opacity;
	}
	
	@Override
	public String toString() {
		return getName();
	}
	
	private void createNames(FilterController controller) {
		JPanel panel = controller.getControlPanel();
		if (panel instanceof ControlPanel) {
			this.names = new LinkedList<String>();
			ControlPanel controlPanel = (ControlPanel) panel;
			for (Control control: controlPanel.getControls()) {
				this.names.add(control.getVariableName());
			}
		}
	}
	
	/**
	 * Builds a fresh controller on each call and refreshes the cached names from its panel.
	 */
	public FilterController getController() {
		FilterController controller = createController();
		createNames(controller);
		return controller;
	}
	
	/**
	 * May return null. While no names are cached, each call builds a controller only to read them.
	 */
	public Iterable<String> getParameterNames() {
		if (names == null) 
			createNames(createController());
		
		return names;
	}
	
	/**
	 * Compares display name and weight first. It then compares each named parameter through
	 * Parametrizer, or the whole objects through Util.memoryEquals when there are no names.
	 * Exceptions are printed and give false.
	 */
	public boolean equals(Filter f) {
		if (!toString().equals(f.toString()))
			return false;
		
		if (getWeight() != f.getWeight())
			return false;
		
		Iterable<String> names = getParameterNames();
		
		try {
			if (names != null) {
				return Parametrizer.parameterEquals(names, this, f);
			}
			else {
				return Util.memoryEquals(this, f);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Creates a new instance of the runtime class and copies the named parameters and weight into
	 * it. With no names, it drops that instance and returns a serialization copy instead.
	 */
	@Override
	public Object duplicate() throws Exception {
		Filter copy = null;
		
		Iterable<String> names = getParameterNames();
		
		Class cl = getClass();
		try {
			copy = getClass().newInstance();
		}
		catch (Exception e) {
			throw new Exception("class \"" + cl.getName() + "\" does not have a default constructor");
		}
		
		if (copy != null && names != null) {
			Parametrizer.reparametrize(names, this, copy);
			copy.setWeight(getWeight());
		}
		else {
			try {
				copy = (Filter) Util.serializationCopy(this);
			}
			catch (Exception e) {
				throw new Exception("class " + getClass().getName() + " is not serializable");
			}
		}
		
		return copy;
	}
	
	/**
	 * Computes f = (ln(ln(bailout)/2) - ln(ln(magnitude))) / ln(exponent) and returns low + (high
	 * - low)(f + 1). Example with exponent 2 and bailout 4: magnitude 4 gives f = -1, so low;
	 * magnitude 2 gives f = 0, so high.
	 */
	public double smooth(double bailout, double exponent, double magnitude, double low, double high) {
		double il = 1 / Math.log(exponent);
		double lp = Math.log(Math.log(bailout) / 2);
		double f = il * lp - il * Math.log(Math.log(magnitude));
		return low + (high - low) * (f + 1);
	}

}
