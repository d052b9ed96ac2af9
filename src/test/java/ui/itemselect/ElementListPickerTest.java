/*
 * Shows an ElementListPicker bound to a scene summary's character list in a frame, presses its
 * button and, in the pick dialog, ticks the first table row and presses OK. It checks that the
 * summary stores the first character's id as a reference and that the picker's list shows Zoe. It
 * then checks that selecting that list entry removes it from both the list and the XML.
 */
package ui.itemselect;

import static editor.EditorTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import app.dialog.BaseDialog;
import app.story2.StoryDocument;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Picking the characters linked to a scene summary. */
class ElementListPickerTest {

    @Test
    void pickedCharacterIsStoredByIdAndClickingItRemovesIt() throws Exception {
        StoryDocument doc = project();
        Element zoe = (Element) doc.getRoot().getElementsByTagName("character").item(0);
        // The summary is created under the chapter's first scene if that scene has none yet.
        Element summary = XmlUtils.createElementIfMissing(XmlUtils.getFirstChild(chapter(doc), "scene"), "summary");
        ElementListPicker picker = onEdt(() -> new ElementListPicker("Characters"));
        JFrame frame = onEdt(() -> {
            picker.bindElement(summary, app.xml.NodeName.characterList.getNodeName());
            picker.setElement(summary);
            JFrame f = new JFrame("picker");
            f.add(picker.getPanel());
            f.pack();
            f.setVisible(true);
            return f;
        });
        try {
            try (DialogCloser closer = new DialogCloser(d -> {
                // Row 0 is taken to be the first character, Zoe, whose id is compared below.
                find(d, JTable.class).get(0).getModel().setValueAt(Boolean.TRUE, 0, 0);
                find(d, BaseDialog.class).get(0).getOKButton().doClick();
            })) {
                onEdt(() -> find(picker.getPanel(), JButton.class).get(0).doClick());
                // Exactly one dialog must have been handled, and the list of seen dialogs serves
                // as the failure message.
                assertEquals(1, closer.seen.size(), closer.seen.toString());
            }
            Element list = XmlUtils.getFirstChild(summary, app.xml.NodeName.characterList.getNodeName());
            assertEquals(XmlUtils.getLong(zoe, "id"), XmlUtils.getLong((Element) list.getElementsByTagName(app.xml.NodeName.item.getNodeName()).item(0), app.xml.NodeName.summaryRef.getNodeName()));
            JList<?> shown = onEdt(() -> find(picker.getPanel(), JList.class).get(0));
            assertEquals(1, onEdt(() -> shown.getModel().getSize()));
            assertTrue(onEdt(() -> shown.getModel().getElementAt(0).toString()).contains("Zoe"));
            // Selecting an entry is what removes it, so the list empties and its item element
            // goes.
            onEdt(() -> shown.setSelectedIndex(0));
            assertEquals(0, onEdt(() -> shown.getModel().getSize()));
            assertEquals(0, list.getElementsByTagName(app.xml.NodeName.item.getNodeName()).getLength());
        } finally {
            onEdt(frame::dispose);
        }
    }
}
