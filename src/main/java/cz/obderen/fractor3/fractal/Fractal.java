package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.gui.controls.Control;
import cz.obderen.fractor3.gui.controls.ControlPanel;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.misc.Duplicable;
import cz.obderen.fractor3.misc.Parametrizable;
import cz.obderen.fractor3.misc.Parametrizer;
import cz.obderen.fractor3.misc.Util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JPanel;

/**
 * Inherit from this class to write your own fractal.<br>
 * To recognize constructor arguments you need to have also corresponding
 * class fields (like in constructor call) with the same name.
 */
public abstract class Fractal implements Serializable, Parametrizable,
		Duplicable {

	private static final long serialVersionUID = 42;
	/**
	 * One instance is shared by every call to process and createResults, so results are
	 * overwritten per pixel and a Fractal must not be used from two threads at once.
	 */
	private DefaultResults results = new DefaultResults(this);
	private boolean mSet = true;
	private boolean convergent = true;
	
	/**
	 * This list stores auto-generated names of controller's config fields 
	 * by using Control.getVariableName().
	 */
	private LinkedList<String> names = null;

	/**
	 * Starts at 128 to match the orbit array size DefaultResults allocates in its constructor.
	 */
	private int maxiter = 128;

	/**
	 * Implement this method. This is Fractal's core.<br>
	 * This method returns information about given point.<br>
	 * Iterations - must be always REALLY the iteration count (or if you
	 * use some strategy to make performance better, always a good approximation
	 * of number of iterations).<br>
	 * Complex orbit array - Length of this orbit is always equal to getMaxIterations(). 
	 * If the point did not escape in maxiter iterations, than this array is not 
	 * filled. In this case, Fractal can return 0 in iteration count to indicate
	 * it didn't escape. Returning getMaxIterations() will do the same.
	 * 
	 * @param value pixel.
	 * @param orbit orbit array.
	 * @return Results (see {@link IterationResults})
	 */
	protected abstract IterationResults processMSet(Complex value, Complex[] orbit);
	/**
	 * The same as {@link #processMSet(Complex, Complex[])} but for Juliasets.
	 * 
	 * @param value pixel.
	 * @param orbit orbit array. 
	 * @return Results (see {@link IterationResults})
	 */
	protected abstract IterationResults processJSet(Complex value, Complex[] orbit);

	/**
	 * Get name of fractal. Especially important is to ensure that each
	 * name is unique (because of equals).<br>
	 * @return name.
	 */
	public abstract String getName();

	/**
	 * Creates controller.<br>
	 * Controller contains everything you need, including controlpanel.<br>
	 * Still, processMSet and processJSet, which are
	 * Fractal's main methods, should be fast and not be delayed 
	 * by plugin-dependent code in controller.
	 * 
	 * @return new controller.
	 */
	public abstract FractalController createController();

	/**
	 * Returns whether this fractal is convergent.
	 * 
	 * @return value.
	 */
	public abstract boolean isConvergent();

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Returns if this fractal is in Mandelbrot set controller mode.
	 * @return value.
	 */
	public final boolean isMSet() {
		return mSet;
	}

	/**
	 * Changes between Mandelbrot set mode and Julia set mode.
	 * This feature is necessary for equals.
	 * 
	 * @param mSet value.
	 */
	public final void setMSet(boolean mSet) {
		this.mSet = mSet;
	}

	@Override
	public Object getParameter(String name) throws Exception {
		return Parametrizer.getParameter(this, name);
	}

	@Override
	public void setParameter(String name, Object value) throws Exception {
		Parametrizer.setParameter(this, name, value);
	}
	
	/**
	 * Get maxiter count.
	 * @return value.
	 */
	public int getMaxIterations() {
		return maxiter;
	}

	/**
	 * Set maxiter count.<br>
	 * This resizes the orbit array of Results (see {@link #createResults(int, boolean)}).
	 * 
	 * @param maxIterations new maxiter value.
	 */
	public void setMaxIterations(int maxIterations) {
		maxiter = maxIterations;
		// Allocates a fresh array of new Complex objects each call, so any orbit array obtained
		// earlier stays at the old length and is no longer written.
		results.setOrbitArraySize(maxIterations);
	}

	/**
	 * Constructs new instance of fractal.
	 * @return the instance.
	 */
	public Fractal newInstance() {
		try {
			// Requires a public no-argument constructor; otherwise null is returned and duplicate
			// turns that into an exception.
			return getClass().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Creates results using your (not orbit, simply results) parameters.
	 * The results instance is reused, so it's best to 
	 * use this kind of return in processMSet.<br>
	 * If the point is considered inside, it is recommended to return 0 as iterations parameter.<br>
	 * 
	 * If you're not letting the fractal to escape(true), return false as inner parameter.
	 * This will make fractal interpretable as being inside.
	 * 
	 * @param iterations iteration count.
	 * @param isInside whether the point is inside.
	 * @return results.
	 */
	protected final IterationResults createResults(int iterations, boolean isInside) {
		// Mutates and returns the shared results instance rather than allocating, so callers must
		// read the values before the next process call.
		results.setIterations(iterations);
		results.setInside(isInside);
		return results;
	}

	/**
	 * These implementations are in some places disturbing, but they work well.
	 * 
	 * @param value coordinates to process.
	 * 
	 * @return Results. Save them somehow to avoid GC.
	 */
	public IterationResults process(Complex value) {
		// The results that processMSet or processJSet return reach the caller, whether the shared
		// ones from createResults or a subclass's own.
		if (mSet) {
			return processMSet(value, results.orbitArray);
		} else {
			return processJSet(value, results.orbitArray);
		}	
	}
	
	private void createNames(FractalController controller) {
		JPanel panel = controller.getControlPanel();
		// Names are recorded only for a ControlPanel; for any other panel names stays null and
		// equality and duplication fall back to memory comparison and serialization.
		if(panel instanceof ControlPanel) {
			names = new LinkedList<String>();
			ControlPanel controlPanel = (ControlPanel)panel;
			for(Control control : controlPanel.getControls()) {
				names.add(control.getVariableName());
			}
		}
	}
	
	/**
	 * Gets this fractal's controller.
	 * @return value.
	 */
	public FractalController getController() {
		FractalController controller = createController();
		
		createNames(controller);
		
		return controller;
	}
	
	/**
	 * Returns names of parameters which were created using auto naming.
	 * If everybody in a history of previous versions of this fractal names
	 * it's controls automatically, everything will work good. But you sometimes
	 * need to change names, so there are some options to keep this feature
	 * in limited areas. Just do through equals all comparisons, which were made
	 * through reflection or whatever reliable to name changes.
	 * 
	 * @return list of names (name=="" if no auto naming was used in control
	 *         creation). Null if the control panel is not a ControlPanel.
	 */
	public Iterable<String> getParameterNames() {
		if(names == null) {
			// Builds a whole controller just to record the control names, which happens lazily
			// once; a non-ControlPanel keeps names null, so this repeats on every call.
			getController();
		}
		return names;
	}
	
	/**
	 * This variant of equals should work better in most cases.
	 * 
	 * @param f fractal.
	 * @return is equal.
	 */
	public boolean equals(Fractal f) {
		// Name and mode must match before parameters are compared; differing parameter sets never
		// reach the comparison.
		if (toString().equals(f.toString()) && isMSet() == f.isMSet()) {
			Iterable<String> names = getParameterNames();
			try {
				if(names != null) {
					return Parametrizer.parameterEquals(names, this, f);
				} else {
					return Util.memoryEquals(this, f);
				}
			} catch (Exception e) {
				// Any comparison failure is printed and treated as not equal.
				e.printStackTrace();
			}
		}
		return false;
	}
	
	@Override
	public Object duplicate() throws Exception {
		Fractal copy = null;
		Iterable<String> names = getParameterNames();
		
		copy = newInstance();

		if(copy == null) {
			throw new Exception("class \"" + getClass().getName() + "\" does not " +
					"have a default constructor");
			
		}else if(copy != null && names != null) { // without names, can copy only deep, not shallow

			Parametrizer.reparametrize(names, this, copy);
			copy.setMSet(isMSet());
			
		} else {
			try {
				// Without names the whole object graph is copied by serialization, including the
				// results and the mode.
				copy = (Fractal) Util.serializationCopy(this);
			} catch (Exception e) {
				throw new Exception("class " + getClass().getName() + " is not serializable");
			}
		}
		
		return copy;
	}

	/**
	 * Results which are returned by fractal after processing of a pixel. Resource-efficient,
	 * usually in single instance.<br>
	 * They return the iteration count for Mandelbrot iteration and the orbit samples.
	 */
	private static class DefaultResults implements IterationResults, Serializable {

		private static final long serialVersionUID = 42;
		private int iterations;
		private boolean inside;
		private Fractal fractal;
		private Complex[] orbitArray;
		/**
		 * Transient, so it is null after deserialization and iterator() recreates it on demand.
		 */
		private transient Itr iterator = null;

		private DefaultResults(Fractal fractal) {
			this.fractal = fractal;
			iterator = new Itr();
			setOrbitArraySize(128);
		}

		@Override
		public boolean isConvergent() {
			return fractal.isConvergent();
		}
		
		@Override
		public boolean isInside() {
			return inside;
		}
		
		@Override
		public int getIterations() {
			return iterations;
		}
		
		@Override
		public Complex[] getOrbitArray() {
			return orbitArray;
		}

		private void setInside(boolean inside) {
			this.inside = inside;
		}

		private void setIterations(int iterations) {
			this.iterations = iterations;
		}
		
		private void setOrbitArraySize(int size) {
			orbitArray = new Complex[size];
			for (int i = 0; i < orbitArray.length; i++) {
				orbitArray[i] = new Complex();
			}
		}
		
		@Override
		public Iterator<Complex> iterator() {
			if (iterator == null) {
				iterator = new Itr();
			}
			// Returns the same iterator each time after resetting it, so two iterations cannot run
			// at once over one results object.
			iterator.index = 0;
			return iterator;
		}

		private class Itr implements Iterator<Complex> {

			private int index = 0;
			
			@Override
			public boolean hasNext() {
				// Walks only the first getIterations() entries; with 0 iterations (an inside
				// point) the iteration is empty. An iteration count larger than the array length
				// would overrun it.
				return index < iterations;
			}
			
			@Override
			public Complex next() {
				return orbitArray[index++];
			}
			
			@Override
			public void remove() {
				throw new UnsupportedOperationException("Remove not supported");
			}
			
		}
		
	}

}
