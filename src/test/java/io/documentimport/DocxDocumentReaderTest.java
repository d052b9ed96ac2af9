/*
 * Checks DocxDocumentReader.getText on files written into a temporary folder: a Word document,
 * RTF, HTML and plain text must each yield the same two sentences in order. A file named .docx
 * that holds no document must give an empty string and raise a dialog whose text the ExportKit
 * Dialogs watcher records. Each test first sets up the ExportKit project.
 */
package io.documentimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The reader behind interactive import and "import text at the caret": each document
 * type the import filter offers gives its text, and a file that is not a document gives the
 * reader's message.
 */
class DocxDocumentReaderTest {

    @TempDir
    Path dir;

    @Test
    void everyOfferedTypeGivesItsText() throws Exception {
        ExportKit.project();
        // StoryImporterTest's helper writes a Word file holding the two paragraphs.
        Path docx = StoryImporterTest.docx(dir.resolve("a.docx"), "Mara stepped onto the dock.", "The inn was warm.");
        Path rtf = Files.writeString(dir.resolve("a.rtf"),
                "{\\rtf1\\ansi {\\fonttbl\\f0 Times;}\\f0 Mara stepped onto the dock.\\par The inn was warm.\\par}");
        Path html = Files.writeString(dir.resolve("a.html"),
                "<html><body><p>Mara stepped onto the dock.</p><p>The inn was warm.</p></body></html>");
        Path txt = Files.writeString(dir.resolve("a.txt"), "Mara stepped onto the dock.\nThe inn was warm.\n");
        for (Path file : List.of(docx, rtf, html, txt)) {
            String text = new DocxDocumentReader().getText(file.toString());
            ExportKit.assertInOrder(text, "Mara stepped onto the dock.", "The inn was warm.");
        }
    }

    @Test
    void aFileThatIsNotADocumentIsReported() throws Exception {
        ExportKit.project();
        // A few bytes that are not a document, saved under a .docx name.
        Path png = Files.write(dir.resolve("picture.docx"), new byte[] {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2});
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs()) {
            // Run on the event thread, since the failure is reported in a dialog that the watcher
            // records.
            String text = ExportKit.onEdt(() -> new DocxDocumentReader().getText(png.toString()));
            assertEquals("", text);
            assertTrue(dialogs.seen.toString().contains("Cannot get text from"), dialogs.seen.toString());
        }
    }

    @Test
    void aFieldGivesItsResultNotItsCode() throws Exception {
        ExportKit.project();
        com.aspose.words.Document word = new com.aspose.words.Document();
        com.aspose.words.DocumentBuilder builder = new com.aspose.words.DocumentBuilder(word);
        builder.write("Written on ");
        // A DATE field whose stored result is "1 May"; the reader must give that result, not the
        // field code.
        builder.insertField("DATE", "1 May");
        word.save(dir.resolve("dated.docx").toString());
        String text = new DocxDocumentReader().getText(dir.resolve("dated.docx").toString());
        assertTrue(text.contains("Written on 1 May") && !text.contains("DATE"), text);
    }
}
