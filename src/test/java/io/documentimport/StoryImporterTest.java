/*
 * Checks StoryImporter end to end on Word files. docx builds a .docx in the temporary folder, and
 * importSections reads it into a StoryDocument from ExportKit.project. Each test then compares
 * getSummary's text and the story's new members. A line's title prefix chooses the kind of section
 * and a "---" line opens a scene, while a missing or empty file must leave the story as it was.
 * The third test reads a stored Word 97 file to check heading styles, bold scene titles and
 * italics.
 */
package io.documentimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;
import app.story2.Chapter;
import app.story2.Story;
import app.story2.StoryDocument;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Import ▸ Automatic from the chosen file on: StoryImporter, as AutoImportAction runs it
 * (the action itself needs the main window for its wait cursor).
 */
class StoryImporterTest {

    @TempDir
    Path dir;

    /** A .docx with one plain paragraph per line. */
    public static Path docx(Path file, String... lines) throws Exception {
        // Both resources close after write, so the file is complete before the caller reads it. An
        // empty string still makes one empty paragraph, which the empty-file test relies on.
        try (XWPFDocument word = new XWPFDocument(); OutputStream out = Files.newOutputStream(file)) {
            for (String line : lines) {
                word.createParagraph().createRun().setText(line);
            }
            word.write(out);
        }
        return file;
    }

    @Test
    void sectionsAreAddedByTheirTitlePrefixAndSummarised() throws Exception {
        Path file = docx(dir.resolve("draft.docx"),
                "Prologue", "Years before.",
                "Chapter The Wreck", "It began in the rain.", "---", "Later that night.",
                "Character Nell", "A sailor with a scar.");
        StoryDocument doc = ExportKit.project();
        Story story = doc.getStory();
        StoryImporter importer = new StoryImporter(doc);
        importer.importSections(file.toString());

        // The expected summary has one line per kind, each ending in a newline: Prologue gives the
        // front matter, "Chapter The Wreck" the chapter, "---" the scene and "Character Nell" the
        // character.
        assertEquals("Added 1 front matter\nAdded 1 chapter\nAdded 1 scene\nAdded 1 character\n",
                importer.getSummary());
        assertEquals(1, story.getFrontMatterCount());
        // The project from ExportKit may already hold chapters, so the new chapter is the last
        // one; its title keeps only the text after "Chapter".
        Chapter wreck = story.getChapterAt(story.getChapterCount() - 1);
        assertEquals("The Wreck", wreck.getTitle().trim());
        assertTrue(wreck.getDescription().contains("It began in the rain."), wreck.getDescription());
        // Text after the "---" line goes to scene 0 of the chapter rather than to the chapter's
        // own description.
        assertTrue(wreck.getScene(0).getDescription().contains("Later that night."));
        assertEquals("Nell", story.getCharacterAt(story.getCharacterCount() - 1).getName().trim());
    }

    @Test
    void missingFileIsReportedAndAnEmptyFileAddsNothing() throws Exception {
        StoryDocument doc = ExportKit.project();
        StoryImporter importer = new StoryImporter(doc);
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs()) {
            // The missing-file message is a dialog, so the call runs on the event thread while
            // Dialogs records what is shown.
            ExportKit.onEdt(() -> importer.importSections(dir.resolve("none.docx").toString()));
            assertTrue(dialogs.seen.toString().contains("Cannot find"), dialogs.seen.toString());
        }
        int chapters = doc.getStory().getChapterCount();
        importer.importSections(docx(dir.resolve("empty.docx"), "").toString());
        assertEquals("Nothing to import", importer.getSummary());
        // A file whose only paragraph is empty must add no chapter.
        assertEquals(chapters, doc.getStory().getChapterCount());
    }

    /**
     * A Word 97 file (ferry.doc, saved as .doc by a word processor): a prologue, two chapters by
     * heading style with "---" scene breaks, a bold short line starting a scene, and a character.
     */
    @Test
    void word97DocIsImportedWithItsSectionsAndFormatting() throws Exception {
        Path doc97 = Path.of(getClass().getResource("ferry.doc").toURI());
        StoryDocument doc = ExportKit.project();
        Story story = doc.getStory();
        int chapters = story.getChapterCount();
        StoryImporter importer = new StoryImporter(doc);
        importer.importSections(doc97.toString());

        assertEquals("Added 1 front matter\nAdded 2 chapters\nAdded 3 scenes\nAdded 1 character\n",
                importer.getSummary());
        // The chapter count taken before the import is the index of the first chapter added.
        Chapter ferry = story.getChapterAt(chapters);
        assertTrue(ferry.getDescription().contains("Ada boarded the ferry"), ferry.getDescription());
        assertEquals("The Market", ferry.getScene(1).getTitle());
        // Italic text keeps its formatting as <I> tags in the scene description.
        assertTrue(ferry.getScene(1).getDescription().contains("<I>salted fish</I>"), ferry.getScene(1).getDescription());
    }
}
