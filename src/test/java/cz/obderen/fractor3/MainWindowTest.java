package cz.obderen.fractor3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cz.obderen.fractor3.fractal.CPUFractalPlugin;
import cz.obderen.fractor3.fractal.FractalModelParameters;
import cz.obderen.fractor3.fractal.FractalViewModel;
import cz.obderen.fractor3.gui.MainFrame;
import cz.obderen.fractor3.gui.PluginInternalFrame;
import cz.obderen.fractor3.math.Complex;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class MainWindowTest {

	private static void click(final CPUFractalPlugin plugin, int x, int y, int button) throws Exception {
		final MouseEvent e = new MouseEvent(plugin, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, button);
		GuiTestSupport.onEdt(new Runnable() {
			public void run() {
				plugin.mouseClicked(e);
			}
		});
	}

	private static CPUFractalPlugin renderedPlugin() throws Exception {
		CPUFractalPlugin plugin = new CPUFractalPlugin();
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
		double[] target = model.fromViewToReal(new Point(80, 60));
		click(plugin, 80, 60, MouseEvent.BUTTON1);
		GuiTestSupport.waitForRender(model);
		FractalModelParameters p = model.getFractalModelParameters();
		assertArrayEquals(target, p.getCenter(), 1e-12);
		assertEquals(2.0, p.getZoom(), 1e-12);
		click(plugin, 160, 120, MouseEvent.BUTTON3);
		GuiTestSupport.waitForRender(model);
		assertEquals(1.0, p.getZoom(), 1e-12);
	}

	/** A middle click on an M-set opens a J-set frame for the clicked point, reused next time. */
	@Test(timeout = 60000)
	public void middleClickOpensJSetOfThePoint() throws Exception {
		final MainFrame frame = GuiTestSupport.mainFrame();
		CPUFractalPlugin plugin = renderedPlugin();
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
		assertEquals(new Complex(point[0], point[1]), jSet.getFractalViewModel().getFractal().getParameter("c"));
		assertTrue(jSet.createFrameTitle().endsWith("J-Set"));
		click(plugin, 120, 90, MouseEvent.BUTTON2);
		assertEquals(id, plugin.getJSetID());
	}

	/** A saved frame reads back with the same fractal, view, parameters and image. */
	@Test(timeout = 60000)
	public void savedFrameReadsBackEqual() throws Exception {
		GuiTestSupport.mainFrame();
		CPUFractalPlugin plugin = renderedPlugin();
		plugin.getFractalViewModel().getFractal().setParameter("bailout", 9.0);
		plugin.getFractalViewModel().getFractalModelParameters().setCenter(-0.75, 0.1);
		plugin.setTitle("saved");
		PluginInternalFrame frame = new PluginInternalFrame(plugin, plugin.createFrameTitle());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		frame.save(out);
		out.close();

		PluginInternalFrame loaded = PluginInternalFrame.load(
			new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		CPUFractalPlugin copy = (CPUFractalPlugin) loaded.getPlugin();
		assertEquals(frame.getID(), loaded.getID());
		assertEquals("saved M-Set", loaded.getTitle());
		FractalViewModel m = copy.getFractalViewModel();
		assertTrue(m.getFractal().equals(plugin.getFractalViewModel().getFractal()));
		assertEquals(9.0, m.getFractal().getParameter("bailout"));
		assertArrayEquals(new double[] {-0.75, 0.1}, m.getFractalModelParameters().getCenter(), 0);
		assertEquals(plugin.getFractalViewModel().getAppearance().getOuterFilters(),
			m.getAppearance().getOuterFilters());
		BufferedImage a = plugin.getImage(), b = copy.getImage();
		assertArrayEquals(a.getRGB(0, 0, a.getWidth(), a.getHeight(), null, 0, a.getWidth()),
			b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth()));
	}
}
