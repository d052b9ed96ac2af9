package app.dialog;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * This class provides a dialog for the user to select a single item from a list. A double click on an item accepts it.
 */
public class ListSelectDialog extends BaseDialog {
    
    private JList list;
    private JScrollPane scrollPane;
    
    /**
     * Only a double click accepts the dialog. A single click just selects, and the result of
     * exit() is ignored.
     */
    public ListSelectDialog(final List<String> list) {
        super("Select Item", DialogSpec.GetListItem);
        initLayout();
        populateList(list);
        this.list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent evt) {
                if (evt.getClickCount() >= 2) {
                    setOkPressed(true);
                    getDialog().exit();
                }
            }
        });
    }
    
    private void initLayout() {
        scrollPane = new JScrollPane();
        list = new JList<String>();
        // Single selection, so getSelectedItem sees at most one value.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane.setViewportView(list);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }
    
    /**
     * Gets the text selected from the list.
     *
     * @return the selected item
     */
    public String getSelectedItem() {
        // Returns null when nothing is selected.
        return (String) list.getSelectedValue();
    }
    
    /**
     * Fills the list with the given items.
     *
     * @param list to be used in dialog
     */
    private void populateList(final List<String> list) {
        // Items are inserted in the given order. An empty list leaves the list empty.
        final DefaultListModel model = new DefaultListModel();
        this.list.setModel(model);
        for (int i = 0; i < list.size(); i++) {
            model.add(i, list.get(i));
        }
    }
}
