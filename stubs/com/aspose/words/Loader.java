// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;
import javax.xml.namespace.QName;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.IRunElement;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFFieldRun;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFHyperlink;
import org.apache.poi.xwpf.usermodel.XWPFHyperlinkRun;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.apache.xmlbeans.XmlCursor;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STVerticalAlignRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTOnOff;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHighlightColor;

/**
 * new Document(file): reads .docx (POI XWPF), .doc (POI HWPF), .rtf (the JDK's RTF kit),
 * .html/.htm (as insertHtml does) and plain text into the model: sections with page setup,
 * paragraphs with style and alignment, runs with their font flags, colours and highlight,
 * fields (FieldStart, code runs, FieldSeparator, result runs, FieldEnd; hyperlinks as HYPERLINK
 * fields), pictures, and (for .docx) the headers and footers. The format is found from the
 * content first (a .doc that holds RTF or DOCX is read as what it holds), then the extension.
 */
final class Loader {
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private Loader() {
    }

    static void load(Document doc, File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        String name = file.getName().toLowerCase(Locale.ROOT);
        if (bytes.length > 3 && bytes[0] == 'P' && bytes[1] == 'K') {
            docx(doc, bytes);
        } else if (bytes.length > 8 && (bytes[0] & 0xff) == 0xD0 && (bytes[1] & 0xff) == 0xCF) {
            doc(doc, bytes);
        } else if (startsWith(bytes, "{\\rtf")) {
            rtf(doc, bytes);
        } else if (name.endsWith(".htm") || name.endsWith(".html") || name.endsWith(".xhtml")) {
            html(doc, decode(bytes));
        } else if (name.endsWith(".docx") || name.endsWith(".doc") || name.endsWith(".rtf")) {
            throw new IllegalArgumentException("'" + file + "' is not a " + name.substring(name.lastIndexOf('.')) + " document");
        } else {
            text(doc, decode(bytes));
        }
    }

    private static boolean startsWith(byte[] bytes, String s) {
        int i = 0;
        while (i < bytes.length && Character.isWhitespace(bytes[i])) {
            i++;
        }
        return new String(bytes, i, Math.min(s.length(), bytes.length - i), StandardCharsets.ISO_8859_1).equals(s);
    }

    /** UTF-8 when the bytes are UTF-8, else Windows-1252. */
    private static String decode(byte[] bytes) {
        try {
            String s = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(java.nio.ByteBuffer.wrap(bytes)).toString();
            return s.startsWith("\uFEFF") ? s.substring(1) : s;
        } catch (CharacterCodingException ex) {
            return new String(bytes, Charset.forName("windows-1252"));
        }
    }

    private static Section section(Document doc) {
        Section s = new Section(doc);
        doc.appendChild(s);
        s.ensureBody();
        return s;
    }

    private static Paragraph paragraph(Document doc, Story story, String styleName) {
        Paragraph p = new Paragraph();
        p.getParagraphFormat().style = styleName == null ? doc.getStyles().getOrAdd("Normal") : style(doc, styleName);
        story.appendChild(p);
        return p;
    }

    /** The style with the name ("heading 1" is read as "Heading 1"). */
    private static Style style(Document doc, String name) {
        String n = name.trim();
        if (n.toLowerCase(Locale.ROOT).matches("heading ?[1-9]")) {
            n = "Heading " + n.charAt(n.length() - 1);
        } else if (!n.isEmpty()) {
            n = Character.toUpperCase(n.charAt(0)) + n.substring(1);
        } else {
            n = "Normal";
        }
        return doc.getStyles().getOrAdd(n);
    }

    private static Run run(Paragraph p, String text) {
        Run r = new Run(text);
        p.appendChild(r);
        return r;
    }

    // --- plain text and HTML -----------------------------------------------------------------

    private static void text(Document doc, String text) {
        Section s = section(doc);
        for (String line : text.split("\r\n|\r|\n", -1)) {
            Paragraph p = paragraph(doc, s.getBody(), null);
            if (!line.isEmpty()) {
                run(p, line);
            }
        }
    }

    private static void html(Document doc, String html) throws Exception {
        Section s = section(doc);
        paragraph(doc, s.getBody(), null);
        new DocumentBuilder(doc).insertHtml(html);
    }

    // --- RTF ---------------------------------------------------------------------------------

    private static void rtf(Document doc, byte[] bytes) throws Exception {
        RTFEditorKit kit = new RTFEditorKit();
        DefaultStyledDocument sd = new DefaultStyledDocument();
        kit.read(new ByteArrayInputStream(bytes), sd, 0);
        Section s = section(doc);
        Element root = sd.getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            Element pe = root.getElement(i);
            AttributeSet pa = pe.getAttributes();
            String styleName = null;
            Object parent = pa.getResolveParent();
            if (parent instanceof javax.swing.text.Style) {
                styleName = ((javax.swing.text.Style) parent).getName();
                if ("default".equals(styleName)) {
                    styleName = null;
                }
            }
            Paragraph p = paragraph(doc, s.getBody(), styleName);
            p.getParagraphFormat().alignment = StyleConstants.getAlignment(pa);
            for (int j = 0; j < pe.getElementCount(); j++) {
                Element ce = pe.getElement(j);
                String t = sd.getText(ce.getStartOffset(), ce.getEndOffset() - ce.getStartOffset()).replace("\n", "");
                if (t.isEmpty()) {
                    continue;
                }
                AttributeSet a = ce.getAttributes();
                Font f = run(p, t).getFont();
                f.bold = StyleConstants.isBold(a);
                f.italic = StyleConstants.isItalic(a);
                f.underline = StyleConstants.isUnderline(a) ? Underline.SINGLE : Underline.NONE;
                f.strikeThrough = StyleConstants.isStrikeThrough(a);
                f.subscript = StyleConstants.isSubscript(a);
                f.superscript = StyleConstants.isSuperscript(a);
                f.name = StyleConstants.getFontFamily(a);
                f.size = (double) StyleConstants.getFontSize(a);
                if (a.isDefined(StyleConstants.Foreground) && !Color.BLACK.equals(StyleConstants.getForeground(a))) {
                    f.color = StyleConstants.getForeground(a);
                }
                if (a.isDefined(StyleConstants.Background)) {
                    f.highlightColor = StyleConstants.getBackground(a);
                }
            }
        }
    }

    // --- DOCX --------------------------------------------------------------------------------

    private static void docx(Document doc, byte[] bytes) throws Exception {
        try (XWPFDocument x = new XWPFDocument(new ByteArrayInputStream(bytes))) {
            DocxReader reader = new DocxReader(doc, x);
            Section s = section(doc);
            for (IBodyElement e : x.getBodyElements()) {
                if (e instanceof XWPFParagraph) {
                    XWPFParagraph xp = (XWPFParagraph) e;
                    reader.paragraph(xp, s.getBody());
                    if (xp.getCTP().isSetPPr() && xp.getCTP().getPPr().isSetSectPr()) {
                        pageSetup(s, xp.getCTP().getPPr().getSectPr());
                        s = section(doc);
                    }
                } else if (e instanceof XWPFTable) {
                    for (XWPFTableRow row : ((XWPFTable) e).getRows()) {
                        for (XWPFTableCell cell : row.getTableCells()) {
                            for (XWPFParagraph xp : cell.getParagraphs()) {
                                reader.paragraph(xp, s.getBody());
                            }
                        }
                    }
                }
            }
            if (x.getDocument().getBody().isSetSectPr()) {
                pageSetup(s, x.getDocument().getBody().getSectPr());
                XWPFHeaderFooterPolicy policy = x.getHeaderFooterPolicy();
                if (policy != null) {
                    reader.headerFooter(s, policy.getDefaultHeader(), HeaderFooterType.HEADER_PRIMARY);
                    reader.headerFooter(s, policy.getFirstPageHeader(), HeaderFooterType.HEADER_FIRST);
                    reader.headerFooter(s, policy.getEvenPageHeader(), HeaderFooterType.HEADER_EVEN);
                    reader.headerFooter(s, policy.getDefaultFooter(), HeaderFooterType.FOOTER_PRIMARY);
                    reader.headerFooter(s, policy.getFirstPageFooter(), HeaderFooterType.FOOTER_FIRST);
                    reader.headerFooter(s, policy.getEvenPageFooter(), HeaderFooterType.FOOTER_EVEN);
                }
            }
            doc.getBuiltInDocumentProperties().setTitle(x.getProperties().getCoreProperties().getTitle());
            doc.getBuiltInDocumentProperties().setAuthor(x.getProperties().getCoreProperties().getCreator());
        }
    }

    private static double points(Object twips, double dflt) {
        if (twips == null) {
            return dflt;
        }
        try {
            return Double.parseDouble(twips.toString()) / 20.0;
        } catch (NumberFormatException ex) {
            return dflt;
        }
    }

    private static void pageSetup(Section s, CTSectPr sectPr) {
        PageSetup ps = s.getPageSetup();
        if (sectPr.isSetPgSz()) {
            CTPageSz sz = sectPr.getPgSz();
            ps.pageWidth = points(sz.getW(), ps.pageWidth);
            ps.pageHeight = points(sz.getH(), ps.pageHeight);
        }
        if (sectPr.isSetPgMar()) {
            CTPageMar m = sectPr.getPgMar();
            ps.topMargin = Math.abs(points(m.getTop(), ps.topMargin));
            ps.bottomMargin = Math.abs(points(m.getBottom(), ps.bottomMargin));
            ps.leftMargin = points(m.getLeft(), ps.leftMargin);
            ps.rightMargin = points(m.getRight(), ps.rightMargin);
        }
        if (sectPr.isSetType() && "continuous".equals(String.valueOf(sectPr.getType().getVal()))) {
            s.continuous = true;
        }
        ps.differentFirstPage = sectPr.isSetTitlePg();
        if (sectPr.isSetPgNumType() && sectPr.getPgNumType().isSetStart()) {
            ps.restartPageNumbering = true;
            ps.pageStartingNumber = sectPr.getPgNumType().getStart().intValue();
        }
    }

    /** Reads XWPF paragraphs into the model. */
    private static final class DocxReader {
        private final Document doc;
        private final XWPFDocument x;

        DocxReader(Document doc, XWPFDocument x) {
            this.doc = doc;
            this.x = x;
        }

        void headerFooter(Section s, XWPFHeaderFooter part, int type) {
            if (part == null) {
                return;
            }
            HeaderFooter hf = new HeaderFooter(type);
            s.insertAt(0, hf);
            for (XWPFParagraph xp : part.getParagraphs()) {
                paragraph(xp, hf);
            }
        }

        private String styleName(String id) {
            if (id == null || x.getStyles() == null) {
                return null;
            }
            XWPFStyle st = x.getStyles().getStyle(id);
            return st == null ? id : st.getName();
        }

        void paragraph(XWPFParagraph xp, Story story) {
            String sn = styleName(xp.getStyleID());
            Paragraph p = Loader.paragraph(doc, story, sn);
            Style style = p.getParagraphFormat().style;
            if (sn != null && style.getFont().bold == null) {
                styleFont(style, xp.getStyleID());
            }
            switch (xp.getAlignment()) {
                case CENTER: p.getParagraphFormat().alignment = ParagraphAlignment.CENTER; break;
                case RIGHT: case END: p.getParagraphFormat().alignment = ParagraphAlignment.RIGHT; break;
                case BOTH: case DISTRIBUTE: p.getParagraphFormat().alignment = ParagraphAlignment.JUSTIFY; break;
                default: break;
            }
            if (xp.getNumID() != null) {
                p.getParagraphFormat().list = list(xp.getNumID().intValue());
            }
            Object link = null;
            for (IRunElement e : xp.getIRuns()) {
                if (e instanceof XWPFHyperlinkRun) {
                    XWPFHyperlinkRun hr = (XWPFHyperlinkRun) e;
                    if (link != hr.getCTHyperlink()) {
                        if (link != null) {
                            p.appendChild(new FieldEnd());
                        }
                        link = hr.getCTHyperlink();
                        XWPFHyperlink h = hr.getHyperlink(x);
                        String url = h != null ? h.getURL() : hr.getAnchor();
                        p.appendChild(new FieldStart());
                        Loader.run(p, " HYPERLINK \"" + (url == null ? "" : url) + "\" ");
                        p.appendChild(new FieldSeparator());
                    }
                    run(p, hr);
                    continue;
                }
                if (link != null) {
                    p.appendChild(new FieldEnd());
                    link = null;
                }
                if (e instanceof XWPFFieldRun) {
                    p.appendChild(new FieldStart());
                    Loader.run(p, " " + ((XWPFFieldRun) e).getFieldInstruction() + " ");
                    p.appendChild(new FieldSeparator());
                    run(p, (XWPFRun) e);
                    p.appendChild(new FieldEnd());
                } else if (e instanceof XWPFRun) {
                    run(p, (XWPFRun) e);
                }
            }
            if (link != null) {
                p.appendChild(new FieldEnd());
            }
        }

        private final java.util.Map<Integer, List> lists = new java.util.HashMap<>();

        private List list(int numId) {
            return lists.computeIfAbsent(numId, k -> doc.getLists().add(0));
        }

        /** Bold, italic, size and font of a style from its definition (and the one it is based on). */
        private void styleFont(Style style, String id) {
            for (int depth = 0; id != null && depth < 5; depth++) {
                XWPFStyle st = x.getStyles().getStyle(id);
                if (st == null || st.getCTStyle() == null) {
                    return;
                }
                CTRPr rpr = st.getCTStyle().getRPr();
                Font f = style.getFont();
                if (rpr != null) {
                    if (f.bold == null && rpr.sizeOfBArray() > 0) {
                        f.bold = on(rpr.getBArray(0));
                    }
                    if (f.italic == null && rpr.sizeOfIArray() > 0) {
                        f.italic = on(rpr.getIArray(0));
                    }
                    if (f.size == null && rpr.sizeOfSzArray() > 0) {
                        f.size = points(rpr.getSzArray(0).getVal(), 24) * 10; // half points
                    }
                    if (f.name == null && rpr.sizeOfRFontsArray() > 0 && rpr.getRFontsArray(0).getAscii() != null) {
                        f.name = rpr.getRFontsArray(0).getAscii();
                    }
                }
                id = st.getCTStyle().isSetBasedOn() ? st.getCTStyle().getBasedOn().getVal() : null;
                if ("Normal".equals(id)) {
                    return;
                }
            }
        }

        private static boolean on(CTOnOff o) {
            if (!o.isSetVal()) {
                return true;
            }
            String v = o.xgetVal().getStringValue();
            return !("0".equals(v) || "false".equals(v) || "off".equals(v));
        }

        /** A run's content: text, tabs and breaks as runs; field characters and codes as field nodes; pictures. */
        private void run(Paragraph p, XWPFRun r) {
            StringBuilder sb = new StringBuilder();
            boolean pictures = false;
            try (XmlCursor c = r.getCTR().newCursor()) {
                if (c.toFirstChild()) {
                    do {
                        String ln = c.getName().getLocalPart();
                        switch (ln) {
                            case "t":
                                sb.append(c.getTextValue());
                                break;
                            case "tab":
                                sb.append('\t');
                                break;
                            case "br":
                                sb.append("page".equals(c.getAttributeText(new QName(W, "type"))) ? '\f' : '\u000B');
                                break;
                            case "cr":
                                sb.append('\u000B');
                                break;
                            case "noBreakHyphen":
                                sb.append('-');
                                break;
                            case "fldChar":
                                flush(p, r, sb);
                                String type = c.getAttributeText(new QName(W, "fldCharType"));
                                p.appendChild("begin".equals(type) ? new FieldStart()
                                        : "separate".equals(type) ? new FieldSeparator() : new FieldEnd());
                                break;
                            case "instrText":
                                flush(p, r, sb);
                                format(Loader.run(p, c.getTextValue()).getFont(), r);
                                break;
                            case "drawing": case "pict": case "object":
                                if (!pictures) {
                                    flush(p, r, sb);
                                    pictures = true;
                                    for (XWPFPicture pic : r.getEmbeddedPictures()) {
                                        if (pic.getPictureData() != null) {
                                            Shape sh = new Shape(new ImageData(pic.getPictureData().getData()));
                                            if (pic.getWidth() > 0 && pic.getDepth() > 0) {
                                                sh.width = pic.getWidth();
                                                sh.height = pic.getDepth();
                                            }
                                            p.appendChild(sh);
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } while (c.toNextSibling());
                }
            }
            flush(p, r, sb);
        }

        private void flush(Paragraph p, XWPFRun r, StringBuilder sb) {
            if (sb.length() > 0) {
                format(Loader.run(p, sb.toString()).getFont(), r);
                sb.setLength(0);
            }
        }

        /** The run's direct formatting. */
        private void format(Font f, XWPFRun r) {
            CTRPr rpr = r.getCTR().getRPr();
            if (rpr != null) {
                if (rpr.sizeOfBArray() > 0) {
                    f.bold = r.isBold();
                }
                if (rpr.sizeOfIArray() > 0) {
                    f.italic = r.isItalic();
                }
                if (rpr.sizeOfStrikeArray() > 0 || rpr.sizeOfDstrikeArray() > 0) {
                    f.strikeThrough = r.isStrikeThrough() || r.isDoubleStrikeThrough();
                }
                if (rpr.sizeOfUArray() > 0) {
                    f.underline = r.getUnderline() == UnderlinePatterns.NONE ? Underline.NONE : Underline.SINGLE;
                }
                if (rpr.sizeOfVertAlignArray() > 0) {
                    f.superscript = r.getVerticalAlignment() == STVerticalAlignRun.SUPERSCRIPT;
                    f.subscript = r.getVerticalAlignment() == STVerticalAlignRun.SUBSCRIPT;
                }
                String color = r.getColor();
                if (color != null && color.matches("[0-9A-Fa-f]{6}")) {
                    f.color = new Color(Integer.parseInt(color, 16));
                }
                if (rpr.sizeOfHighlightArray() > 0 && r.getTextHighlightColor() != STHighlightColor.NONE) {
                    Color c = Css.color(r.getTextHighlightColor().toString().replace("dark", ""));
                    f.highlightColor = c != null ? c : Color.YELLOW;
                } else if (rpr.sizeOfShdArray() > 0 && rpr.getShdArray(0).isSetFill()) {
                    Color c = Css.color(rpr.getShdArray(0).xgetFill().getStringValue());
                    if (c != null) {
                        f.highlightColor = c;
                    }
                }
                if (r.getFontSizeAsDouble() != null) {
                    f.size = r.getFontSizeAsDouble();
                }
                if (r.getFontFamily() != null) {
                    f.name = r.getFontFamily();
                }
                if (r.getStyle() != null && !r.getStyle().isEmpty()) {
                    f.styleName = styleName(r.getStyle());
                }
            }
        }
    }

    // --- DOC ---------------------------------------------------------------------------------

    private static void doc(Document doc, byte[] bytes) throws Exception {
        try (InputStream in = new ByteArrayInputStream(bytes); HWPFDocument d = new HWPFDocument(in)) {
            Range range = d.getRange();
            for (int si = 0; si < range.numSections(); si++) {
                org.apache.poi.hwpf.usermodel.Section hs = range.getSection(si);
                Section s = section(doc);
                PageSetup ps = s.getPageSetup();
                if (hs.getPageWidth() > 0) {
                    ps.pageWidth = hs.getPageWidth() / 20.0;
                    ps.pageHeight = hs.getPageHeight() / 20.0;
                    ps.leftMargin = hs.getMarginLeft() / 20.0;
                    ps.rightMargin = hs.getMarginRight() / 20.0;
                    ps.topMargin = Math.abs(hs.getMarginTop()) / 20.0;
                    ps.bottomMargin = Math.abs(hs.getMarginBottom()) / 20.0;
                }
                for (int pi = 0; pi < hs.numParagraphs(); pi++) {
                    org.apache.poi.hwpf.usermodel.Paragraph hp = hs.getParagraph(pi);
                    String sn = null;
                    var desc = d.getStyleSheet().getStyleDescription(hp.getStyleIndex());
                    if (desc != null && desc.getName() != null) {
                        sn = desc.getName();
                    }
                    Paragraph p = paragraph(doc, s.getBody(), sn);
                    switch (hp.getJustification()) {
                        case 1: p.getParagraphFormat().alignment = ParagraphAlignment.CENTER; break;
                        case 2: p.getParagraphFormat().alignment = ParagraphAlignment.RIGHT; break;
                        case 3: case 4: p.getParagraphFormat().alignment = ParagraphAlignment.JUSTIFY; break;
                        default: break;
                    }
                    for (int ci = 0; ci < hp.numCharacterRuns(); ci++) {
                        CharacterRun cr = hp.getCharacterRun(ci);
                        if (cr.isMarkedDeleted()) {
                            continue;
                        }
                        if (d.getPicturesTable().hasPicture(cr)) {
                            var pic = d.getPicturesTable().extractPicture(cr, false);
                            if (pic != null && pic.getContent() != null) {
                                Shape sh = new Shape(new ImageData(pic.getContent()));
                                if (pic.getDxaGoal() > 0 && pic.getDyaGoal() > 0) {
                                    sh.width = pic.getDxaGoal() / 20.0 * pic.getHorizontalScalingFactor() / 1000.0;
                                    sh.height = pic.getDyaGoal() / 20.0 * pic.getVerticalScalingFactor() / 1000.0;
                                }
                                p.appendChild(sh);
                            }
                            continue;
                        }
                        docText(p, cr, cr.text());
                    }
                }
            }
        }
    }

    private static final Color[] WORD_HIGHLIGHTS = {null, Color.BLACK, Color.BLUE, Color.CYAN, Color.GREEN,
        Color.MAGENTA, Color.RED, Color.YELLOW, Color.WHITE, new Color(0x000080), new Color(0x008080),
        new Color(0x008000), new Color(0x800080), new Color(0x800000), new Color(0x808000), Color.GRAY, Color.LIGHT_GRAY};

    /** A character run's text, with field marks made into field nodes. */
    private static void docText(Paragraph p, CharacterRun cr, String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= text.length(); i++) {
            char ch = i < text.length() ? text.charAt(i) : 0;
            if (i == text.length() || ch == 0x13 || ch == 0x14 || ch == 0x15) {
                if (sb.length() > 0) {
                    Font f = run(p, sb.toString()).getFont();
                    f.bold = cr.isBold();
                    f.italic = cr.isItalic();
                    f.underline = cr.getUnderlineCode() == 0 ? Underline.NONE : Underline.SINGLE;
                    f.strikeThrough = cr.isStrikeThrough() || cr.isDoubleStrikeThrough();
                    f.superscript = cr.getSubSuperScriptIndex() == 1;
                    f.subscript = cr.getSubSuperScriptIndex() == 2;
                    f.name = cr.getFontName();
                    f.size = cr.getFontSize() / 2.0;
                    int rgb = cr.getIco24();
                    if (rgb != -1 && rgb != 0xff000000) {
                        // ico24 is 0x00bbggrr
                        f.color = new Color(rgb & 0xff, (rgb >> 8) & 0xff, (rgb >> 16) & 0xff);
                    }
                    if (cr.isHighlighted() && cr.getHighlightedColor() > 0 && cr.getHighlightedColor() < WORD_HIGHLIGHTS.length) {
                        f.highlightColor = WORD_HIGHLIGHTS[cr.getHighlightedColor()];
                    }
                    sb.setLength(0);
                }
                if (ch == 0x13) {
                    p.appendChild(new FieldStart());
                } else if (ch == 0x14) {
                    p.appendChild(new FieldSeparator());
                } else if (ch == 0x15) {
                    p.appendChild(new FieldEnd());
                }
            } else if (ch == '\r' || ch == 0x07 || ch == 0x01 || ch == 0x08 || ch == 0x1F) {
                continue; // paragraph and cell marks, object anchors, optional hyphens
            } else if (ch == 0x1E) {
                sb.append('-');
            } else {
                sb.append(ch == '\n' ? '\u000B' : ch);
            }
        }
    }
}
