package app.character.ui;

import static app.element2.EditorKit.child;
import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.element2.EditorKit;
import app.story2.StoryDocument;

import java.util.List;

import org.junit.jupiter.api.Test;

import xmlutils.XmlUtils;

/**
 * A whole character from add-ons. The dialog is what the add-on character action opens
 * behind its licence check; in the locked program "Add to project" refuses with its message and
 * the project stays as it was.
 */
class AddonCharacterDialogTest {

    @Test
    void lockedProgramRefusesToAddTheCharacter() throws Exception {
        StoryDocument doc = EditorKit.project();
        List<String> texts = new java.util.ArrayList<>();
        try (EditorKit.DialogCloser closer = new EditorKit.DialogCloser(d -> {
            if (d.getTitle().startsWith("Create")) {
                // the add-ons write the character's personality and appearance
                EditorKit.button(d, "Personality").doClick();
                EditorKit.button(d, "Description").doClick();
                List<javax.swing.JTextArea> areas = EditorKit.find(d, javax.swing.JTextArea.class);
                texts.add(areas.get(0).getText());
                texts.add(areas.get(1).getText());
                EditorKit.button(d, "Add to project").doClick();
                d.dispose();
            } else {
                d.dispose();
            }
        })) {
            onEdt(() -> new AddonCharacterDialog(doc).setVisible(true));
            EditorKit.settle();
            assertEquals(List.of("Create Character from add-on", "Information: Cannot add a character"), closer.seen);
        }
        assertTrue(texts.get(0).contains("personality data"), texts.toString());
        assertTrue(texts.get(1).trim().length() > 0, texts.toString());
        assertEquals(List.of(), XmlUtils.getChildren(child(doc.getRoot(), "characters"), "character"));
    }
}
