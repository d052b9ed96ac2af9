/*
 * Panel for editing a list of text entries loaded from a line-based file: lines starting with '#'
 * and blank lines are dropped, and a single blank entry is put first when the file reads. The
 * entries list backs the JList; each add or delete edits that list and then rebuilds the JList
 * model from it with refreshList, which resets the selection to row 0. Callers set the file with
 * setFileName and read the edited entries through getEntries; ListEditorDialog writes them back on
 * OK.
 */
package ui.listeditor;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import logging.Logger;

import app.swing.factory.ComponentFactory;

public class EntryListPanel extends JPanel 
{
    /**
     * Starts empty, so the load in init runs before any real file is set; setFileName loads again.
     */
    private String              fileName = "";
    private JList               list;
    private List<String>        entries;
    private JTextField          entryField;
    private JButton             addButton;
    private JButton             deleteButton;

    public EntryListPanel() {
        init();
        layoutComponents();
    }
    protected String getFileName() {
        return fileName;
    }

    protected void setFileName(String fileName) {
        this.fileName = fileName;
        // Order matters: entries must be reloaded before refreshList copies them into the JList.
        setBorder(ComponentFactory.createTitledBorder("File:: " + fileName));
        loadEntries();
        refreshList(list);
    }

    private void init() {
        entries       = new ArrayList<String>();
        loadEntries();
        
        list          = ComponentFactory.createBorderedList("Items");
        entryField    = ComponentFactory.createTextField("");
        addButton     = ComponentFactory.createButtonWithTip("Add After Selected Item", "Add new item to list after the selected item");
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Add needs a selected row. The new item goes after it, a trimmed duplicate or a
                // '#' comment line is ignored, and the selection stays on the same row.
                if (list.getSelectedIndex() >= 0) {
                    // JList row indices equal indices into entries only because '#' lines never
                    // enter entries, whether from the file or from this button.
                    if (entryField.getText().trim().length() > 0
                        && !entryField.getText().trim().startsWith("#")) {
                        // Check if item already exists in list
                        if (!entries.contains(entryField.getText().trim())) {
                            // Selecting the leading blank row (0) and adding "Hero" puts it at
                            // position 1, the first real entry.
                            int index = list.getSelectedIndex();
                            getEntries().add(index + 1, entryField.getText().trim());
                            refreshList(list);
                            list.setSelectedIndex(index);
                            entryField.setText("");
                        }
                    }
                }
            }
        });
        deleteButton  = ComponentFactory.createButtonWithTip("Delete Selected Item", "Delete selected item from list");
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (list.getSelectedIndex() > 0) {           // Ignore index 0 => Initial blank value
                    int index = list.getSelectedIndex();
                    getEntries().remove(index);
                    refreshList(list);
                    // The same row is reselected if an entry still sits there; with rows 0 to 4,
                    // deleting row 3 selects the new row 3. Otherwise the selection stays at row
                    // 0, as set by refreshList.
                    if (getEntries().size() > index) {
                        list.setSelectedIndex(index);
                    }
                }
            }
        });
    }
    
    private void loadEntries() {
        try {
            // A fresh list is made before reading, so if the file cannot be read the entries end
            // up empty, without the leading blank row, and the error is only logged.
            entries = new ArrayList<String>();
            List<String> values = FileUtils.getLines(fileName);
            // This single-space entry is row 0, which the delete button never removes and
            // ListEditorDialog drops on save because it trims to blank.
            getEntries().add(" ");
            for (String value : values) {
                if (!value.startsWith("#") 
                    && !value.trim().isEmpty()) 
                {
                    getEntries().add(value);
                }
            }
        }
        catch (IOException ex) {
            Logger.logMessage("Problem reading " + fileName + "\n" + ex);
        }        
    }
    private void refreshList(JList aList) {
        DefaultListModel<String> model = new DefaultListModel<String>();
        for (String value : getEntries()) {
            if (!value.startsWith("#")) {
                model.addElement(value);
            }
        }
        aList.setModel(model);
        // Every rebuild resets the selection to row 0, the blank entry.
        aList.setSelectedIndex(0);
    }
    private void layoutComponents() {
        // The scroll pane spans all rows at full height; the label, field and buttons each end
        // their row with wrap.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[shrink 100][shrink 100]"));
        
        JScrollPane scroll = ComponentFactory.createListScrollPane(list);
        add(scroll, "h 100%,span y,w 250");

        add(ComponentFactory.createLabel("New Entry"), "span x, wrap");
        add(entryField, "span x, wrap");
        add(addButton, "w 200,wrap");
        add(deleteButton, "w 200,wrap");
    }
    /**
     * Returns the live list, not a copy, so edits made through it change the panel's data.
     */
    protected List<String> getEntries() {
        return entries;
    }
}
