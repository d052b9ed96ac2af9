package io.documentimport;

import app.document.ExportUtils;

import com.aspose.words.Body;
import com.aspose.words.DocumentVisitor;
import com.aspose.words.FieldEnd;
import com.aspose.words.FieldSeparator;
import com.aspose.words.FieldStart;
import com.aspose.words.HeaderFooter;
import com.aspose.words.Paragraph;
import com.aspose.words.Run;
import com.aspose.words.RunCollection;
import com.aspose.words.Underline;
import com.aspose.words.VisitorAction;

import app.settings2.Setting;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import utils.Args;

/**
 * A visitor which groups together all the text between two
 * headers into a section.
 *
 * A Section contains text and a title.
 */
public class SectionBuildingVisitor extends DocumentVisitor {

    /**
     * Stores buffered text from the document.
     */
    private StringBuilder textBuffer;

    /**
     * One entry per open field, innermost first: true while in its code, false once in its result.
     */
    protected final Deque<Boolean> openFields = new ArrayDeque<>();

    // The section we are processing
    protected int currentSection = 1;

    // List of sections
    protected List<StorySection> sections;

    /**
     * Set the section number to process.
     *
     * @param section The section number, at least 1.
     */
    public void setSection(int section) {
        // Numbers below 1 are rejected; Integer.MAX_VALUE is allowed.
        Args.checkInRange(section, 1, Integer.MAX_VALUE);
        currentSection = section;
    }

    protected void init() {
        ExportUtils.loadLicense();
        sections = new ArrayList<>();

        // Seeded with an empty untitled section, so text before the first section start has
        // somewhere to go and currentSection() always has a last element. The seed is index 0.
        sections.add(new StorySection("", ""));
        resetBuffer();
    }

    /**
     * Called when a Field Start node is encountered in the document.
     * <p>
     * Return VisitorAction.Continue to continue document visiting as normal.
     * Return VisitorAction.SkipThisNode to skip visiting of this field start
     * node and the content (including field codes and field separator) of
     * this field. Visiting will resume at the first node after the field End
     * node. Return VisitorAction.Stop to stop visting the document.
     */
    @Override
    public int visitFieldStart(FieldStart fieldStart) throws Exception {
        // Continuing here lets the field code runs and the result runs both reach visitRun; only
        // the result runs are appended.
        openFields.push(Boolean.TRUE);
        return VisitorAction.CONTINUE;
    }

    /**
     * Called when a Field Separator node is encountered in the document.
     * <p>
     * Return VisitorAction.Continue to continue document visiting as normal.
     * Return VisitorAction.SkipThisNode to skip visiting of this field
     * separator node and the result content of this field. Visiting will resume
     * at the first node after the field End node. Return VisitorAction.Stop
     * to stop visiting the document.
     */
    @Override
    public int visitFieldSeparator(FieldSeparator fieldSeparator) throws Exception {
        if (!openFields.isEmpty()) {
            openFields.pop();
            openFields.push(Boolean.FALSE);
        }
        return VisitorAction.CONTINUE;
    }

    /**
     * Called when a Field End node is encountered in the document.
     * <p>
     * Return VisitorAction.Continue to continue document visiting as normal.
     * Return VisitorAction.SkipThisNode is not supported when visiting a Field
     * End node. Return VisitorAction.Stop to stop visiting the document.
     */
    @Override
    public int visitFieldEnd(FieldEnd fieldEnd) throws Exception {
        if (!openFields.isEmpty()) {
            openFields.pop();
        }
        return VisitorAction.CONTINUE;
    }

    public StorySection getSectionAt(int sectionNumber) {
        // This is a zero-based list index, and index 0 is the seed from init. An index past the
        // end throws IndexOutOfBoundsException.
        return sections.get(sectionNumber);
    }

    public StorySection currentSection() {
        // After init this never fails, because the list always holds at least the seed.
        return sections.get(sections.size() - 1);
    }

    /**
     * Starts a new, empty text buffer.
     */
    public void resetBuffer() {
        // 100 is only the starting capacity, not a limit.
        textBuffer = new StringBuilder(100);
    }

    public String getBufferText() {
        return textBuffer.toString();
    }

    /**
     * Titles and texts each go on their own line. Empty titles and blank texts are skipped, so the
     * seed adds nothing unless text was given to it.
     */
    public String getAllText() {
        StringBuilder builder = new StringBuilder(100);
        for (StorySection section : sections) {

            if (section.getTitle().length() > 0) {
                builder.append(section.getTitle()).append('\n');
            }
            if (section.getText().trim().length() > 0) {
                builder.append(section.getText()).append('\n');
            }
        }

        return builder.toString();
    }

    protected void appendText(String aText) {
        // Every run's text is normalized before it is buffered.
        String text = StoryImporter2.normalizeText(aText);
        textBuffer.append(text);
    }

    /**
     * Called when a Run node is encountered in the document.
     * <p>
     * Return VisitorAction.Continue to continue document visiting as normal.
     * Return VisitorAction.SkipThisNode to skip visiting of this Run node.
     * Visiting will resume at the first node after this node. Return
     * VisitorAction.Stop to stop visting the document.
     */
    @Override
    public int visitRun(Run run) throws Exception {
        if (!openFields.contains(Boolean.TRUE)) {
            appendText(run.getText());
        }
        return VisitorAction.CONTINUE;
    }

    /**
     * Does the paragraph look like the start of a new section?
     *
     * @param paragraph the paragraph to test against section rules.
     *
     * @return TRUE if the paragraph is the start of a new a section otherwise
     * FALSE.
     */
    public boolean isSectionStart(Paragraph paragraph) {

        String text = paragraphText(paragraph);
        // A blank paragraph never starts a section, whatever the settings. The checks below stop
        // at the first match, and the break texts are checked regardless of the settings.
        if (text.length() <= 0) {
            return false;
        }

        boolean result = false;

        // Heading
        if (Setting.IMPORT_HEADING_IS_SECTION_START.getBoolean()) {
            if (paragraph.getParagraphFormat().isHeading()) {
                result = true;
            }
        }

        if (!result && Setting.IMPORT_HEADING_IS_SECTION_START.getBoolean()) {
            // Under the same setting, a paragraph also counts when its first run's style name
            // contains "Heading", even if its format is not a heading.
            result = hasHeadingStyle(paragraph);
        }
        
        // Bold
        if (!result && Setting.IMPORT_BOLD_IS_SECTION_START.getBoolean()) {
            result = isBold(paragraph);
        }
        
        // Underline
        if (!result && Setting.IMPORT_UNDERLINE_IS_SECTION_START.getBoolean()) {
            result = isUnderlined(paragraph);
        }

        // Chapter Break
        if (!result) {
            // The whole trimmed paragraph must equal the break text, ignoring case. For example, a
            // break text of "###" does not match "### One".
            result = matchesBreak(text, chapterBreakText());
        }

        // Scene Break
        if (!result) {
            result = matchesBreak(text, sceneBreakText());
        }

        return result;
    }

    private String sceneBreakText() {
        // Trimmed; an empty break text never matches, since blank paragraphs are rejected earlier.
        return Setting.IMPORT_SCENE_BREAK_TEXT.getString().trim();
    }

    private String chapterBreakText() {
        return Setting.IMPORT_CHAPTER_BREAK_TEXT.getString().trim();
    }

    private String paragraphText(Paragraph paragraph) {
        return paragraph.getText().trim();
    }

    public List<StorySection> getSections() {
        return sections;
    }

    /**
     * Called when the beginning of a body is encountered in the document.
     * <p>
     * Return VisitorAction.Continue to continue document visiting as normal.
     * Return VisitorAction.SkipThisNode to skip visiting of this body
     * information. Visiting will resume at the first node after this node.
     * Return
     * VisitorAction.Stop to stop visting the document.
     */
    @Override
    public int visitBodyStart(Body body) throws Exception {
        return VisitorAction.CONTINUE;
    }

    /**
     * Called when the end of a body is encountered in the document.
     * <p>
     * Return VisitorAction.Continue to continue document visiting as normal.
     * Return VisitorAction.SkipThisNode is not supported when visiting a Body
     * End. Return VisitorAction.Stop to stop visiting the document.
     */
    @Override
    public int visitBodyEnd(Body body) throws Exception {
        // Overwrites the last section's text with the whole buffer at the end of each body.
        currentSection().setText(textBuffer.toString());
        return VisitorAction.CONTINUE;
    }

    /**
     * Called when the beginning of a header or footer is encountered in the
     * document.
     * <p>
     * Return VisitorAction.Continue to continue document visiting as normal.
     * Return VisitorAction.SkipThisNode to skip visiting of this header/footer
     * information. Visiting will resume at the first node after this node.
     * Return
     * VisitorAction.Stop to stop visting the document.
     */
    @Override
    public int visitHeaderFooterStart(HeaderFooter headerFooter) throws Exception {
        // Header and footer content is skipped.
        return VisitorAction.SKIP_THIS_NODE;
    }

    protected String currentTitle() {
        return currentSection().getTitle();
    }

    private boolean hasHeadingStyle(Paragraph paragraph) {
        boolean result = false;
        RunCollection runs = paragraph.getRuns();
        // Only the first run's style is checked; a null or blank first run means no heading style.
        Run firstRun = runs.get(0);
        if (firstRun != null && firstRun.getText().trim().length() > 0) {
            // Case-sensitive substring match, so a style named "Heading 2" counts.
            if (firstRun.getFont().getStyleName().contains("Heading")) {
                result = true;
            }
        }
        return result;
    }
    
     private boolean isUnderlined(Paragraph paragraph) {
        boolean result = false;

        // A paragraph longer than 200 characters after trimming never counts. Every non-blank run
        // must be underlined; whitespace-only runs are ignored.
        final int MAX_TEXT = 200;

        RunCollection runs = paragraph.getRuns();
        
        if (paragraph.getText().trim().length() > 0 && paragraph.getText().trim().length() <= MAX_TEXT) {
            result = true;
            
            // There is text
            for (Run run : runs) {
                if (run.getText().trim().length() > 0 && (run.getFont().getUnderline() == Underline.NONE)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }    

    private boolean isBold(Paragraph paragraph) {
        boolean result = false;

        // Same limits as the underline test: at most 200 trimmed characters, and every non-blank
        // run must be bold.
        final int MAX_TEXT = 200;
        
        RunCollection runs = paragraph.getRuns();

        if (paragraph.getText().trim().length() > 0 && paragraph.getText().trim().length() <= MAX_TEXT) {
            result = true;
            
            // There is text, so set result to false if any text is not bold
            for (Run run : runs) {
                if (run.getText().trim().length() > 0 && run.getFont().getBold() == false) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Null or blank text, or a null break, gives false.
     */
    protected boolean matchesBreak(String aText, String sectionBreak) {
        boolean result = false;
        if (aText != null && aText.trim().length() > 0
                && sectionBreak != null) {

            String text = aText.trim();

            if (text.equalsIgnoreCase(sectionBreak.trim())) {
                result = true;
            }
        }
        return result;
    }

}
