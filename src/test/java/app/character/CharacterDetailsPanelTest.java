/*
 * Builds the characters tab for a new project and shows it in a frame. It fills in a new
 * character's names, gender, role and text, then checks what a second Add wrote into the first
 * character element of the project XML, along with the right-click menu entries. The frame is
 * disposed in finally.
 */
package app.character;

import static app.element2.EditorKit.child;
import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.element2.EditorKit;
import app.story2.StoryDocument;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The characters tab (names, gender, role, details text, the sub-tabs) and its right-click menu. */
class CharacterDetailsPanelTest {

    @Test
    void namesGenderRoleAndDetailsGoIntoTheCharacter() throws Exception {
        StoryDocument doc = EditorKit.project();
        CharacterDetailsPanel panel = onEdt(() -> new CharacterDetailsPanel(EditorKit.frame(), doc));
        JFrame shown = EditorKit.open(panel, doc);
        try {
            // the item selector's borderless buttons show their icons, so a user can find them
            assertTrue(onEdt(() -> EditorKit.button(EditorKit.find(panel, app.screen.ItemSelectorPanel.class).get(0), "Add").getIcon()) != null);
            // This Add creates the character that the fields below edit.
            EditorKit.click(panel, "Add");
            onEdt(() -> {
                List<JTextField> f = EditorKit.fields(panel);
                // The first five text fields take title, first, middle, usual and last name, in
                // that order.
                String[] names = {"Dr", "Anna", "Maria", "Annie", "Berg"};
                for (int i = 0; i < names.length; i++) {
                    f.get(i).setText(names[i]);
                }
                List<widgets.combo.RowLimitedComboBox> combos = EditorKit.find(panel, widgets.combo.RowLimitedComboBox.class);
                // Gender combo index 1 is stored as "2" in the XML, as the expected list below
                // shows.
                combos.get(0).setSelectedIndex(1);
                combos.get(1).setSelectedItem("Antagonist");
                EditorKit.textEditor(panel).getTextPane().setText("Keeps the lighthouse.");
            });
            List<String> menu = EditorKit.menu(panel);
            // The second Add leaves the first character's edits in the XML, where they are read
            // below.
            EditorKit.click(panel, "Add");
            Element anna = XmlUtils.getChildren(child(doc.getRoot(), "characters"), "character").get(0);
            List<String> stored = new ArrayList<>();
            // Tags are read in the same order the values were entered, so the stored list lines up
            // with the names, gender and role set above.
            for (String tag : new String[] {"title", "firstName", "middleName", "usualName", "lastName", "gender", "type"}) {
                stored.add(XmlUtils.getChildText(anna, tag));
            }
            assertEquals(List.of("Dr", "Anna", "Maria", "Annie", "Berg", "2", "Antagonist"), stored);
            assertTrue(XmlUtils.getChildText(anna, "description").contains("Keeps the lighthouse."));
            assertEquals(List.of("Export current Character", "Print", "Create name", "Create Personality", "Create Description",
                    "Create History", "Update family relationships", "Create random Character", "Create addon Character",
                    "Create Details From Prompts"), menu);
        } finally {
            onEdt(shown::dispose);
        }
    }
}
