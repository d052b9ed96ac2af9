package ui.itemselect;

import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.LocationItem;
import app.story2.PropertyItem;
import app.story.StoryXml;
import app.xml.NodeName;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Item that stores a list of elements and display (and allows selection / de-selection).
 * <p/>
 * Reads and writes the list directly in the XML elements.
 * <p/>
 * The list is stored under the parent element as:
 * parent / tag / items / item (one per element, holding the summary reference id)
 */
public class ElementListPicker implements ListPickerHost {

    /**
     * The list shows the stored references. Selecting an entry removes it, and the edit button
     * opens a dialog to change the stored set.
     */
    private JPanel panel;
    private String title = "";
    private ElementListStore store;
    private JList list;
    private JButton editButton;
    private DefaultListModel listModel;
    private final List<Integer> rowToStore = new ArrayList<>();
    private final String name;

    /**
     * Constructor.
     */
    public ElementListPicker(String name) {
        this.name = name;
        createComponents();
        layoutPanel();
    }

    /**
     * Throws IllegalStateException for node names other than the four story item kinds.
     */
    private String describeItem(final Element item) {
        String result = "";
        if (item.getNodeName().equalsIgnoreCase(NodeName.character.getNodeName()))
            result = new CharacterItem(item).getName();
        else if (item.getNodeName().equalsIgnoreCase(NodeName.event.getNodeName()))
            result = new EventItem(item).getTitle();
        else if (item.getNodeName().equalsIgnoreCase(NodeName.location.getNodeName()))
            result = new LocationItem(item).getTitle();
        else if (item.getNodeName().equalsIgnoreCase(NodeName.prop.getNodeName()))
            result = new PropertyItem(item).getTitle();
        else
            throw new IllegalStateException("Invalid item '" + item.getNodeName() + "'");

        return result;
    }

    /**
     * Create the GUI components.
     */
    private void createComponents() {
        this.panel = ComponentFactory.getPanel();
        panel.setBackground(Color.WHITE);

        // This store has no element or tag yet. Refreshing before bindElement and setElement
        // throws IllegalArgumentException.
        store = new ElementListStore();

        list = ComponentFactory.createList();
        list.setCellRenderer(new ElementCellRenderer());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Acts only once the selection has settled, so a single click removes one entry.
                if (!e.getValueIsAdjusting()) {
                    int index = list.getSelectedIndex();
                    // The list row index is mapped to the store index recorded by refreshList,
                    // since skipped ids shift the rows.
                    // Refreshing installs a new model, which clears the selection.
                    if (store.size() > 0 && index >= 0 && index < rowToStore.size()) {
                        store.remove(rowToStore.get(index).intValue());
                        refreshList();
                    }
                }
            }
        });

        editButton = ComponentFactory.createCompactButtonWithTip(title, ResourceStrings.getString("SELECT ITEMS FROM LIST"));
        editButton.setText(name);
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                openEditDialog();
            }
        });

        getPanel().setBorder(ComponentFactory.createThinLineBorder());
    }

    /**
     * Open the edit dialog.
     */
    private void openEditDialog() {
        ItemSelectDialog dialog = new ItemSelectDialog(ResourceStrings.getString("EDIT {0}", title));
        // Creates the tag element under the bound parent if it is missing, so opening the dialog
        // can change the document even when nothing is chosen.
        Element section = XmlUtils.createElementIfMissing(store.getElement(), store.getTag());
        dialog.setElement(section);
        dialog.setTag(store.getTag());
        dialog.init();
        dialog.layoutComponents();
        dialog.setVisible(true);
        // When the dialog is modal, this rebuild runs after it closes and shows its edits.
        refreshList();
    }

    /**
     * Layout the panel.
     */
    private void layoutPanel() {
        getPanel().setLayout(new MigLayout(ComponentFactory.noInsetsConstraints(),
                "5[grow,fill]5",
                "5[]5[grow,fill]2"));

        getPanel().add(editButton, "span x, wrap");

        JScrollPane scroll = ComponentFactory.createListScrollPane(list);
        scroll.setBorder(null);
        // The list is at least 150 pixels wide, with 200 preferred.
        getPanel().add(scroll, "w 150:200, span,wrap");
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    public void setPanel(final JPanel panel) {
        this.panel = panel;
    }

    /**
     * Set the element this listpicker is bound to.
     * @param parentElement The element in the story to bind to (this is the region)
     * @param tag The sub-section the values are defined in.
     */
    @Override
    public void bindElement(final Element parentElement, final String tag) {
        // Replaces the store and does not refresh the list. A null parent leaves the element
        // unset, so setElement must follow before the list is read.
        store = new ElementListStore();
        if (parentElement != null)
            store.setElement(parentElement);
        store.setTag(tag);
    }

    /**
     * Set the element that is the parent of the tag that this item is storing the
     * list of elements under.
     * @param element The parent element this item stores the list of element under.
     */
    public void setElement(Element element) {
        // Throws on a null element. The refresh also throws unless bindElement has set a tag.
        store.setElement(element);
        refreshList();
    }

    /**
     * Set the title of the component.
     * @param title The title to set.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Return a list of the elements selected.
     * @return List of elements selected.
     */
    private List<Element> getList() {
        assert(store != null);
        return store.getList();
    }

    /**
     * Refresh the list from the table.
     */
    private void refreshList() {
        listModel = new DefaultListModel<>();

        // Retrieve the list of items. Each one is simply an ID in the XML
        List<Element> elements = getList();
        rowToStore.clear();
        int storeIndex = -1;
        for (Element element : elements) {
            storeIndex++;
            long id = XmlUtils.getLong(element, NodeName.summaryRef.getNodeName());
            // Ids of 0 or less are reported as errors. Ids with no matching story item are skipped
            // without a message.
            if (id > 0) {
                // Find the story item that matches this id
                Element item = StoryXml.findStoryItemById(id);
                if (item != null) {
                    listModel.addElement(new ElementListEntry(item, describeItem(item)));
                    rowToStore.add(storeIndex);
                }
            } else
                Messages.showError("List item has invalid ID " + id);
        }

        list.setModel(listModel);
    }

}
