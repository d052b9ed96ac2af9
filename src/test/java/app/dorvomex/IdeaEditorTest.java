/*
 * Tests the ideas editor and the idea and title generators against the project that EditorKit sets
 * up. The first test adds ideas through the editor's buttons and checks what is stored and which
 * options menu items appear. The second test opens the generator dialog, generates an idea, adds
 * it to the project and compares the stored idea with the generated text. The third test drives
 * TemplateIdeaGenerator directly and checks which title templates it may use once the project has
 * one character.
 */
package app.dorvomex;

import static app.element2.EditorKit.child;
import static app.element2.EditorKit.click;
import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.context.AppPaths;
import app.element2.EditorKit;
import app.story2.CharacterItem;
import app.story2.LocationItem;
import app.story2.StoryDocument;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import story.session.CurrentProject;
import xmlutils.XmlUtils;

/** The ideas tab and the idea and title generator on ideas/ideas500.txt. */
class IdeaEditorTest {

    /**
     * Reads the idea elements under the root's "ideas" child, in document order.
     */
    private static List<Element> ideas(StoryDocument doc) {
        return XmlUtils.getChildren(child(doc.getRoot(), "ideas"), "idea");
    }

    @Test
    void addTitleTextAndMenuOfAnIdea() throws Exception {
        StoryDocument doc = EditorKit.project();
        IdeaEditor editor = onEdt(() -> new IdeaEditor(EditorKit.frame(), doc));
        JFrame shown = EditorKit.open(editor, doc);
        try {
            // The first Add creates an idea and the fields are then filled. After the second Add
            // there are two ideas, and the first one holds the typed title and text.
            click(editor, "Add");
            onEdt(() -> {
                EditorKit.fields(editor).get(0).setText("Lighthouse keeper");
                EditorKit.textEditor(editor).getTextPane().setText("The lamp goes out.");
            });
            click(editor, "Add");
            List<Element> list = ideas(doc);
            assertEquals(2, list.size());
            assertEquals("Lighthouse keeper", XmlUtils.getChildText(list.get(0), "title"));
            assertTrue(XmlUtils.getChildText(list.get(0), "description").contains("The lamp goes out."));
            List<String> menu = onEdt(() -> EditorKit.texts(EditorKit.textEditor(editor).getEditorControls().getOptionsMenu()));
            // Both the names and the order of the options menu items must match.
            assertEquals(List.of("Export current Idea", "Print", "Create Idea", "Create details from prompts"), menu);
        } finally {
            // The frame is disposed even when an assertion fails.
            onEdt(shown::dispose);
        }
    }

    @Test
    void generatedIdeaUsesTheProjectsItemsAndIsAddedToTheProject() throws Exception {
        StoryDocument doc = EditorKit.project();
        // The character and location give the generator project items to fill its tags with.
        CharacterItem anna = CurrentProject.getProject().addNewCharacter();
        anna.setFirstName("Anna");
        LocationItem mill = CurrentProject.getProject().addNewLocation();
        mill.setTitle("the mill");
        IdeaEditor editor = onEdt(() -> new IdeaEditor(EditorKit.frame(), doc));
        JFrame shown = EditorKit.open(editor, doc);
        EditorKit.soleSubscriber(TextHolder.class, editor);
        AtomicReference<String> idea = new AtomicReference<>();
        // For each dialog shown, the callback generates an idea, copies the text of the first text
        // component, adds it to the project and closes the dialog. closer.seen records the dialog
        // titles.
        try (EditorKit.DialogCloser closer = new EditorKit.DialogCloser(d -> {
            EditorKit.button(d, "Generate new Idea").doClick();
            idea.set(EditorKit.find(d, JTextComponent.class).get(0).getText());
            EditorKit.button(d, "Add current Idea to project").doClick();
            d.dispose();
        })) {
            onEdt(() -> new OpenGeneratorAction(doc).actionPerformed(new ActionEvent(this, 0, "idea")));
            assertEquals(List.of("Idea Generator"), closer.seen);
        } finally {
            // settle runs before the frame is disposed and before the ideas are read back.
            EditorKit.settle();
            onEdt(shown::dispose);
        }
        List<Element> list = ideas(doc);
        assertEquals(1, list.size());
        // The stored description is the generated text with runs of spaces before line breaks
        // removed. The title is the first line of the text.
        assertEquals(idea.get().replaceAll(" +\n", "\n").trim(), XmlUtils.getChildText(list.get(0), "description").trim());
        assertEquals(idea.get().substring(0, idea.get().indexOf('\n')).trim(), XmlUtils.getChildText(list.get(0), "title"));
        // No unfilled "[?]" or "<" tag may remain in the generated text.
        assertFalse(idea.get().contains("[?]") || idea.get().contains("<"), idea.get());
    }

    /** Titles pick only templates whose numbered tags the project's items can fill, and fill them. */
    @Test
    void titlesUseOnlyTemplatesTheItemsCanFill() {
        EditorKit.project();
        TemplateIdeaGenerator generator = new TemplateIdeaGenerator();
        generator.setDataFile(AppPaths.getIdeasPath() + AppPaths.getIdeas500FileName());
        // The project has no characters yet. Forty titles are drawn, and none may keep a tag or
        // start with "Cannot".
        for (int i = 0; i < 40; i++) {
            String title = generator.generateTitle();
            assertFalse(title.contains("<") || title.contains("?") || title.startsWith("Cannot"), title);
        }
        CharacterItem anna = CurrentProject.getProject().addNewCharacter();
        anna.setFirstName("Anna");
        generator.setCharacters(new ArrayList<>(List.of(anna)));
        // With one character, "<C1>" is the only WN_TITLE template that contains a character tag,
        // so templates that need more characters are left out.
        assertEquals(List.of("<C1>"), generator.getValidTemplates("WN_TITLE").stream().filter(t -> t.contains("<C")).toList());
        boolean named = false;
        // Titles are drawn at random, so up to 60 are tried. The loop stops at the first title
        // that holds the name.
        for (int i = 0; i < 60 && !named; i++) {
            named = generator.generateTitle().contains("Anna");
        }
        assertTrue(named);
    }
}
