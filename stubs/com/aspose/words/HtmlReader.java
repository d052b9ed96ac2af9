// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.awt.Color;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * DocumentBuilder.insertHtml: parses an HTML fragment with the JDK's parser and writes it at the
 * builder's cursor. Blocks (p, div, center, h1-h6, li ...) make paragraphs, with their alignment
 * (align attribute or text-align), headings take the "Heading n" styles and list items a bullet
 * list; b/strong, i/em, u, s/strike/del, sub, sup, font (color, face, size) and span styles
 * (color, background-color, font-weight, font-style, text-decoration, font-size, font-family)
 * format the runs; br is a line break and img an inline picture. The content of the first block
 * goes into the current paragraph when it is empty; the cursor stays at the end of the last one.
 */
final class HtmlReader extends HTMLEditorKit.ParserCallback {
    private final DocumentBuilder builder;
    private final Document document;
    private final ParagraphFormat base = new ParagraphFormat(null);
    private final Deque<Inline> inlines = new ArrayDeque<>();
    private final Deque<Block> blocks = new ArrayDeque<>();
    private final Deque<List> lists = new ArrayDeque<>();
    /** The current paragraph holds content (from before or from this fragment). */
    private boolean used;
    /** A block boundary was passed: the next content starts a paragraph. */
    private boolean fresh = true;
    /** Inside head, title, style or script. */
    private int skip;

    private static final class Inline {
        final String tag;
        final Font font;

        Inline(String tag, Font font) {
            this.tag = tag;
            this.font = font;
        }
    }

    private static final class Block {
        final String tag;
        Integer alignment;
        int heading;
        List list;
        boolean hadContent;

        Block(String tag) {
            this.tag = tag;
        }
    }

    HtmlReader(DocumentBuilder builder) {
        this.builder = builder;
        this.document = builder.getDocument();
        Paragraph p = builder.cursor();
        base.copyFrom(p.getParagraphFormat());
        used = !p.nodes().isEmpty();
        Font start = new Font(null);
        start.copyFrom(builder.getFont());
        inlines.push(new Inline("", start));
    }

    void read(String html) throws Exception {
        new ParserDelegator().parse(new StringReader(html == null ? "" : html), this, true);
    }

    // --- parser callbacks --------------------------------------------------------------------

    @Override
    public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
        start(t.toString().toLowerCase(Locale.ROOT), a);
    }

    @Override
    public void handleEndTag(HTML.Tag t, int pos) {
        end(t.toString().toLowerCase(Locale.ROOT));
    }

    @Override
    public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos) {
        String name = t.toString().toLowerCase(Locale.ROOT);
        if (a.isDefined(HTML.Attribute.ENDTAG)) {
            end(name);
        } else if (name.equals("br")) {
            if (skip == 0) {
                ensureParagraph();
                addRun("\u000B");
            }
        } else if (name.equals("img")) {
            if (skip == 0) {
                image(a);
            }
        } else if (name.equals("hr")) {
            fresh = true;
        } else {
            start(name, a);
        }
    }

    @Override
    public void handleText(char[] data, int pos) {
        if (skip > 0) {
            return;
        }
        String text = new String(data);
        if (fresh || !used) {
            // leading white space of a paragraph is not shown (a no-break space is kept)
            int i = 0;
            while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\n' || text.charAt(i) == '\t')) {
                i++;
            }
            text = text.substring(i);
        }
        if (text.isEmpty()) {
            return;
        }
        ensureParagraph();
        addRun(text);
    }

    // --- tags --------------------------------------------------------------------------------

    private void start(String name, MutableAttributeSet a) {
        switch (name) {
            case "head": case "title": case "style": case "script":
                skip++;
                return;
            case "ul": case "ol": case "dir": case "menu":
                lists.push(document.getLists().add(0));
                fresh = true;
                return;
            case "p": case "div": case "center": case "blockquote": case "pre": case "address":
            case "li": case "dt": case "dd": case "tr": case "td": case "th": case "caption":
            case "h1": case "h2": case "h3": case "h4": case "h5": case "h6":
                startBlock(name, a);
                break;
            default:
                break;
        }
        Font font = new Font(null);
        font.copyFrom(inlines.peek().font);
        boolean inline = true;
        switch (name) {
            case "b": case "strong":
                font.bold = true;
                break;
            case "i": case "em": case "cite": case "var": case "dfn":
                font.italic = true;
                break;
            case "u": case "ins":
                font.underline = Underline.SINGLE;
                break;
            case "s": case "strike": case "del":
                font.strikeThrough = true;
                break;
            case "sub":
                font.subscript = true;
                font.superscript = false;
                break;
            case "sup":
                font.superscript = true;
                font.subscript = false;
                break;
            case "tt": case "code": case "kbd": case "samp":
                font.name = "Courier New";
                break;
            case "font":
                Color c = Css.color(attr(a, HTML.Attribute.COLOR));
                if (c != null) {
                    font.color = c;
                }
                String face = attr(a, HTML.Attribute.FACE);
                if (face != null && !face.isBlank()) {
                    font.name = face.split(",")[0].trim();
                }
                String size = attr(a, HTML.Attribute.SIZE);
                if (size != null) {
                    font.size = Css.htmlFontSize(size, font.size);
                }
                break;
            case "span": case "a": case "big": case "small": case "mark":
                break;
            default:
                inline = name.matches("p|div|center|blockquote|pre|address|li|dt|dd|td|th|caption|h[1-6]");
        }
        if (inline) {
            Css.applyFont(attr(a, HTML.Attribute.STYLE), font);
            inlines.push(new Inline(name, font));
        }
    }

    private void end(String name) {
        switch (name) {
            case "head": case "title": case "style": case "script":
                skip = Math.max(0, skip - 1);
                return;
            case "ul": case "ol": case "dir": case "menu":
                if (!lists.isEmpty()) {
                    lists.pop();
                }
                fresh = true;
                return;
            default:
                break;
        }
        // close the inline formatting opened by the tag
        for (Inline in : inlines) {
            if (in.tag.equals(name)) {
                while (inlines.size() > 1) {
                    if (inlines.pop() == in) {
                        break;
                    }
                }
                break;
            }
        }
        for (Block b : blocks) {
            if (b.tag.equals(name)) {
                Block top;
                do {
                    top = blocks.pop();
                    if (!top.hadContent && skip == 0 && !top.tag.matches("tr|td|th")) {
                        // an empty paragraph, e.g. a blank line
                        ensureParagraph();
                        fresh = false;
                        markContent();
                    }
                } while (top != b);
                fresh = true;
                break;
            }
        }
    }

    private void startBlock(String name, MutableAttributeSet a) {
        Block b = new Block(name);
        Block parent = blocks.peek();
        String align = attr(a, HTML.Attribute.ALIGN);
        String css = Css.property(attr(a, HTML.Attribute.STYLE), "text-align");
        b.alignment = Css.alignment(css != null ? css : align);
        if (name.equals("center")) {
            b.alignment = ParagraphAlignment.CENTER;
        }
        if (b.alignment == null && parent != null) {
            b.alignment = parent.alignment;
        }
        if (name.matches("h[1-6]")) {
            b.heading = name.charAt(1) - '0';
        } else if (parent != null) {
            b.heading = parent.heading;
        }
        b.list = name.equals("li") ? lists.peek() : parent != null ? parent.list : null;
        if (parent != null && !name.matches("td|th")) {
            // a block inside a block that has content starts its own paragraph
            parent.hadContent = true;
        }
        blocks.push(b);
        fresh = true;
    }

    // --- content -----------------------------------------------------------------------------

    /** Makes sure that content goes into a paragraph formatted for the current block. */
    private void ensureParagraph() {
        if (!fresh) {
            markContent();
            return;
        }
        Paragraph p = builder.cursor();
        if (used) {
            p = builder.newParagraph();
        }
        ParagraphFormat pf = p.getParagraphFormat();
        Block b = blocks.peek();
        pf.alignment = b != null && b.alignment != null ? b.alignment : base.alignment;
        pf.list = b != null && b.list != null ? b.list : base.list;
        if (b != null && b.heading > 0) {
            pf.style = headingStyle(b.heading);
        } else {
            pf.style = base.style;
        }
        used = true;
        fresh = false;
        markContent();
    }

    private void markContent() {
        for (Block b : blocks) {
            b.hadContent = true;
        }
    }

    private Style headingStyle(int level) {
        String name = "Heading " + level;
        Style s = document.getStyles().get(name);
        if (s == null) {
            s = document.getStyles().add(StyleType.PARAGRAPH, name);
            s.getFont().setBold(true);
            s.getFont().setSize(Math.max(11, 18 - 2 * (level - 1)));
        }
        return s;
    }

    private void addRun(String text) {
        Run run = new Run(text);
        run.getFont().copyFrom(inlines.peek().font);
        builder.cursor().appendChild(run);
    }

    private void image(MutableAttributeSet a) {
        String src = attr(a, HTML.Attribute.SRC);
        if (src == null || src.isBlank()) {
            return;
        }
        String path = src.trim();
        if (path.startsWith("file:")) {
            try {
                path = new File(new java.net.URI(path)).getPath();
            } catch (Exception ex) {
                path = path.substring(5);
            }
        }
        ensureParagraph();
        try {
            Shape shape = builder.insertImage(path);
            double w = Css.number(attr(a, HTML.Attribute.WIDTH));
            double h = Css.number(attr(a, HTML.Attribute.HEIGHT));
            if (w > 0 && h > 0) {
                shape.setWidth(w * 0.75);
                shape.setHeight(h * 0.75);
            } else if (w > 0) {
                shape.setHeight(shape.height * w * 0.75 / Math.max(1, shape.width));
                shape.setWidth(w * 0.75);
            } else if (h > 0) {
                shape.setWidth(shape.width * h * 0.75 / Math.max(1, shape.height));
                shape.setHeight(h * 0.75);
            }
        } catch (Exception ex) {
            // a picture that cannot be read is left out; its alternative text stands in for it
            String alt = attr(a, HTML.Attribute.ALT);
            if (alt != null && !alt.isBlank()) {
                addRun("[" + alt + "]");
            }
        }
    }

    private static String attr(MutableAttributeSet a, HTML.Attribute key) {
        Object v = a.getAttribute(key);
        if (v == null) {
            v = a.getAttribute(key.toString());
        }
        return v == null ? null : v.toString();
    }
}
