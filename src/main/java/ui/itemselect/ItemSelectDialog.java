/*
 * Lets the user choose which characters, events, locations or props belong to a list element of
 * the story XML. Callers set the list element and the tag before init; otherwise init throws
 * IllegalStateException. init reads the current selection through an ElementListStore, fetches the
 * full candidate list from StoryXml according to the tag, and passes both to an ItemSelectPanel
 * shown as check boxes. exit writes the ids of the checked rows back through the same store.
 */
package ui.itemselect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.resources.ImageUtils;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;
import language.ResourceStrings;

/**
 * Dialog for selecting items
 * 
 */
public class ItemSelectDialog extends BaseDialog {
    private String tag;
    private ItemSelectPanel itemPanel;
    private Element element;
    /**
     * Reads and writes the item ids kept for the tag under the list element's parent.
     */
    private ElementListStore selection;
    /**
     * Full list of candidate items. Row i of the panel's table must match entry i here, because
     * exit pairs them by index.
     */
    private List<Element> elements;
    private JButton selectAllButton;
    private JButton selectNoneButton;

    public ItemSelectDialog(String title) {
        super(title, DialogSpec.SelectItemsDialog);
    }

    public void init() {
        checkElement();
        checkTag();
        selectAllButton = ComponentFactory.createButtonWithTip("", ResourceStrings.getString("SELECT ALL ITEMS"));
        selectAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                itemPanel.selectAll();
            }
        });
        selectAllButton.setIcon(ImageUtils.getResourceIcon("SelectAll16"));
        selectNoneButton = ComponentFactory.createButtonWithTip("", ResourceStrings.getString("SELECT NO ITEMS"));
        selectNoneButton.setIcon(ImageUtils.getResourceIcon("SelectNone16"));
        selectNoneButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                itemPanel.selectNone();
            }
        });
        itemPanel = new ItemSelectPanel();
        
        selection = new ElementListStore();
        // The store is bound to the parent of the list element, not to the list element itself,
        // together with the tag.
        selection.setElement((Element) element.getParentNode());
        selection.setTag(tag);
        // Get the currently selected items
        itemPanel.onElementsSelected(selection.getList());

        // Get the full list of items
        if (tag.equalsIgnoreCase(NodeName.characterList.getNodeName())) {
            elements = StoryXml.getCharacterElements();
        } else if (tag.equalsIgnoreCase(NodeName.eventList.getNodeName())) {
            elements = StoryXml.getEventElements();
        } else if (tag.equalsIgnoreCase(NodeName.locationList.getNodeName())) {
            elements = StoryXml.getLocationElements();
        } else if (tag.equalsIgnoreCase(NodeName.propList.getNodeName())) {
            elements = StoryXml.getPropElements();
        }
        itemPanel.onElementsDeselected(elements);
        itemPanel.setElement(element);
        // populate must run before init, because it creates the table that init places in the
        // scroll pane; buildLayout then adds that scroll pane.
        itemPanel.populate();
        itemPanel.init();
        itemPanel.buildLayout();
        finishLayout();
    }

    public void layoutComponents() {
        // region:[layout:on]
        setLayout(ComponentFactory.createMigLayout("", "[][][]", "0[]2[grow,fill]0"));
        add(selectAllButton);
        add(selectNoneButton, "wrap");
        add(itemPanel, "w 100:5000,span, wrap");
        // endregion:[layout:on]
    }

    /**
     * Sets the list element whose items are selected
     */
    public void setElement(Element element) {
        this.element = element;
        checkElement();
    }

    /**
     * Sets the XML tag for item lists
     */
    void setTag(String tag) {
        // Tags match here regardless of case, while checkElement compares node names exactly.
        if (tag == null
                || !tag.equalsIgnoreCase(NodeName.characterList.getNodeName())
                && !tag.equalsIgnoreCase(NodeName.eventList.getNodeName())
                && !tag.equalsIgnoreCase(NodeName.locationList.getNodeName())
                && !tag.equalsIgnoreCase(NodeName.propList.getNodeName())) {
            throw new IllegalArgumentException("Cannot set tag to '" + tag + "'");
        }
        this.tag = tag;
        checkTag();
    }

    /**
     * Check that the list element is valid
     */
    private void checkElement() {
        // Also called from setElement, so a null element or one of the wrong type is rejected as
        // soon as it is set.
        if (element == null) {
            throw new IllegalStateException("Call setElement() first");
        } else if (!element.getNodeName().equals(
                NodeName.characterList.getNodeName())
                && !element.getNodeName().equals(
                        NodeName.eventList.getNodeName())
                && !element.getNodeName().equals(
                        NodeName.locationList.getNodeName())
                && !element.getNodeName()
                        .equals(NodeName.propList.getNodeName())) {
            throw new IllegalStateException(
                    "Cannot set list of element type " + element.getNodeName());
        }
    }

    /**
     * Check we have a tag
     */
    private void checkTag() {
        if (tag == null) {
            throw new IllegalStateException("Call setTag() first");
        }
    }

    @Override
    public boolean exit() {
        // Store the selected items back to the underlying XML
        List<Boolean> selected = itemPanel.getSelectedFlags();
        // The stored list is rebuilt from scratch: it is cleared, then refilled with the id of
        // each checked row, so unchecked items are dropped.
        selection.clear();
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i)) {
                selection.add(XmlUtils.getLong(elements.get(i),
                        NodeName.id.getNodeName()));
            }
        }
        // Returns false in every case once the ids are written.
        return false;
    }
}
