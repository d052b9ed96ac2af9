/*
 * Checks the compare-text action against a scene whose description has been saved as snapshots.
 * The scene is published as an ElementHolder on the EventBus before the action runs, and the
 * action then opens a dialog with a combo box. The first test reads the combo labels, rewrites the
 * text and presses "Update Text". The second selects each snapshot in turn and collects the
 * read-only text shown. Both tests set the project's snapshot count and current project, and
 * restore the old values afterwards.
 */
package app.snapshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.settings2.Setting;
import app.story2.ProjectKit;
import app.story2.ProjectKit.Answers;
import app.story2.StoryDocument;
import app.story2.StoryFileSaver;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import editor.ElementHolder;
import xmlutils.XmlUtils;

/** Compare the current text of the editor's element with a snapshot. */
class CompareTextActionTest {

    @TempDir
    Path dir;
    /**
     * The current project and snapshot count are saved before each test and put back after it,
     * because the tests change both global settings.
     */
    private String oldProject;
    private int oldCount;

    @BeforeEach
    void remember() {
        oldProject = Setting.CURRENT_PROJECT.getString();
        oldCount = Setting.AUTO_SAVE_COUNT.getInteger();
        // A count of 20 keeps every snapshot the few saves below create.
        Setting.AUTO_SAVE_COUNT.setInteger(20);
    }

    @AfterEach
    void restore() {
        Setting.CURRENT_PROJECT.set(oldProject);
        Setting.AUTO_SAVE_COUNT.setInteger(oldCount);
    }

    @Test
    void theComboMarksSnapshotsSameOrDifferentAndOkWritesTheTextBack() throws Exception {
        String file = dir.resolve("compare.wnwx").toString();
        Element root = ProjectKit.project("Compare");
        StoryDocument doc = ProjectKit.document(root, file);
        Setting.CURRENT_PROJECT.set(file);
        // The second scene is used. Its description is saved twice with different texts, which
        // gives two snapshots.
        Element scene = (Element) root.getElementsByTagName("scene").item(1);
        XmlUtils.setText(scene, "description", "The storm broke.");
        new StoryFileSaver(doc).save(file, root);
        // After the second save the current text equals the newest snapshot and differs from the
        // older one.
        XmlUtils.setText(scene, "description", "The storm broke at night.");
        new StoryFileSaver(doc).save(file, root);

        CompareTextAction action = new CompareTextAction();
        // Publishing the holder selects the scene as the element the action compares.
        EventBus.publish(new ElementHolder(scene));
        List<String> items = new ArrayList<>();
        // The answer callback records every combo label, types new text into the editable editor
        // pane and presses "Update Text".
        try (Answers a = new Answers(d -> {
            JComboBox<?> combo = ProjectKit.find(d, JComboBox.class).get(0);
            for (int i = 0; i < combo.getItemCount(); i++) {
                items.add(String.valueOf(combo.getItemAt(i)));
            }
            for (javax.swing.text.JTextComponent t : ProjectKit.find(d, javax.swing.text.JTextComponent.class)) {
                if (t.isEditable() && t instanceof javax.swing.JEditorPane) {
                    t.setText("Rewritten in the compare dialog.");
                }
            }
            ProjectKit.press(d, "Update Text");
        })) {
            ProjectKit.onEdt(() -> action.actionPerformed(null));
            // The messages must report "Project updated" and must not include "left open".
            assertTrue(!a.all().contains("left open") && a.all().contains("Project updated"), a.all());
        }
        // The combo lists "Current Text" and then one entry per snapshot: 1 + 2 = 3. One snapshot
        // is marked [Same] and the other [Different].
        assertEquals(3, items.size(), items.toString());
        assertEquals("Current Text", items.get(0));
        assertTrue(items.stream().anyMatch(s -> s.endsWith("[Same]")), items.toString());
        assertTrue(items.stream().anyMatch(s -> s.endsWith("[Different]")), items.toString());
        // Update Text writes the edited pane's text back into the scene's description.
        assertTrue(XmlUtils.getText(scene, "description").contains("Rewritten in the compare dialog."),
                XmlUtils.getText(scene, "description"));
    }

    @Test
    void eachSnapshotOfTheSameMinuteShowsItsOwnText() throws Exception {
        String file = dir.resolve("minute.wnwx").toString();
        Element root = ProjectKit.project("Minute");
        StoryDocument doc = ProjectKit.document(root, file);
        Setting.CURRENT_PROJECT.set(file);
        Element scene = (Element) root.getElementsByTagName("scene").item(0);
        // The two drafts are saved back to back, so their snapshots may be close enough in time to
        // share a minute. Each snapshot must still show its own text.
        for (String text : new String[] {"First draft.", "Second draft."}) {
            XmlUtils.setText(scene, "description", text);
            new StoryFileSaver(doc).save(file, root);
        }
        // The third draft is only set, not saved, so it is the current text and not a snapshot.
        XmlUtils.setText(scene, "description", "Third draft.");

        CompareTextAction action = new CompareTextAction();
        EventBus.publish(new ElementHolder(scene));
        List<String> shown = new ArrayList<>();
        try (Answers a = new Answers(d -> {
            JComboBox<?> combo = ProjectKit.find(d, JComboBox.class).get(0);
            // Starting at 1 skips the "Current Text" entry.
            for (int i = 1; i < combo.getItemCount(); i++) {
                combo.setSelectedIndex(i);
                for (javax.swing.text.JTextComponent t : ProjectKit.find(d, javax.swing.text.JTextComponent.class)) {
                    // Read-only text components show the selected snapshot's text. Their trimmed
                    // contents are collected after each selection.
                    if (!t.isEditable()) {
                        shown.add(t.getText().trim());
                    }
                }
            }
            d.dispose();
        })) {
            ProjectKit.onEdt(() -> action.actionPerformed(null));
        }
        assertTrue(shown.contains("First draft.") && shown.contains("Second draft."), shown.toString());
    }
}
