/*
 * Shows a table of items with check marks plus "select all" and "select none" buttons, and reports
 * the checked items through getSelectedItems. The constructor builds the CheckedItemTableModel
 * first, because initLayout puts it into the table. It then sizes the table and sets the button
 * icons and tooltips. Both buttons hand the model the stored item list again, with either every
 * item or none as the selection.
 */
package app.dialog;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import app.model.TabLabels;
import app.resources.ImageUtils;
import app.swing.factory.ComponentFactory;
import net.miginfocom.swing.MigLayout;

/**
 * This class provides a dialog with a table of checkable items and buttons to select all or none of them. Callers
 * need to interact with the dialog to obtain results.
 */
public class MultiSelectDialog extends BaseDialog {
    
    private JButton selectAllButton;
    private JButton selectNoneButton;
    private JScrollPane scrollPane;
    private JTable table;
    private CheckedItemTableModel model = null;
    private List<String> items = null;
    
    public MultiSelectDialog(
            final List<String> list) {
        // With one list, every item starts checked, because the same list is passed as both the
        // items and the checked items; the section key and title are fixed.
        this(list, list, "LIST_MULTI_SELECTOR", "Select Items");
    }

    /**
     * Constructs a new MultiSelectDialog with the given items, of which the given checked items are checked
     *
     * @param listItems to be selected
     * @param checkedItems to be checked
     * @param section Name of the section for the DialogRestorer to store position under
     * @param title The message shown at top of this dialog
     */
    public MultiSelectDialog(final List<String> listItems, final List<String> checkedItems, final String section, final String title) {
        super(title, section, DialogSpec.GetListItems.getHelpID(), DialogSpec.GetListItems.getWidth(), DialogSpec.GetListItems.getHeight());
        // A subList over the full range is a view backed by listItems, not a copy, and it is what
        // the two buttons later hand back to the model.
        items = listItems.subList(0, listItems.size());
        model = new CheckedItemTableModel(listItems, checkedItems);
        initLayout();
        configureTable();
        configureButtons();
    }
    
    private void initLayout() {
        // Requires the constructor to have created the model already.
        assert model != null;
        scrollPane = new JScrollPane();
        table = ComponentFactory.createGridTable();
        table.setModel(model);
        selectNoneButton = new JButton();
        selectAllButton = new JButton();
        scrollPane.setViewportView(table);
        selectNoneButton.setMargin(new Insets(2, 2, 2, 2));
        selectNoneButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                onSelectNone(evt);
            }
        });
        
        selectAllButton.setMargin(new Insets(2, 2, 2, 2));
        selectAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                onSelectAll(evt);
            }
        });
        attachToDialog();
    }
    
    private void attachToDialog() {
        // Three columns, the last one growing; the buttons sit in the first row, the table spans
        // all three columns in a growing row, and the label row below has no gap above or below
        // it.
        setLayout(new MigLayout("", "[][][grow, fill]", "[][grow, fill]0[shrink]0"));
        add(selectAllButton);
        add(selectNoneButton, "wrap");
        
        add(scrollPane, "span 3,wrap");
        add(ComponentFactory.getLabel(), "wrap");
    }
    
    private void configureButtons() {
        selectAllButton.setIcon(ImageUtils.getResourceIcon("SelectAll16"));
        selectAllButton.setToolTipText("Select all " + TabLabels.getCapitalizedCharactersLabel());
        
        selectNoneButton.setIcon(ImageUtils.getResourceIcon("SelectNone16"));
        selectNoneButton.setToolTipText("Select no " + TabLabels.getCapitalizedCharactersLabel());
    }
    
    private void selectAll(){
        // The same list serves as both items and selection, so each item is marked checked.
        model.setItemsAndSelection(items, items);
    }
    
    private void selectNone(){
        model.setItemsAndSelection(items, new ArrayList<String>());
    }
    
    private void configureTable(){
        // Column 0 is pinned to 18 pixels by setting its minimum, maximum and preferred width,
        // matching the 18-pixel row height; this runs after initLayout because the table is
        // created there.
        final int height = 18;
        table.setRowHeight(height);
        final TableColumnModel tcm = table.getColumnModel();
        final TableColumn tc = tcm.getColumn(0);
        final int width = 18;
        tc.setWidth(width);
        tc.setPreferredWidth(width);
        tc.setMinWidth(width);
        tc.setMaxWidth(width);
        // Removing the header leaves only the rows in the scroll pane.
        table.setTableHeader(null);
        table.setShowVerticalLines(false);
    }
    
    public List<String> getSelectedItems() {
        return model.getSelectedItems();
    }
    
    private void onSelectAll(final ActionEvent evt) {
        selectAll();
    }
    
    private void onSelectNone(final ActionEvent evt) {
        selectNone();
    }
}
