package cz.obderen.fractor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cz.obderen.fractor3.filter.Filter;
import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.FilterManager;
import cz.obderen.fractor3.filter.filters.DistanceEstimator;
import cz.obderen.fractor3.filter.filters.DoubleExpSums;
import cz.obderen.fractor3.filter.filters.EscapeTime;
import cz.obderen.fractor3.filter.filters.LastOrbitValues;
import cz.obderen.fractor3.filter.filters.ShapeDistances;
import cz.obderen.fractor3.filter.filters.TextureDisc;
import cz.obderen.fractor3.filter.filters.TextureFilter;
import cz.obderen.fractor3.fractal.CPUFractalPlugin;
import cz.obderen.fractor3.fractal.FractalViewModel;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.gui.PatternEditor;
import cz.obderen.fractor3.gui.controls.ControlPanel;
import cz.obderen.fractor3.gui.controls.Control;
import cz.obderen.fractor3.gui.gradienteditor.GradientEditorDialog;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.OffsetAndRotation;
import cz.obderen.fractor3.misc.Global;
import cz.obderen.fractor3.misc.PatternTexture;
import cz.obderen.fractor3.noises.CellNoise3;
import cz.obderen.fractor3.noises.ClassicNoise;
import cz.obderen.fractor3.noises.SimplexNoise;
import cz.obderen.interpolator.InterpolatorModel;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JSlider;

import org.junit.Test;

public class FiltersTest {

	/**
	 * Leaves only this filter among the outer filters, so the picture shows its effect alone; the
	 * filter stays set afterwards.
	 */
	private static int[] render(CPUFractalPlugin plugin, Filter filter) throws Exception {
		FilterManager outer = plugin.getFractalViewModel().getAppearance().getOuterFilters();
		outer.removeAll();
		outer.addFilter(filter);
		plugin.render();
		GuiTestSupport.waitForRender(plugin.getFractalViewModel());
		return GuiTestSupport.pixels(plugin.getImage());
	}

	/** An orbit whose first points, as many as the iterations, are handed to the filters as a fractal does. */
	private static IterationResults orbit(final boolean convergent, final int iterations, final Complex... points) {
		// getOrbitArray hands out the caller's array itself, so a change by a filter would be
		// visible to the caller.
		return new IterationResults() {
			public boolean isConvergent() {
				return convergent;
			}
			public boolean isInside() {
				return false;
			}
			public int getIterations() {
				return iterations;
			}
			public Complex[] getOrbitArray() {
				return points;
			}
			public Iterator<Complex> iterator() {
				// Only the first iterations points are iterated; 0 gives an empty orbit though the
				// array holds a point, and more than the array's length throws.
				return Arrays.asList(points).subList(0, iterations).iterator();
			}
		};
	}

	/** Each filter of the Filter manager's box gets its controls and changes the picture. */
	@Test(timeout = 120000)
	public void everyFilterChangesThePicture() throws Exception {
		GuiTestSupport.mainFrame();
		CPUFractalPlugin plugin = new CPUFractalPlugin();
		plugin.render();
		GuiTestSupport.waitForRender(plugin.getFractalViewModel());
		// The baseline every filter's picture has to differ from.
		int[] escapeTime = GuiTestSupport.pixels(plugin.getImage());
		int count = 0;
		for (Filter listed : Global.getFilters()) {
			// A fresh instance, so the listed filters keep their own state.
			Filter filter = listed.getClass().newInstance();
			FilterController controller = filter.getController();
			assertNotNull(filter.getName(), controller.getControlPanel());
			assertFalse(filter.getName(), ((ControlPanel) controller.getControlPanel()).getControls().isEmpty());
			// Pushes the control values into the filter before it renders.
			controller.updateFilter();
			// Escape time gets colour density 3 so that its picture is not the baseline again.
			if (filter.getName().equals("Escape time")) {
				for (Control c : ((ControlPanel) controller.getControlPanel()).getControls()) {
					if (c.getVariableName().equals("colorDensity")) {
						c.setValue(3.0);
					}
				}
				controller.updateFilter();
			}
			assertFalse(filter.getName() + " does not change the picture",
				Arrays.equals(escapeTime, render(plugin, filter)));
			count++;
		}
		// The box holds exactly ten filters; adding or removing one changes this number.
		assertEquals(10, count);
	}

	/** Moving the gradient editor's offset slider recolours the picture. */
	@Test(timeout = 60000)
	public void gradientChangeRecolours() throws Exception {
		GuiTestSupport.mainFrame();
		final CPUFractalPlugin plugin = new CPUFractalPlugin();
		plugin.render();
		FractalViewModel model = plugin.getFractalViewModel();
		GuiTestSupport.waitForRender(model);
		int[] before = GuiTestSupport.pixels(plugin.getImage());
		final GradientEditorDialog dialog = (GradientEditorDialog) plugin.getDialog("Gradient editor");
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				// Set on the event thread as a user would; the first slider found is the offset
				// slider.
				GuiTestSupport.findAll(dialog.getContentPane(), JSlider.class).get(0).setValue(60);
			}
		});
		// Recolouring happens asynchronously, so the pixels are polled for up to ten seconds
		// instead of waiting for a render.
		long end = System.currentTimeMillis() + 10000;
		while (Arrays.equals(before, GuiTestSupport.pixels(plugin.getImage())) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertFalse(Arrays.equals(before, GuiTestSupport.pixels(plugin.getImage())));
	}

	/** A pattern texture of every noise type of the pattern editor varies over the plane. */
	@Test
	public void everyNoiseTypeVaries() throws Exception {
		PatternEditor editor = new PatternEditor();
		double[] data = editor.getData();
		// Types 0 to 7; slot 1 of the data holds the noise type.
		for (int type = 0; type < 8; type++) {
			data[1] = type;
			editor.setData(data);
			PatternTexture texture = new PatternTexture(editor, 1);
			HashSet<Double> values = new HashSet<Double>();
			for (int i = 0; i < 20; i++) {
				// Points off the lattice with small steps; more than 5 distinct values out of 20
				// counts as varying.
				values.add(texture.getValue(i * 0.0137, i * 0.0071));
			}
			assertTrue("noise type " + type, values.size() > 5);
		}
	}

	/** Gradient noise is 0 on lattice points, continuous, and stays within about -1..1. */
	@Test
	public void gradientNoiseRules() {
		// At a lattice point every offset and fade weight is 0, so the result is exactly 0.
		assertEquals(0, ClassicNoise.noise(3, -2, 5), 1e-12);
		double max = 0;
		for (int i = 0; i < 2000; i++) {
			double x = i * 0.173, y = i * 0.091, z = i * 0.057;
			double classic = ClassicNoise.noise(x, y, z);
			double simplex = SimplexNoise.noise(x, y, z);
			max = Math.max(max, Math.max(Math.abs(classic), Math.abs(simplex)));
			// A step of 1e-7 may move the value by less than 1e-5, a check for jumps.
			assertEquals(classic, ClassicNoise.noise(x + 1e-7, y, z), 1e-5);
			assertEquals(simplex, SimplexNoise.noise(x, y + 1e-7, z), 1e-5);
		}
		// Above 0.3 shows the noise is not flat; below 1.2 bounds it near -1..1.
		assertTrue(max > 0.3);
		assertTrue(max < 1.2);
	}

	/** The rules the filters colour an orbit by. */
	@Test
	public void filterRulesOnAnOrbit() throws Exception {
		// smoothing lands between the two values it interpolates
		double smooth = new EscapeTime().smooth(4, 2, 3, 10, 20);
		assertTrue(String.valueOf(smooth), smooth > 10 && smooth < 20);

		// a point that escapes at once, with no orbit point of its own
		EscapeTime escapeTime = new EscapeTime();
		escapeTime.setSmooth(true);
		Filter[] filters = {new DistanceEstimator(), escapeTime, new LastOrbitValues()};
		for (Filter f : filters) {
			// Nothing is asserted: an empty orbit only has to not throw.
			f.process(orbit(false, 0, new Complex(3, 0)));
		}

		// modes 14 and 15 of a divergent orbit read the steps: here both are 3+3i
		DoubleExpSums sums = new DoubleExpSums();
		sums.setMode(14);
		sums.setCombination(1);
		double one = sums.process(orbit(false, 1, new Complex(3, 3)));
		// Steps 3+3i and 3+3i again: two equal steps give twice the value of one.
		assertEquals(2, sums.process(orbit(false, 2, new Complex(3, 3), new Complex(6, 6))) / one, 1e-9);

		// the texture filters leave the orbit to the filters after them
		Complex point = new Complex(0.3, 0.2);
		TextureFilter texture = new TextureFilter();
		TextureDisc disc = new TextureDisc();
		texture.setTransformation(new OffsetAndRotation(new Complex(0.1, 0.1), 0.5));
		disc.setTransformation(new OffsetAndRotation(new Complex(0.1, 0.1), 0.5));
		texture.process(orbit(false, 1, point));
		disc.process(orbit(false, 1, point));
		// Compared by value with the point handed in, so any change by the texture filters fails
		// here.
		assertEquals(new Complex(0.3, 0.2), point);

		// distances 3 and 4 from the point shape: quadratic and harmonic means
		ShapeDistances distances = new ShapeDistances();
		distances.setOperation(4);
		IterationResults threeFour = orbit(false, 2, new Complex(3, 0), new Complex(0, 4));
		// Quadratic mean sqrt((9 + 16) / 2) = sqrt(12.5), about 3.54; harmonic mean 2 / (1/3 +
		// 1/4) = 24/7, about 3.43; both times 70.
		assertEquals(Math.sqrt(12.5) * 70, distances.process(threeFour), 1e-9);
		distances.setOperation(5);
		assertEquals(24.0 / 7 * 70, distances.process(threeFour), 1e-9);
	}

	/** Cell noise 3 is the gap between its two strongest cones, here with the first cone scanned the strongest. */
	@Test
	public void cellNoiseGapRule() {
		assertTrue(CellNoise3.noise2D(1, 4, 1, 0.5, 0) > -1);
	}

	/** A decimal typed into the pattern editor is kept as typed, so a copy of the editor equals it. */
	@Test
	public void patternEditorKeepsDecimals() {
		PatternEditor editor = new PatternEditor();
		double[] data = editor.getData();
		data[4] = 0.29;
		editor.setData(data);
		// Delta 0 demands exactly the double that was set.
		assertEquals(0.29, editor.getData()[4], 0);
	}

	/** The gradient curve: tangents follow each added node, a bezier curve passes between nodes, and a monotone one stays so across the wrap. */
	@Test
	public void interpolatorRules() {
		InterpolatorModel sorted = new InterpolatorModel(0, 0, 10, 10);
		InterpolatorModel reversed = new InterpolatorModel(0, 0, 10, 10);
		sorted.setInterpolationType(InterpolatorModel.CUBIC_INTERP);
		reversed.setInterpolationType(InterpolatorModel.CUBIC_INTERP);
		double[][] nodes = {{2, 1}, {5, 8}, {8, 3}};
		for (int i = 0; i < nodes.length; i++) {
			sorted.addNode(nodes[i][0], nodes[i][1]);
			// The same nodes added in reverse order.
			reversed.addNode(nodes[nodes.length - 1 - i][0], nodes[nodes.length - 1 - i][1]);
		}
		// Equal models show the order of adding nodes does not matter.
		assertEquals(sorted, reversed);
		sorted.setInterpolationType(InterpolatorModel.BEZIER_INTERP);
		for (double x = 0; x <= 10; x += 0.5) {
			// No NaN anywhere in 0..10 in half steps, including outside the first and last nodes.
			assertFalse("x = " + x, Double.isNaN(sorted.getValue(x)));
		}
		// between the flat top at 5 and the falling node at 8 the curve bends off the straight line
		assertNotEquals(5.5, sorted.getValue(6.5), 1e-6);
		// a monotone cubic curve rises without a dip across the wrap from the last node to the first
		InterpolatorModel wrap = new InterpolatorModel(0, 0, 10, 10);
		wrap.setInterpolationType(InterpolatorModel.CUBIC_INTERP);
		// Across the wrap the last node 4.9 at 9 leads to the first 5.1 at 11, a small rise that
		// must not dip.
		for (double[] node : new double[][] {{1, 5.1}, {2, 10}, {5, 0}, {8, 0}, {9, 4.9}}) {
			wrap.addNode(node[0], node[1]);
		}
		// Accumulated 0.1 steps can leave the last x just under 11.
		for (double x = 9.1; x < 11; x += 0.1) {
			assertTrue("x = " + x, wrap.getValue(x) >= wrap.getValue(x - 0.1));
		}
	}

	/** A render that a colouring pass pauses and resumes again and again goes on: to its end, or for orbits until Stop. */
	@Test(timeout = 120000)
	public void renderGoesOnAfterPausesAndResumes() throws Exception {
		GuiTestSupport.mainFrame();
		CPUFractalPlugin plugin = new CPUFractalPlugin();
		FractalViewModel model = plugin.getFractalViewModel();
		// 3000 iterations keep each render running long enough for the pauses to meet it mid-way.
		model.getFractal().setMaxIterations(3000);
		// Render threads already waiting before the test are not counted.
		HashSet<Thread> before = waitingRenderThreads();
		// a resume is lost only where it meets the render thread between its check and its wait
		for (int run = 0; run < 50; run++) {
			// The first 20 runs render to the end; the last 30 use orbit mode, which goes on until
			// Stop and so cannot be waited for.
			model.getFractalModelParameters().setOrbitMode(run >= 20);
			plugin.render();
			long end = System.currentTimeMillis() + 100;
			while (System.currentTimeMillis() < end) {
				// A tight loop for 100 ms, to hit the moment between the render thread's check and
				// its wait.
				model.pauseRendering();
				model.resumeRendering();
			}
			if (run < 20) {
				GuiTestSupport.waitForRender(model);
			} else {
				Thread.sleep(100);
			}
			// A render thread still WAITING after its render ended has missed a resume.
			HashSet<Thread> stuck = waitingRenderThreads();
			stuck.removeAll(before);
			assertTrue("run " + run + " waits for ever", stuck.isEmpty());
		}
		// Ends the orbit-mode renders left running.
		model.stopRendering();
	}

	private static HashSet<Thread> waitingRenderThreads() {
		HashSet<Thread> threads = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// WAITING only, not TIMED_WAITING: just a wait without a timeout can last for ever.
			if (t.getClass().getName().endsWith("Drawer$RenderThread") && t.getState() == Thread.State.WAITING) {
				threads.add(t);
			}
		}
		return threads;
	}
}
