/*
 * A Swing editor for a one-dimensional curve held by an InterpolatorModel. An inner drawing panel
 * paints a background, the curve sampled once per pixel column, and the model's nodes as small
 * circles, and it turns mouse input into model edits. A left drag on a node moves it and keeps the
 * nodes ordered by x; a left drag elsewhere shifts the model's x offset. A right-button release
 * opens a popup to add or remove nodes, pick the interpolation type or load a preset. Every edit
 * repaints and notifies the registered ChangeListeners, and subclasses can override
 * paintBackground and getPointColor.
 */
package cz.obderen.interpolator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.LinkedList;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Interpolator extends JPanel
    implements ActionListener
{
    /**
     * Preset codes for setPreset. They must stay contiguous from SINE_PRESET to RECTANGLE_PRESET,
     * because setPreset validates against those two ends only.
     */
    public static final int SINE_PRESET = 0;
    public static final int TRIANGLE_PRESET = 1;
    public static final int SAW1_PRESET = 2;
    public static final int SAW2_PRESET = 3;
    public static final int RECTANGLE_PRESET = 4;
    private InterpolatorModel model;
    /**
     * Index of the node last grabbed with the mouse. paintNodes highlights it and the remove item
     * deletes it; it is reset to 0 after a removal.
     */
    private int selectedNode;
    /**
     * Model width and height, cached by mousePressed and used by mouseDragged to turn pixel
     * positions into model coordinates.
     */
    private double realWidth;
    private double realHeight;
    /**
     * True when the last press landed on a node. It decides whether a drag moves that node or
     * shifts the offset, and whether the popup offers remove or add.
     */
    private boolean moveAllowed;
    private JPopupMenu popupMenu;
    private JMenuItem addItem;
    private JMenuItem removeItem;
    private JMenu interpolationMenu;
    private JRadioButtonMenuItem linearItem;
    private JRadioButtonMenuItem cosineItem;
    private JRadioButtonMenuItem cubicItem;
    private ButtonGroup interpolationGroup;
    private JMenu presetMenu;
    private JMenuItem sineItem;
    private JMenuItem triangleItem;
    private JMenuItem saw1Item;
    private JMenuItem saw2Item;
    private JMenuItem rectangleItem;
    /**
     * Pixel position of the last right-button release over empty space, with y flipped to count up
     * from the bottom edge. actionPerformed turns it into model coordinates.
     */
    private Point addPoint;
    /**
     * Model coordinates of the previous mouse position; an offset drag moves the curve by the
     * difference to the current position.
     */
    private double dragPrevX;
    private double dragPrevY;
    /**
     * Button of the current press (1 is left and 3 is right, as in MouseEvent). Release resets it
     * to 0, so drag events after release are ignored.
     */
    private int button;
    private DrawPanel drawPanel;
    private LinkedList<ChangeListener> listeners;

    /**
     * Canvas that handles all mouse input and delegates its drawing to the outer protected paint
     * methods, which subclasses can override.
     */
    private class DrawPanel extends JPanel
        implements MouseListener, MouseMotionListener
    {

        /**
         * Gap from the mouse to the grabbed node's centre in model units, so the node keeps its
         * place relative to the cursor instead of jumping onto it.
         */
        private double xDif;
        private double yDif;

        /**
         * Background first, then the curve, then the nodes, so the node markers stay on top.
         */
        protected void paintComponent(Graphics g)
        {
            paintBackground(g);
            paintLines(g);
            paintNodes(g);
        }

        public void mouseClicked(MouseEvent e)
        {
        }

        public void mousePressed(MouseEvent e)
        {
            button = e.getButton();
            // Only the left and right buttons start a grab or a drag.
            if(button != 1 && button != 3) {
                return;
            }
            double minX = model.getMinX();
            double minY = model.getMinY();
            Dimension size = getSize();
            dragPrevX = minX + (double)e.getX() / size.width * realWidth;
            dragPrevY = minY + (double)e.getY() / size.height * realHeight;
            realWidth = model.getMaxX() - minX;
            realHeight = model.getMaxY() - minY;
            int nodeCount = model.getSize();
            moveAllowed = false;
            for(int nodeIndex = 0; nodeIndex < nodeCount; nodeIndex++)
            {
                // Nodes are drawn at their stored x plus the model's x offset, so the hit test
                // applies the same shift before converting to pixels.
                double nodeRealX = model.trimToRange(model.getXValue(nodeIndex) + model.getXOffset());
                double nodeRealY = model.getYValue(nodeIndex);
                int x = (int)((nodeRealX - minX) / realWidth * size.width);
                int y = (int)((nodeRealY - minY) / realHeight * size.height);
                int xDif = x - e.getX();
                // Node y counts up from the bottom while mouse y grows downward, so the mouse y is
                // flipped: in a 100-pixel panel, a press at y 30 is 70 pixels up.
                int yDif = y - (size.height - e.getY());
                double dist = Math.sqrt(xDif * xDif + yDif * yDif);
                // a press within 7 pixels of a node grabs that node
                if(dist < 7D)
                {
                    // The loop returns at the first match, so the lowest index wins when markers
                    // overlap.
                    selectedNode = nodeIndex;
                    moveAllowed = true;
                    repaint();
                    // Records how far the node sits from the cursor so that mouseDragged can keep
                    // that gap.
                    double mouseRealX = minX + (double)e.getX() / size.width * realWidth;
                    double mouseRealY = minY + (double)(size.height - e.getY()) / size.height * realHeight;
                    this.xDif = nodeRealX - mouseRealX;
                    this.yDif = nodeRealY - mouseRealY;
                    return;
                }
            }

            // No node was hit, so the press position, with y flipped, becomes the start of an
            // offset drag.
            dragPrevX = minX + (double)e.getX() / size.width * realWidth;
            dragPrevY = minY + (double)(size.height - e.getY()) / size.height * realHeight;
        }

        public void mouseReleased(MouseEvent e)
        {
            // A right-button release opens the popup. A grabbed node enables only remove, and
            // empty space enables only add; hiding the popup first closes any popup still showing.
            if(e.getButton() == 3) {
                if(moveAllowed)
                {
                    popupMenu.setVisible(false);
                    addItem.setEnabled(false);
                    removeItem.setEnabled(true);
                    popupMenu.show(this, e.getX(), e.getY());
                } else
                {
                    popupMenu.setVisible(false);
                    removeItem.setEnabled(false);
                    addItem.setEnabled(true);
                    addPoint = e.getPoint();
                    addPoint.y = getSize().height - addPoint.y;
                    popupMenu.show(this, e.getX(), e.getY());
                }
            }
            button = 0;
            setCursor(new Cursor(0));
        }

        public void mouseEntered(MouseEvent e)
        {
        }

        public void mouseExited(MouseEvent e)
        {
        }

        public void mouseDragged(MouseEvent e)
        {
            // Only left drags edit; right presses just prepare the popup.
            if(button != 1) {
                return;
            }
            // Type 13 is Cursor.MOVE_CURSOR, shown while dragging; release restores type 0,
            // Cursor.DEFAULT_CURSOR.
            setCursor(new Cursor(13));
            double minX = model.getMinX();
            double minY = model.getMinY();
            double maxX = model.getMaxX();
            double maxY = model.getMaxY();
            Dimension size = getSize();
            double mouseRealX = minX + (double)e.getX() / size.width * realWidth;
            double mouseRealY = minY + (double)(size.height - e.getY()) / size.height * realHeight;
            if(moveAllowed)
            {
                // The offset is subtracted because nodes are stored unshifted and drawn shifted.
                // With offset 0.2 and the cursor plus gap at 0.5, the stored x is
                // trimToRange(0.3).
                double newNodeX = model.trimToRange(mouseRealX + xDif - model.getXOffset());
                double newNodeY = mouseRealY + yDif;
                // Each axis is checked separately against the visible range. An axis that would
                // leave it keeps the node's old value, so the node can still slide along the other
                // axis.
                if(mouseRealX + xDif < minX || mouseRealX + xDif > maxX) {
                    newNodeX = model.getXValue(selectedNode);
                }
                if(newNodeY < minY || newNodeY > maxY) {
                    newNodeY = model.getYValue(selectedNode);
                }
                model.setNode(selectedNode, newNodeX, newNodeY);
                // keep the nodes ordered by x after the move
                boolean stop = false;
                // Swaps the moved node past any neighbour it has crossed, one swap per pass, and
                // selectedNode follows it. Here continue jumps to the loop test, which repeats
                // because stop is still false.
                do
                {
                    int prevNode = model.getPreviousNode(selectedNode);
                    int nextNode = model.getNextNode(selectedNode);
                    // The index checks keep the first node from being compared with a previous one
                    // and the last node with a next one.
                    if(selectedNode > 0 && newNodeX < model.getXValue(prevNode))
                    {
                        model.switchNodes(selectedNode, prevNode);
                        selectedNode = prevNode;
                        continue;
                    }
                    if(selectedNode < model.getSize() - 1 && newNodeX > model.getXValue(nextNode))
                    {
                        model.switchNodes(selectedNode, nextNode);
                        selectedNode = nextNode;
                        continue;
                    }
                    stop = true;
                } while(!stop);
                // Called only after the reordering, so it sees the final node order.
                model.calcTangents();
            } else
            {
                // Dragging empty space shifts the whole curve: moving the cursor from 0.4 to 0.5
                // in model units raises the offset by 0.1.
                model.setXOffset(model.getXOffset() - (dragPrevX - mouseRealX));
            }
            repaint();
            // Storing the current position makes the next drag event apply only its own movement.
            dragPrevX = mouseRealX;
            dragPrevY = mouseRealY;
            fireChangeEvent();
        }

        public void mouseMoved(MouseEvent e)
        {
        }

        /**
         * The panel listens to its own mouse events; each node grab overwrites the zeroed gaps.
         */
        private DrawPanel()
        {
            xDif = 0.0D;
            yDif = 0.0D;
            addMouseListener(this);
            addMouseMotionListener(this);
        }

    }

    /**
     * init() must run before setModel, because setModel selects one of the radio items that init
     * wires into the menu. The model must not be null, since setModel reads its interpolation type
     * at once.
     */
    public Interpolator(InterpolatorModel model)
    {
        this.model = null;
        selectedNode = 0;
        moveAllowed = false;
        popupMenu = new JPopupMenu();
        addItem = new JMenuItem("add node");
        removeItem = new JMenuItem("remove node");
        interpolationMenu = new JMenu("interpolation");
        linearItem = new JRadioButtonMenuItem("linear");
        cosineItem = new JRadioButtonMenuItem("cosine");
        cubicItem = new JRadioButtonMenuItem("cubic");
        interpolationGroup = new ButtonGroup();
        presetMenu = new JMenu("preset");
        sineItem = new JMenuItem("sine");
        triangleItem = new JMenuItem("triangle");
        saw1Item = new JMenuItem("saw1");
        saw2Item = new JMenuItem("saw2");
        rectangleItem = new JMenuItem("rectangle");
        addPoint = null;
        dragPrevX = 0.0D;
        dragPrevY = 0.0D;
        button = 0;
        drawPanel = new DrawPanel();
        listeners = new LinkedList<ChangeListener>();
        init();
        setModel(model);
    }

    /**
     * Same set-up as the other constructor, but with a new model built from the given bounds.
     */
    public Interpolator(double minX, double minY, double maxX, double maxY)
    {
        model = null;
        selectedNode = 0;
        moveAllowed = false;
        popupMenu = new JPopupMenu();
        addItem = new JMenuItem("add node");
        removeItem = new JMenuItem("remove node");
        interpolationMenu = new JMenu("interpolation");
        linearItem = new JRadioButtonMenuItem("linear");
        cosineItem = new JRadioButtonMenuItem("cosine");
        cubicItem = new JRadioButtonMenuItem("cubic");
        interpolationGroup = new ButtonGroup();
        presetMenu = new JMenu("preset");
        sineItem = new JMenuItem("sine");
        triangleItem = new JMenuItem("triangle");
        saw1Item = new JMenuItem("saw1");
        saw2Item = new JMenuItem("saw2");
        rectangleItem = new JMenuItem("rectangle");
        addPoint = null;
        dragPrevX = 0.0D;
        dragPrevY = 0.0D;
        button = 0;
        drawPanel = new DrawPanel();
        listeners = new LinkedList<ChangeListener>();
        init();
        setModel(new InterpolatorModel(minX, minY, maxX, maxY));
    }

    /**
     * Registers this editor as the listener for every menu item. The ButtonGroup keeps the three
     * interpolation items exclusive, and setModel later replaces the default cubic selection.
     */
    private void init()
    {
        setLayout(new BorderLayout());
        add(drawPanel, "Center");
        addItem.addActionListener(this);
        removeItem.addActionListener(this);
        linearItem.addActionListener(this);
        cosineItem.addActionListener(this);
        cubicItem.addActionListener(this);
        sineItem.addActionListener(this);
        triangleItem.addActionListener(this);
        saw1Item.addActionListener(this);
        saw2Item.addActionListener(this);
        rectangleItem.addActionListener(this);
        cubicItem.setSelected(true);
        interpolationMenu.add(linearItem);
        interpolationMenu.add(cosineItem);
        interpolationMenu.add(cubicItem);
        interpolationGroup.add(linearItem);
        interpolationGroup.add(cosineItem);
        interpolationGroup.add(cubicItem);
        presetMenu.add(sineItem);
        presetMenu.add(triangleItem);
        presetMenu.add(saw1Item);
        presetMenu.add(saw2Item);
        presetMenu.add(rectangleItem);
        popupMenu.add(addItem);
        popupMenu.add(removeItem);
        popupMenu.add(new JSeparator());
        popupMenu.add(interpolationMenu);
        popupMenu.add(presetMenu);
    }

    /**
     * Colour for the curve at a column, given the value normalised to 0..1; the base editor
     * ignores the value and draws black.
     */
    protected Color getPointColor(double value){
        return Color.black;
    }

    public InterpolatorModel getModel()
    {
        return model;
    }

    /**
     * Takes x as shown on screen and subtracts the offset, so the node appears there. It neither
     * repaints nor notifies listeners; callers such as actionPerformed do both.
     */
    public void addNode(double x, double y)
    {
        model.addNode(model.trimToRange(x - model.getXOffset()), y);
    }

    public void addChangeListener(ChangeListener l)
    {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l)
    {
        listeners.remove(l);
    }

    /**
     * Syncs the interpolation radio item to the new model without repainting or firing an event.
     * An unknown type leaves the current selection unchanged.
     */
    public void setModel(InterpolatorModel model)
    {
        this.model = model;
        switch(model.getInterpolationType())
        {
        case InterpolatorModel.LINEAR_INTERP:
            linearItem.setSelected(true);
            break;

        case InterpolatorModel.COSINE_INTERP:
            cosineItem.setSelected(true);
            break;

        case InterpolatorModel.CUBIC_INTERP:
            cubicItem.setSelected(true);
            break;
        }
    }

    /**
     * A single event object goes to every listener, in registration order.
     */
    protected void fireChangeEvent() {
    	ChangeEvent e = new ChangeEvent(this);
    	for (ChangeListener l : listeners){
    		l.stateChanged(e);
    	}
    }

    public void setPreset(int preset)
    {
        // Codes outside 0..4 are rejected before any node is removed, so a bad call leaves the
        // model intact.
        if(preset < SINE_PRESET || preset > RECTANGLE_PRESET) {
            throw new IllegalArgumentException("invalid preset");
        }
        model.removeAllNodes();
        double minX = model.getMinX();
        double minY = model.getMinY();
        double maxX = model.getMaxX();
        double maxY = model.getMaxY();
        switch(preset)
        {
        case SINE_PRESET:
            model.addNode(minX, minY);
            // With an x range of 0..1, this places nodes at (0, minY) and (0.5, maxY).
            model.addNode((minX + maxX) * 0.5D, maxY);
            model.setInterpolationType(InterpolatorModel.COSINE_INTERP);
            // Each case also selects the matching radio item so the popup agrees with the model.
            cosineItem.setSelected(true);
            break;

        case TRIANGLE_PRESET:
            model.addNode(minX, minY);
            model.addNode((minX + maxX) * 0.5D, maxY);
            model.setInterpolationType(InterpolatorModel.LINEAR_INTERP);
            linearItem.setSelected(true);
            break;

        case SAW1_PRESET:
            model.addNode(minX, minY);
            model.addNode(maxX, maxY);
            model.setInterpolationType(InterpolatorModel.LINEAR_INTERP);
            linearItem.setSelected(true);
            break;

        case SAW2_PRESET:
            model.addNode(minX, maxY);
            model.addNode(maxX, minY);
            model.setInterpolationType(InterpolatorModel.LINEAR_INTERP);
            linearItem.setSelected(true);
            break;

        case RECTANGLE_PRESET:
            // Two nodes share the middle x, which gives a vertical step from maxY down to minY.
            model.addNode(minX, maxY);
            model.addNode((minX + maxX) * 0.5D, maxY);
            model.addNode((minX + maxX) * 0.5D, minY);
            model.addNode(maxX, minY);
            model.setInterpolationType(InterpolatorModel.LINEAR_INTERP);
            linearItem.setSelected(true);
            break;
        }
        // Repaints and notifies here, so the preset menu items need do nothing more.
        drawPanel.repaint();
        fireChangeEvent();
    }

    protected void paintBackground(Graphics g)
    {
        Dimension size = drawPanel.getSize();
        g.setColor(Color.lightGray);
        g.fillRect(0, 0, size.width, size.height);
    }

    /**
     * Samples the model once per pixel column and joins each sample to the previous one with a
     * line. The first column has no predecessor, so it gets a single pixel.
     */
    protected void paintLines(Graphics g)
    {
        Dimension size = drawPanel.getSize();
        double minX = model.getMinX();
        double minY = model.getMinY();
        double realWidth = model.getMaxX() - minX;
        double realHeight = model.getMaxY() - minY;
        int prevY = 0;
        for(int i = 0; i < size.width; i++)
        {
            double x = minX + i / (double)size.width * realWidth;
            double yValue = (model.getValue(x) - minY) / realHeight;
            // Screen y grows downward, so the normalised value is flipped: in a 100-pixel panel, a
            // value of 0.25 lands on row 75.
            int y = (int)(size.height - yValue * size.height);
            g.setColor(getPointColor(yValue));
            if(i == 0) {
                g.fillRect(i, y, 1, 1);
            } else {
                g.drawLine(i - 1, prevY, i, y);
            }
            prevY = y;
        }
    }

    protected void paintNodes(Graphics g)
    {
        Dimension size = drawPanel.getSize();
        double minX = model.getMinX();
        double minY = model.getMinY();
        double realWidth = model.getMaxX() - minX;
        double realHeight = model.getMaxY() - minY;
        int nodeCount = model.getSize();
        for(int i = 0; i < nodeCount; i++)
        {
            // Uses the same shifted position as the hit test in mousePressed, and centres a
            // 6-pixel circle on it.
            int x = (int)((model.trimToRange(model.getXValue(i) + model.getXOffset()) - minX) / realWidth * size.width);
            int y = (int)(size.height - ((model.getYValue(i) - minY) / realHeight) * size.height);
            // The selected node is drawn with a black fill and white outline, the others the other
            // way round.
            if(i != selectedNode) {
                g.setColor(Color.white);
            } else {
                g.setColor(Color.black);
            }
            g.fillOval(x - 3, y - 3, 6, 6);
            if(i == selectedNode) {
                g.setColor(Color.white);
            } else {
                g.setColor(Color.black);
            }
            g.drawOval(x - 3, y - 3, 6, 6);
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if(source == addItem)
        {
            Dimension size = drawPanel.getSize();
            double minX = model.getMinX();
            double maxX = model.getMaxX();
            double minY = model.getMinY();
            double maxY = model.getMaxY();
            // addPoint already counts y from the bottom, so both axes scale directly: at width 200
            // with x range 0..1, pixel 50 becomes 0.25, and addNode then removes the offset.
            double x = (double)addPoint.x / (double)size.width * (maxX - minX) + minX;
            double y = (double)addPoint.y / (double)size.height * (maxY - minY) + minY;
            addNode(x, y);
            popupMenu.setVisible(false);
            drawPanel.repaint();
            fireChangeEvent();
        } else
        if(source == removeItem)
        {
            // selectedNode is the node under the right-click here, since remove is enabled only
            // when that press grabbed a node.
            model.removeNode(selectedNode);
            selectedNode = 0;
            popupMenu.setVisible(false);
            drawPanel.repaint();
            fireChangeEvent();
        } else
        if(source == linearItem)
        {
            // The ButtonGroup already shows the new choice, so only the model, the drawing and the
            // listeners need updating.
            model.setInterpolationType(InterpolatorModel.LINEAR_INTERP);
            drawPanel.repaint();
            fireChangeEvent();
        } else
        if(source == cosineItem)
        {
            model.setInterpolationType(InterpolatorModel.COSINE_INTERP);
            drawPanel.repaint();
            fireChangeEvent();
        } else
        if(source == cubicItem)
        {
            model.setInterpolationType(InterpolatorModel.CUBIC_INTERP);
            drawPanel.repaint();
            fireChangeEvent();
        } else
        if(source == sineItem)
            setPreset(SINE_PRESET);
        else
        if(source == saw1Item)
            setPreset(SAW1_PRESET);
        else
        if(source == saw2Item)
            setPreset(SAW2_PRESET);
        else
        if(source == triangleItem)
            setPreset(TRIANGLE_PRESET);
        else
        if(source == rectangleItem)
            setPreset(RECTANGLE_PRESET);
    }


}
