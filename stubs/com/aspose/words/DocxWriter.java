// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.poi.util.Units;
import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.VerticalAlign;
import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.apache.xmlbeans.impl.xb.xmlschema.SpaceAttribute;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAbstractNum;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPrBase;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTShd;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSpacing;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHdrFtr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STJc;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STLineSpacingRule;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STNumberFormat;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STSectionMark;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STShd;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STStyleType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STUnderline;

/**
 * Saves a document as DOCX with Apache POI (XWPF): styles, sections (page size, margins,
 * continuous breaks, page numbering restarts, first/odd/even headers and footers), paragraphs
 * with alignment, spacing, line spacing, keep-with-next and bullets, formatted runs, line and
 * page breaks, PAGE/NUMPAGES fields, inline pictures and the document properties.
 */
final class DocxWriter {
    private final Document document;
    private XWPFDocument x;
    private final Map<List, BigInteger> numIds = new HashMap<>();
    private BigInteger abstractNumId;
    private long pictures;

    DocxWriter(Document document) {
        this.document = document;
    }

    void write(File file) throws Exception {
        x = new XWPFDocument();
        try {
            styles();
            properties();
            java.util.List<Section> sections = new ArrayList<>();
            for (Section s : document.getSections()) {
                sections.add(s);
            }
            boolean evenOdd = false;
            for (int i = 0; i < sections.size(); i++) {
                Section s = sections.get(i);
                evenOdd |= s.getPageSetup().oddAndEvenPages;
                XWPFParagraph last = null;
                Body body = s.getBody();
                if (body != null) {
                    for (Node n : body.nodes()) {
                        if (n instanceof Paragraph) {
                            last = x.createParagraph();
                            paragraph((Paragraph) n, last);
                        }
                    }
                }
                CTSectPr sectPr;
                if (i == sections.size() - 1) {
                    sectPr = x.getDocument().getBody().isSetSectPr() ? x.getDocument().getBody().getSectPr()
                            : x.getDocument().getBody().addNewSectPr();
                } else {
                    if (last == null) {
                        last = x.createParagraph();
                    }
                    CTPPr ppr = last.getCTP().isSetPPr() ? last.getCTP().getPPr() : last.getCTP().addNewPPr();
                    sectPr = ppr.addNewSectPr();
                }
                section(s, sectPr);
            }
            if (evenOdd) {
                x.getSettings().setEvenAndOddHeadings(true);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                x.write(out);
            }
        } finally {
            x.close();
        }
    }

    private void properties() {
        BuiltInDocumentProperties p = document.getBuiltInDocumentProperties();
        var core = x.getProperties().getCoreProperties();
        if (!p.title.isEmpty()) {
            core.setTitle(p.title);
        }
        if (!p.author.isEmpty()) {
            core.setCreator(p.author);
        }
        core.setCreated(Optional.ofNullable(p.createdTime));
        if (p.lastPrinted != null) {
            core.setLastPrinted(Optional.of(p.lastPrinted));
        }
        var custom = x.getProperties().getCustomProperties();
        for (Map.Entry<String, Object> e : document.getCustomDocumentProperties().values.entrySet()) {
            if (custom.contains(e.getKey())) {
                continue;
            }
            Object v = e.getValue();
            if (v instanceof Boolean) {
                custom.addProperty(e.getKey(), (Boolean) v);
            } else if (v instanceof Date) {
                custom.addProperty(e.getKey(), new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format((Date) v));
            } else {
                custom.addProperty(e.getKey(), String.valueOf(v));
            }
        }
    }

    static String styleId(String name) {
        return name.replaceAll("[^A-Za-z0-9]", "");
    }

    /** The name Word knows a built-in style by. */
    private static String wordName(String name) {
        String lower = name.toLowerCase();
        if (lower.matches("heading [1-9]") || lower.equals("header") || lower.equals("footer")) {
            return lower;
        }
        return name;
    }

    private void styles() {
        XWPFStyles styles = x.createStyles();
        for (Style s : document.getStyles().styles) {
            CTStyle ct = CTStyle.Factory.newInstance();
            ct.setStyleId(styleId(s.name));
            ct.setType(STStyleType.PARAGRAPH);
            ct.addNewName().setVal(wordName(s.name));
            if (s.basedOn() != null) {
                ct.addNewBasedOn().setVal("Normal");
            } else {
                ct.addNewQFormat();
            }
            CTPPrBase ppr = ct.addNewPPr();
            ParagraphFormat pf = s.getParagraphFormat();
            int level = pf.headingLevel();
            if (level > 0) {
                ppr.addNewOutlineLvl().setVal(BigInteger.valueOf(level - 1));
                ppr.addNewKeepNext();
                ct.addNewQFormat();
            }
            paragraphProperties(ppr, pf);
            runProperties(ct.addNewRPr(), s.getFont());
            styles.addStyle(new XWPFStyle(ct, styles));
        }
    }

    /** Paragraph properties set directly on the format. */
    private void paragraphProperties(CTPPrBase ppr, ParagraphFormat pf) {
        if (Boolean.TRUE.equals(pf.keepWithNext) && !ppr.isSetKeepNext()) {
            ppr.addNewKeepNext();
        }
        if (Boolean.TRUE.equals(pf.noSpaceBetweenSameStyle)) {
            ppr.addNewContextualSpacing();
        }
        if (pf.spaceBefore != null || pf.spaceAfter != null || pf.lineSpacing != null
                || Boolean.TRUE.equals(pf.spaceBeforeAuto) || Boolean.TRUE.equals(pf.spaceAfterAuto)) {
            CTSpacing sp = ppr.addNewSpacing();
            if (Boolean.TRUE.equals(pf.spaceBeforeAuto)) {
                sp.setBeforeAutospacing(true);
            } else if (pf.spaceBefore != null) {
                sp.setBefore(BigInteger.valueOf(Math.round(pf.spaceBefore * 20)));
            }
            if (Boolean.TRUE.equals(pf.spaceAfterAuto)) {
                sp.setAfterAutospacing(true);
            } else if (pf.spaceAfter != null) {
                sp.setAfter(BigInteger.valueOf(Math.round(pf.spaceAfter * 20)));
            }
            if (pf.lineSpacing != null) {
                if (pf.lineSpacingRule() == LineSpacingRule.AT_LEAST) {
                    sp.setLine(BigInteger.valueOf(Math.round(pf.lineSpacing * 20)));
                    sp.setLineRule(STLineSpacingRule.AT_LEAST);
                } else {
                    sp.setLine(BigInteger.valueOf(Math.round(pf.lineSpacing / 12.0 * 240)));
                    sp.setLineRule(STLineSpacingRule.AUTO);
                }
            }
        }
        if (pf.alignment != null) {
            STJc.Enum jc;
            switch (pf.alignment) {
                case ParagraphAlignment.CENTER: jc = STJc.CENTER; break;
                case ParagraphAlignment.RIGHT: jc = STJc.RIGHT; break;
                case ParagraphAlignment.JUSTIFY: jc = STJc.BOTH; break;
                default: jc = STJc.LEFT;
            }
            ppr.addNewJc().setVal(jc);
        }
    }

    /** Run properties set directly on the font. */
    private static void runProperties(CTRPr rpr, Font f) {
        if (f.name != null) {
            var fonts = rpr.addNewRFonts();
            fonts.setAscii(f.name);
            fonts.setHAnsi(f.name);
            fonts.setCs(f.name);
        }
        if (f.bold != null) {
            rpr.addNewB().setVal(f.bold);
        }
        if (f.italic != null) {
            rpr.addNewI().setVal(f.italic);
        }
        if (f.strikeThrough != null) {
            rpr.addNewStrike().setVal(f.strikeThrough);
        }
        if (f.color != null && f.color.getAlpha() != 0) {
            rpr.addNewColor().setVal(String.format("%06X", f.color.getRGB() & 0xffffff));
        }
        if (f.size != null) {
            rpr.addNewSz().setVal(BigInteger.valueOf(Math.round(f.size * 2)));
        }
        if (f.highlightColor != null && f.highlightColor.getAlpha() != 0) {
            CTShd shd = rpr.addNewShd();
            shd.setVal(STShd.CLEAR);
            shd.setColor("auto");
            shd.setFill(String.format("%06X", f.highlightColor.getRGB() & 0xffffff));
        }
        if (f.underline != null) {
            rpr.addNewU().setVal(f.underline == Underline.NONE ? STUnderline.NONE : STUnderline.SINGLE);
        }
        if (Boolean.TRUE.equals(f.superscript)) {
            rpr.addNewVertAlign().setVal(org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STVerticalAlignRun.SUPERSCRIPT);
        } else if (Boolean.TRUE.equals(f.subscript)) {
            rpr.addNewVertAlign().setVal(org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STVerticalAlignRun.SUBSCRIPT);
        }
    }

    private void paragraph(Paragraph p, XWPFParagraph xp) throws Exception {
        ParagraphFormat pf = p.getParagraphFormat();
        if (pf.style != null) {
            xp.setStyle(styleId(pf.style.name));
        }
        CTPPr ppr = xp.getCTP().isSetPPr() ? xp.getCTP().getPPr() : xp.getCTP().addNewPPr();
        paragraphProperties(ppr, pf);
        if (pf.list != null) {
            xp.setNumID(numId(pf.list));
            xp.getCTP().getPPr().getNumPr().addNewIlvl().setVal(BigInteger.ZERO);
        }
        for (Object piece : Fields.pieces(p)) {
            if (piece instanceof Run) {
                text(xp, (Run) piece);
            } else if (piece instanceof Shape) {
                Shape sh = (Shape) piece;
                if (sh.hasImage()) {
                    ImageData d = sh.getImageData();
                    XWPFRun r = xp.createRun();
                    r.addPicture(new ByteArrayInputStream(d.bytes), pictureType(d.format()), "image." + d.format(),
                            Units.toEMU(sh.width), Units.toEMU(sh.height));
                    // each drawing needs its own id
                    pictures++;
                    r.getCTR().getDrawingArray(0).getInlineArray(0).getDocPr().setId(pictures);
                }
            } else {
                Fields.Field f = (Fields.Field) piece;
                Font font = f.font();
                fieldChar(xp, font, STFldCharType.BEGIN);
                XWPFRun code = xp.createRun();
                if (font != null) {
                    runProperties(code.getCTR().addNewRPr(), font);
                }
                CTText t = code.getCTR().addNewInstrText();
                t.setStringValue(" " + f.code() + " ");
                t.setSpace(SpaceAttribute.Space.PRESERVE);
                fieldChar(xp, font, STFldCharType.SEPARATE);
                for (Run r : f.result) {
                    text(xp, r);
                }
                fieldChar(xp, font, STFldCharType.END);
            }
        }
    }

    private static void fieldChar(XWPFParagraph xp, Font font, STFldCharType.Enum type) {
        XWPFRun r = xp.createRun();
        if (font != null) {
            runProperties(r.getCTR().addNewRPr(), font);
        }
        r.getCTR().addNewFldChar().setFldCharType(type);
    }

    /** One XWPF run per piece of text; line breaks, page breaks and tabs get their own runs. */
    private static void text(XWPFParagraph xp, Run run) {
        String text = run.getText();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= text.length(); i++) {
            char ch = i < text.length() ? text.charAt(i) : 0;
            if (i == text.length() || ch == '\u000B' || ch == '\f' || ch == '\t' || ch == '\n' || ch == '\r') {
                if (sb.length() > 0) {
                    XWPFRun r = xp.createRun();
                    runProperties(r.getCTR().addNewRPr(), run.getFont());
                    r.setText(sb.toString());
                    sb.setLength(0);
                }
                if (i < text.length()) {
                    XWPFRun r = xp.createRun();
                    runProperties(r.getCTR().addNewRPr(), run.getFont());
                    if (ch == '\f') {
                        r.addBreak(BreakType.PAGE);
                    } else if (ch == '\t') {
                        r.addTab();
                    } else {
                        r.addBreak();
                    }
                }
            } else {
                sb.append(ch);
            }
        }
    }

    private static int pictureType(String format) {
        switch (format) {
            case "jpeg": return org.apache.poi.xwpf.usermodel.Document.PICTURE_TYPE_JPEG;
            case "gif": return org.apache.poi.xwpf.usermodel.Document.PICTURE_TYPE_GIF;
            case "bmp": return org.apache.poi.xwpf.usermodel.Document.PICTURE_TYPE_BMP;
            default: return org.apache.poi.xwpf.usermodel.Document.PICTURE_TYPE_PNG;
        }
    }

    /** The numbering of a bullet list (one bullet definition, one numbering per list). */
    private BigInteger numId(List list) {
        BigInteger id = numIds.get(list);
        if (id == null) {
            XWPFNumbering numbering = x.getNumbering() != null ? x.getNumbering() : x.createNumbering();
            if (abstractNumId == null) {
                CTAbstractNum abs = CTAbstractNum.Factory.newInstance();
                abs.setAbstractNumId(BigInteger.ONE);
                CTLvl lvl = abs.addNewLvl();
                lvl.setIlvl(BigInteger.ZERO);
                lvl.addNewNumFmt().setVal(STNumberFormat.BULLET);
                lvl.addNewLvlText().setVal("\u2022");
                var ind = lvl.addNewPPr().addNewInd();
                ind.setLeft(BigInteger.valueOf(720));
                ind.setHanging(BigInteger.valueOf(360));
                abstractNumId = numbering.addAbstractNum(new XWPFAbstractNum(abs, numbering));
            }
            id = numbering.addNum(abstractNumId);
            numIds.put(list, id);
        }
        return id;
    }

    private void section(Section s, CTSectPr sectPr) throws Exception {
        PageSetup ps = s.getPageSetup();
        if (s.continuous) {
            sectPr.addNewType().setVal(STSectionMark.CONTINUOUS);
        }
        CTPageSz sz = sectPr.isSetPgSz() ? sectPr.getPgSz() : sectPr.addNewPgSz();
        sz.setW(twips(ps.pageWidth));
        sz.setH(twips(ps.pageHeight));
        CTPageMar mar = sectPr.isSetPgMar() ? sectPr.getPgMar() : sectPr.addNewPgMar();
        mar.setTop(twips(ps.topMargin));
        mar.setBottom(twips(ps.bottomMargin));
        mar.setLeft(twips(ps.leftMargin));
        mar.setRight(twips(ps.rightMargin));
        mar.setHeader(twips(Layout.HEADER_DISTANCE));
        mar.setFooter(twips(Layout.HEADER_DISTANCE));
        if (ps.restartPageNumbering) {
            sectPr.addNewPgNumType().setStart(BigInteger.valueOf(ps.pageStartingNumber));
        }
        if (ps.differentFirstPage) {
            sectPr.addNewTitlePg();
        }
        XWPFHeaderFooterPolicy policy = null;
        int[] types = {HeaderFooterType.HEADER_PRIMARY, HeaderFooterType.HEADER_FIRST, HeaderFooterType.HEADER_EVEN,
            HeaderFooterType.FOOTER_PRIMARY, HeaderFooterType.FOOTER_FIRST, HeaderFooterType.FOOTER_EVEN};
        for (int type : types) {
            HeaderFooter hf = s.headerFooter(type);
            if (hf == null) {
                continue;
            }
            if (policy == null) {
                policy = new XWPFHeaderFooterPolicy(x, sectPr);
            }
            STHdrFtr.Enum kind = type == HeaderFooterType.HEADER_FIRST || type == HeaderFooterType.FOOTER_FIRST
                    ? STHdrFtr.FIRST
                    : type == HeaderFooterType.HEADER_EVEN || type == HeaderFooterType.FOOTER_EVEN ? STHdrFtr.EVEN : STHdrFtr.DEFAULT;
            XWPFHeaderFooter part = HeaderFooterType.isHeader(type) ? policy.createHeader(kind) : policy.createFooter(kind);
            for (XWPFParagraph old : new ArrayList<>(part.getParagraphs())) {
                part.removeParagraph(old);
            }
            for (Node n : hf.nodes()) {
                if (n instanceof Paragraph) {
                    paragraph((Paragraph) n, part.createParagraph());
                }
            }
        }
    }

    private static BigInteger twips(double points) {
        return BigInteger.valueOf(Math.round(points * 20));
    }
}
