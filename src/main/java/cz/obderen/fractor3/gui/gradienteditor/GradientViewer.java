package cz.obderen.fractor3.gui.gradienteditor;

import cz.obderen.fractor3.palette.Palette;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Strip that shows the colours of a palette over one gradient period, 0 to 255 from left to
 * right.
 */
public class GradientViewer extends JPanel {

	private Palette palette;

	public GradientViewer(Palette palette) {
		this.palette = palette;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = getWidth();
		for (int i = 0; i < width; i++) {
			// Pixel i reads position i * 256 / width, so the strip covers 0 up to but not
			// including 256; at width 128 pixel 64 reads 128.
			g.setColor(palette.getColor(i * 256.0 / width));
			g.fillRect(i, 0, 1, getHeight());
		}
	}
}
