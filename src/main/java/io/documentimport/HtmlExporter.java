package io.documentimport;

import com.aspose.words.Font;
import com.aspose.words.Paragraph;
import com.aspose.words.ParagraphAlignment;
import com.aspose.words.ParagraphFormat;
import com.aspose.words.Run;
import com.aspose.words.VisitorAction;

import java.util.Locale;
import java.util.StringTokenizer;

import app.html.HtmlText;
import text.html.HtmlTags;
import utils.CommonColorUtils;

public class HtmlExporter extends SectionBuildingVisitor {

    
    public HtmlExporter() {
        init();
    }

    
    @Override
    public int visitParagraphStart(Paragraph paragraph) throws Exception {
        if (isSectionStart(paragraph)) {
            currentSection().setText(getBufferText());
            resetBuffer();
            sections.add(new StorySection("", ""));
        } else {
            ParagraphFormat format = paragraph.getParagraphFormat();
            if (format.getAlignment() == ParagraphAlignment.CENTER) {
                appendText("<div align=\"center\">");
            } else if (format.getAlignment() == ParagraphAlignment.RIGHT) {
                appendText("<div align=\"right\">");
            } else if (format.getAlignment() == ParagraphAlignment.JUSTIFY) {
                appendText("<div align=\"justify\">");
            }
        }
        
        return VisitorAction.CONTINUE;
    }


    @Override
    public int visitParagraphEnd(Paragraph paragraph) throws Exception {
        paragraph.getText();
        if ((isSectionStart(paragraph))) {
            resetBuffer();
            applyTitle(paragraph);
        } else {
            ParagraphFormat format = paragraph.getParagraphFormat();
            if (format.getAlignment() == ParagraphAlignment.CENTER) {
                appendText("</div>");
            } else if (format.getAlignment() == ParagraphAlignment.RIGHT) {
                appendText("</div>");
            } else if (format.getAlignment() == ParagraphAlignment.JUSTIFY) {
                appendText("</div>");
            }
            appendText("\n");
        }
        
        return VisitorAction.CONTINUE;
    }


    
    private void applyTitle(Paragraph paragraph) throws Exception {
        String text = paragraphText2(paragraph);
        if (text.contains("\n")) {
            StringTokenizer strtok = new StringTokenizer(text, "\n");
            boolean addedTitle = false;
            while (strtok.hasMoreTokens()) {
                String token = strtok.nextToken();
                if (!addedTitle) {
                    String title = HtmlText.stripFormatTags(token);
                    currentSection().setTitle(title); 
                    addedTitle = true;
                } else {
                    appendText(token + "\n");
                }
            }
        } else {
            currentSection().setTitle(HtmlText.stripFormatTags(paragraphText2(paragraph)));
        }
    }

    
    /* True after a HYPERLINK field run has opened a link; the next run closes it. */
    private boolean inHyperlink = false;
    
    @Override
    public int visitRun(Run run) throws Exception {
        // Field code runs are left out, except a HYPERLINK code, which builds the link.
        if (openFields.contains(Boolean.TRUE) && !isHyperlink(runText(run))) {
            return VisitorAction.CONTINUE;
        }
        if (hasHighlight(run)) {
            appendText("<span style=\"background-color:#" + CommonColorUtils.getHexColor(run.getFont().getHighlightColor()) + "\">");
        }
        if (hasColor(run)) {
            appendText("<span style=\"color:#" + CommonColorUtils.getHexColor(run.getFont().getColor()) + "\">");
        }
        if (run.getFont().getBold()) {
            appendText("<B>");
        }
        if (run.getFont().getItalic()) {
            appendText("<I>");
        }
        if (run.getFont().getUnderline() > 0) {
            appendText("<U>");
        }
        if (run.getFont().getStrikeThrough()) {
            appendText("<STRIKE>");
        }
        if (run.getFont().getSubscript()) {
            appendText(HtmlTags.subStart);
        }
        if (run.getFont().getSuperscript()) {
            appendText(HtmlTags.supStart);
        }
        appendRunText(run);
        if (run.getFont().getSuperscript()) {
            appendText(HtmlTags.supEnd);
        }
        if (run.getFont().getSubscript()) {
            appendText(HtmlTags.subEnd);
        }
        if (run.getFont().getStrikeThrough()) {
            appendText("</STRIKE>");
        }
        if (run.getFont().getUnderline() > 0) {
            appendText("</U>");
        }
        if (run.getFont().getItalic()) {
            appendText("</I>");
        }
        if (run.getFont().getBold()) {
            appendText("</B>");
        }
        if (hasColor(run)) {
            appendText("</span>");
        }
        if (hasHighlight(run)) {
            appendText("</span>");
        }
        
        return VisitorAction.CONTINUE;
    }

    
    private boolean hasHighlight(Run run) {
        boolean result = false;
        Font font = run.getFont();
        if ((font.getHighlightColor().getRGB() & 0xffffff) != 0 && (font.getHighlightColor().getRGB() & 0xffffff) != 0xffffff) {
            result = true;
        }
        return result;
    }
    
    private boolean hasColor(Run run) {
        boolean result = false;
        Font font = run.getFont();
        if ((font.getColor().getRGB() & 0xffffff) != 0 && (font.getColor().getRGB() & 0xffffff) != 0xffffff) {
                result = true;
        }
        return result;
    }

    
    private void appendRunText(Run run) throws Exception {
        if (inHyperlink) {
            appendText(escapeRunText(runText(run)));
            appendText("</A>");
            inHyperlink = false;
        } else {
            inHyperlink = isHyperlink(runText(run));
            if (inHyperlink) {
                appendText("<A href=\"");
                appendText(hyperlinkHref(stripHyperlinkPrefix(runText(run))));
                appendText("\">");
            } else {
                appendText(escapeRunText(runText(run)));
            }
        }
    }


    private String escapeRunText(String text) {
        StringBuilder builder = new StringBuilder(100);
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u000b') {
                builder.append('\n');
            } else if (text.charAt(i) == '<') {
                builder.append("&lt;");
            } else if (text.charAt(i) == '>') {
                builder.append("&gt;");
            } else {
                builder.append(text.charAt(i));
            }
        }
        return builder.toString();
    }


    /* Extracts the link target from the field text, escaped for a quoted attribute value. */
    private static String hyperlinkHref(String fieldText) {
        String target = fieldText.trim();
        if (target.startsWith("\"")) {
            int end = target.indexOf('"', 1);
            target = end > 0 ? target.substring(1, end) : target.substring(1);
        } else {
            String[] parts = target.split("\\s+", 2);
            target = parts[0];
        }
        target = target.trim();
        String lower = target.toLowerCase(Locale.ROOT);
        if (!lower.startsWith("http:") && !lower.startsWith("https:")) {
            return "";
        }
        return target.replace("&", "&amp;").replace("\"", "&quot;").replace("'", "&#39;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }

    
    /**
     * Returns the paragraph's text with tabs and line breaks normalised.
     * 
     * @param paragraph
     * @return 
     */
    private String paragraphText2(Paragraph paragraph) {
        return StoryImporter2.normalizeText(paragraph.getText());
    }
    
    private String runText(Run run) {
        return StoryImporter2.normalizeText(run.getText());
    }

    
    private String stripHyperlinkPrefix(String aText) {
        String text = aText;
        if(isHyperlink(text)) {
            text = text.replace("HYPERLINK", "");
        }
        return text;
    }
    
    
    private boolean isHyperlink(String text) {
        boolean result = false;
            if (text.contains("HYPERLINK")) {
                if (text.contains("htt")) {
                    result = true;
                }
            }
        return result;
    }

}
