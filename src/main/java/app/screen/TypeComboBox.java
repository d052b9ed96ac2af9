/*
 * A combo box of Keyed entries whose selection mirrors the TYPE child of a bound element.
 * setElement makes sure a TYPE child exists, reads its text (falling back to the default key) and
 * selects the matching entry. The item listener writes each changed item's key back and updates
 * the tooltip. The model must already hold Keyed items when setElement is called. The renderer
 * shows the help text of the highlighted row as its tooltip.
 */
package app.screen;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.sectiontype.Keyed;

/**
 * This widget displays selectable types and stores the chosen key
 * in the TYPE child of an element.
 */
public class TypeComboBox extends JComboBox {
    private Element element;
    private final String defaultType;
    
    public TypeComboBox(String defaultSelection) {
        super();
        defaultType = defaultSelection;
        
        addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // The listener fires for the deselected item and then for the selected one.
                // Because the SELECTED event comes last, TYPE ends up holding the new key. The
                // setSelectedIndex call in selectType also triggers it, so a blank TYPE gets the
                // default key written back.
                Keyed ti = (Keyed) e.getItem();
                setToolTipText(ti.getHelp());
                XmlUtils.setText(element, "TYPE", ti.getKey());
            }
        });
    }

    public void setElement(Element parentElement) {
        this.element = parentElement;
        XmlUtils.createElementIfMissing(parentElement, "TYPE");
        loadSelection();
    }
    
    private void loadSelection() {
        String selection = XmlUtils.getChildText(element, "TYPE");
        // Text that is empty or only whitespace counts as unset.
        if (selection == null || selection.trim().length() == 0) {
            selection = defaultType;
        }
        selectType(selection);
    }

    private void selectType(String selection) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
        // If no key matches, the selection and tooltip stay as they were.
        for (int i = 0; i < model.getSize(); ++i) {
            Keyed tiObject = (Keyed) model.getElementAt(i);
            if (tiObject.getKey().equals(selection)) {
                setSelectedIndex(i);
                setToolTipText(tiObject.getHelp());
                break;
            }
        }
        // A new renderer is installed on each setElement call.
        setRenderer(new TypeRenderer());
    }
    
    private class TypeRenderer extends BasicComboBoxRenderer {

        @Override
        public Component getListCellRendererComponent(
                JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                // Index -1 is the closed box's own display, not a row of the list, so no tooltip
                // is taken from the model.
                if (-1 < index) {
                    //set the tooltip to the help text of the highlighted item

                    DefaultComboBoxModel model = (DefaultComboBoxModel) TypeComboBox.this.getModel();
                    Keyed tiObject = (Keyed) model.getElementAt(index);
                    setToolTipText(tiObject.getHelp());
                }
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setFont(list.getFont());
            // A null value renders as empty text.
            setText((value == null) ? "" : value.toString());
            return this;
        }
    }
}
