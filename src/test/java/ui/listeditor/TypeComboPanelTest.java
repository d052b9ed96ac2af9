/*
 * Exercises TypeComboPanel and EntryListPanel against a types file in a temporary folder. The
 * first test checks that the combo lists an empty item and then the file's types, skipping #
 * lines. It also checks that an element's unknown type is shown and appended to the file, that
 * setType matches an entry ignoring case but stores the text as given, and that a FileChangedEvent
 * reloads the list. The second test checks that an entry starting with # is refused.
 */
package ui.listeditor;

import static editor.EditorTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The type combo with its editable list of types. */
class TypeComboPanelTest {

    @TempDir
    Path dir;

    private static List<Object> items(TypeComboPanel panel) {
        JComboBox<?> box = find(panel, JComboBox.class).get(0);
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < box.getItemCount(); i++) {
            out.add(box.getItemAt(i));
        }
        return out;
    }

    @Test
    void elementTypeIsShownNewTypesAreAddedToTheListAndEditsReload() throws Exception {
        Path file = dir.resolve("types.txt");
        Files.writeString(file, "# types\nAction\nRomance\n");
        Element chapter = chapter(project());
        XmlUtils.setText(chapter, "type", "Mystery");
        TypeComboPanel panel = onEdt(() -> new TypeComboPanel(file.toString()));
        // The combo starts with an empty item, and the # types line is not listed.
        assertEquals(List.of("", "Action", "Romance"), onEdt(() -> items(panel)));

        onEdt(() -> panel.setElement(chapter));
        assertEquals("Mystery", onEdt(panel::getSelectedItem));
        // The new type is appended after the file's existing lines, comment line included.
        assertEquals(List.of("# types", "Action", "Romance", "Mystery"), Files.readAllLines(file));

        onEdt(() -> panel.setType("romance"));
        assertEquals("Romance", onEdt(panel::getSelectedItem));
        // The element keeps the text as typed, in lower case, while the combo shows the matching
        // entry.
        assertEquals("romance", XmlUtils.getText(chapter, "type"));

        Files.writeString(file, "Action\nMystery\nThriller\n");
        EventBus.publish(new FileChangedEvent(file.toString()));
        settle();
        // After the reload, the element's own type, romance, stays listed at the end although the
        // file lacks it.
        assertEquals(List.of("", "Action", "Mystery", "Thriller", "romance"), onEdt(() -> items(panel)));
    }

    @Test
    void anEntryStartingWithAHashIsRefusedSoDeleteRemovesTheChosenRow() throws Exception {
        Path file = dir.resolve("types.txt");
        Files.writeString(file, "Action\nRomance\n");
        EntryListPanel panel = onEdt(() -> new EntryListPanel());
        onEdt(() -> panel.setFileName(file.toString()));
        JList<?> list = find(panel, JList.class).get(0);
        onEdt(() -> {
            find(panel, JTextField.class).get(0).setText("#Draft");
            for (String text : List.of("Add After Selected Item", "Delete Selected Item")) {
                list.setSelectedIndex(text.startsWith("Add") ? 0 : 1);
                find(panel, AbstractButton.class).stream()
                        .filter(b -> text.equals(b.getText())).findFirst().get().doClick();
            }
        });
        assertEquals(List.of(" ", "Romance"), onEdt(() -> panel.getEntries()));
        assertEquals(2, onEdt(() -> list.getModel().getSize()));
    }
}
