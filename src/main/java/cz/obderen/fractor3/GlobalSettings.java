/*
 * Keeps two application-wide settings in mutable static fields: the plugin frame size, initially
 * 336 by 280, and the zoom factor per click, initially 2.
 */
package cz.obderen.fractor3;

import java.awt.Dimension;

public class GlobalSettings {

    private static Dimension pluginFrameSize = new Dimension(336, 280);

    public static Dimension getPluginFrameSize() {
	return pluginFrameSize;
    }

    public static void setPluginFrameSize(Dimension size) {
	pluginFrameSize = size;
    }

    private static double zoomPerClick = 2;

    public static double getZoomPerClick() {
	return zoomPerClick;
    }

    public static void setZoomPerClick(double z) {
	zoomPerClick = z;
    }

}
