/*
 * Tests the summary editor that SceneSummaryAction opens for a new scene, and SaveTemplateAction
 * run on its own. Each test makes a project with EditorKit, adds a chapter and a scene, and runs
 * the action on the event thread. An EditorKit.DialogCloser handler types into the editor's text
 * pane, picks items from its toolbar options menu and disposes the dialog. The scene's summary
 * description is then read from the XML. The template tests write Default.Scene.Template.xml in
 * the templates directory. In finally they put back the file's former bytes, or delete it if it
 * did not exist before.
 */
package app.summary;

import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.element2.EditorKit;
import app.scene.SceneSummaryAction;
import app.settings2.FormatConstants;
import app.story2.Chapter;
import app.story2.Scene2;

import editor.EditorToolBar;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import story.session.CurrentProject;
import xmlutils.XmlUtils;

/** The summary editor of a chapter or scene, its template load/save and the merge choice. */
class SummaryEditorTest {

    /**
     * EditorKit.project() makes a project current, so CurrentProject.getProject() can add the
     * chapter and the scene. The scene's element is returned because the summary is written under
     * it.
     */
    private static Element scene() {
        EditorKit.project();
        Chapter chapter = CurrentProject.getProject().addNewChapter();
        Scene2 scene = CurrentProject.getProject().addScene(chapter);
        return scene.getElement();
    }

    private static void clickMenu(Dialog d, String text) {
        // The options menu of the dialog's first EditorToolBar; the instanceof check skips
        // separators and any other non-item component. On failure the message lists the menu's
        // texts.
        JPopupMenu menu = EditorKit.find(d, EditorToolBar.class).get(0).getOptionsMenu();
        for (java.awt.Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                ((JMenuItem) c).doClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + text + " in " + EditorKit.texts(menu));
    }

    @Test
    void loadTemplateFillsTheSummaryOfTheScene() throws Exception {
        Element scene = scene();
        SceneSummaryAction action = new SceneSummaryAction();
        action.setElement(scene);
        try (EditorKit.DialogCloser closer = new EditorKit.DialogCloser(d -> {
            clickMenu(d, "Load Template");
            d.dispose();
        })) {
            onEdt(() -> action.actionPerformed(new ActionEvent(this, 0, "summary")));
            // Only the editor dialog is expected: loading into an empty summary asks no question,
            // unlike the next test.
            assertEquals(1, closer.seen.size(), closer.seen.toString());
            assertTrue(closer.seen.get(0).startsWith("Summary Editor For scene"), closer.seen.toString());
        }
        Element summary = XmlUtils.getFirstChild(scene, "summary");
        // The loaded default template is expected to contain "Purpose:".
        assertTrue(XmlUtils.getChildText(summary, "description").contains("Purpose:"), XmlUtils.getChildText(summary, "description"));
    }

    /**
     * EditorKit.button gives null when no button has the text, so a missing button fails with its
     * name instead of a NullPointerException.
     */
    private static void press(Dialog d, String text) {
        AbstractButton b = EditorKit.button(d, text);
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        b.doClick();
    }

    private static void type(Dialog d, String text) {
        EditorKit.find(d, javax.swing.JTextPane.class).get(0).setText(text);
    }

    @Test
    void loadIntoAFilledSummaryAddsAtTheChosenEnd() throws Exception {
        Element scene = scene();
        SceneSummaryAction action = new SceneSummaryAction();
        action.setElement(scene);
        try (EditorKit.DialogCloser closer = new EditorKit.DialogCloser(d -> {
            // The handler runs for each dialog. Loading into a summary that already has text
            // raises "Add Text To Summary", which is answered with "Add To End" and then "Ok".
            if (d.getTitle().equals("Add Text To Summary")) {
                EditorKit.button(d, "Add To End").doClick();
                press(d, "Ok");
            } else {
                type(d, "Already written.");
                clickMenu(d, "Load Template");
                d.dispose();
            }
        })) {
            onEdt(() -> action.actionPerformed(new ActionEvent(this, 0, "summary")));
            EditorKit.settle();
        }
        String text = XmlUtils.getChildText(XmlUtils.getFirstChild(scene, "summary"), "description");
        // If "Already written." were missing, indexOf would give -1, which is below any index, so
        // the contains check is needed too.
        assertTrue(text.indexOf("Already written.") < text.indexOf("Purpose:") && text.contains("Already written."), text);
    }

    @Test
    void saveTemplateWritesTheFileAndKeepsTheSummaryText() throws Exception {
        Path template = Path.of(FormatConstants.getTemplatesDirectory(), "Default.Scene.Template.xml");
        // Null means the template did not exist, and finally deletes the file again.
        byte[] before = Files.exists(template) ? Files.readAllBytes(template) : null;
        Element scene = scene();
        SceneSummaryAction action = new SceneSummaryAction();
        action.setElement(scene);
        try (EditorKit.DialogCloser closer = new EditorKit.DialogCloser(d -> {
            // Saving over an existing template asks "Over-write", which is answered with Yes.
            if (d.getTitle().equals("Over-write")) {
                press(d, "Yes");
            } else {
                type(d, "Goal: Obstacle:");
                clickMenu(d, "Save Template");
                d.dispose();
            }
        })) {
            onEdt(() -> action.actionPerformed(new ActionEvent(this, 0, "summary")));
            EditorKit.settle();
            // Two dialogs are expected: the editor and the "Over-write" question.
            assertEquals(2, closer.seen.size(), closer.seen.toString());
            assertTrue(Files.readString(template).contains("Goal: Obstacle:"), Files.readString(template));
        } finally {
            if (before != null) {
                Files.write(template, before);
            } else {
                Files.deleteIfExists(template);
            }
        }
        Element summary = XmlUtils.getFirstChild(scene, "summary");
        // Saving the template must also leave the typed text in the scene's summary.
        assertTrue(XmlUtils.getChildText(summary, "description").contains("Goal: Obstacle:"));
    }

    @Test
    void saveTemplateLeavesTheDescriptionInTheSummary() throws Exception {
        Path template = Path.of(FormatConstants.getTemplatesDirectory(), "Default.Scene.Template.xml");
        byte[] before = Files.exists(template) ? Files.readAllBytes(template) : null;
        // SaveTemplateAction works on the summary element itself, so the summary is created and
        // filled directly without opening an editor.
        Element summary = XmlUtils.createElementIfMissing(scene(), "summary");
        XmlUtils.setText(summary, "description", "Goal:");
        SaveTemplateAction action = new SaveTemplateAction();
        action.setElement(summary);
        try (EditorKit.DialogCloser closer = EditorKit.DialogCloser.pressing("Yes")) {
            onEdt(() -> action.actionPerformed(null));
        } finally {
            if (before != null) {
                Files.write(template, before);
            } else {
                Files.deleteIfExists(template);
            }
        }
        // The description must be exactly what it was before the save.
        assertEquals("Goal:", XmlUtils.getChildText(summary, "description"));
    }
}
