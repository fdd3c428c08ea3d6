package cz.obderen.fractor3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import cz.obderen.fractor3.fractal.CPUFractalPlugin;
import cz.obderen.fractor3.gui.MainFrame;
import cz.obderen.fractor3.gui.PluginInternalFrame;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class StartTest {

	/** The window Main builds shows "fractal 1 M-Set" with a rendered Mandelbrot. */
	@Test(timeout = 60000)
	public void mainWindowShowsRenderedMandelbrot() throws Exception {
		MainFrame frame = GuiTestSupport.mainFrame();
		assertTrue(frame.isVisible());
		PluginInternalFrame first = GuiTestSupport.findAll(frame.getContentPane(), PluginInternalFrame.class).get(0);
		// The name "fractal 1" followed by the fractal kind "M-Set".
		assertEquals("fractal 1 M-Set", first.getTitle());
		CPUFractalPlugin plugin = (CPUFractalPlugin) first.getPlugin();
		// The image is read only after rendering finishes.
		GuiTestSupport.waitForRender(plugin.getFractalViewModel());
		BufferedImage image = plugin.getImage();
		// center -0.5 at zoom 1 on 320x240: the image centre lies inside the set, a corner outside
		assertNotEquals(image.getRGB(0, 0), image.getRGB(image.getWidth() / 2, image.getHeight() / 2));
	}
}
