// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Saves a document as RTF (also used for .doc, which Word and LibreOffice open as RTF): fonts,
 * colours, sections (page size, margins, continuous breaks, page numbering restarts, first/odd/even
 * headers and footers), paragraphs with alignment, spacing, line spacing, keep-with-next and
 * bullets, formatted runs, line and page breaks, PAGE/NUMPAGES fields and pictures (PNG/JPEG).
 */
final class RtfWriter {
    private final Document document;
    private final java.util.List<String> fonts = new ArrayList<>();
    private final java.util.List<Color> colors = new ArrayList<>();
    private final StringBuilder out = new StringBuilder();

    private RtfWriter(Document document) {
        this.document = document;
        fonts.add("Times New Roman");
        colors.add(Color.BLACK);
    }

    static void write(Document document, File file) throws Exception {
        RtfWriter w = new RtfWriter(document);
        String body = w.body();
        StringBuilder styles = new StringBuilder("{\\stylesheet");
        for (int i = 0; i < document.getStyles().styles.size(); i++) {
            Style s = document.getStyles().styles.get(i);
            String name = s.getParagraphFormat().headingLevel() > 0 ? s.name.toLowerCase() : s.name;
            styles.append("{\\s").append(i).append(w.fontCodes(s.getFont())).append(' ').append(text(name)).append(";}");
        }
        styles.append("}\n");
        StringBuilder rtf = new StringBuilder();
        rtf.append("{\\rtf1\\ansi\\ansicpg1252\\deff0\n{\\fonttbl");
        for (int i = 0; i < w.fonts.size(); i++) {
            String f = w.fonts.get(i);
            int family = Metrics.family(f);
            rtf.append("{\\f").append(i).append(family == 2 ? "\\fmodern" : family == 1 ? "\\fswiss" : "\\froman")
                    .append(' ').append(text(f)).append(";}");
        }
        rtf.append("}\n{\\colortbl;");
        for (Color c : w.colors) {
            rtf.append("\\red").append(c.getRed()).append("\\green").append(c.getGreen()).append("\\blue").append(c.getBlue()).append(';');
        }
        rtf.append("}\n").append(styles);
        BuiltInDocumentProperties p = document.getBuiltInDocumentProperties();
        rtf.append("{\\info{\\title ").append(text(p.title)).append("}{\\author ").append(text(p.author)).append("}}\n");
        rtf.append(body).append("}\n");
        Files.write(file.toPath(), rtf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    private int font(String name) {
        int i = fonts.indexOf(name);
        if (i < 0) {
            fonts.add(name);
            i = fonts.size() - 1;
        }
        return i;
    }

    private int color(Color c) {
        Color solid = new Color(c.getRGB() & 0xffffff);
        int i = colors.indexOf(solid);
        if (i < 0) {
            colors.add(solid);
            i = colors.size() - 1;
        }
        return i + 1;
    }

    private String body() {
        boolean facing = false;
        for (Section s : document.getSections()) {
            facing |= s.getPageSetup().oddAndEvenPages;
        }
        if (facing) {
            out.append("\\facingp\n");
        }
        boolean first = true;
        for (Section s : document.getSections()) {
            PageSetup ps = s.getPageSetup();
            if (!first) {
                out.append("\\sect");
            }
            out.append("\\sectd");
            if (first) {
                // the document's default page
                out.append("\\paperw").append(tw(ps.pageWidth)).append("\\paperh").append(tw(ps.pageHeight));
            }
            first = false;
            out.append(s.continuous ? "\\sbknone" : "\\sbkpage");
            out.append("\\pgwsxn").append(tw(ps.pageWidth)).append("\\pghsxn").append(tw(ps.pageHeight))
                    .append("\\marglsxn").append(tw(ps.leftMargin)).append("\\margrsxn").append(tw(ps.rightMargin))
                    .append("\\margtsxn").append(tw(ps.topMargin)).append("\\margbsxn").append(tw(ps.bottomMargin))
                    .append("\\headery").append(tw(Layout.HEADER_DISTANCE)).append("\\footery").append(tw(Layout.HEADER_DISTANCE));
            if (ps.restartPageNumbering) {
                out.append("\\pgnrestart\\pgnstarts").append(ps.pageStartingNumber);
            } else {
                out.append("\\pgncont");
            }
            if (ps.differentFirstPage) {
                out.append("\\titlepg");
            }
            out.append('\n');
            headerFooter(s, HeaderFooterType.HEADER_PRIMARY, facing ? "headerr" : "header");
            headerFooter(s, HeaderFooterType.HEADER_EVEN, "headerl");
            headerFooter(s, HeaderFooterType.HEADER_FIRST, "headerf");
            headerFooter(s, HeaderFooterType.FOOTER_PRIMARY, facing ? "footerr" : "footer");
            headerFooter(s, HeaderFooterType.FOOTER_EVEN, "footerl");
            headerFooter(s, HeaderFooterType.FOOTER_FIRST, "footerf");
            Body body = s.getBody();
            if (body != null) {
                for (Node n : body.nodes()) {
                    if (n instanceof Paragraph) {
                        paragraph((Paragraph) n);
                    }
                }
            }
        }
        return out.toString();
    }

    private void headerFooter(Section s, int type, String word) {
        HeaderFooter hf = s.headerFooter(type);
        if (hf == null) {
            return;
        }
        out.append("{\\").append(word).append(' ');
        for (Node n : hf.nodes()) {
            if (n instanceof Paragraph) {
                paragraph((Paragraph) n);
            }
        }
        out.append("}\n");
    }

    private void paragraph(Paragraph p) {
        ParagraphFormat pf = p.getParagraphFormat();
        out.append("{\\pard\\plain");
        int styleIndex = document.getStyles().styles.indexOf(pf.getStyle());
        if (styleIndex >= 0) {
            out.append("\\s").append(styleIndex);
        }
        int level = pf.headingLevel();
        if (level > 0) {
            out.append("\\outlinelevel").append(level - 1);
        }
        switch (pf.getAlignment()) {
            case ParagraphAlignment.CENTER: out.append("\\qc"); break;
            case ParagraphAlignment.RIGHT: out.append("\\qr"); break;
            case ParagraphAlignment.JUSTIFY: out.append("\\qj"); break;
            default: out.append("\\ql");
        }
        out.append("\\sb").append(tw(pf.spaceBefore())).append("\\sa").append(tw(pf.spaceAfter()));
        if (pf.lineSpacingRule() == LineSpacingRule.AT_LEAST) {
            out.append("\\sl").append(tw(pf.lineSpacing())).append("\\slmult0");
        } else if (pf.lineSpacing() != 12.0) {
            out.append("\\sl").append(Math.round(pf.lineSpacing() / 12.0 * 240)).append("\\slmult1");
        }
        if (pf.keepWithNext()) {
            out.append("\\keepn");
        }
        if (pf.list != null) {
            out.append("\\fi-360\\li720");
        }
        Font styleFont = pf.styleFont();
        if (styleFont != null) {
            out.append(fontCodes(styleFont));
        }
        out.append(' ');
        if (pf.list != null) {
            out.append("\\bullet\\tab ");
        }
        for (Object piece : Fields.pieces(p)) {
            if (piece instanceof Run) {
                run((Run) piece, ((Run) piece).getText());
            } else if (piece instanceof Shape) {
                picture((Shape) piece);
            } else {
                Fields.Field f = (Fields.Field) piece;
                Font font = f.font();
                out.append("{\\field{\\*\\fldinst {").append(font != null ? fontCodes(font) : "").append(' ')
                        .append(text(f.code())).append("}}{\\fldrslt ");
                for (Run r : f.result) {
                    run(r, r.getText());
                }
                out.append("}}");
            }
        }
        out.append("\\par}\n");
    }

    /** The codes of the resolved font (for a run, with what the style gives). */
    private String fontCodes(Font f) {
        StringBuilder sb = new StringBuilder();
        sb.append("\\f").append(font(f.getName())).append("\\fs").append(Math.round(f.getSize() * 2));
        sb.append(f.getBold() ? "\\b" : "\\b0").append(f.getItalic() ? "\\i" : "\\i0");
        sb.append(f.getUnderline() != Underline.NONE ? "\\ul" : "\\ulnone");
        if (f.getStrikeThrough()) {
            sb.append("\\strike");
        }
        if (f.getSuperscript()) {
            sb.append("\\super");
        } else if (f.getSubscript()) {
            sb.append("\\sub");
        }
        sb.append("\\cf").append(f.hasColor() ? color(f.getColor()) : 0);
        if (f.hasHighlight()) {
            sb.append("\\chcbpat").append(color(f.getHighlightColor()));
        }
        return sb.toString();
    }

    private void run(Run run, String t) {
        out.append('{').append(fontCodes(run.getFont())).append(' ');
        out.append(text(t));
        out.append('}');
    }

    private void picture(Shape shape) {
        if (!shape.hasImage()) {
            return;
        }
        ImageData d = shape.getImageData();
        byte[] bytes = d.bytes;
        String kind = "\\jpegblip";
        if (!"jpeg".equals(d.format())) {
            kind = "\\pngblip";
            if (!"png".equals(d.format()) && d.image() != null) {
                try {
                    java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                    javax.imageio.ImageIO.write(d.image(), "png", png);
                    bytes = png.toByteArray();
                } catch (java.io.IOException ex) {
                    return;
                }
            }
        }
        ImageSize size = d.size();
        out.append("{\\pict").append(kind).append("\\picw").append(size.getWidthPixels()).append("\\pich")
                .append(size.getHeightPixels()).append("\\picwgoal").append(tw(shape.width)).append("\\pichgoal")
                .append(tw(shape.height)).append('\n');
        for (int i = 0; i < bytes.length; i++) {
            out.append(String.format("%02x", bytes[i] & 0xff));
            if (i % 64 == 63) {
                out.append('\n');
            }
        }
        out.append("}");
    }

    /** RTF text: specials escaped, breaks as control words, other characters as \\uN. */
    static String text(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '\\': sb.append("\\\\"); break;
                case '{': sb.append("\\{"); break;
                case '}': sb.append("\\}"); break;
                case '\t': sb.append("\\tab "); break;
                case '\u000B': case '\n': case '\r': sb.append("\\line "); break;
                case '\f': sb.append("\\page "); break;
                case '\u00A0': sb.append("\\~"); break;
                default:
                    if (ch >= 0x20 && ch < 0x80) {
                        sb.append(ch);
                    } else if (ch >= 0x80) {
                        sb.append("\\u").append((int) (short) ch).append('?');
                    }
            }
        }
        return sb.toString();
    }

    private static long tw(double points) {
        return Math.round(points * 20);
    }
}
