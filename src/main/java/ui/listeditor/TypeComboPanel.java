/*
 * Panel with a combo box of types read from a line-based file, and an edit button that opens
 * ListEditorDialog on that file. The combo lists a blank first item, then each non-blank line not
 * starting with '#', and selects the type stored on the bound DOM element. setType writes a chosen
 * type back to the element; when the type is new, it also adds it to the combo and appends it to
 * the file. The panel subscribes to FileChangedEvent on the EventBus in init and reloads when the
 * edited file matches its own.
 */
package ui.listeditor;

import app.story.StoryXml;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.MutableComboBoxModel;

import logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

import app.swing.factory.ComponentFactory;

import app.xml.NodeName;

import widgets.combo.RowLimitedComboBox;

public class TypeComboPanel extends JPanel implements EventSubscriber
{
    private RowLimitedComboBox  comboBox;
    private Element             element;
    private String              fileName = "";
    private boolean             editable = true;
    private JButton             editButton;
    
    public TypeComboPanel(String fileName) {
        this.fileName = fileName;
        init();
        layoutComponents();
        setEditable(true);
    }
    public void setType(String type)
    {
        MutableComboBoxModel model = (MutableComboBoxModel)comboBox.getModel();
        if (getElement() != null) {
            XmlUtils.setText(getElement(), NodeName.type.getNodeName(), type);
        }
        boolean found = false;
        // Row 0 is selected first, so a type that matches nothing leaves the blank row selected
        // unless it is added below.
        if (model.getSize() > 0) {
            comboBox.setSelectedIndex(0);
        }
        for (int i = 0; i < model.getSize(); i++) {
            String mType = (String)model.getElementAt(i);
            // Matching ignores case and surrounding spaces; " hero" selects the row "Hero".
            if (mType.trim().equalsIgnoreCase(type.trim())) {
                comboBox.setSelectedIndex(i);
                found = true;
                break;
            }
        }
        // A new non-blank type is always added to the combo, but it is appended to the file only
        // if the file exists; write and close failures are logged, not thrown.
        if (!found && !type.trim().isEmpty()) {
            model.addElement(type);
            comboBox.setSelectedIndex(model.getSize() - 1);
            if (FileUtils.exists(fileName)) {
                try {
                    appendType(type);
                } catch (IOException ex) {
                    Logger.logMessage("Problem adding new type '" + type + "' to " + fileName + "\n" + ex);
                }
            }
        }
    }
    private void appendType(String newType) throws IOException
    {
        BufferedWriter out = null;
        try {
            // Opens the file in append mode, so existing lines stay and the type becomes a new
            // last line.
            out = new BufferedWriter(new FileWriter(fileName, true));
            out.write(newType + TextUtils.NEW_LINE);
        }
        catch (IOException ioe) {
            Logger.logMessage("Problem writing to '" + fileName + "'\n" + ioe.toString());
        }
        finally {
            if (out != null) {
                out.close();
            }
        }
    }
    public Object getSelectedItem() {
        return comboBox.getSelectedItem();
    }
    public void addActionListener(ActionListener listener) {
        comboBox.addActionListener(listener);
    }

    private void init() {
        comboBox    = ComponentFactory.createCustomComboBox();
        comboBox.setEditable(false);
        editButton  = ComponentFactory.createIconButtonOfSize(null, "Edit", "Edit list of types", 16);
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ListEditorDialog dialog = new ListEditorDialog();
                dialog.setFileName(fileName);
                dialog.setVisible(true);
            }
        });
        reloadTypes();
        EventBus.subscribe(FileChangedEvent.class, this);
    }
    private void reloadTypes() {
        try {
            // The element may still be null here, as during init, in which case the stored type is
            // an empty string.
            String typeString = getElementType(element).trim();
            comboBox.removeAllItems();
            // index is the model row of the next file entry, counting from 1 because row 0 is the
            // blank item.
            int index         = 1;
            int selectedIndex = 0;

            MutableComboBoxModel model = (MutableComboBoxModel)comboBox.getModel();
            List<String> values = FileUtils.getLines(fileName);
            model.addElement("");
            for (String value : values) {
                if (!value.startsWith("#") 
                    && !value.trim().isEmpty()) 
                {
                    model.addElement(value);
                    if (value.equals(typeString)) {
                        selectedIndex = index;
                    }
                    ++index;
                }
            }
            // A stored type not found in the file is added to the combo only, not to the file. For
            // example, file lines "#c", "Hero", "Villain" with stored type "Sidekick" give rows
            // "", "Hero", "Villain", "Sidekick".
            if (selectedIndex == 0 && !typeString.trim().isEmpty()) {
                model.addElement(typeString);
            }
            // Selection here uses exact equality, unlike setType; an empty type selects the blank
            // row 0.
            for (int i = 0; i < model.getSize(); i++) {
                if (model.getElementAt(i).equals(typeString)) {
                    comboBox.setSelectedIndex(i);
                    break;
                }
            }
        }
        catch (IOException ex) {
            Logger.logMessage("Problem reading " + fileName + "\n" + ex);
        }        
    }
    
    protected Element getElement() {
        return element;
    }
    public void setElement(Element element) {
        // The assert is only checked with assertions enabled. setType then writes the resolved
        // type back to the element, which may already have been migrated from the legacy node.
        assert element != null;
        this.element = element;
        setType(getElementType(element));
    }
    public static String getElementType(Element el) {
        if (el == null) {
            return "";
        }
        
        String text = XmlUtils.getSingleLineText(el, NodeName.type.getNodeName());
        // A missing type becomes an empty string, so callers get "" both for a null element and
        // for one without a type.
        if (text == null) {
            text = "";
        }
        if (StoryXml.isCharacter(el)) {
            text = resolveLegacyType(el, text);
        }
        
        return text;
    }
    private void layoutComponents()
    {
        setLayout(ComponentFactory.createMigLayout("", "[]", ""));
        add(comboBox);
        add(editButton, "wrap");
    }

    protected boolean isEditable() {
        return editable;
    }

    protected final void setEditable(boolean editable) {
        this.editable = editable;
        editButton.setVisible(editable);
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof FileChangedEvent) {
            String file = ((FileChangedEvent)event).getFileName();
            // Reloads only for the list file this panel shows, compared ignoring case; events for
            // other files are ignored.
            if (fileName.equalsIgnoreCase(file)) {
                reloadTypes();
            }
        }
    }
    
    private static String resolveLegacyType(Element el, String text) {
        String result = text;
        // Runs only when the type node is empty. The legacy TYPE node is then read and the known
        // codes are mapped to display names; an unknown code leaves the result empty.
        if (text.isEmpty() && el != null && StoryXml.isCharacter(el)) {
            String oldType = XmlUtils.getSingleLineText(el, "TYPE");
            if (oldType != null && !oldType.isEmpty()) {
                if (oldType.equals("CHARACTER_PROTAGONIST"))             
                    result = "Protagonist";
                else if (oldType.equals("CHARACTER_ANTAGONIST"))
                    result = "Antagonist";
                else if (oldType.equals("CHARACTER_MAJOR"))
                    result = "Major Character";
                else if (oldType.equals("CHARACTER_MINOR_CHARACTER"))
                    result = "Minor Character";
                else if (oldType.equals("CHARACTER_EXTRA_CHARACTER"))
                    result = "Extra";
                else if (oldType.equals("CHARACTER_UNASSIGNED"))
                    result = "Unassigned";

                // result starts as the non-null text, so this block runs for every non-empty
                // legacy value: TYPE is cleared and the result is written to the type node,
                // changing the element itself.
                if (result != null) {
                    XmlUtils.setText(el, "TYPE", "");
                    XmlUtils.setText(el, NodeName.type.getNodeName(), result);
                }
            }
        }
        return result;
    }
    public void setFile(String fileName) {
        // Switching files reloads the combo at once; later FileChangedEvents are compared against
        // this new name.
        this.fileName = fileName;
        reloadTypes();
    }
}
