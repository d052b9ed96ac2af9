/*
 * Swing dialog in which the user picks a background add-on from a combo box, ticks sections of it,
 * and then ticks items within those sections. It is the view side of the add-on controller. The
 * controller pushes file names, help text and sections in through setFileNames, setHelp and
 * setSections, and it registers through addListener. It then receives combo choices as selectAddOn
 * calls carrying the combo index. One inner FormListener takes every button, combo and
 * section-table event and routes it by event source. Ticking sections rebuilds the item table from
 * the items of the ticked sections, and getSelectedText returns the text of the ticked items.
 */
package Y.addon;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.model.TabLabels;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;

public class AddOnDialog extends BaseDialog implements NoteAddOnView {

    private javax.swing.JButton helpButton;
    private javax.swing.JButton selectAllButton;
    private javax.swing.JButton selectNoneButton;
    private javax.swing.JComboBox fileCombo;
    private javax.swing.JScrollPane sectionScroll;
    private javax.swing.JScrollPane itemScroll;
    private javax.swing.JTable itemTable;
    private javax.swing.JTable sectionTable;
    /**
     * Both models are null until initSectionTable and initItemTable run in the constructor, which
     * is why handleTableChange checks itemModel first.
     */
    private SectionTableModel sectionModel = null;
    private ItemTableModel itemModel = null;
    private final List<AddOnListener> listeners;
    /**
     * This is the same list that is handed to sectionModel; updateSelectedItems looks sections up
     * by table row, so the two must stay in step.
     */
    private List<Section2> sections = null;
    /**
     * Text shown by the help button; if it is still null on a click, a default message is stored
     * here and reused on later clicks.
     */
    private String helpText = null;

    public AddOnDialog() {

        // The order matters. initLayout creates the components, attachToDialog places them, and
        // the two init calls then swap in the real table models, which requires the tables to
        // exist. The listeners list is only created after all of this.
        super(ResourceStrings.getString("CREATE {0} FROM BACKGROUND ADD-ON", TabLabels.getCapitalizedNoteLabel()) + " ", DialogSpec.BackgroundAddonDialog);
        initLayout();
        attachToDialog();
        initSectionTable();
        initItemTable();
        finishLayout();
        listeners = new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private void initLayout() {

        fileCombo = ComponentFactory.createCustomComboBox();
        helpButton = ComponentFactory.getButton();
        selectAllButton = ComponentFactory.getButton();
        selectNoneButton = ComponentFactory.getButton();
        sectionScroll = ComponentFactory.getScrollPane();
        sectionTable = ComponentFactory.createGridTable();
        itemScroll = ComponentFactory.getScrollPane();
        itemTable = ComponentFactory.createGridTable();

        FormListener formListener = new FormListener();

        fileCombo.setModel(ComponentFactory.createComboBoxModel());
        fileCombo.addActionListener(formListener);

        helpButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/icons/Help24.png")));
        helpButton.setBorder(null);
        helpButton.setBorderPainted(false);
        helpButton.setContentAreaFilled(false);
        helpButton.setFocusPainted(false);
        helpButton.addActionListener(formListener);

        selectAllButton.setText(ResourceStrings.getString("SELECT ALL ITEMS"));
        selectAllButton.addActionListener(formListener);

        selectNoneButton.setText(ResourceStrings.getString("SELECT NO ITEMS"));
        selectNoneButton.addActionListener(formListener);

        // These are placeholder models; initSectionTable and initItemTable replace them.
        sectionTable.setModel(ComponentFactory.createTableModel());
        // The listener receives every bound-property change of the section table. That includes
        // the model swap in initSectionTable and the cell-editor changes JTable fires as a
        // checkbox edit starts and stops, which is how a section tick reaches updateSelectedItems.
        sectionTable.addPropertyChangeListener(formListener);
        sectionScroll.setViewportView(sectionTable);

        itemTable.setModel(ComponentFactory.createTableModel());
        itemScroll.setViewportView(itemTable);

    }

    private void attachToDialog() {

        // Three columns: label, a growing combo, and the help button. Rows two and three grow and
        // hold the two tables spanning all columns. The last row skips the first column and splits
        // the next cell for the two select buttons.
        setLayout(new MigLayout("",
                "[][grow, fill][]",
                "[][grow, fill][grow, fill][]"));

        add(ComponentFactory.createLabel(ResourceStrings.getString("BACKGROUND ADD ON")), "align right");
        add(fileCombo);
        add(helpButton, "wrap");
        add(sectionScroll, "growx 200,span 3, wrap");
        add(itemScroll, "growx 200, span 3, wrap");
        add(selectAllButton, "skip 1, split 2,alignx trailing");
        add(selectNoneButton, "alignx trailing, wrap");

    }

    @Override
    public String getSelectedText() {
        // Delegates to the item model, which joins the text of every ticked item.
        return itemModel.getSelectedText();
    }

    /* ************************************************************************
     * Event Handling
     *************************************************************************/
    private void handleTableChange(java.beans.PropertyChangeEvent evt) {
        // itemModel is still null when initSectionTable swaps the section table's model during
        // construction, and that swap already fires this listener.
        if (itemModel != null) {
            updateSelectedItems((JTable) evt.getSource());
        }
    }

    /**
     * Rebuilds the item list from scratch by appending all items of each ticked section, in row
     * order. For example, sections A with 2 items and B with 3 items, with only B ticked, give 3
     * item rows. Because setItems wraps the items anew, every item tick is cleared on each
     * rebuild.
     */
    private void updateSelectedItems(JTable table) {
        List<Item> items = new ArrayList<Item>();
        for (int row = 0; row < table.getRowCount(); row++) {
            Boolean selected = (Boolean) sectionModel.getValueAt(row, 0);
            if (selected) {
                items.addAll(sections.get(row).getItems());
            }
        }
        itemModel.setItems(items);
    }

    private void selectAllItems() {
        itemModel.selectAll();
    }

    private void selectNoItems() {
        itemModel.deselectAll();
    }

    private void initSectionTable() {
        sectionModel = new SectionTableModel();
        sectionTable.setModel(sectionModel);
        TableColumn col = sectionTable.getColumnModel().getColumn(0);
        col.setPreferredWidth(50);
        col.setMaxWidth(60);
    }

    private void initItemTable() {
        itemModel = new ItemTableModel();
        itemTable.setModel(itemModel);
        TableColumn col = itemTable.getColumnModel().getColumn(0);
        col.setPreferredWidth(50);
        col.setMaxWidth(60);
    }

    @Override
    public void setSections(List<Section2> sections) {
        // The list is stored for updateSelectedItems; the model resets every section tick to
        // false.
        this.sections = sections;
        sectionModel.setSections(sections);
    }

    @Override
    public void setHelp(String help) {
        helpText = help;
    }

    @Override
    public void setFileNames(List<String> names) {
        // Names are added in list order, so a combo index equals the index onFileSelected passes
        // on to listeners.
        fileCombo.removeAllItems();
        for (String name : names) {
            fileCombo.addItem(name);
        }
    }

    @Override
    public void addListener(AddOnListener listener) {
        // Duplicate registrations are ignored, so each listener is called once per selection.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public boolean exit() {
        // Clearing the listeners stops the controller from receiving calls once the dialog has
        // closed.
        super.exit();
        listeners.clear();
        return false;
    }

    private void showDetails() {
        if (helpText == null) {
            helpText = ResourceStrings.getString("NO DETAILS FOR THIS ADD-ON");
        }
        Messages.showInformation(ResourceStrings.getString("DETAILS OF SELECTED ADD-ON"), helpText);
    }

    /**
     * A single listener serves all widgets, and dispatch is by identity of the event source.
     */
    private class FormListener implements java.awt.event.ActionListener, java.beans.PropertyChangeListener {

        FormListener() {
        }

        @Override
        public void actionPerformed(java.awt.event.ActionEvent evt) {
            if (evt.getSource() == fileCombo) {
                AddOnDialog.this.onFileSelected(evt);
            } else if (evt.getSource() == helpButton) {
                AddOnDialog.this.onHelpClicked(evt);
            } else if (evt.getSource() == selectAllButton) {
                AddOnDialog.this.onSelectAllClicked(evt);
            } else if (evt.getSource() == selectNoneButton) {
                AddOnDialog.this.onSelectNoneClicked(evt);
            }
        }

        @Override
        public void propertyChange(java.beans.PropertyChangeEvent evt) {
            if (evt.getSource() == sectionTable) {
                AddOnDialog.this.onTableChange(evt);
            }
        }
    }

    // Event handlers called by the form listener.
    private void onFileSelected(java.awt.event.ActionEvent evt) {
        JComboBox combo = (JComboBox) evt.getSource();
        // An index of -1 means nothing is selected, for example once the combo has been emptied,
        // and it is not forwarded.
        if (combo.getSelectedIndex() >= 0) {
            for (AddOnListener listener : listeners) {
                listener.selectAddOn(combo.getSelectedIndex());
            }
        }
    }

    private void onTableChange(java.beans.PropertyChangeEvent evt) {
        handleTableChange(evt);
    }

    private void onSelectAllClicked(java.awt.event.ActionEvent evt) {
        selectAllItems();
    }

    private void onSelectNoneClicked(java.awt.event.ActionEvent evt) {
        selectNoItems();
    }

    private void onHelpClicked(java.awt.event.ActionEvent evt) {
        showDetails();
    }
}
