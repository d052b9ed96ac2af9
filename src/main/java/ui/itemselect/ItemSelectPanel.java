/*
 * Shows a list of XML elements as a table with a check box column, starting from the full list and
 * the subset already selected. The owner first supplies the element and both lists. It then calls
 * populate to build the table and model, init to check that state and wrap the table in a scroll
 * pane, and buildLayout to add the scroll pane; ItemSelectDialog follows this order. Select-all
 * and select-none write into the model's first column, and getSelectedFlags reads the final state
 * back for the owner.
 */
package ui.itemselect;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.w3c.dom.Element;

import app.resources.ImageUtils;
import app.swing.factory.ComponentFactory;
import widgets.table.PersistentTable;

/**
 * Panel for selecting items from a list
 * 
 */
public class ItemSelectPanel extends JPanel implements ElementSelectionListener {
    /** The scroll panel that contains the items */
    private JScrollPane scrollPane;
    /** Table of items */
    private PersistentTable table;
    /** The model to fill the table */
    private ElementTableModel tableModel;
    
    private Element element;
    /**
     * Set through onElementsSelected; these are the items that start checked.
     */
    private List<Element> selectedElements;
    /**
     * Set through onElementsDeselected; this is the full list of rows shown in the table.
     */
    private List<Element> allElements;

    /**
     * Initialises the components in the panel
     */
    protected void init() {
        // Each check throws IllegalArgumentException when its state is missing.
        checkElement();
        checkSelectedElements();
        checkAllElements();
        scrollPane = ComponentFactory.getScrollPane();
        scrollPane.setPreferredSize(new Dimension(200, 10000));
        scrollPane.setOpaque(false);
        // Uses the table created by populate; if init ran first, the viewport would get no table.
        scrollPane.setViewportView(table);
    }

    /**
     * Builds the panel layout
     */
    // region:[buildLayout:on]
    protected void buildLayout() {
        // No insets and one growing cell, so the scroll pane fills the panel.
        setLayout(new MigLayout(ComponentFactory.noInsetsConstraints(),
                "[grow, fill]", "[grow, fill]"));
        add(scrollPane, "wrap");
    }
    // endregion:[buildLayout:on]

    /**
     * Populates the table
     */
    public void populate() {
        createTable();
        addTableListeners();
        // The model receives both lists and decides which rows start checked.
        tableModel.setElements(allElements, selectedElements);
    }

    /**
     * Checks we have a parent element
     */
    private void checkElement() {
        if (getElement() == null) {
            throw new IllegalArgumentException("Call setElement() first.");
        }
    }

    private void checkSelectedElements() {
        if (selectedElements == null) {
            throw new IllegalArgumentException("Call setSelectedIDs() first.");
        }
    }

    private void checkAllElements() {
        if (allElements == null) {
            throw new IllegalArgumentException("Call setAllElements() first.");
        }
    }

    /**
     * Adds a mouse listener for selecting items in the table
     */
    private void addTableListeners() {
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                JTable table = (JTable) e.getSource();
                int row = -1;
                if (table.getSelectedColumn() == 0) {
                    row = table.getSelectedRow();
                    onCheckBoxClicked(row);
                }
            }

            private void onCheckBoxClicked(int row) {
                assert row >= 0;
            }
        });
    }

    @Override
    public void updateUI() {
        // JPanel's constructor calls updateUI before the table exists, which is why configureTable
        // checks for null. Later calls, such as those from selectAll and selectNone, refresh the
        // panel and reapply the table settings.
        super.updateUI();
        configureTable();
    }

    /**
     * Set the screen drawing attributes of the table
     */
    private void configureTable() {
        // Show the table as a plain list
        if (table != null) {
            // Removing the header makes the table look like a plain list.
            table.setTableHeader(null);
            table.setShowVerticalLines(false);

            // Rows are two pixels taller than the icon; for a 16-pixel icon the row height is 18.
            int height = ImageUtils.getIconDimension().height + 2;
            table.setRowHeight(height);

            // Set check box for selection
            TableColumnModel tcm = table.getColumnModel();
            TableColumn tc = tcm.getColumn(0);
            // Column 0 is fixed at exactly the icon width by setting the width, preferred, minimum
            // and maximum to the same value.
            int width = ImageUtils.getIconDimension().width;
            tc.setWidth(width);
            tc.setPreferredWidth(width);
            tc.setMinWidth(width);
            tc.setMaxWidth(width);
            // Edits in column 0 go through a check box editor.
            tc.setCellEditor(new DefaultCellEditor(new JCheckBox()));
        }
    }

    /**
     * Create the user view
     */
    private void createTable() {
        table = ComponentFactory.createGridTable();
        tableModel = new ElementTableModel();
        table.setModel(tableModel);
        configureTable();
    }

    /**
     * @return the selected flags of the present list of elements
     */
    public List<Boolean> getSelectedFlags() {
        // One flag per row in model order; the owner maps the flags back to its element list by
        // index.
        return tableModel.getSelectionFlags();
    }

    /**
     * Selects all items
     */
    public void selectAll() {
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            // Column 0 holds the check box value; for an empty table the loop does nothing.
            tableModel.setValueAt(Boolean.TRUE, i, 0);
        }
        // Refreshes the panel and reapplies the table settings.
        updateUI();
    }

    /**
     * Deselects all items
     */
    public void selectNone() {
        for (int i = 0; i < tableModel.getRowCount(); i++) {
            tableModel.setValueAt(Boolean.FALSE, i, 0);
        }
        updateUI();
    }

    @Override
    public void onElementsSelected(List<Element> elements) {
        this.selectedElements = elements;
    }

    @Override
    public void onElementsDeselected(List<Element> elements) {
        this.allElements = elements;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }
}
