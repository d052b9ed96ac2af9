/*
 * Writes a small Word file with Apache POI, one plain run and one bold run, and imports it through
 * the importText action into a chapter's editor at caret 6. A DialogCloser picks the file in the
 * chooser. The chapter's description markup is checked once the editor saves its fields.
 */
package app.editor.actions;

import static editor.EditorTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import actions.MenuAction;
import app.story2.StoryDocument;
import editor.DocumentEditorPanel;

import java.io.FileOutputStream;
import java.nio.file.Path;

import javax.swing.JFileChooser;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Import text from a file at the caret. */
class ImportTextActionTest {

    @TempDir
    Path dir;

    @Test
    void wordFileIsInsertedAtTheCaretWithItsFormatting() throws Exception {
        Path file = dir.resolve("part.docx");
        try (XWPFDocument docx = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file.toFile())) {
            // The paragraph is "Imported " in plain text followed by "words" in bold, which the
            // markup should show as "<B>words</B>".
            XWPFParagraph p = docx.createParagraph();
            p.createRun().setText("Imported ");
            var bold = p.createRun();
            bold.setBold(true);
            bold.setText("words");
            docx.write(out);
        }
        StoryDocument doc = project();
        Element chapter = chapter(doc);
        // In "Start end", caret 6 sits just before "end", so the import lands between the two
        // words.
        XmlUtils.setText(chapter, "description", "Start end");
        DocumentEditorPanel editor = editor(doc);
        try (DialogCloser closer = new DialogCloser(d -> {
            JFileChooser chooser = find(d, JFileChooser.class).get(0);
            chooser.setSelectedFile(file.toFile());
            chooser.approveSelection();
        })) {
            onEdt(() -> editor.getTextPane().setCaretPosition(6));
            perform(editor.getTextPane(), MenuAction.importText.getKey());
            // Exactly one dialog, the file chooser, may appear.
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        } finally {
            // saveFields writes the pane back to the chapter, and the description is read from the
            // chapter only after that.
            onEdt(() -> editor.saveFields());
            dispose(editor);
        }
        String markup = description(chapter);
        assertTrue(markup.startsWith("Start Imported <B>words</B>") && markup.endsWith("end"), markup);
    }
}
