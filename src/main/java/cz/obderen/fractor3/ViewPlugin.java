/*
 * Base panel for plugins that show the image of a ViewModel. It stores the model and title, leaves
 * producing the image to render(), and on each repaint draws the model's image centered in the
 * panel. Painting reads the model, so a model must be set before the first paint.
 */
package cz.obderen.fractor3;

import cz.obderen.fractor3.viewmodel.ViewModel;

import java.awt.Dimension;
import java.awt.Graphics;

public abstract class ViewPlugin extends Plugin {

	private ViewModel model = null;

	private String title = null;

	public ViewModel getModel() {
		return model;
	}

	public void setModel(ViewModel model) {
		this.model = model;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Renders the view.
	 */
	public abstract void render();

	/**
	 * Paints the image in the center of the panel.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		Dimension imageSize = model.getParameters().getViewSize();
		this.setPreferredSize(imageSize);
		Dimension viewSize = this.getSize();
		int x = (viewSize.width - imageSize.width) / 2;
		int y = (viewSize.height - imageSize.height) / 2;
		// When the panel is smaller than the image, the offset is clamped to 0 so the image's
		// top-left corner stays visible.
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}

		g.drawImage(model.getImage(), x, y, this);
	}

}
