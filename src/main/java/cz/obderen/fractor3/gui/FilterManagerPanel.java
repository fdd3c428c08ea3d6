/*
 * Builds a Swing editor for an ordered list of filter controllers. The left list shows one
 * FilterController per entry, the combo box picks the Filter class of the selected entry, and the
 * scroll area and opacity control edit that entry. setManager loads duplicates of a
 * FilterManager's filters into the list, and user edits change only those controllers. apply then
 * rebuilds a FilterManager from the list, writes it back into the loaded manager and notifies
 * ChangeListeners. Selecting a list row drives valueChanged, which swaps the shown control panel,
 * syncs the combo box and calls checkControls to enable the buttons that are valid for that row.
 */
package cz.obderen.fractor3.gui;

import cz.obderen.fractor3.filter.Filter;
import cz.obderen.fractor3.filter.FilterController;
import cz.obderen.fractor3.filter.FilterManager;
import cz.obderen.fractor3.filter.filters.EscapeTime;
import cz.obderen.fractor3.gui.controls.WindowControl;
import cz.obderen.fractor3.misc.Global;
import cz.obderen.fractor3.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.jdeveloper.layout.VerticalFlowLayout;

/** Panel for managing Filters. <p>
 * Contains a list of all currently used Filters and a scrollable 
 * area showing the control panel of the Filter selected in the list.  */
public class FilterManagerPanel extends JPanel implements ActionListener,
                                                          ListSelectionListener,
                                                          ChangeListener,
                                                          WindowControl {
    private BorderLayout borderLayout1 = new BorderLayout(5, 5);
    private JPanel listPanel = new JPanel();
    private JLabel filterLabel = new JLabel();
    private BorderLayout borderLayout2 = new BorderLayout();
    private JScrollPane filterListScrollPane = new JScrollPane();
    /**
     * Holds FilterController objects, not Filters; list order is the order in which
     * createNewManager adds filters to the new manager.
     */
    private DefaultListModel filterListModel = new DefaultListModel();
    /**
     * Holds one Filter per available type from Global; these entries serve as samples whose class
     * is instantiated when the user picks a type.
     */
    private DefaultComboBoxModel filterBoxModel = new DefaultComboBoxModel();
    private JList filterList = new JList(filterListModel);
    private JPanel listButtonPanel = new JPanel();
    private JButton addButton = new JButton();
    private JButton removeButton = new JButton();
    private JPanel filterPanel = new JPanel();
    private BorderLayout borderLayout3 = new BorderLayout();
    private BorderLayout borderLayout5 = new BorderLayout();
    private JPanel filterBoxPanel = new JPanel();
    private JComboBox filterBox = new JComboBox(filterBoxModel);
    private JLabel jLabel1 = new JLabel();
    private OpacityControlPanel opacityControlPanel = new OpacityControlPanel();
    /**
     * Shows at most one control panel at a time: setControlPanel empties it before adding, and
     * closeSubWindows looks only at its first child.
     */
    private JPanel controlPanelContainer = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
    private JScrollPane filterScrollPane = new JScrollPane(controlPanelContainer);
    /**
     * Notified by fireStateChanged, which apply calls only when the manager's content actually
     * changes.
     */
    private ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();
    private JPanel jPanel1 = new JPanel();
    private BorderLayout borderLayout4 = new BorderLayout(5, 5);
    private JPanel jPanel2 = new JPanel();
    private JPanel jPanel4 = new JPanel();
    private JPanel jPanel5 = new JPanel();
    /**
     * Stays null until setManager is called, so apply needs setManager to have run first.
     */
    private FilterManager manager = null;
    private JButton upButton = new JButton();
    private JButton downButton = new JButton();
    private VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    
    /** Creates panel with a default Filter and empty controls */
    public FilterManagerPanel() {
        try {
            // Any exception from building the layout is printed, and the panel is left as far as
            // it got.
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /** Returns the FilterManager whose content the panel 
     * is currently showing.  */
    public FilterManager getManager() {return manager;}
    
    /** Adds a listener to the panel. It will notify about FilterManager changes. */
    public void addChangeListener(ChangeListener l) {listeners.add(l);}
    
    /** Removes a listener from the panel. */
    public void removeChangeListener(ChangeListener l) {listeners.remove(l);}
    
    /**
     * Builds the component tree, then fills the models and registers listeners; the order of the
     * last steps matters.
     */
    private void jbInit() throws Exception {
        setLayout(borderLayout1);
        setSize(new Dimension(451, 320));
        listPanel.setLayout(borderLayout2);
        filterLabel.setText("  Filters:");
        filterLabel.setPreferredSize(new Dimension(38, 31));
        addButton.setText("add");
        removeButton.setText("remove");
        filterPanel.setLayout(borderLayout3);
        jLabel1.setText("Filter type:");
        jPanel1.setLayout(borderLayout4);
        jPanel2.setPreferredSize(new Dimension(0, 0));
        jPanel4.setLayout(borderLayout5);
        jPanel5.setLayout(verticalFlowLayout1);
        verticalFlowLayout1.setAlignment(FlowLayout.CENTER);
        jPanel5.setPreferredSize(new Dimension(32,57));
        jPanel5.setMinimumSize(new Dimension(31, 57));
        jPanel5.setSize(new Dimension(32, 320));
        upButton.setIcon(Resources.getUpArrow());
        upButton.setSize(new Dimension(22, 7));
        upButton.addActionListener(this);
        downButton.setIcon(Resources.getDownArrow());
        downButton.addActionListener(this);
        listPanel.add(filterLabel, BorderLayout.NORTH);
        filterListScrollPane.getViewport().add(filterList, null);
        listPanel.add(filterListScrollPane, BorderLayout.CENTER);
        listPanel.add(listButtonPanel, BorderLayout.SOUTH);
        listButtonPanel.add(addButton, null);
        listButtonPanel.add(removeButton, null);
        filterBoxPanel.add(jLabel1, null);
        filterBoxPanel.add(filterBox, null);
        filterPanel.add(opacityControlPanel, BorderLayout.SOUTH);
        filterPanel.add(filterBoxPanel, BorderLayout.NORTH);
        filterPanel.add(filterScrollPane, BorderLayout.CENTER);
        jPanel4.add(listPanel, BorderLayout.CENTER);
        jPanel5.add(upButton, null);
        jPanel5.add(downButton, null);
        jPanel4.add(jPanel5, BorderLayout.WEST);
        jPanel1.add(jPanel4, BorderLayout.WEST);
        jPanel1.add(filterPanel, BorderLayout.CENTER);
        add(jPanel1, BorderLayout.CENTER);
        add(jPanel2, BorderLayout.EAST);
        // The combo box is filled before this panel listens to it, so the selection change from
        // adding the first item does not reach actionPerformed and replace a list entry.
        addFilters();
        filterBox.addActionListener(this);
        filterList.addListSelectionListener(this);
        // Nothing is selected yet, so this disables remove, up, down, the combo box and the
        // opacity control.
        checkControls();
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        opacityControlPanel.getOpacityField().addChangeListener(this);
    }
    
    
    /** Adds all Filters saved in the Global class to the combo box
     * and a default Filter to the list. */
    private void addFilters() {
        // Each entry is the Filter object returned by Global, shown in the combo box through its
        // toString.
        for(Filter f : Global.getFilters())
            filterBox.addItem(f);
        try {
            // The starting list holds one EscapeTime controller; if creating it fails, the error
            // is printed and the list stays empty.
            FilterController fc = new EscapeTime().getController();
            filterListModel.addElement(fc);
        } catch(Exception e) {
            System.out.println("Analyzer error "+e.getMessage());
            e.printStackTrace();
        }
    }
    
    /** Fills list of Filters with copies of Filters from the FilterManager. <p>
     * Instead of Filters self, their Controllers are added to the list.
     */
    public void setManager(FilterManager manager) throws Exception {
        // Drops the panel of the old selection before the list is refilled.
        controlPanelContainer.removeAll();
        this.manager = manager;
        filterListModel.removeAllElements();
        for(Filter f : manager) {
            // Each list entry wraps the result of duplicate() rather than the manager's own
            // Filter, so edits in the panel reach the manager only through apply.
            Filter newF = (Filter) f.duplicate();
            FilterController fc = newF.getController();
            fc.updateControlPanel();
            filterListModel.addElement(fc);
        }                
        // The reload clears the selection, so the buttons follow it.
        checkControls();
    }
    
    /** Updates list of Controls, showing only control panel for one Filter. */
    private void setControlPanel(JPanel panel) {
        // Passing null just clears the container.
        controlPanelContainer.removeAll();
        if(panel != null) controlPanelContainer.add(panel);
    }
    
    /** Sets active controller, getting its controls. <p>
     * Called when user select new Filter in the Filter list. */
    private void setActiveController(int index) {
        // The index must be a valid row; valueChanged calls this only after a non-null selection.
        FilterController fc = (FilterController) filterListModel.get(index);
        setControlPanel(fc.getControlPanel());
        opacityControlPanel.setOpacity(fc.getFilter().getWeight());
        // Refreshes the panel so the replaced child is laid out and painted.
        updateUI();
    }
    
    /** Enables/disables buttons according to Filter list content. */
    public void checkControls() {
        // Button states follow the selected row. For example, with size 3, row 0 enables only
        // down, row 1 enables both arrows and row 2 enables only up.
        int index = filterList.getSelectedIndex();
        int size = filterListModel.getSize();
        if(index > -1) {
            // The first row's opacity cannot be edited; every later row's can.
            if(index > 0)
                opacityControlPanel.setEnabled(true);
            else opacityControlPanel.setEnabled(false);
            removeButton.setEnabled(true);
            filterBox.setEnabled(true);
            if(index > 0) upButton.setEnabled(true);
            else upButton.setEnabled(false);
            if(index < size-1) downButton.setEnabled(true);
            else downButton.setEnabled(false);
        }
        else {
            opacityControlPanel.setEnabled(false);
            removeButton.setEnabled(false);
            filterBox.setEnabled(false);
            upButton.setEnabled(false);
            downButton.setEnabled(false);
            // With no selection there is nothing to edit, so the shown control panel is removed as
            // well.
            controlPanelContainer.removeAll();
        }

    }
    
    /** Creates new FilterManager according to content of Filter list. */
    public FilterManager createNewManager() throws Exception {
        FilterManager newManager = new FilterManager();
        // Walks the list top to bottom so the new manager keeps the user's order.
        for(int i = 0;i < filterListModel.getSize();i++) {
            FilterController fc = (FilterController) filterListModel.getElementAt(i);						
            // Pushes the controller's edits into its Filter before that Filter object is added.
            fc.updateFilter();
            newManager.addFilter(fc.getFilter());
        }
        return newManager;
    }
    
    /** Writes new configuration to the old FilterManager, if it differs,
     * and notifies the panel's listeners. */
    public void apply() throws Exception {
        // Builds a candidate from the list and compares it with the loaded manager using
        // FilterManager.equals; when they match, nothing is written and listeners hear nothing.
        FilterManager newManager = createNewManager();
        if(!newManager.equals(manager)) {
            // The manager receives the results of duplicate() instead of the Filter objects that
            // the list's controllers hold.
            ArrayList<Filter> filters = new ArrayList<Filter>(newManager.size());
            for(Filter f : newManager)
                filters.add((Filter) f.duplicate());
            // The manager is emptied and refilled in place, so anything holding the same
            // FilterManager reference sees the new content.
            manager.removeAll();
            for(Filter f : filters)
                manager.addFilter(f);
            fireStateChanged();
        }
    }
    
    /**
     * Swaps the selected row with the one above it and keeps it selected. This needs index 1 or
     * more, which checkControls enforces by disabling the up button at row 0. For example, row 2
     * moves to 1 and the old row 1 moves to 2.
     */
    private void moveUp() {
        int index = filterList.getSelectedIndex();
        FilterController lower = (FilterController) filterListModel.get(index);
        FilterController upper = (FilterController) filterListModel.get(index-1);
        filterListModel.set(index, upper);
        filterListModel.set(index-1, lower);
        filterList.setSelectedIndex(index-1);
    }

    /**
     * Mirrors moveUp and needs a row below the selection, which is guaranteed because the down
     * button is disabled on the last row. The new selection fires valueChanged, which refreshes
     * the buttons.
     */
    private void moveDown() {
        int index = filterList.getSelectedIndex();
        FilterController lower = (FilterController) filterListModel.get(index+1);
        FilterController upper = (FilterController) filterListModel.get(index);
        filterListModel.set(index, lower);
        filterListModel.set(index+1, upper);
        filterList.setSelectedIndex(index+1);
    }

    /** Manages reactions on action events such as button clicking. */
    public void actionPerformed(ActionEvent e) {
        // Dispatches on the event source because one listener serves the combo box and all four
        // buttons.
        Object source = e.getSource();
        if(source == filterBox) {
            Object newItem = filterBox.getSelectedItem();
            Object selItem = filterList.getSelectedValue();
            if((newItem != null) && (selItem != null)) {
                if(newItem != selItem) {
                    int index = filterList.getSelectedIndex();
                    filterListModel.remove(index);
                    FilterController fc;
                    try {
                        // The chosen type is instantiated through its no-argument constructor, so
                        // the new entry starts with a fresh Filter and the old entry's settings
                        // are dropped.
                        Filter filter = (Filter) newItem.getClass().newInstance();
                        fc = filter.getController();
                        // Selecting the same index again fires valueChanged, which shows the new
                        // controller's panel.
                        filterListModel.add(index,fc);
                        filterList.setSelectedIndex(index);
                    } catch(Exception f) {
                        System.out.println(f.getMessage());
                        f.printStackTrace();
                    }
                }
            }
        }
        else
            if(source == addButton) {
                try {
                    // New rows are EscapeTime controllers appended at the end; the user changes
                    // the type afterwards with the combo box.
                    filterListModel.addElement(new EscapeTime().getController());
                    checkControls();
                } catch(Exception f) {
                    System.out.println("Analyzer error "+f.getMessage());
                    f.printStackTrace();
                }
            }
            else if(source == removeButton) {
                int index = filterList.getSelectedIndex();
                // The last remaining row cannot be removed, so this button never empties the list.
                if((index != -1) && (filterListModel.getSize() > 1)) {
                    filterListModel.remove(index);
                    // Selection moves to the row above the removed one, or stays at row 0; for
                    // example, removing row 3 of 5 selects row 2.
                    if(index == 0)
                        filterList.setSelectedIndex(0);
                    else
                        filterList.setSelectedIndex(index-1);
                    checkControls();
                }
            }
            else if(source == upButton) {
                moveUp();
            }
            else if(source == downButton) {
                moveDown();
            }
    }
    
    /** Manages reactions on list selection event, which occur when user 
     * selects a new Filter in the list. */
    public void valueChanged(ListSelectionEvent e) {
        Object source = e.getSource();
        if(source == filterList) { //click v okně filtrů
            Object ls = filterList.getSelectedValue();
            if(ls != null) {
                // Closes windows opened by the previous control panel before that panel is
                // replaced.
                closeSubWindows();
                int selIndex = filterList.getSelectedIndex();
                setActiveController(selIndex);
                filterBox.setEnabled(true);
                String listSelected = ls.toString();
                int index = -1;
                // The combo entry is matched by its toString text because the list holds
                // controllers while the combo box holds Filters.
                for(int i = 0;i < filterBoxModel.getSize();i++) //najít text v boxu
                    if(listSelected.equals(filterBoxModel.getElementAt(i).toString())) {
                        index = i;
                        break;
                    }                        
                if(index != -1) { //pokud existuje, změnit vybranou položku boxu bez reakce
                    // The listener is detached while the combo selection is set; otherwise
                    // actionPerformed would replace the selected controller with a fresh Filter.
                    filterBox.removeActionListener(this);
                    filterBox.setSelectedIndex(index);
                    filterBox.addActionListener(this);
                }
                checkControls();
            }
            else {
                filterBox.setEnabled(false);
            }
        }
    }
    
    /**
     * Each listener receives the same event, with this panel as its source.
     */
    protected void fireStateChanged() {
        ChangeEvent e = new ChangeEvent(this);
        for(ChangeListener l : listeners)
            l.stateChanged(e);
    }
    
    /** Manages reactions on state changed event from the opacity control. */
    public void stateChanged(ChangeEvent e) {
        // Writes the opacity value straight into the selected Filter's weight, outside apply; with
        // no selection the change is ignored.
        int index = filterList.getSelectedIndex();
        if(index > -1) {
            FilterController fc = (FilterController) filterListModel.get(index);
            fc.getFilter().setWeight(opacityControlPanel.getOpacity());
        }
    }
    
    /**
     * Only components that implement WindowControl are asked to close their windows; null and
     * other components are skipped.
     */
    private void closeSubWindows(Component c) {
        if(c != null)
            if(c instanceof WindowControl) ((WindowControl) c).closeSubWindows();
    }
    
    /** Closes sub windows of the currently shown control panel. */
    public void closeSubWindows() {
        // Only the first child is checked, matching setControlPanel keeping at most one.
        if(controlPanelContainer.getComponentCount() > 0) {
            Component c = controlPanelContainer.getComponent(0);
            closeSubWindows(c);
        }
    }
}
