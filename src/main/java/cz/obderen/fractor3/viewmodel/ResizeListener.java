/*
 * Callback that ViewModel fires with the new size after it reallocates its image.
 */
package cz.obderen.fractor3.viewmodel;

import java.awt.Dimension;

public interface ResizeListener
{
	void imageResized(Dimension newSize);
}
