package cz.obderen.fractor3;

import cz.obderen.fractor3.fractal.FractalViewModel;
import cz.obderen.fractor3.gui.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Helpers shared by the tests: the main window as Main builds it, waiting for a render, finding
 * components as a user sees them.
 */
public final class GuiTestSupport {

	private GuiTestSupport() {
	}

	/**
	 * Synchronized so that tests starting at once build a single window.
	 */
	public static synchronized MainFrame mainFrame() throws Exception {
		if (Main.getMainFrame() == null) {
			// Through Main.main, so the window is built and kept as in the program.
			Main.main(new String[0]);
		}
		return Main.getMainFrame();
	}

	/** Runs on the event thread and waits for it, so that Swing state is read after it settles. */
	public static void onEdt(Runnable r) throws Exception {
		// invokeAndWait throws when called on the event thread, so the task runs directly there.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeAndWait(r);
		}
	}

	/** Waits until the model's draw thread has finished: not running for several polls in a row. */
	public static void waitForRender(FractalViewModel model) throws Exception {
		// At most 60 seconds; the limit returns without failing, so a hung render shows as a
		// failed check or the test timeout.
		long end = System.currentTimeMillis() + 60000;
		int idle = 0;
		while (idle < 5 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			// Any busy poll resets the count: five idle polls 20 ms apart make at least 100 ms of
			// quiet.
			idle = (model.isDrawerActive() || model.isDrawerInitializing()) ? 0 : idle + 1;
		}
		// Lets the event thread handle what the draw thread queued before the image is read.
		settle();
	}

	/** Waits until the event thread has handled everything queued before this call. */
	public static void settle() throws Exception {
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	public static int[] pixels(BufferedImage image) {
		// ARGB values row by row, with the width as the row stride.
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	public static int colourCount(BufferedImage image) {
		java.util.HashSet<Integer> colours = new java.util.HashSet<Integer>();
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				colours.add(image.getRGB(x, y));
			}
		}
		return colours.size();
	}

	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Depth-first in component order, so get(0) is the first match in that order.
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}

	public static <T extends AbstractButton> T button(Container root, Class<T> type, String text) {
		for (T b : findAll(root, type)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The menu item at the given path of texts, such as "File", "New", "Fractal". */
	public static JMenuItem menuItem(JFrame frame, String... path) {
		JMenuItem item = null;
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
			// The last match wins; if no menu matches, item stays null and the next step throws.
			if (frame.getJMenuBar().getMenu(i).getText().equals(path[0])) {
				item = frame.getJMenuBar().getMenu(i);
			}
		}
		for (int p = 1; p < path.length; p++) {
			JMenu menu = (JMenu) item;
			for (int i = 0; i < menu.getItemCount(); i++) {
				if (menu.getItem(i).getText().equals(path[p])) {
					item = menu.getItem(i);
				}
			}
		}
		return item;
	}

	/** Clicks the button with the text on the event thread and waits for the click to end. */
	public static <T extends AbstractButton> void press(Container root, Class<T> type, String text) throws Exception {
		final T button = button(root, type, text);
		onEdt(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Clicks later on the event thread, for a click that opens a modal dialog. */
	public static void clickLater(final AbstractButton button) {
		// invokeAndWait would block here until the modal dialog closed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Waits for a shown dialog that holds a component of the type, such as a JOptionPane. */
	public static <T extends Component> T shownInDialog(Class<T> type) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				// Hidden dialogs are skipped, as they may still hold old components.
				if (w instanceof JDialog && w.isShowing()) {
					List<T> found = findAll(((JDialog) w).getContentPane(), type);
					if (!found.isEmpty()) {
						return found.get(0);
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog with a " + type.getSimpleName());
	}
}
