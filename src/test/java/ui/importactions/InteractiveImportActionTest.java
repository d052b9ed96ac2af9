/*
 * Writes small Word files with Apache POI and runs InteractiveImportAction on them through a
 * handler that picks the file. One test writes two bold title lines, each followed by plain text,
 * and presses Import section twice, expecting one new chapter and one new character named from
 * their titles. The other test writes a single bold line and closes the dialog, expecting no new
 * chapter.
 */
package ui.importactions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;
import app.story2.Story;
import app.story2.StoryDocument;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;

import language.ResourceStrings;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Import ▸ Interactive: the chosen .docx is split at its bold short lines, each section's type
 * is picked from its title, and Import adds it to the project.
 */
class InteractiveImportActionTest {

    @TempDir
    Path dir;

    @Test
    void boldLinesStartSectionsImportedAsTheirTitleSays() throws Exception {
        Path file = dir.resolve("draft.docx");
        try (XWPFDocument word = new XWPFDocument(); OutputStream out = Files.newOutputStream(file)) {
            // Each row holds text and a marker, and a non-empty marker makes the run bold, so
            // Chapter Harbour and Character Nell start the sections.
            String[][] lines = {{"Chapter Harbour", "b"}, {"Opening line.", ""},
                    {"Character Nell", "b"}, {"A sailor with a scar.", ""}};
            for (String[] line : lines) {
                XWPFRun run = word.createParagraph().createRun();
                run.setBold(!line[1].isEmpty());
                run.setText(line[0]);
            }
            word.write(out);
        }
        StoryDocument doc = ExportKit.project();
        Story story = doc.getStory();
        // The counts are taken before the import, so the new items are found at those indices.
        int chapters = story.getChapterCount();
        int characters = story.getCharacterCount();
        // The label is looked up by key, so the click finds the same text the dialog shows.
        String importText = ResourceStrings.getString("IMPORT SECTION");
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(file.toFile()).on(d -> {
            // Two clicks, one for each of the two sections.
            ExportKit.button(d, importText).doClick();
            ExportKit.button(d, importText).doClick();
        })) {
            ExportKit.onEdt(() -> new InteractiveImportAction(doc).actionPerformed(null));
        }
        assertEquals(chapters + 1, story.getChapterCount());
        // The word Chapter is taken off the title, and trim allows for blanks around the name.
        assertEquals("Harbour", story.getChapterAt(chapters).getTitle().trim());
        assertTrue(story.getChapterAt(chapters).getDescription().contains("Opening line."));
        assertEquals(characters + 1, story.getCharacterCount());
        assertEquals("Nell", story.getCharacterAt(characters).getName().trim());
    }

    /** A document whose only section has no text opens with nothing to import instead of failing. */
    @Test
    void sectionsWithoutTextLeaveTheProjectAsItWas() throws Exception {
        Path file = dir.resolve("titles.docx");
        try (XWPFDocument word = new XWPFDocument(); OutputStream out = Files.newOutputStream(file)) {
            XWPFRun run = word.createParagraph().createRun();
            run.setBold(true);
            run.setText("Chapter Harbour");
            word.write(out);
        }
        StoryDocument doc = ExportKit.project();
        int chapters = doc.getStory().getChapterCount();
        // The handler only disposes the dialog, so the test fails only if opening it fails or
        // something is added.
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(file.toFile()).on(d -> d.dispose())) {
            ExportKit.onEdt(() -> new InteractiveImportAction(doc).actionPerformed(null));
        }
        assertEquals(chapters, doc.getStory().getChapterCount());
    }
}
