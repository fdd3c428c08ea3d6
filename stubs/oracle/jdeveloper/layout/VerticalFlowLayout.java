/*
 * Stand-in for JDeveloper's runtime VerticalFlowLayout, which no package registry serves. Written
 * here from its callers only: a FlowLayout that stacks the visible children of a container top to
 * bottom, with the gaps and the horizontal alignment of FlowLayout, and that stretches them to the
 * column's width when horizontal fill is on.
 */
package oracle.jdeveloper.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

public class VerticalFlowLayout extends FlowLayout {

	private boolean horizontalFill = false;

	public VerticalFlowLayout() {
		super(FlowLayout.LEFT, 5, 5);
	}

	public void setHorizontalFill(boolean horizontalFill) {
		this.horizontalFill = horizontalFill;
	}

	public boolean getHorizontalFill() {
		return horizontalFill;
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			int width = 0;
			int height = 0;
			int visible = 0;
			for (Component c : target.getComponents()) {
				if (c.isVisible()) {
					Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
					width = Math.max(width, d.width);
					height += d.height;
					visible++;
				}
			}
			Insets insets = target.getInsets();
			height += (visible + 1) * getVgap();
			return new Dimension(
				width + insets.left + insets.right + 2 * getHgap(),
				height + insets.top + insets.bottom);
		}
	}

	public void layoutContainer(Container target) {
		synchronized (target.getTreeLock()) {
			Insets insets = target.getInsets();
			int columnWidth = target.getWidth() - insets.left - insets.right - 2 * getHgap();
			int x = insets.left + getHgap();
			int y = insets.top + getVgap();
			for (Component c : target.getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = c.getPreferredSize();
				int width = horizontalFill ? columnWidth : Math.min(d.width, columnWidth);
				int offset = 0;
				if (getAlignment() == CENTER) {
					offset = (columnWidth - width) / 2;
				}
				else if (getAlignment() == RIGHT || getAlignment() == TRAILING) {
					offset = columnWidth - width;
				}
				c.setBounds(x + offset, y, width, d.height);
				y += d.height + getVgap();
			}
		}
	}
}
