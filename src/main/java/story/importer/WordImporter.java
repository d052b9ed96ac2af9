package story.importer;

import io.documentimport.StorySection;
import io.documentimport.SectionClassifier;
import io.documentimport.StoryParser;

import com.aspose.words.Body;
import com.aspose.words.Document;
import com.aspose.words.DocumentVisitor;
import com.aspose.words.FieldEnd;
import com.aspose.words.FieldSeparator;
import com.aspose.words.FieldStart;
import com.aspose.words.Font;
import com.aspose.words.HeaderFooter;
import com.aspose.words.Paragraph;
import com.aspose.words.ParagraphAlignment;
import com.aspose.words.ParagraphFormat;
import com.aspose.words.Run;
import com.aspose.words.RunCollection;
import com.aspose.words.VisitorAction;

import java.util.ArrayList;
import java.util.List;

import message.Messages;

import text.html.HtmlTags;

import utils.CommonColorUtils;

import app.settings2.Setting;

/**
 * Splits a Word document into StorySection objects with HTML body text. The hyperlink state is
 * kept in an instance field across runs, so one instance should parse one document at a time.
 */
public class WordImporter implements StoryParser
{
    // <editor-fold defaultstate="collapsed" desc="Members">

    /**
     * True when in the middle of a hyperlink.
     */
    private boolean inLink = false;
    /**
     * This is only the starting capacity of the builders, not a limit. They grow past it.
     */
    private static final int BUFFER_SIZE = 4096;
    //Longest paragraph that may be taken as a bold or underlined heading
    private static final int MAX_HEADING_LENGTH = 200;
    //</editor-fold>

    /**
     * Returns a list of sections from the Word document.
     * <p/>
     * @param fileName
     * @return
     */
    @Override
    public List<StorySection> extractSections(String fileName)
    {
        // If the document cannot be read, extractParagraphs reports it and returns an empty list,
        // so the result is empty too.
        List<StorySection> result = new ArrayList<>();
        List<Paragraph> paragraphs = extractParagraphs(fileName);

        StorySection section = new StorySection();
        StringBuilder sectionText = new StringBuilder(BUFFER_SIZE);

        for (Paragraph p : paragraphs)
        {
            //Reset the hyperlink state at each paragraph
            inLink = false;

            // The text is not trimmed here. The break checks trim it themselves.
            String text = p.getText();

            //Create sections by heading text.
            if (isSectionHeading(text))
            {
                //Create new section
                section = new StorySection();
                section.setTitle(text);
                section.setType(sectionTypeOf(text));
                section.setText("Created by importer");
                // A fresh buffer makes the following paragraphs belong only to the new section.
                sectionText = new StringBuilder(BUFFER_SIZE);
                result.add(section);
            } else if (isFooterLine(text))
            {
                // do nothing
            } else if (isHeaderLine(text))
            {
                //Create new section, untitled scene
                section = new StorySection();
                // A line equal to the scene break marker opens an untitled scene. The marker line
                // itself adds no text.
                section.setType(SectionType.Scene);
                section.setTitle("Untitled Scene");
                sectionText = new StringBuilder(BUFFER_SIZE);
                result.add(section);
            } else if (isSectionStart(p))
            {
                // For a Chapter, the start paragraph minus its type prefix becomes the title. For
                // example, "Chapter 3: The Fall" becomes " 3: The Fall", and the leading space is
                // kept.
                String shortTitle = stripSectionPrefix(text.trim());
                if (section.getType().equals(SectionType.Chapter))
                {
                    section.setTitle(shortTitle);
                }

                //Reuse the current section only if it is an empty scene.
                //Otherwise create a new scene.
                if (!section.getType().equals(SectionType.Scene)
                        || !section.getText().trim().isEmpty())
                {
                    section = new StorySection();
                    section.setType(SectionType.Scene);
                    sectionText = new StringBuilder(BUFFER_SIZE);
                    result.add(section);
                }
                
                // The scene break marker never becomes a title. Any other start text does, trimmed
                // but with its prefix kept.
                if (!text.trim().equals(sceneBreakText()))
                {
                    section.setTitle(text.trim());
                }
            } else
            {
                //Beginning of paragraph
                ParagraphFormat format = p.getParagraphFormat();
                // Only centered, justified and right alignment get a wrapper. Left and any other
                // value get none.
                switch (format.getAlignment())
                {
                    case ParagraphAlignment.CENTER:
                        sectionText.append("<div align=\"center\">");
                        break;
                    case ParagraphAlignment.JUSTIFY:
                        sectionText.append("<div align=\"justify\">");
                        break;
                    case ParagraphAlignment.RIGHT:
                        sectionText.append("<div align=\"right\">");
                        break;
                    default:
                        //left is default and doesn't have a style
                        break;
                }

                //The only place we add spaces and new lines
                String pText = paragraphMarkup(p) + "\n";

                // The indent is added only when the keep-start-spaces setting is off and the
                // markup is not blank. A blank paragraph still adds its "\n" but no indent.
                if (pText.trim().length() > 0 && format.getAlignment() != ParagraphAlignment.CENTER
                    && format.getAlignment() != ParagraphAlignment.RIGHT
                    && !Setting.IMPORT_KEEP_START_SPACES.getBoolean())
                {
                    pText = leadingSpaces() + pText;
                }


                sectionText.append(pText);
                if (pText.trim().length() > 0 && !result.contains(section))
                {
                    result.add(section);
                }

                //End of paragraph
                switch (format.getAlignment())
                {
                    case ParagraphAlignment.CENTER:
                        sectionText.append("</div>");
                        break;
                    case ParagraphAlignment.JUSTIFY:
                        sectionText.append("</div>");
                        break;
                    case ParagraphAlignment.RIGHT:
                        sectionText.append("</div>");
                        break;
                    default:
                        //left is default and doesn't have a style
                        break;
                }//end switch
            }//end else

            //Set the text
            section.setText(sectionText.toString());

        }//end paragraphs

        return result;
    }

    //<editor-fold defaultstate="collapsed" desc="Format Run">

    /**
     * Creates an HTML version of the Run and
     * returns it.
     * <p/>
     * @param run
     * @return
     */
    private String formatRun(Run run)
    {
        StringBuilder result = new StringBuilder(BUFFER_SIZE);

        // A run holding a HYPERLINK code emits only the opening anchor and sets inLink. The next
        // run, whatever it holds, emits its own escaped text and then "</A>", and clears inLink.
        if (inLink)
        {
            //We're in a hyperlink. Append the text
            //of the run and close it.
            result.append(escapeHtml(run.getText()));
            result.append("</A>");
            inLink = false;
        } else
        {
            //Not in a hyperlink. Check whether
            //this run starts one.
            inLink = isHyperlink(run.getText());
            if (inLink)
            {
                String url = extractHyperlinkUrl(run.getText());
                if (url.startsWith("\""))
                {
                    int end = url.indexOf('"', 1);
                    url = end > 0 ? url.substring(1, end) : url.substring(1);
                }
                result.append("<A href=\"");
                // Escaping keeps the href attribute well formed. For example, & becomes &amp;.
                result.append(escapeHtml(url));
                result.append("\">");
            } else
            {
                //Standard run with nothing special

                try
                {
                    // If the run text cannot be read, the error is shown and the run adds nothing.
                    result.append(escapeHtml(run.getText()));
                } catch (Exception ex)
                {
                    Messages.showError("Cannot get text from run\n\n" + ex);
                }
            }

        }//else

        return result.toString();

    }

    /**
     * Encodes the HTML special characters of plain text.
     * <p/>
     * @param text
     * @return
     */
    private static String escapeHtml(String text)
    {
        // Null text gives "". For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
        if (text == null)
        {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Extract Hyperlink URL, Is Hyperlink">

    /**
     * Removes the HYPERLINK keyword from a Run string
     * and returns the trimmed address.
     * <p/>
     * @param aText
     * @return address
     */
    private String extractHyperlinkUrl(String aText)
    {
        String text = aText;
        if (isHyperlink(text))
        {
            text = text.replace("HYPERLINK", "");
        }

        //Remove surrounding spaces
        text = text.trim();

        return text;
    }

    /**
     * Determines whether the String contains
     * a hyperlink.
     * <p/>
     * @param text
     * @return
     */
    private boolean isHyperlink(String text)
    {
        boolean result = false;

        // Both tests are case-sensitive. "htt" accepts http and https addresses only.
        if (text.contains("HYPERLINK") && text.contains("htt"))
        {
            result = true;
        }

        return result;
    }

    /**
     * Returns the string of spaces as specified
     * by the user.
     * <p/>
     * @return
     */
    private String leadingSpaces()
    {
        String result = "";
        // A count of zero or less yields "". A count of 3 yields three &nbsp; entities, which HTML
        // rendering does not collapse the way it collapses plain spaces.
        int spaces = Setting.IMPORT_START_SPACE_COUNT.getInteger();
        for (int i = 0; i < spaces; i++)
        {
            result += "&nbsp;";
        }

        return result;
    }

    /**
     * Returns document section type based on text.
     * <p/>
     * @param aText
     * @return
     */
    private SectionType sectionTypeOf(String aText)
    {
        return new SectionClassifier().getSectionType(aText);
    }

    /**
     * Returns true if the text is recognised
     * as a section heading.
     * <p/>
     * @param aText
     * @return
     */
    @Override
    public boolean isSectionHeading(String aText)
    {
        return new SectionClassifier().isSectionHeading(aText);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Get Paragraphs">

    /**
     * Returns a list of all the paragraphs in the document,
     * skipping headers and footers.
     * <p/>
     * @param fileName
     * @return
     */
    @Override
    public List<Paragraph> extractParagraphs(String fileName)
    {
        //default
        List<Paragraph> result = new ArrayList<>();

        // Any failure, such as a missing file or a bad format, is shown to the user and an empty
        // list is returned instead of throwing.
        try
        {
            //We'll get our paragraphs with a subclass of DocumentVisitor
            Document doc = new Document(fileName);
            ParagraphCollector myConverter = new ParagraphCollector();
            doc.accept(myConverter);

            result = myConverter.getParagraphs();
        } catch (Exception ex)
        {
            Messages.showError("Problem getting paragraphs from '" + fileName
                    + '\n' + ex);
        }

        return result;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Determine Line Type">

    /**
     * Returns true exactly when the string
     * matches the chapter break string.
     * <p/>
     * @param aText
     * @return
     */
    @Override
    public boolean isFooterLine(String aText)
    {
        boolean result = false;
        // aText must not be null. The match is case-insensitive against the trimmed chapter break
        // marker. extractSections drops such lines entirely.
        String text = aText.trim();
        if (text.equalsIgnoreCase(chapterBreakText()))
        {
            result = true;
        }

        return result;
    }

    /**
     * Returns true exactly when the string
     * matches the scene break string.
     * <p/>
     * @param aText
     * @return
     */
    @Override
    public boolean isHeaderLine(String aText)
    {
        boolean result = false;
        String text = aText.trim();
        // aText must not be null. The match is case-insensitive against the trimmed scene break
        // marker.
        if (text.equalsIgnoreCase(sceneBreakText()))
        {
            result = true;
        }

        return result;
    }

    /**
     * Returns the marker that tells program
     * to start a new scene.
     * <p/>
     * @return
     */
    private String sceneBreakText()
    {
        // The marker is trimmed, so surrounding spaces in the setting do not stop a match.
        return Setting.IMPORT_SCENE_BREAK_TEXT.getString().trim();
    }

    /**
     * Returns the marker that tells program
     * to start a new chapter.
     * <p/>
     * @return
     */
    private String chapterBreakText()
    {
        return Setting.IMPORT_CHAPTER_BREAK_TEXT.getString().trim();
    }

    /**
     * Returns true when source string matches
     * section break.
     * <p/>
     * @param aText
     * @param sectionBreak
     * @return
     */
    protected boolean matchesBreak(String aText, String sectionBreak)
    {
        boolean result = false;

        // Null or blank text, or a null marker, never matches.
        if (aText != null && aText.trim().length() > 0 && sectionBreak != null)
        {
            String text = aText.trim();
            if (text.equalsIgnoreCase(sectionBreak.trim()))
            {
                result = true;
            }
        }//null

        return result;
    }

    /**
     * Determines whether paragraph is the first
     * of a new scene or chapter.
     * <p/>
     * @param paragraph
     * @return
     */
    private boolean isSectionStart(Paragraph paragraph)
    {
        //Might be blank
        String text = trimmedText(paragraph);
        // A blank paragraph never starts a section, whatever its style.
        if (text.length() <= 0)
        {
            return false;
        }

        //default
        boolean result = false;

        // The tests run in this order, and the first true one wins. Both heading tests depend on
        // the same setting, and the bold and underline tests each have their own.
        if (Setting.IMPORT_HEADING_IS_SECTION_START.getBoolean()
                && paragraph.getParagraphFormat().isHeading())
        {
            result = true;
        }

        if (!result && Setting.IMPORT_HEADING_IS_SECTION_START.getBoolean())
        {
            result = startsWithHeadingStyle(paragraph);
        }
        if (!result && Setting.IMPORT_BOLD_IS_SECTION_START.getBoolean())
        {
            result = isShortWithoutBold(paragraph);
        }

        if (!result && Setting.IMPORT_UNDERLINE_IS_SECTION_START.getBoolean())
        {
            result = isShortWithoutUnderline(paragraph);
        }

        //True if there is a text match
        if (!result)
        {
            // The chapter and scene markers count as starts whatever the settings are.
            result = matchesBreak(text, chapterBreakText());
        }

        if (!result)
        {
            result = matchesBreak(text, sceneBreakText());
        }

        return result;
    }

    /**
     * Returns the HTML markup of all the runs
     * of the paragraph.
     * <p/>
     * @param p
     * @return
     */
    private String paragraphMarkup(Paragraph p)
    {

        StringBuilder builder = new StringBuilder(BUFFER_SIZE);


        RunCollection runs = p.getRuns();

        for (Run run : runs)
        {
            try
            {
                // A failing run is reported and skipped. The remaining runs are still converted.
                builder.append(runMarkup(run));

            } catch (Exception ex)
            {
                Messages.showError("Problem getting text\n\n" + ex);
            }//end try
        }//end runs

        return builder.toString();
    }//end paragraph markup

    /**
     * Returns the run as HTML, wrapped in tags for
     * its colors and font styles.
     * <p/>
     * @param run
     * @return
     * @throws Exception
     */
    private String runMarkup(Run run) throws Exception
    {
        StringBuilder builder = new StringBuilder(BUFFER_SIZE);

        //Keep the colors
        if (hasHighlight(run))
        {
            builder.append("<span style=\"background-color:#").
                    append(CommonColorUtils.getHexColor(run.getFont().getHighlightColor())).append("\">");
        }

        if (hasColor(run))
        {
            builder.
                    append("<span style=\"color:#").append(CommonColorUtils.getHexColor(run.getFont().getColor())).append("\">");
        }

        //The font styles
        if (run.getFont().getBold())
        {
            builder.append("<B>");
        }
        if (run.getFont().getItalic())
        {
            builder.append("<I>");
        }
        // An underline value of 0 means none. Every other underline style maps to <U>.
        if (run.getFont().getUnderline() > 0)
        {
            builder.append("<U>");
        }
        if (run.getFont().getStrikeThrough())
        {
            builder.append("<STRIKE>");
        }

        if (run.getFont().getSubscript())
        {
            builder.append(HtmlTags.subStart);
        }

        if (run.getFont().getSuperscript())
        {
            builder.append(HtmlTags.supStart);
        }

        builder.append(formatRun(run));

        if (run.getFont().getSuperscript())
        {
            builder.append(HtmlTags.supEnd);
        }

        if (run.getFont().getSubscript())
        {
            builder.append(HtmlTags.subEnd);
        }

        if (run.getFont().getStrikeThrough())
        {
            builder.append("</STRIKE>");
        }
        if (run.getFont().getUnderline() > 0)
        {
            builder.append("</U>");
        }
        if (run.getFont().getItalic())
        {
            builder.append("</I>");
        }
        if (run.getFont().getBold())
        {
            builder.append("</B>");
        }

        if (hasColor(run))
        {
            builder.append("</span>");
        }

        if (hasHighlight(run))
        {
            builder.append("</span>");
        }

        return builder.toString();
    }

    /**
     * Returns true if the font has a highlight color
     * whose RGB value is neither 0 nor 0xFFFFFF.
     * <p/>
     * @return
     */
    private boolean hasHighlight(Run run)
    {
        boolean result = false;

        Font font = run.getFont();

        // 16777215 is 0xFFFFFF. Without its alpha, a value of 0 (black or none) or 0xFFFFFF gets
        // no span, and any other value is written as a hex color.
        if ((font.getHighlightColor().getRGB() & 0xffffff) != 0
                && (font.getHighlightColor().getRGB() & 0xffffff) != 16777215)
        {
            result = true;
        }

        return result;
    }

    /**
     * Returns true if the font has a color
     * whose RGB value is neither 0 nor 0xFFFFFF.
     * <p/>
     * @return
     */
    private boolean hasColor(Run run)
    {
        boolean result = false;

        Font font = run.getFont();

        if ((font.getColor().getRGB() & 0xffffff) != 0
                && (font.getColor().getRGB() & 0xffffff) != 16777215)
        {
            result = true;
        }

        return result;
    }

    /**
     * Returns true when the style of the first run
     * in the paragraph contains the text "Heading."
     * <p/>
     *
     * @param paragraph
     * @return true if style is heading
     */
    private boolean startsWithHeadingStyle(Paragraph paragraph)
    {
        boolean result = false;

        RunCollection runs = paragraph.getRuns();
        Run firstRun = runs.get(0);

        // Only the first run is checked. It must have visible text, and its style name must
        // contain "Heading", case-sensitively.
        if (firstRun != null && firstRun.getText().trim().length() > 0
                && firstRun.getFont().getStyleName().contains("Heading"))
        {
            result = true;
        }

        return result;
    }

    /**
     * Returns true when the paragraph is short
     * and all of its text is underlined.
     * <p/>
     *
     * @param paragraph
     * @return true if the text is short and underlined
     */
    private boolean isShortWithoutUnderline(Paragraph paragraph)
    {
        boolean result = false;

        RunCollection runs = paragraph.getRuns();

        // The trimmed paragraph must be 1 to MAX_HEADING_LENGTH characters. Runs with only
        // whitespace are ignored. Any run with visible text and no underline gives false.
        if (paragraph.getText().trim().length() > 0
                && paragraph.getText().trim().length() <= MAX_HEADING_LENGTH)
        {
            result = true;

            //we'll return false if any of them have text
            //and are not underlined
            for (Object item : runs)
            {
                Run run = (Run) item;
                if (run.getText().trim().length() > 0
                        && run.getFont().getUnderline() == 0)
                {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns true when the paragraph is short
     * and all of its text is bold.
     * <p/>
     *
     * @param paragraph
     * @return true when text is short and bold
     */
    private boolean isShortWithoutBold(Paragraph paragraph)
    {
        boolean result = false;
        RunCollection runs = paragraph.getRuns();

        // The same rule as the underline check, but for bold. A fully bold paragraph of 250
        // characters gives false.
        if (paragraph.getText().trim().length() > 0
                && paragraph.getText().trim().length() <= MAX_HEADING_LENGTH)
        {
            result = true;

            //we'll return false if any of them have text
            //and are not bold
            for (Object item : runs)
            {
                Run run = (Run) item;
                if (run.getText().trim().length() > 0
                        && !run.getFont().getBold())
                {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns the text of the paragraph with leading
     * and trailing white space removed.
     * <p/>
     * @param paragraph
     * @return
     */
    private String trimmedText(Paragraph paragraph)
    {
        return paragraph.getText().trim();
    }

    /**
     * Removes the leading chapter or scene designation
     * if there is one. Otherwise returns the string unchanged.
     * <p/>
     * @param aText
     * @return
     */
    private String stripSectionPrefix(String aText)
    {
        String text = aText.trim();

        // The type name must be a whole word. The cut is the length of the type name, and the
        // rest is not trimmed. For example, "Chapter 7" gives " 7" and "Scenery" stays as it is.
        for (SectionType section : SectionType.values())
        {
            if (text.toLowerCase().startsWith(section.name().toLowerCase())
                    && (text.length() == section.name().length()
                    || !Character.isLetterOrDigit(text.charAt(section.name().length()))))
            {
                text = text.substring(section.name().length());
                break;
            }
        }

        return text;
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="ParagraphCollector class, DocumentVisitor methods">

    /**
     * This is a DocumentVisitor that walks the document tree
     * and appends the paragraphs into the contained list.
     */
    private class ParagraphCollector extends DocumentVisitor
    {
        //<editor-fold defaultstate="collapsed" desc="Members">

        private final List<Paragraph> paragraphs;

        public List<Paragraph> getParagraphs()
        {
            return paragraphs;
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Constructor">

        public ParagraphCollector() throws Exception
        {
            paragraphs = new ArrayList<>();
        }
        //</editor-fold>

        @Override
        public int visitRun(Run run) throws Exception
        {
            return VisitorAction.CONTINUE;
        }

        @Override
        public int visitFieldStart(FieldStart fieldStart) throws Exception
        {
            return VisitorAction.CONTINUE;
        }

        @Override
        public int visitFieldSeparator(FieldSeparator fieldSeparator) throws
                Exception
        {
            return VisitorAction.CONTINUE;
        }

        @Override
        public int visitFieldEnd(FieldEnd fieldEnd) throws Exception
        {
            return VisitorAction.CONTINUE;
        }

        @Override
        public int visitParagraphEnd(Paragraph paragraph) throws Exception
        {
            // Each paragraph is recorded when its end is visited, so it is added once, after its
            // runs.
            paragraphs.add(paragraph);
            return VisitorAction.CONTINUE;
        }

        @Override
        public int visitBodyStart(Body body) throws Exception
        {
            return VisitorAction.CONTINUE;
        }

        @Override
        public int visitBodyEnd(Body body) throws Exception
        {
            return VisitorAction.CONTINUE;
        }

        @Override
        public int visitHeaderFooterStart(HeaderFooter headerFooter) throws
                Exception
        {
            // Skipping the header or footer node also skips its children, so their paragraphs
            // never reach the list.
            return VisitorAction.SKIP_THIS_NODE;
        }
    }
    //</editor-fold>
}
