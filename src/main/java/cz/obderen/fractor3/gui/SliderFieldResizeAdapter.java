/*
 * When the watched component is resized, sets the owning SliderField's text field to a preferred
 * width of 120 pixels while keeping its current height.
 */
package cz.obderen.fractor3.gui;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class SliderFieldResizeAdapter extends ComponentAdapter {
    final SliderField owner;

    SliderFieldResizeAdapter(SliderField owner) {
        this.owner = owner;
    }

    public void componentResized(ComponentEvent e) {
        Dimension size = owner.getField().getSize();
        owner.getField().setPreferredSize(new Dimension(120, size.height));
    }
}
