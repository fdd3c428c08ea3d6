/*
 * Drives the main window and the CPU fractal plugin the way a user would, and checks what each
 * action leaves behind: zoom and centre after clicks, the J-set frame a middle click opens, a
 * saved frame read back, an exported PNG, the side panel and menus as frames come and go, the quit
 * prompt, the view and orbit controls, the filter manager and a slider field. Small helpers turn a
 * step into calls on GuiTestSupport. click feeds a synthetic MouseEvent straight to the plugin,
 * choose drives a file chooser and answer drives an option pane, and both of these call settle
 * afterwards. Four tests build their own MainFrame with newMainFrame and dispose it at the end.
 * The rest only need the shared window from GuiTestSupport.mainFrame before they build a plugin.
 */
package cz.obderen.fractor3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cz.obderen.fractor3.fractal.CPUFractalPlugin;
import cz.obderen.fractor3.fractal.FractalModelParameters;
import cz.obderen.fractor3.fractal.FractalViewModel;
import cz.obderen.fractor3.gui.MainFrame;
import cz.obderen.fractor3.gui.PluginInternalFrame;
import cz.obderen.fractor3.gui.SliderField;
import cz.obderen.fractor3.gui.ViewControlPanel;
import cz.obderen.fractor3.gui.controls.TextFieldControl;
import cz.obderen.fractor3.math.Complex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainWindowTest {

	/**
	 * JUnit makes a fresh folder for each test and deletes it afterwards; the Save, Open and
	 * Export tests write their files under it.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Builds one MOUSE_CLICKED event at (x, y) with the given button and hands it to the plugin's
	 * mouseClicked inside GuiTestSupport.onEdt, so the click handling runs without a real mouse.
	 */
	private static void click(final CPUFractalPlugin plugin, int x, int y, int button) throws Exception {
		// The plugin itself is the source, with click count 1 and no popup trigger; x and y are
		// view pixels, the same ones the tests pass to fromViewToReal.
		final MouseEvent e = new MouseEvent(plugin, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, button);
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				plugin.mouseClicked(e);
			}
		});
	}

	/** A main window of its own, so that its frames can be opened and closed freely. */
	private static MainFrame newMainFrame() throws Exception {
		GuiTestSupport.mainFrame();
		// A one-element array carries the frame out of the anonymous Runnable, because a local
		// variable it captures must be final and cannot be assigned inside it.
		final MainFrame[] frame = new MainFrame[1];
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				frame[0] = new MainFrame();
			}
		});
		return frame[0];
	}

	private static JDesktopPane desktop(MainFrame frame) {
		// Takes the first JDesktopPane under the content pane; the tests use it to count frames
		// and to read or change the selected one.
		return GuiTestSupport.findAll(frame.getContentPane(), JDesktopPane.class).get(0);
	}

	private static Component sidePanel(MainFrame frame) {
		// Reads whatever the content pane's BorderLayout holds at EAST, which the tests compare
		// with a frame's control panel; getLayoutComponent returns null when nothing is placed
		// there.
		return ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.EAST);
	}

	/** Picks the menu item, and in the file chooser that it opens, the file. */
	private static void choose(JMenuItem item, final File file) throws Exception {
		// The item is clicked with clickLater rather than press, so the chooser that the click
		// shows can then be looked up and answered from here.
		GuiTestSupport.clickLater(item);
		final JFileChooser chooser = GuiTestSupport.shownInDialog(JFileChooser.class);
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				// The file is approved as given; the tests expect the window's own code to add
				// extensions such as .ffr or .png.
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		GuiTestSupport.settle();
	}

	/** Answers the shown option pane with the text and button, once its message is checked. */
	private static void answer(String message, final String text, String button) throws Exception {
		// Expects an option pane to be showing already, so the action that raises it must have
		// been started with clickLater or invokeLater.
		final JOptionPane pane = GuiTestSupport.shownInDialog(JOptionPane.class);
		// The message is compared exactly, so case matters: the view controls say "invalid value"
		// while the slider field says "Invalid value".
		assertEquals(message, pane.getMessage());
		final JButton b = GuiTestSupport.button(pane, JButton.class, button);
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				// A null text is for panes without an input field; otherwise the text goes into
				// the pane's first JTextField, and it may be empty, as in the New test.
				if (text != null) {
					GuiTestSupport.findAll(pane, JTextField.class).get(0).setText(text);
				}
				b.doClick();
			}
		});
		GuiTestSupport.settle();
	}

	private static CPUFractalPlugin renderedPlugin() throws Exception {
		CPUFractalPlugin plugin = new CPUFractalPlugin();
		// Rendering once and waiting means every test starts from a finished image rather than one
		// still being drawn.
		plugin.render();
		GuiTestSupport.waitForRender(plugin.getFractalViewModel());
		return plugin;
	}

	/** A left click zooms in around the point, a right click zooms back out. */
	@Test(timeout = 60000)
	public void clicksZoomAndRecentre() throws Exception {
		GuiTestSupport.mainFrame();
		CPUFractalPlugin plugin = renderedPlugin();
		FractalViewModel model = plugin.getFractalViewModel();
		// The real point under pixel (80, 60) is taken before the click, because once the view has
		// moved the same pixel maps somewhere else.
		double[] target = model.fromViewToReal(new Point(80, 60));
		click(plugin, 80, 60, MouseEvent.BUTTON1);
		GuiTestSupport.waitForRender(model);
		FractalModelParameters p = model.getFractalModelParameters();
		// A tolerance of 1e-12 allows only rounding: the new centre is exactly the clicked point,
		// and the zoom doubles from 1.0 to 2.0.
		assertArrayEquals(target, p.getCenter(), 1e-12);
		assertEquals(2.0, p.getZoom(), 1e-12);
		// p is the object read above, so the right click must update it in place; it halves the
		// zoom from 2.0 back to 1.0.
		click(plugin, 160, 120, MouseEvent.BUTTON3);
		GuiTestSupport.waitForRender(model);
		assertEquals(1.0, p.getZoom(), 1e-12);
	}

	/** A middle click on an M-set opens a J-set frame for the clicked point, reused next time. */
	@Test(timeout = 60000)
	public void middleClickOpensJSetOfThePoint() throws Exception {
		final MainFrame frame = GuiTestSupport.mainFrame();
		CPUFractalPlugin plugin = renderedPlugin();
		// The plugin is put in its own internal frame and added to the window, so that the J-set
		// frame a middle click opens can be found through getFrameByID.
		final PluginInternalFrame pif = new PluginInternalFrame(plugin, plugin.createFrameTitle());
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				frame.addPluginInternalFrame(pif);
			}
		});
		double[] point = plugin.getFractalViewModel().fromViewToReal(new Point(100, 70));
		click(plugin, 100, 70, MouseEvent.BUTTON2);
		long id = plugin.getJSetID();
		CPUFractalPlugin jSet = (CPUFractalPlugin) frame.getFrameByID(id).getPlugin();
		assertFalse(jSet.getFractalViewModel().getFractal().isMSet());
		// The J-set's parameter c is the clicked point as a complex number, with the real part
		// from the first element of the converted pair and the imaginary part from the second.
		assertEquals(new Complex(point[0], point[1]), jSet.getFractalViewModel().getFractal().getParameter("c"));
		assertTrue(jSet.createFrameTitle().endsWith("J-Set"));
		// A second middle click at another point must keep the same J-set id, so the existing
		// frame is reused and no new one is opened.
		click(plugin, 120, 90, MouseEvent.BUTTON2);
		assertEquals(id, plugin.getJSetID());
	}

	/** File > Save writes the active frame and File > Open reads it back equal; another file fails. */
	@Test(timeout = 60000)
	public void savedFrameReadsBackEqual() throws Exception {
		final MainFrame main = newMainFrame();
		CPUFractalPlugin plugin = renderedPlugin();
		// Bailout and centre are moved away from their defaults, so the round trip is checked on
		// values that a fresh plugin would not have.
		plugin.getFractalViewModel().getFractal().setParameter("bailout", 9.0);
		plugin.getFractalViewModel().getFractalModelParameters().setCenter(-0.75, 0.1);
		plugin.setTitle("saved");
		final PluginInternalFrame frame = new PluginInternalFrame(plugin, plugin.createFrameTitle());
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				main.addPluginInternalFrame(frame);
			}
		});
		File dir = temp.newFolder();
		// Save is given "saved" and Open is given "saved.ffr", so Save must add the .ffr extension
		// itself.
		choose(GuiTestSupport.menuItem(main, "File", "Save"), new File(dir, "saved"));
		choose(GuiTestSupport.menuItem(main, "File", "Open"), new File(dir, "saved.ffr"));

		// The frame read back becomes the selected one; it is a new frame object, yet it keeps the
		// saved frame's id and its title "saved M-Set".
		PluginInternalFrame loaded = (PluginInternalFrame) desktop(main).getSelectedFrame();
		assertNotSame(frame, loaded);
		CPUFractalPlugin copy = (CPUFractalPlugin) loaded.getPlugin();
		assertEquals(frame.getID(), loaded.getID());
		assertEquals("saved M-Set", loaded.getTitle());
		FractalViewModel m = copy.getFractalViewModel();
		assertTrue(m.getFractal().equals(plugin.getFractalViewModel().getFractal()));
		assertEquals(9.0, m.getFractal().getParameter("bailout"));
		assertArrayEquals(new double[] {-0.75, 0.1}, m.getFractalModelParameters().getCenter(), 0);
		assertEquals(plugin.getFractalViewModel().getAppearance().getOuterFilters(),
			m.getAppearance().getOuterFilters());
		// Pixels are compared one by one, so loading must restore enough of the state to produce
		// the identical image.
		assertArrayEquals(GuiTestSupport.pixels(plugin.getImage()), GuiTestSupport.pixels(copy.getImage()));

		File other = new File(dir, "other.ffr");
		FileWriter w = new FileWriter(other);
		w.write("not a saved frame");
		w.close();
		// A file that is not a saved frame must raise "File loading failed" and add no frame. The
		// three frames left are the one newMainFrame opens, the one added above and the one read
		// back.
		choose(GuiTestSupport.menuItem(main, "File", "Open"), other);
		answer("File loading failed", null, "OK");
		assertEquals(3, desktop(main).getAllFrames().length);
		main.dispose();
	}

	/** File > Export image writes the active frame's image as PNG, with ".png" added. */
	@Test(timeout = 60000)
	public void exportWritesTheImageAsPng() throws Exception {
		MainFrame main = newMainFrame();
		// The window from newMainFrame already has a selected frame holding a CPU plugin; its
		// render is awaited before exporting.
		CPUFractalPlugin plugin = (CPUFractalPlugin) ((PluginInternalFrame) desktop(main).getSelectedFrame()).getPlugin();
		GuiTestSupport.waitForRender(plugin.getFractalViewModel());
		File dir = temp.newFolder();
		// The base name "picture" is expected to come out as picture.png.
		choose(GuiTestSupport.menuItem(main, "File", "Export image"), new File(dir, "picture"));
		// The PNG read back by ImageIO must give exactly the plugin's pixels.
		assertArrayEquals(GuiTestSupport.pixels(plugin.getImage()), GuiTestSupport.pixels(ImageIO.read(new File(dir, "picture.png"))));
		main.dispose();
	}

	/**
	 * File > New asks for a name, and an empty one creates nothing; the side panel and the Options
	 * menu follow the selected frame, and are emptied when the last frame closes.
	 */
	@Test(timeout = 60000)
	public void newFrameAndSidePanelFollowTheFrames() throws Exception {
		MainFrame main = newMainFrame();
		final JDesktopPane desktop = desktop(main);
		PluginInternalFrame first = (PluginInternalFrame) desktop.getSelectedFrame();
		GuiTestSupport.clickLater(GuiTestSupport.menuItem(main, "File", "New", "Fractal"));
		// An empty name creates nothing, so the frame that newMainFrame opened remains the only
		// one.
		answer("new Fractal", "", "OK");
		assertEquals(1, desktop.getAllFrames().length);
		GuiTestSupport.clickLater(GuiTestSupport.menuItem(main, "File", "New", "Fractal"));
		answer("new Fractal", "second", "OK");
		PluginInternalFrame second = (PluginInternalFrame) desktop.getSelectedFrame();
		// The title is the entered name followed by " M-Set".
		assertEquals("second M-Set", second.getTitle());
		// The side panel holds the selected frame's own control panel object, as assertSame checks
		// identity.
		assertSame(second.getControlPanel(), sidePanel(main));
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				// selectFrame(true) moves to the next frame on the desktop; with two frames that
				// is the first one again, and the side panel must follow it.
				desktop.selectFrame(true);
			}
		});
		assertSame(first.getControlPanel(), sidePanel(main));
		assertTrue(GuiTestSupport.menuItem(main, "Options").isEnabled());
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				// Each frame gets its default close action. After the last one closes, EAST is
				// empty and the Options and Export image items are disabled.
				for (JInternalFrame f : desktop.getAllFrames()) {
					f.doDefaultCloseAction();
				}
			}
		});
		assertNull(sidePanel(main));
		assertFalse(GuiTestSupport.menuItem(main, "Options").isEnabled());
		assertFalse(GuiTestSupport.menuItem(main, "File", "Export image").isEnabled());
		main.dispose();
	}

	/** Closing the window asks "Really quit?", and No keeps it open. */
	@Test(timeout = 60000)
	public void closingAsksFirst() throws Exception {
		final MainFrame main = newMainFrame();
		// WINDOW_CLOSING is dispatched later, so that this thread is free to answer the prompt it
		// raises.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING));
			}
		});
		answer("Really quit?", null, "No");
		assertTrue(main.isDisplayable());
		main.dispose();
	}

	/**
	 * Size, center, zoom and max. iterations apply with Redraw; an invalid value shows "invalid
	 * value" and changes nothing; Defaults puts back the fractal's view.
	 */
	@Test(timeout = 60000)
	public void viewControlsApplyWithRedraw() throws Exception {
		GuiTestSupport.mainFrame();
		final CPUFractalPlugin plugin = renderedPlugin();
		final JPanel panel = plugin.getControlPanel();
		// These are the ViewControlPanel's text fields in order. The values below fill them as
		// width, height, centre real, centre imaginary and zoom, matching the asserts after
		// Redraw.
		final List<JTextField> view = GuiTestSupport.findAll(
			GuiTestSupport.findAll(panel, ViewControlPanel.class).get(0), JTextField.class);
		List<TextFieldControl> controls = GuiTestSupport.findAll(panel, TextFieldControl.class);
		// The max. iterations field is taken as the field of the last TextFieldControl in the
		// panel.
		final JTextField maxiter = GuiTestSupport.findAll(controls.get(controls.size() - 1), JTextField.class).get(0);
		final String[] values = {"200", "150", "-1.0", "0.25", "4.0"};
		// the fractal box goes to another fractal and back, and Redraw renders the panel's one
		final JComboBox box = GuiTestSupport.findAll(panel, JComboBox.class).get(0);
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				box.setSelectedIndex(1);
				box.setSelectedIndex(0);
				for (int i = 0; i < values.length; i++) {
					view.get(i).setText(values[i]);
				}
				maxiter.setText("50");
			}
		});
		GuiTestSupport.press(panel, JButton.class, "Redraw");
		FractalViewModel model = plugin.getFractalViewModel();
		GuiTestSupport.waitForRender(model);
		FractalModelParameters p = model.getFractalModelParameters();
		// Worked through: "200" and "150" become the image size, "-1.0" and "0.25" the centre,
		// "4.0" the zoom and "50" the max. iterations. A tolerance of 0 works because these
		// decimals parse to exact doubles.
		assertArrayEquals(new double[] {-1.0, 0.25}, p.getCenter(), 0);
		assertEquals(4.0, p.getZoom(), 0);
		assertEquals(200, plugin.getImage().getWidth());
		assertEquals(150, plugin.getImage().getHeight());
		assertEquals(50, model.getFractal().getMaxIterations());

		// An empty zoom field is the invalid value here.
		view.get(4).setText("");
		GuiTestSupport.clickLater(GuiTestSupport.button(panel, JButton.class, "Redraw"));
		answer("invalid value", null, "OK");
		GuiTestSupport.waitForRender(model);
		// The zoom stays at the 4.0 from the first Redraw, so the rejected Redraw applied nothing.
		assertEquals(4.0, p.getZoom(), 0);
		// Defaults puts "-0.5" back in the centre real field and "1.0" in the zoom field.
		GuiTestSupport.press(panel, JButton.class, "Defaults");
		assertEquals("-0.5", view.get(2).getText());
		assertEquals("1.0", view.get(4).getText());
	}

	/** With orbits on, Start draws orbits until Stop; with them off, Redraw and Defaults return. */
	@Test(timeout = 60000)
	public void orbitsDrawFromStartUntilStop() throws Exception {
		GuiTestSupport.mainFrame();
		CPUFractalPlugin plugin = renderedPlugin();
		JPanel panel = plugin.getControlPanel();
		FractalViewModel model = plugin.getFractalViewModel();
		// The escape-time pixels are kept so the test can tell later that orbits were drawn over
		// them.
		int[] escapeTime = GuiTestSupport.pixels(plugin.getImage());
		GuiTestSupport.press(panel, JButton.class, "v");
		GuiTestSupport.press(panel, JCheckBox.class, "Draw orbits");
		// With Draw orbits ticked, Redraw is hidden and Start takes over.
		assertFalse(GuiTestSupport.button(panel, JButton.class, "Redraw").isVisible());
		for (JTextField f : GuiTestSupport.findAll(panel, JTextField.class)) {
			// Any field showing 500000 is set to 1000 before Start.
			if (f.getText().equals("500000")) {
				f.setText("1000");
			}
		}
		GuiTestSupport.press(panel, JButton.class, "Start");
		// After one second the drawer must still be active.
		Thread.sleep(1000);
		assertTrue(model.isDrawerActive());
		GuiTestSupport.press(panel, JButton.class, "Stop");
		GuiTestSupport.waitForRender(model);
		int[] stopped = GuiTestSupport.pixels(plugin.getImage());
		// After Stop, the image must differ from the escape-time image.
		assertFalse(Arrays.equals(escapeTime, stopped));
		// 300 ms later the pixels must be unchanged, so Stop really halted the drawing.
		Thread.sleep(300);
		assertArrayEquals(stopped, GuiTestSupport.pixels(plugin.getImage()));
		// Unticking the box brings Redraw back and hides Start.
		GuiTestSupport.press(panel, JCheckBox.class, "Draw orbits");
		assertTrue(GuiTestSupport.button(panel, JButton.class, "Redraw").isVisible());
		assertFalse(GuiTestSupport.button(panel, JButton.class, "Start").isVisible());
	}

	/** The Filter manager stays open with edits that fail to apply, and its arrows follow a reload. */
	@Test(timeout = 60000)
	public void filterManagerKeepsWhatFailsToApply() throws Exception {
		GuiTestSupport.mainFrame();
		final CPUFractalPlugin plugin = renderedPlugin();
		final JDialog dialog = plugin.getDialog("Filter manager");
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				dialog.setVisible(true);
				// Selecting the first list entry fills the edit fields; density is the field of
				// the first TextFieldControl.
				GuiTestSupport.findAll(dialog.getContentPane(), JList.class).get(0).setSelectedIndex(0);
			}
		});
		final JTextField density = GuiTestSupport.findAll(
			GuiTestSupport.findAll(dialog.getContentPane(), TextFieldControl.class).get(0), JTextField.class).get(0);
		density.setText("x");
		// The OK label is padded with spaces and must be matched exactly.
		GuiTestSupport.clickLater(GuiTestSupport.button(dialog.getContentPane(), JButton.class, "    OK    "));
		GuiTestSupport.press(GuiTestSupport.shownInDialog(JOptionPane.class), JButton.class, "OK");
		GuiTestSupport.settle();
		// After "x" is rejected and its error pane dismissed, the manager must still be open.
		assertTrue(dialog.isVisible());

		density.setText("1");
		GuiTestSupport.press(dialog.getContentPane(), JButton.class, "add");
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				GuiTestSupport.findAll(dialog.getContentPane(), JList.class).get(0).setSelectedIndex(1);
			}
		});
		// With a valid density of 1 added and the second entry selected, OK now closes the dialog.
		GuiTestSupport.press(dialog.getContentPane(), JButton.class, "    OK    ");
		assertFalse(dialog.isVisible());
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				// Asking for the dialog again is the reload. After it, every button with an icon,
				// which are the arrows, must be disabled because nothing is selected.
				plugin.getDialog("Filter manager");
			}
		});
		for (JButton b : GuiTestSupport.findAll(dialog.getContentPane(), JButton.class)) {
			if (b.getIcon() != null) {
				assertFalse("an arrow is enabled with nothing selected", b.isEnabled());
			}
		}
	}

	/** A slider field that was given invalid text still follows its slider. */
	@Test(timeout = 60000)
	public void sliderFieldFollowsSliderAfterInvalidText() throws Exception {
		GuiTestSupport.mainFrame();
		SliderField weight = new SliderField(0f, 100f, 100f, 100);
		final JTextField field = GuiTestSupport.findAll(weight, JTextField.class).get(0);
		final JSlider slider = GuiTestSupport.findAll(weight, JSlider.class).get(0);
		field.setText("abc");
		// The action event is posted later, so that answer can deal with the error pane it raises.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				field.postActionEvent();
			}
		});
		answer("Invalid value", null, "OK");
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				// Moving the slider to 40 must rewrite the field as "40.0" even after the earlier
				// invalid text.
				slider.setValue(40);
			}
		});
		assertEquals("40.0", field.getText());
	}
}
