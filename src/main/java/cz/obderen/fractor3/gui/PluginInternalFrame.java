/*
 * Shows a Plugin inside a scroll pane in a closable, resizable internal frame and forwards dialog,
 * control-panel and name queries to it. For a ViewPlugin the frame listens to the plugin's model
 * and refits itself whenever the image is resized. save and load write and read a frame as four
 * objects in a fixed order: ID, bounds, plugin class and the plugin's save object.
 */
package cz.obderen.fractor3.gui;

import cz.obderen.fractor3.Plugin;
import cz.obderen.fractor3.ViewPlugin;
import cz.obderen.fractor3.viewmodel.ResizeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class PluginInternalFrame extends JInternalFrame
                                 implements ResizeListener, InternalFrameListener {
    private JScrollPane pluginScrollPane = new JScrollPane();
    private Plugin plugin = null;
    /**
     * Random identifier in the range 0 to 9999999998; load replaces it with the saved ID through
     * setID.
     */
    private long ID = (long) (Math.random()*9999999999d);

    public PluginInternalFrame(Plugin plugin, String title) {
        super(title, true, true, true, true);
        this.plugin = plugin;
        // The plugin becomes the scroll pane's view, so an image larger than the frame can be
        // scrolled.
        pluginScrollPane.getViewport().add(plugin);
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        this.getContentPane().add(pluginScrollPane, BorderLayout.CENTER);
        this.addInternalFrameListener(this);
        // Only a ViewPlugin has a model to listen to, so other plugins never trigger imageResized.
        if (this.plugin instanceof ViewPlugin)  (
                (ViewPlugin)this.plugin).getModel().addResizeListener(this);
    }
    public String[] getDialogNames() {
        return this.plugin.getDialogNames();
    }
    public JPanel getControlPanel() {
        return this.plugin.getControlPanel();
    }
    public JDialog getDialog(String dialogName) {
        return this.plugin.getDialog(dialogName);
    }
    public String getPluginName() {
        return this.plugin.getName();
    }
    public Plugin getPlugin() {
       return this.plugin;
    }
    public void imageResized(Dimension newImageSize) {
        if (this.isMaximum()) return;
        Point frameLoc = this.getLocation();
        Dimension frameSize = this.getSize();
        Dimension paneSize = this.getDesktopPane().getSize();
        Dimension sPaneSize = this.pluginScrollPane.getSize();

        // The frame's extra size beyond its scroll pane, plus 2 pixels; e.g. a frame 400 wide
        // around a 380-wide pane gives 22, so a 500-wide image asks for 522.
        int widthDif = frameSize.width - sPaneSize.width + 2;
        int heightDif = frameSize.height - sPaneSize.height + 2;

        Dimension newSize = new Dimension(newImageSize.width + widthDif,
                                          newImageSize.height + heightDif);
        // If the right edge is still inside the desktop, the new width is cut to end at the
        // desktop edge: at x 100 on a 600-wide desktop, 522 becomes 500. If the frame already
        // reaches the edge, it may shrink but not grow.
        if (frameLoc.x + frameSize.width < paneSize.width) {
            if (frameLoc.x + newSize.width > paneSize.width) newSize.setSize
                    (paneSize.width - frameLoc.x, newSize.height);
        }
        else if (frameLoc.x + newSize.width > paneSize.width
                 && newSize.width > frameSize.width) {
            newSize.setSize(frameSize.width, newSize.height);
        }
        // Same rule as for the width, applied to the bottom edge.
        if (frameLoc.y + frameSize.height < paneSize.height) {
            if (frameLoc.y + newSize.height > paneSize.height) newSize.setSize
                    (newSize.width, paneSize.height - frameLoc.y);
        }
        else if (frameLoc.y + newSize.height > paneSize.height
                 && newSize.height > frameSize.height) {
            newSize.setSize(newSize.width, frameSize.height);
        }

        this.setSize(newSize);
    }
    public long getID() {
        return ID;
    }
    public void setID(long ID) {
        this.ID = ID;
    }
    public void save(ObjectOutputStream oos) throws IOException {
        save(this, oos);
    }
    /**
     * load reads these four objects back in this same order, so the two methods must change
     * together.
     */
    public static void save(PluginInternalFrame f, ObjectOutputStream oos) throws IOException {
        oos.writeObject(f.ID);
        oos.writeObject(f.getBounds());
        oos.writeObject(f.getPlugin().getClass());
        oos.writeObject(f.getPlugin().createSaveObject());
    }
    public static PluginInternalFrame load(ObjectInputStream ois) throws IOException,
            ClassNotFoundException, InstantiationException, IllegalAccessException {
        long id = (Long)ois.readObject();
        Rectangle bounds = (Rectangle)ois.readObject();
        Class pluginClass = (Class)ois.readObject();
        Serializable saveObject = (Serializable)ois.readObject();

            // The saved class must be a ViewPlugin with an accessible no-argument constructor; its
            // state is restored from the save object before the title is built.
            ViewPlugin plugin = (ViewPlugin)pluginClass.newInstance();
            plugin.setFromSaveObject(saveObject);

            PluginInternalFrame frame =
                    new PluginInternalFrame(plugin, plugin.createFrameTitle() );
            frame.setID(id);
            frame.setBounds(bounds);
            return frame;

    }
    /**
     * Hides each of the plugin's dialogs so none stays open after its frame closes.
     */
    public void internalFrameClosing(InternalFrameEvent e) {
        for (String name : this.plugin.getDialogNames()) {
            this.plugin.getDialog(name).setVisible(false);
        }
    }
    public void internalFrameOpened(InternalFrameEvent e) { }
    public void internalFrameClosed(InternalFrameEvent e) { }
    public void internalFrameIconified(InternalFrameEvent e) { }
    public void internalFrameDeiconified(InternalFrameEvent e) { }
    public void internalFrameActivated(InternalFrameEvent e) { }
    public void internalFrameDeactivated(InternalFrameEvent e) { }
}
