/*
 * Drives the program as a user would and checks its core rules. The first test shares the single
 * main window from GuiTestSupport.mainFrame(): it adds a fractal frame, picks each entry of the
 * fractal box, presses Redraw, waits for the render, then middle-clicks near the set's boundary to
 * open a J-set frame. The other tests call the formula parser, the complex and whole-number
 * helpers, Fractal.process and the parameter file analyzer directly, with worked numbers.
 */
package cz.obderen.fractor3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cz.obderen.fractor3.fractal.CPUFractalPlugin;
import cz.obderen.fractor3.fractal.Fractal;
import cz.obderen.fractor3.fractal.FractalFormula;
import cz.obderen.fractor3.fractal.FractalViewModel;
import cz.obderen.fractor3.fractal.IterationResults;
import cz.obderen.fractor3.fractal.XMLFractalController;
import cz.obderen.fractor3.fractal.fractals.Mandelbrot;
import cz.obderen.fractor3.fractal.fractals.NewtonMSet;
import cz.obderen.fractor3.gui.MainFrame;
import cz.obderen.fractor3.gui.PluginInternalFrame;
import cz.obderen.fractor3.math.Cmplx;
import cz.obderen.fractor3.math.Complex;
import cz.obderen.fractor3.math.FastMath;
import cz.obderen.fractor3.math.StringFormula;
import cz.obderen.fractor3.misc.Global;
import cz.obderen.fractor3.xml.ParamFileAnalyzer;
import cz.obderen.fractor3.gui.controls.FractalControlPanel;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.Test;

public class FractalsTest {

	/** Colours a picture with structure has at least; one whose points all escape within a few iterations has two or three. */
	private static final int STRUCTURE = 10;

	/**
	 * Each fractal of the fractal box: chosen and redrawn as a user does, its M-set shows structure;
	 * a middle click near its boundary opens a J-set frame that shows structure too.
	 */
	@Test(timeout = 300000)
	public void everyFractalRendersItsMSetAndJSet() throws Exception {
		// The main window must exist before the plugin frame can be added to it and before a J-set
		// frame can be looked up by its ID.
		final MainFrame frame = GuiTestSupport.mainFrame();
		final CPUFractalPlugin plugin = new CPUFractalPlugin();
		final PluginInternalFrame pif = new PluginInternalFrame(plugin, plugin.createFrameTitle());
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				frame.addPluginInternalFrame(pif);
			}
		});
		final JPanel controls = plugin.getControlPanel();
		// The test expects the first combo box to be the fractal box, listed in the order of
		// Global.getFractals(); the name check after the render confirms each index picked the
		// expected fractal.
		final JComboBox box = GuiTestSupport.findAll(controls, JComboBox.class).get(0);
		List<Fractal> fractals = new ArrayList<Fractal>();
		for (Fractal f : Global.getFractals()) {
			fractals.add(f);
		}
		assertEquals(24, fractals.size());
		for (int i = 0; i < fractals.size(); i++) {
			String name = fractals.get(i).getName();
			// Building the controller reads the fractal's parameter file; XMLFractalController
			// keeps static error state, which the next line reads.
			fractals.get(i).newInstance().getController();
			assertFalse(name + ": " + XMLFractalController.getErrorMessage(), XMLFractalController.isError());
			final int index = i;
			GuiTestSupport.onEdt(new Runnable() {
				public void run() {
					box.setSelectedIndex(index);
					// Selecting and redrawing in one event-thread task keeps the click from
					// running before the new fractal is selected.
					GuiTestSupport.button(controls, JButton.class, "Redraw").doClick();
				}
			});
			FractalViewModel model = plugin.getFractalViewModel();
			GuiTestSupport.waitForRender(model);
			assertEquals(name, model.getFractal().getName());
			assertTrue(name + " M-set shows no structure", GuiTestSupport.colourCount(model.getImage()) >= STRUCTURE);

			// the escaped pixel that took the most iterations lies near the boundary
			double[][] values = model.getValueArray();
			boolean[][] escaped = model.getEscapeArray();
			int bx = 0, by = 0;
			// Starting at -1 lets any escaped pixel with a larger value win; if none escaped, the
			// click goes to pixel (0, 0).
			double best = -1;
			for (int x = 0; x < values.length; x++) {
				for (int y = 0; y < values[0].length; y++) {
					if (escaped[x][y] && values[x][y] > best) {
						best = values[x][y];
						bx = x;
						by = y;
					}
				}
			}
			// The image is centred in the plugin when the plugin is larger, so half the spare
			// width and height is added; for example a 700-pixel-wide plugin with a 600-pixel
			// image shifts x by 50. Math.max keeps the shift at 0 when the plugin is smaller.
			final MouseEvent click = new MouseEvent(plugin, MouseEvent.MOUSE_CLICKED, 0, 0,
				bx + Math.max(0, (plugin.getWidth() - values.length) / 2),
				by + Math.max(0, (plugin.getHeight() - values[0].length) / 2), 1, false, MouseEvent.BUTTON2);
			GuiTestSupport.onEdt(new Runnable() {
				public void run() {
					plugin.mouseClicked(click);
				}
			});
			// onEdt waited for the click to be handled, so the J-set frame already exists here.
			CPUFractalPlugin jSet = (CPUFractalPlugin) frame.getFrameByID(plugin.getJSetID()).getPlugin();
			GuiTestSupport.waitForRender(jSet.getFractalViewModel());
			assertFalse(jSet.getFractalViewModel().getFractal().isMSet());
			assertTrue(name + " J-set shows no structure", GuiTestSupport.colourCount(jSet.getImage()) >= STRUCTURE);
		}
	}

	@Test
	public void formulaParserEvaluatesAndRejects() throws Exception {
		StringFormula f = new StringFormula("z^2 + c*a", new String[] {"z", "c"}, new String[] {"a"});
		f.setConstant("a", new Complex(2, 0));
		// With z = i, c = 3i and a = 2: i² + 3i·2 = -1 + 6i.
		assertEquals(new Complex(-1, 6), f.getValue(new Complex[] {new Complex(0, 1), new Complex(0, 3)}));

		FractalFormula custom = new FractalFormula("z^x + c", new String[] {"x", "y", "w"});
		custom.setConstant("x", new Complex(3, 0));
		// z = 2, c = 1 and x = 3 give 2³ + 1 = 9.
		assertEquals(new Complex(9, 0), custom.getValue(new Complex(2, 0), new Complex(1, 0)));
		try {
			// q is neither a variable nor a listed constant, so construction must fail, and the
			// message must name q.
			new FractalFormula("z^q + c", new String[] {"x", "y", "w"});
			fail("an unknown name is accepted");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("q"));
		}

		// a copy keeps the constants, and another formula is not equal
		assertEquals(new Complex(-1, 6), ((StringFormula) f.duplicate()).getValue(new Complex[] {new Complex(0, 1), new Complex(0, 3)}));
		assertFalse(new StringFormula("z + c", new String[] {"z", "c"}).equals(new StringFormula("z * c", new String[] {"z", "c"})));
		// "-", "/" and "*" chains are read from the left
		String[][] chains = {{"-a - b", "-3"}, {"a - b - c", "-4"}, {"a - - b", "3"}, {"d / b / b", "1"}, {"d / b * b", "4"}};
		// With a = 1, b = 2, c = 3, d = 4: a - b - c = -4, and d / b * b = 4. Reading from the
		// right would give a - (b - c) = 2 and d / (b·b) = 1.
		for (String[] chain : chains) {
			StringFormula g = new StringFormula(chain[0]);
			String[] names = {"a", "b", "c", "d"};
			for (int i = 0; i < names.length; i++) {
				// Only the names that occur in the formula are given values.
				if (g.getFormula().contains(names[i])) {
					g.setConstant(names[i], new Complex(new double[] {1, 2, 3, 4}[i], 0));
				}
			}
			assertEquals(chain[0], new Complex(Double.parseDouble(chain[1]), 0), g.getValue());
		}
		// a constant whose name holds a variable's or another constant's
		FractalFormula zoom = new FractalFormula("z + zoom - oo", new String[] {"oo", "zoom"});
		zoom.setConstant("zoom", new Complex(5, 0));
		zoom.setConstant("oo", new Complex(2, 0));
		assertEquals(new Complex(4, 0), zoom.getValue(new Complex(1, 0), new Complex(0, 0)));
	}

	/** The complex and whole-number helpers the fractals compute with. */
	@Test
	public void mathRules() {
		assertArrayEquals(new double[] {-1, 0}, Cmplx.exp(new double[] {0, Math.PI}), 1e-12);
		assertArrayEquals(new double[] {Math.log(2), Math.PI / 2}, Cmplx.log(new double[] {0, 2}), 1e-12);
		assertArrayEquals(new double[] {-1, 0}, new Complex(0, Math.PI).exp().toArray(), 1e-12);
		assertArrayEquals(new double[] {Math.log(2), Math.PI / 2}, new Complex(0, 2).log().toArray(), 1e-12);
		assertEquals(0, FastMath.floor(0));
		assertEquals(-2, FastMath.floor(-2));
		// floor rounds toward minus infinity, giving -3 for -2.5 where truncation would give -2.
		assertEquals(-3, FastMath.floor(-2.5));
		assertEquals(3, FastMath.ceil(3));
		assertEquals(4, FastMath.ceil(3.5));
	}

	/** Fractal.process hands on what processMSet returns; Newton M-Set's defaults are its set exponents. */
	@Test
	public void fractalRules() {
		// The anonymous subclass returns Mandelbrot's own result from processMSet, so equal
		// iteration counts show that process hands that result on unchanged.
		Fractal own = new Mandelbrot() {
			@Override
			protected IterationResults processMSet(Complex c, Complex[] orbit) {
				return new Mandelbrot().process(c);
			}
		};
		assertEquals(new Mandelbrot().process(new Complex(2, 2)).getIterations(), own.process(new Complex(2, 2)).getIterations());

		NewtonMSet defaults = new NewtonMSet();
		NewtonMSet set = new NewtonMSet();
		set.setExponent1(new Complex(3, 0));
		set.setExponent2(new Complex(2, 0));
		defaults.setBailout(1e-4);
		set.setBailout(1e-4);
		for (int i = 0; i < 20; i++) {
			Complex c = new Complex(i * 0.1 - 1, 0.3);
			// Each process call gets its own copy of c, so one run cannot change the other's
			// input. The 20 points run along imaginary part 0.3, with real parts from -1 to 0.9.
			assertEquals("c = " + c, set.process(new Complex(c)).getIterations(), defaults.process(new Complex(c)).getIterations());
		}
	}

	/** A parameter file's errors are all reported, with the element that holds each. */
	@Test
	public void paramFileErrorsAreReported() throws Exception {
		// A temporary file keeps the test independent of real parameter files; deleteOnExit
		// removes it when the JVM ends.
		File file = File.createTempFile("param", ".xml");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		// The file holds two independent errors, an unknown type "dial" and a non-numeric value
		// for a text field. Both must appear in the one exception's message, so the analyzer has
		// to go past the first error.
		w.write("<fractal><param name=\"a\" type=\"dial\" value=\"1\"/>"
			+ "<param name=\"b\" type=\"textField\" value=\"x\"/></fractal>");
		w.close();
		try {
			new ParamFileAnalyzer(file.getPath()).fill(new FractalControlPanel());
			fail("invalid file accepted");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("invalid type attribute value 'dial'"));
			assertTrue(e.getMessage(), e.getMessage().contains("invalid floating point value 'x'"));
		}
	}
}
