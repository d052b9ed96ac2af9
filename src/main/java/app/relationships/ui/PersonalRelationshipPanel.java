/*
 * Lists a character's personal relationships in a table and lets the user add, delete, reorder and
 * edit them. load binds the character element, which supplies the name for the dialog title and
 * the gender passed to the dialog, and points the table model at the relationship list. Clicks on
 * the icon columns act at once through the model. Clicks on the data columns open
 * PersonalRelationshipDialog and, on OK, replace the row with the saved element. Changes publish
 * an ElementRenamedEvent for the parent of the model's root element.
 */
package app.relationships.ui;

import app.story.AppUtils;

import app.story2.CharacterItem;
import app.story2.DocumentModel;

import app.events.ElementRenamedEvent;

import app.resources.ImageUtils;

import app.swing.factory.ComponentFactory;

import character.Gender;

import language.ResourceStrings;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

/**
 * <p>
 * This shows relationships that a character has with other characters.
 * </p>
 * 
 */
public final class PersonalRelationshipPanel extends javax.swing.JPanel {
    
    private JTable table;
    private JButton addButton;
    private JScrollPane scrollPane;
    /**
     * Set by load. openEditor reads this field for the dialog title, so load must run before any
     * row is edited.
     */
    private CharacterItem storyContext = null;
    private final PersonalRelationshipTableModel model;
    private Element element = null;
    private Gender gender = null;
    private final DocumentModel storyData;
    
    public PersonalRelationshipPanel(final DocumentModel storyData) {
        this.storyData = storyData;
        initComponents();
        layoutPanel();
        // setGender only stores the field, so calling it before the model exists is harmless.
        setGender(Gender.Unknown);
        model = new PersonalRelationshipTableModel();
        // configureTable runs last because it installs the model, which is created on the line
        // just before it.
        configureTable();
    }
    
    private void initComponents() {
        setBorder(null);
        scrollPane = ComponentFactory.getScrollPane();
        table = ComponentFactory.createGridTable();
        addButton = ComponentFactory.createIconButtonNoAction(ImageUtils.getIcon("Add24"),
        		"Add Personal Relationship", ResourceStrings.getString("ADD NEW RELATIONSHIP"));
        
        table.setRequestFocusEnabled(false);
        
        scrollPane.setViewportView(table);
        
        addButton.addActionListener(new java.awt.event.ActionListener() {
        	
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddClicked(evt);
            }
        });
    }
    
    private void layoutPanel() {
        setLayout(ComponentFactory.createMigLayout("",
        		"[][grow,fill]0", "[][grow,fill]0[]0"));
        add(addButton, "align left,wrap");
        add(scrollPane, "span x, grow 100,wrap");
        add(ComponentFactory.getLabel(), "wrap");
    }
    
    private void configureTable() {
        table.setModel(model);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(AppUtils.getRowHeight());
        
        // The icon columns are capped at 60 pixels so the text columns take the spare width.
        TableColumn col = table.getColumnModel().getColumn(PersonalRelationshipTableModel.COL_UP);
        col.setPreferredWidth(50);
        col.setMaxWidth(60);
        col = table.getColumnModel().getColumn(PersonalRelationshipTableModel.COL_DOWN);
        col.setPreferredWidth(50);
        col.setMaxWidth(60);
        
        col = table.getColumnModel().getColumn(PersonalRelationshipTableModel.COL_DELETE);
        col.setPreferredWidth(50);
        col.setMaxWidth(60);
        
        col = table.getColumnModel().getColumn(PersonalRelationshipTableModel.COL_WHO_WITH);
        col.setPreferredWidth(90);
        
        col = table.getColumnModel().getColumn(PersonalRelationshipTableModel.COL_RELATIONSHIP);
        col.setPreferredWidth(90);

        col = table.getColumnModel().getColumn(PersonalRelationshipTableModel.COL_START_DATE);
        col.setPreferredWidth(80);
        
        col = table.getColumnModel().getColumn(PersonalRelationshipTableModel.COL_END_DATE);
        col.setPreferredWidth(80);
        
        col = table.getColumnModel().getColumn(PersonalRelationshipTableModel.COL_VALUE);
        col.setPreferredWidth(80);
        col.setMaxWidth(90);
        
        // One listener watches both row and column selection, so clicking another cell in the row
        // that is already selected still fires an event.
        final RowSelectionListener listener = new RowSelectionListener(table, model);
        table.getSelectionModel().addListSelectionListener(listener);
        table.getColumnModel().getSelectionModel().addListSelectionListener(listener);
    }
    
    /**
     * This needs a loaded model, because the event carries the parent node of the model's root
     * element.
     */
    private void publishChange() { 	
    	EventBus.publish(new ElementRenamedEvent((Element)model.getRootElement().getParentNode()));
    }
    
    /**
     * Turns a finished cell click into an action, and the selected column decides which action.
     */
    public class RowSelectionListener implements ListSelectionListener {
        
        JTable table = null;
        PersonalRelationshipTableModel model = null;
        
        RowSelectionListener(JTable table, PersonalRelationshipTableModel model) {
            this.table = table;
            this.model = model;
        }
        
        @Override
		public void valueChanged(ListSelectionEvent e) {
            // getSelectedRow returns -1 when nothing is selected, and isValidRow rejects that
            // value.
            final int row = table.getSelectedRow();
            
            if (isValidRow(row)) {
                // Acting only once the value stops adjusting runs each action once per finished
                // selection, not at every intermediate step.
                if (e.getValueIsAdjusting() == false) {
                    final int col = table.getSelectedColumn();
                    
                    switch(col) {
                        case PersonalRelationshipTableModel.COL_DELETE:
                            model.delete(row);
                            // Clearing the selection lets a later click on the same cell fire a
                            // new event.
                            table.clearSelection();
                            break;
                        case PersonalRelationshipTableModel.COL_UP:
                            // Row 0 cannot move up and the last row cannot move down, and the
                            // selection follows the moved row. Example: pressing up on row 2 swaps
                            // rows 1 and 2 and then selects row 1.
                            if (row > 0) {
                                model.moveUp(row);
                                table.setRowSelectionInterval(row - 1, row - 1);
                            }
                            break;
                        case PersonalRelationshipTableModel.COL_DOWN:
                            if ((row + 1) < model.getDataSize()) {
                                model.moveDown(row);
                                table.setRowSelectionInterval(row + 1, row + 1);
                            }
                            break;
                        case PersonalRelationshipTableModel.COL_RELATIONSHIP:
                        case PersonalRelationshipTableModel.COL_WHO_WITH:
                        case PersonalRelationshipTableModel.COL_START_DATE:
                        case PersonalRelationshipTableModel.COL_END_DATE:
                        case PersonalRelationshipTableModel.COL_VALUE:
                            openEditor(row, col);
                        default:
                            
                    }
                }
            }
            
            // This is published after every selection event, including events where nothing
            // changed.
            publishChange();
        }
    }
    
    public void setGender(final Gender gender) {
    	this.gender = gender;
    }
    
    /**
     * The result is read right after setVisible, so this relies on the dialog blocking until it is
     * closed. saveToElement writes into the row's own element, which replaceRow then puts back at
     * the same row.
     */
    private void openEditor(final int row, final int col) {
        final PersonalRelationshipDialog dialog = new PersonalRelationshipDialog(storyData, model.getRowElement(row), storyContext.getNameOrDefault(""), col);
        dialog.setGender(gender);
        dialog.setVisible(true);
        
        if (dialog.isOkPressed() == true) {
            model.replaceRow(row, dialog.saveToElement());
            publishChange();
        }
        
        // Clearing the selection lets the same cell be clicked again to reopen the dialog.
        table.clearSelection();
    }

    /**
     * Accepts only rows from 0 up to one less than the model's data size.
     */
    private boolean isValidRow(int row) {
        boolean valid = true;

        if (row < 0 || row >= model.getDataSize()) {
            valid = false;
        }

        return valid;
    }
    
    /**
     * This must run before any add or edit. It sets the model root that addRow appends to and the
     * character item that openEditor reads, and it takes the gender from the character.
     */
    public void load(final Element element) {
        this.element = element;
        storyContext = new CharacterItem(this.element);
        model.load(this.element);
        setGender(storyContext.getGender());
    }
    
    /**
     * Appends a row with default values at the end of the list, without opening a dialog.
     */
    private void onAddClicked(java.awt.event.ActionEvent evt) {
        model.addRow();
        publishChange();
    }    
}
