// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays a document out on pages, as the PDF output, printing and the page count use it: sections
 * with their page size and margins (a continuous section goes on on the same page), paragraphs
 * broken into lines with their alignment, spacing, line spacing, bullets and keep-with-next,
 * inline pictures scaled to the text area, page breaks, page numbering with restarts, and the
 * headers and footers (first page, odd/even) with PAGE and NUMPAGES filled in.
 */
final class Layout {
    static final double BULLET_INDENT = 18;
    static final double HEADER_DISTANCE = 36;

    final List<Page> pages = new ArrayList<>();
    private final Map<Node, Integer> starts = new IdentityHashMap<>();
    private Page page;
    private double y;
    private int pendingRestart = -1;

    /** One laid-out page. */
    static final class Page {
        PageSetup setup;
        Section section;
        boolean firstOfSection;
        int number;
        final List<Item> items = new ArrayList<>();
    }

    /** Text (x, baseline y, width) or a picture (x, top y, width, height) on a page. */
    static final class Item {
        String text;
        Metrics.Spec spec;
        ImageData image;
        double x;
        double y;
        double w;
        double h;
    }

    /** A piece of a line: a word, a space, a picture or a field result. */
    private static final class Tok {
        String text;
        Metrics.Spec spec;
        ImageData image;
        double w;
        double h;
        boolean space;
        boolean lineBreak;
        boolean pageBreak;
    }

    private static final class Line {
        final List<Tok> toks = new ArrayList<>();
        double width;
        double ascent;
        double descent;
        boolean hardEnd;
        boolean pageBreakAfter;

        boolean isEmpty() {
            return toks.isEmpty();
        }
    }

    Layout(Document document) {
        for (Section s : document.getSections()) {
            PageSetup ps = s.getPageSetup();
            boolean fresh = page == null || page.items.isEmpty();
            if (page == null || !s.continuous || page.setup.pageWidth != ps.pageWidth
                    || page.setup.pageHeight != ps.pageHeight) {
                if (page == null || !page.items.isEmpty()) {
                    newPage(s);
                }
                fresh = true;
            }
            if (fresh) {
                page.section = s;
                page.setup = ps;
                page.firstOfSection = true;
                y = ps.topMargin;
            }
            if (ps.restartPageNumbering) {
                if (fresh) {
                    page.number = ps.pageStartingNumber;
                } else {
                    pendingRestart = ps.pageStartingNumber;
                }
            }
            Body body = s.getBody();
            if (body != null) {
                List<Paragraph> paras = new ArrayList<>();
                for (Node n : body.nodes()) {
                    if (n instanceof Paragraph) {
                        paras.add((Paragraph) n);
                    }
                }
                for (int i = 0; i < paras.size(); i++) {
                    paragraph(s, paras.get(i), i > 0 ? paras.get(i - 1) : null,
                            i + 1 < paras.size() ? paras.get(i + 1) : null);
                }
            }
        }
        if (page == null) {
            newPage(null);
        }
        int total = pages.size();
        for (Page p : pages) {
            headerFooter(p, total, true);
            headerFooter(p, total, false);
        }
    }

    /** The page (from 1) where the node starts, 0 when it is not in a body. */
    int startPage(Node node) {
        Node n = node;
        while (n != null && !(n instanceof Paragraph)) {
            n = n.parent;
        }
        Integer p = n == null ? null : starts.get(n);
        return p == null ? 0 : p;
    }

    private void newPage(Section s) {
        Page p = new Page();
        p.section = s != null ? s : page != null ? page.section : null;
        p.setup = p.section != null ? p.section.getPageSetup() : new PageSetup();
        if (pendingRestart >= 0) {
            p.number = pendingRestart;
            pendingRestart = -1;
        } else {
            p.number = page == null ? 1 : page.number + 1;
        }
        pages.add(p);
        page = p;
        y = p.setup.topMargin;
    }

    private double bottom() {
        return page.setup.pageHeight - page.setup.bottomMargin;
    }

    private void paragraph(Section s, Paragraph p, Paragraph prev, Paragraph next) {
        ParagraphFormat pf = p.getParagraphFormat();
        PageSetup ps = page.setup;
        double indent = pf.list != null ? BULLET_INDENT : 0;
        double left = ps.leftMargin + indent;
        double width = Math.max(36, ps.pageWidth - ps.leftMargin - ps.rightMargin - indent);
        double maxHeight = Math.max(36, ps.pageHeight - ps.topMargin - ps.bottomMargin);
        List<Line> lines = lines(p, width, maxHeight, 0, 0);
        boolean samePrev = prev != null && pf.noSpaceBetweenSameStyle()
                && prev.getParagraphFormat().getStyle() == pf.getStyle();
        boolean sameNext = next != null && pf.noSpaceBetweenSameStyle()
                && next.getParagraphFormat().getStyle() == pf.getStyle();
        double before = samePrev ? 0 : pf.spaceBefore();
        double after = sameNext ? 0 : pf.spaceAfter();

        if (pf.keepWithNext() && next != null && !page.items.isEmpty()) {
            double h = before;
            for (Line l : lines) {
                h += pf.lineHeight(l.ascent + l.descent);
            }
            List<Line> nextLines = lines(next, width, maxHeight, 0, 0);
            if (!nextLines.isEmpty()) {
                Line first = nextLines.get(0);
                h += after + next.getParagraphFormat().lineHeight(first.ascent + first.descent);
            }
            if (y + h > bottom() && ps.topMargin + h <= bottom()) {
                newPage(s);
            }
        }
        if (!page.items.isEmpty()) {
            y += before;
        }
        starts.put(p, pages.size());
        boolean firstLine = true;
        for (Line line : lines) {
            double h = pf.lineHeight(line.ascent + line.descent);
            if (y + h > bottom() && !page.items.isEmpty()) {
                newPage(s);
            }
            if (firstLine) {
                starts.put(p, pages.size());
                if (pf.list != null && !line.isEmpty()) {
                    Tok bullet = new Tok();
                    bullet.spec = new Metrics.Spec(firstFont(p));
                    bullet.text = "\u2022";
                    addText(bullet, ps.leftMargin + 4, y + (h - line.ascent - line.descent) + line.ascent);
                }
                firstLine = false;
            }
            place(line, pf.getAlignment(), left, width, y + (h - line.ascent - line.descent) + line.ascent, page);
            if (line.isEmpty()) {
                // an empty line (an empty paragraph) still takes its room
                Item mark = new Item();
                mark.text = "";
                mark.spec = new Metrics.Spec(firstFont(p));
                mark.x = left;
                mark.y = y + line.ascent;
                page.items.add(mark);
            }
            y += h;
            if (line.pageBreakAfter) {
                newPage(s);
            }
        }
        y += after;
    }

    /** The font of the paragraph's first run, or of its style. */
    private static Font firstFont(Paragraph p) {
        for (Node n : p.nodes()) {
            if (n instanceof Run) {
                return ((Run) n).getFont();
            }
        }
        Font f = p.getParagraphFormat().styleFont();
        return f != null ? f : new Font(null);
    }

    /** Breaks the paragraph into lines; page and pages fill in PAGE/NUMPAGES (0: the stored result). */
    private static List<Line> lines(Paragraph p, double width, double maxHeight, int pageNo, int pages) {
        List<Tok> toks = new ArrayList<>();
        for (Object piece : Fields.pieces(p)) {
            if (piece instanceof Run) {
                words(toks, ((Run) piece).getText(), new Metrics.Spec(((Run) piece).getFont()));
            } else if (piece instanceof Shape) {
                Shape sh = (Shape) piece;
                if (sh.hasImage() && sh.width > 0 && sh.height > 0) {
                    Tok t = new Tok();
                    t.image = sh.getImageData();
                    double scale = Math.min(1, Math.min(width / sh.width, maxHeight * 0.95 / sh.height));
                    t.w = sh.width * scale;
                    t.h = sh.height * scale;
                    toks.add(t);
                }
            } else {
                Fields.Field f = (Fields.Field) piece;
                Font font = f.font();
                String text = f.isPageField() && pageNo > 0 ? Fields.result(f.code(), pageNo, pages) : f.resultText();
                words(toks, text, new Metrics.Spec(font != null ? font : firstFont(p)));
            }
        }
        Font pfFont = firstFont(p);
        double emptySize = new Metrics.Spec(pfFont).lineSize();
        List<Line> lines = new ArrayList<>();
        Line line = new Line();
        for (Tok t : toks) {
            if (t.lineBreak || t.pageBreak) {
                line.hardEnd = true;
                line.pageBreakAfter = t.pageBreak;
                finish(line, emptySize);
                lines.add(line);
                line = new Line();
                continue;
            }
            if (t.space && line.isEmpty() && !lines.isEmpty() && !lines.get(lines.size() - 1).hardEnd) {
                continue; // a wrapped line does not start with a space
            }
            if (!t.space && line.width + t.w > width && !line.isEmpty()) {
                finish(line, emptySize);
                lines.add(line);
                line = new Line();
            }
            if (!t.space && t.image == null && t.w > width) {
                // a word longer than the line is cut
                String rest = t.text;
                while (!rest.isEmpty()) {
                    int n = rest.length();
                    while (n > 1 && Metrics.width(t.spec, rest.substring(0, n)) > width - line.width) {
                        n--;
                    }
                    Tok part = new Tok();
                    part.spec = t.spec;
                    part.text = rest.substring(0, n);
                    part.w = Metrics.width(t.spec, part.text);
                    line.toks.add(part);
                    line.width += part.w;
                    rest = rest.substring(n);
                    if (!rest.isEmpty()) {
                        finish(line, emptySize);
                        lines.add(line);
                        line = new Line();
                    }
                }
                continue;
            }
            line.toks.add(t);
            line.width += t.w;
        }
        boolean afterPageBreak = !lines.isEmpty() && lines.get(lines.size() - 1).pageBreakAfter;
        if (!line.isEmpty() || !afterPageBreak) {
            line.hardEnd = true;
            finish(line, emptySize);
            lines.add(line);
        }
        return lines;
    }

    private static void words(List<Tok> toks, String text, Metrics.Spec spec) {
        int i = 0;
        while (i < text.length()) {
            char ch = text.charAt(i);
            Tok t = new Tok();
            t.spec = spec;
            if (ch == '\u000B' || ch == '\n' || ch == '\r') {
                t.lineBreak = true;
                i++;
            } else if (ch == '\f') {
                t.pageBreak = true;
                i++;
            } else if (ch == ' ' || ch == '\t') {
                t.space = true;
                t.text = ch == '\t' ? "    " : " ";
                i++;
            } else {
                int j = i;
                while (j < text.length() && " \t\u000B\n\r\f".indexOf(text.charAt(j)) < 0) {
                    j++;
                }
                t.text = text.substring(i, j);
                i = j;
            }
            if (t.text != null) {
                t.w = Metrics.width(spec, t.text);
            }
            toks.add(t);
        }
    }

    /** Drops trailing spaces and works out the line's height. */
    private static void finish(Line line, double emptySize) {
        while (!line.toks.isEmpty() && line.toks.get(line.toks.size() - 1).space) {
            line.width -= line.toks.remove(line.toks.size() - 1).w;
        }
        double ascent = 0;
        double descent = 0;
        for (Tok t : line.toks) {
            if (t.image != null) {
                ascent = Math.max(ascent, t.h);
            } else {
                double size = t.spec.lineSize();
                ascent = Math.max(ascent, size * 0.9 + Math.max(0, t.spec.rise()));
                descent = Math.max(descent, size * 0.25);
            }
        }
        if (ascent == 0) {
            ascent = emptySize * 0.9;
            descent = emptySize * 0.25;
        }
        line.ascent = ascent;
        line.descent = descent;
    }

    /** Puts the line's pieces on the page at the baseline. */
    private static void place(Line line, int alignment, double left, double width, double baseline, Page page) {
        double extra = width - line.width;
        double x = left;
        double gap = 0;
        if (alignment == ParagraphAlignment.CENTER) {
            x += Math.max(0, extra / 2);
        } else if (alignment == ParagraphAlignment.RIGHT) {
            x += Math.max(0, extra);
        } else if (alignment == ParagraphAlignment.JUSTIFY && !line.hardEnd) {
            int spaces = 0;
            for (Tok t : line.toks) {
                if (t.space) {
                    spaces++;
                }
            }
            gap = spaces > 0 && extra > 0 ? extra / spaces : 0;
        }
        Item last = null;
        for (Tok t : line.toks) {
            if (t.image != null) {
                Item it = new Item();
                it.image = t.image;
                it.x = x;
                it.y = baseline - t.h;
                it.w = t.w;
                it.h = t.h;
                page.items.add(it);
                last = null;
            } else {
                double w = t.w + (t.space ? gap : 0);
                if (last != null && gap == 0 && last.spec.sameAs(t.spec)) {
                    last.text += t.text;
                    last.w += w;
                } else {
                    last = new Item();
                    last.text = t.text;
                    last.spec = t.spec;
                    last.x = x;
                    last.y = baseline - t.spec.rise();
                    last.w = w;
                    page.items.add(last);
                }
            }
            x += t.w + (t.space ? gap : 0);
        }
    }

    private void addText(Tok t, double x, double baseline) {
        Item it = new Item();
        it.text = t.text;
        it.spec = t.spec;
        it.x = x;
        it.y = baseline;
        it.w = Metrics.width(t.spec, t.text);
        page.items.add(it);
    }

    /** Lays out the header (or footer) that applies to the page. */
    private void headerFooter(Page p, int total, boolean header) {
        HeaderFooter hf = find(p, header);
        if (hf == null) {
            return;
        }
        PageSetup ps = p.setup;
        double width = Math.max(36, ps.pageWidth - ps.leftMargin - ps.rightMargin);
        List<Object[]> all = new ArrayList<>();
        double height = 0;
        for (Node n : hf.nodes()) {
            if (n instanceof Paragraph) {
                Paragraph para = (Paragraph) n;
                for (Line l : lines(para, width, ps.pageHeight / 4, p.number, total)) {
                    double h = para.getParagraphFormat().lineHeight(l.ascent + l.descent);
                    all.add(new Object[] {l, para, h});
                    height += h;
                }
            }
        }
        double top = header ? HEADER_DISTANCE : ps.pageHeight - HEADER_DISTANCE - height;
        for (Object[] o : all) {
            Line l = (Line) o[0];
            double h = (Double) o[2];
            place(l, ((Paragraph) o[1]).getParagraphFormat().getAlignment(), ps.leftMargin, width,
                    top + (h - l.ascent - l.descent) + l.ascent, p);
            top += h;
        }
    }

    /** The header or footer for the page: the page's section's, or else the nearest earlier section's. */
    private static HeaderFooter find(Page p, boolean header) {
        if (p.section == null) {
            return null;
        }
        PageSetup ps = p.section.getPageSetup();
        int type;
        if (ps.differentFirstPage && p.firstOfSection) {
            type = header ? HeaderFooterType.HEADER_FIRST : HeaderFooterType.FOOTER_FIRST;
        } else if (ps.oddAndEvenPages && p.number % 2 == 0) {
            type = header ? HeaderFooterType.HEADER_EVEN : HeaderFooterType.FOOTER_EVEN;
        } else {
            type = header ? HeaderFooterType.HEADER_PRIMARY : HeaderFooterType.FOOTER_PRIMARY;
        }
        CompositeNode doc = p.section.parent;
        int index = doc == null ? 0 : doc.indexOf(p.section);
        for (int i = index; i >= 0; i--) {
            Node n = doc == null ? p.section : doc.children.get(i);
            if (n instanceof Section) {
                HeaderFooter hf = ((Section) n).headerFooter(type);
                if (hf != null) {
                    return hf;
                }
            }
            if (doc == null) {
                break;
            }
        }
        return null;
    }
}
