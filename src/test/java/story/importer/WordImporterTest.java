/*
 * Builds small Word documents with Apache POI in a temporary folder, runs each through
 * WordImporter.extractSections, and compares the result as one text line per section produced by
 * describe. The first character of each input line picks its formatting: '!' makes the run bold
 * and '#' gives the paragraph the heading style. Some tests change two import settings, and both
 * are reset after every test, so the order in which tests run cannot change what the importer
 * sees.
 */
package story.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.export.ExportKit;
import app.settings2.Setting;
import io.documentimport.StorySection;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STStyleType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The section splitting that automatic import rests on. */
class WordImporterTest {

    /**
     * Each test gets a fresh folder. Two calls within one test overwrite the same d.docx, because
     * newOutputStream truncates an existing file by default.
     */
    @TempDir
    Path dir;

    @AfterEach
    void restore() {
        // These settings are global state that some tests change. Resetting both after each test
        // keeps one test's choice from reaching the next.
        Setting.IMPORT_SCENE_BREAK_TEXT.resetToDefault();
        Setting.IMPORT_BOLD_IS_SECTION_START.resetToDefault();
    }

    /** Lines starting with '!' are written bold, lines starting with '#' in the style "heading 1". */
    private List<StorySection> sections(String... lines) throws Exception {
        Path file = dir.resolve("d.docx");
        try (XWPFDocument word = new XWPFDocument(); OutputStream out = Files.newOutputStream(file)) {
            // Declares a paragraph style with id Heading1 and display name 'heading 1'. The
            // paragraphs below refer to it by the id.
            CTStyle heading = CTStyle.Factory.newInstance();
            heading.setStyleId("Heading1");
            heading.addNewName().setVal("heading 1");
            heading.setType(STStyleType.PARAGRAPH);
            word.createStyles().addStyle(new XWPFStyle(heading));
            for (String line : lines) {
                XWPFParagraph p = word.createParagraph();
                if (line.startsWith("#")) {
                    p.setStyle("Heading1");
                }
                XWPFRun run = p.createRun();
                // Every line gets exactly one run, and lines without '!' have bold set to false
                // explicitly.
                run.setBold(line.startsWith("!"));
                // Only the first marker character is stripped, so '!The Harbour' is stored as 'The
                // Harbour'. An empty input line gives an empty paragraph.
                run.setText(line.replaceFirst("^[!#]", ""));
            }
            word.write(out);
        }
        ExportKit.project();
        // The try-with-resources block has already closed both the document and the stream, so the
        // importer reads a complete file.
        return new WordImporter().extractSections(file.toString());
    }

    /**
     * Turns each section into 'type title: text', with newlines in the text replaced by '/'. For
     * example, a chapter titled 'Chapter One' with two paragraphs gives 'Chapter Chapter One:
     * Opening./Still opening.'. Trimming hides leading and trailing whitespace.
     */
    private static String describe(List<StorySection> sections) {
        StringBuilder sb = new StringBuilder();
        for (StorySection s : sections) {
            sb.append(s.getType()).append(' ').append(s.getTitle().trim()).append(": ")
                    .append(s.getText().trim().replace("\n", "/")).append('\n');
        }
        return sb.toString();
    }

    @Test
    void breakMarkersOpenScenesAndChapterBreaksAreDropped() throws Exception {
        // '---' starts an untitled scene, while '***' just before the next chapter heading leaves
        // no trace in any section.
        assertEquals("Chapter Chapter One: Opening./Still opening.\n"
                + "Scene Untitled Scene: After the break.\n"
                + "Chapter Chapter Two: End.\n",
                describe(sections("Chapter One", "Opening.", "Still opening.", "---", "After the break.", "***",
                        "Chapter Two", "End.")));
    }

    @Test
    void textBeforeTheFirstHeadingIsKeptAndABlankLineAloneAddsNothing() throws Exception {
        // Text before the first chapter becomes a section of type Unknown with an empty title. The
        // second assertion shows that a blank line on its own creates no such section.
        assertEquals("Unknown : Foreword.\nChapter Chapter One: Opening.\n",
                describe(sections("", "Foreword.", "Chapter One", "Opening.")));
        assertEquals("Chapter Chapter One: Opening.\n", describe(sections("", "Chapter One", "Opening.")));
    }

    @Test
    void theSceneBreakIsTheOneSetInImportSettings() throws Exception {
        // With the break text changed, '---' stays in the chapter as ordinary text, and ' # # # '
        // still counts as a break despite its surrounding spaces.
        Setting.IMPORT_SCENE_BREAK_TEXT.set("# # #");
        assertEquals("Chapter Chapter One: Opening./---\n"
                + "Scene Untitled Scene: After.\n",
                describe(sections("Chapter One", "Opening.", "---", " # # # ", "After.")));
    }

    @Test
    void boldShortLineStartsATitledSceneOnlyWhenSetTo() throws Exception {
        // By default a bold line becomes the title of a new scene and is not kept in any section's
        // text.
        List<StorySection> split = sections("Chapter One", "Opening.", "!The Harbour", "Waves.");
        assertEquals(2, split.size());
        assertEquals("Scene The Harbour: Waves.\n", describe(split.subList(1, 2)));
        Setting.IMPORT_BOLD_IS_SECTION_START.set(false);
        // With the setting off, the bold line stays in the chapter text wrapped in <B> tags.
        assertEquals("Chapter Chapter One: Opening./<B>The Harbour</B>/Waves.\n",
                describe(sections("Chapter One", "Opening.", "!The Harbour", "Waves.")));
    }

    @Test
    void headingStyledLineStartsATitledScene() throws Exception {
        // A paragraph in the 'heading 1' style starts a scene titled with its own text, just as a
        // bold line does by default.
        List<StorySection> split = sections("Chapter One", "Opening.", "#The Harbour", "Waves.");
        assertEquals(2, split.size());
        assertEquals("Scene The Harbour: Waves.\n", describe(split.subList(1, 2)));
    }
}
