package cz.obderen.fractor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cz.obderen.fractor3.filter.Filter;
import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.FilterManager;
import cz.obderen.fractor3.fractal.CPUFractalPlugin;
import cz.obderen.fractor3.fractal.FractalViewModel;
import cz.obderen.fractor3.gui.PatternEditor;
import cz.obderen.fractor3.gui.controls.ControlPanel;
import cz.obderen.fractor3.gui.controls.Control;
import cz.obderen.fractor3.gui.gradienteditor.GradientEditorDialog;
import cz.obderen.fractor3.misc.Global;
import cz.obderen.fractor3.misc.PatternTexture;
import cz.obderen.fractor3.noises.ClassicNoise;
import cz.obderen.fractor3.noises.SimplexNoise;

import java.util.Arrays;
import java.util.HashSet;

import javax.swing.JSlider;

import org.junit.Test;

public class FiltersTest {

	private static int[] render(CPUFractalPlugin plugin, Filter filter) throws Exception {
		FilterManager outer = plugin.getFractalViewModel().getAppearance().getOuterFilters();
		outer.removeAll();
		outer.addFilter(filter);
		plugin.render();
		GuiTestSupport.waitForRender(plugin.getFractalViewModel());
		return GuiTestSupport.pixels(plugin.getImage());
	}

	/** Each filter of the Filter manager's box gets its controls and changes the picture. */
	@Test(timeout = 120000)
	public void everyFilterChangesThePicture() throws Exception {
		GuiTestSupport.mainFrame();
		CPUFractalPlugin plugin = new CPUFractalPlugin();
		plugin.render();
		GuiTestSupport.waitForRender(plugin.getFractalViewModel());
		int[] escapeTime = GuiTestSupport.pixels(plugin.getImage());
		int count = 0;
		for (Filter listed : Global.getFilters()) {
			Filter filter = listed.getClass().newInstance();
			FilterController controller = filter.getController();
			assertNotNull(filter.getName(), controller.getControlPanel());
			assertFalse(filter.getName(), ((ControlPanel) controller.getControlPanel()).getControls().isEmpty());
			controller.updateFilter();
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
				GuiTestSupport.findAll(dialog.getContentPane(), JSlider.class).get(0).setValue(60);
			}
		});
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
		for (int type = 0; type < 8; type++) {
			data[1] = type;
			editor.setData(data);
			PatternTexture texture = new PatternTexture(editor, 1);
			HashSet<Double> values = new HashSet<Double>();
			for (int i = 0; i < 20; i++) {
				values.add(texture.getValue(i * 0.0137, i * 0.0071));
			}
			assertTrue("noise type " + type, values.size() > 5);
		}
	}

	/** Gradient noise is 0 on lattice points, continuous, and stays within about -1..1. */
	@Test
	public void gradientNoiseRules() {
		assertEquals(0, ClassicNoise.noise(3, -2, 5), 1e-12);
		double max = 0;
		for (int i = 0; i < 2000; i++) {
			double x = i * 0.173, y = i * 0.091, z = i * 0.057;
			double classic = ClassicNoise.noise(x, y, z);
			double simplex = SimplexNoise.noise(x, y, z);
			max = Math.max(max, Math.max(Math.abs(classic), Math.abs(simplex)));
			assertEquals(classic, ClassicNoise.noise(x + 1e-7, y, z), 1e-5);
			assertEquals(simplex, SimplexNoise.noise(x, y + 1e-7, z), 1e-5);
		}
		assertTrue(max > 0.3);
		assertTrue(max < 1.2);
	}
}
