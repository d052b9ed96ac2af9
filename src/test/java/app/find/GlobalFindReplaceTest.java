/*
 * Builds a project whose first chapter and scene hold "cat" in mixed case and inside bold tags,
 * then drives FindPanel and ReplacePanel on the EDT through their combo boxes and buttons.
 * Observers collect the status messages the panels send, and the last one is checked for the match
 * count. A fresh project is built before each test, so a replacement in one test does not reach
 * another.
 */
package app.find;

import static editor.EditorTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import app.story2.StoryDocument;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Global find and replace over the project through the Writing Tools panels. */
class GlobalFindReplaceTest {

    private StoryDocument doc;
    private Element chapter;
    private Element scene;

    @BeforeEach
    void build() throws Exception {
        doc = project();
        chapter = chapter(doc);
        scene = XmlUtils.getFirstChild(chapter, "scene");
        // Two matches in the chapter, one inside bold tags, and a capitalised one in the scene.
        XmlUtils.setText(chapter, "description", "The <B>cat</B> sat on the cat.");
        XmlUtils.setText(scene, "description", "A Cat ran.");
    }

    /**
     * Sets the first combo box, presses Find and copies the result list model into a plain list,
     * all in one EDT task.
     */
    private List<Object> search(FindPanel panel, String text) throws Exception {
        return onEdt(() -> {
            find(panel, JComboBox.class).get(0).setSelectedItem(text);
            panel.getFindButton().doClick();
            JList<?> list = find(panel, JList.class).get(0);
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                out.add(list.getModel().getElementAt(i));
            }
            return out;
        });
    }

    /** Find lists every match in the project's texts, whatever their formatting. */
    @Test
    void globalFindListsEveryMatch() throws Exception {
        List<String> titles = new ArrayList<>();
        FindPanel panel = onEdt(() -> new FindPanel(doc.getRoot()));
        panel.addObserver(arg -> titles.add(String.valueOf(arg)));
        List<Object> found = search(panel, "cat");
        // Three matches, two in the chapter and one in the scene, so the search ignores case and
        // markup.
        assertEquals(3, found.size(), found.toString());
        assertEquals(2, found.stream().filter(r -> ((FindResult) r).getElement() == chapter).count());
        // The last status message names the query in quotes and the count 3.
        assertTrue(titles.get(titles.size() - 1).contains("'cat'") && titles.get(titles.size() - 1).contains("3"), titles.toString());
    }

    /** Pressing Find with an empty box finds nothing instead of failing. */
    @Test
    void emptyGlobalFindFindsNothing() throws Exception {
        FindPanel panel = onEdt(() -> new FindPanel(doc.getRoot()));
        assertEquals(List.of(), search(panel, ""));
    }

    /** Replace All, confirmed, replaces in titles and texts of the whole project and keeps formatting. */
    @Test
    void globalReplaceChangesTitlesAndTexts() throws Exception {
        XmlUtils.setText(chapter, "title", "cat tales");
        List<String> messages = new ArrayList<>();
        ReplacePanel panel = onEdt(() -> new ReplacePanel(doc));
        panel.addObserver(arg -> messages.add(String.valueOf(arg)));
        // Presses the look-and-feel's Yes button when the dialog has one and otherwise disposes
        // it, so no dialog is left open.
        try (DialogCloser closer = new DialogCloser(d -> {
            AbstractButton yes = button(d, javax.swing.UIManager.getString("OptionPane.yesButtonText"));
            if (yes != null) {
                yes.doClick();
            } else {
                d.dispose();
            }
        })) {
            onEdt(() -> {
                List<JComboBox> boxes = find(panel, JComboBox.class);
                boxes.get(0).setSelectedItem("cat");
                boxes.get(1).setSelectedItem("dog");
                // Replace All is taken as the first button that has text.
                find(panel, JButton.class).stream().filter(b -> !b.getText().isEmpty()).findFirst().get().doClick();
            });
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        // The bold tags survive, and "Cat" becomes lower-case "dog", so the replacement is
        // inserted as typed.
        assertEquals("The <B>dog</B> sat on the dog.", XmlUtils.getText(chapter, "description"));
        assertEquals("A dog ran.", XmlUtils.getText(scene, "description"));
        assertEquals("dog tales", XmlUtils.getText(chapter, "title"));
        // Four replacements: two in the chapter description, one in the scene and one in the
        // title.
        assertTrue(messages.get(messages.size() - 1).contains("4"), messages.toString());
    }
}
