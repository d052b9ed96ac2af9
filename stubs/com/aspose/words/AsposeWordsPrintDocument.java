// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;

/**
 * Prints a document through java.awt.print: the pages laid out as for PDF, each page in its own
 * size, drawn with Graphics2D (text in the matching logical font, pictures, underlines).
 */
public class AsposeWordsPrintDocument implements Printable, Pageable {
    private final Layout layout;

    public AsposeWordsPrintDocument(Document document) {
        this.layout = new Layout(document);
    }

    @Override
    public int getNumberOfPages() {
        return layout.pages.size();
    }

    /** The page's own size, with the whole sheet printable (the margins are part of the layout). */
    @Override
    public PageFormat getPageFormat(int pageIndex) {
        Layout.Page p = layout.pages.get(Math.max(0, Math.min(pageIndex, layout.pages.size() - 1)));
        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        paper.setSize(p.setup.pageWidth, p.setup.pageHeight);
        paper.setImageableArea(0, 0, p.setup.pageWidth, p.setup.pageHeight);
        format.setPaper(paper);
        format.setOrientation(PageFormat.PORTRAIT);
        return format;
    }

    @Override
    public Printable getPrintable(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= layout.pages.size()) {
            throw new IndexOutOfBoundsException("No page " + pageIndex);
        }
        return this;
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        if (pageIndex < 0 || pageIndex >= layout.pages.size()) {
            return NO_SUCH_PAGE;
        }
        Layout.Page p = layout.pages.get(pageIndex);
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            // the page starts at the printable area; one smaller than the page gets it scaled down to fit
            g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
            double scale = Math.min(1, Math.min(pageFormat.getImageableWidth() / p.setup.pageWidth,
                    pageFormat.getImageableHeight() / p.setup.pageHeight));
            if (scale < 1) {
                g.scale(scale, scale);
            }
            for (Layout.Item it : p.items) {
                if (it.image != null) {
                    if (it.image.image() != null) {
                        g.drawImage(it.image.image(), new AffineTransform(
                                it.w / it.image.image().getWidth(), 0, 0, it.h / it.image.image().getHeight(),
                                it.x, it.y), null);
                    }
                } else if (!it.text.isEmpty()) {
                    draw(g, it);
                }
            }
        } finally {
            g.dispose();
        }
        return PAGE_EXISTS;
    }

    private static void draw(Graphics2D g, Layout.Item it) {
        Metrics.Spec s = it.spec;
        if (s.highlight != null) {
            g.setColor(s.highlight);
            g.fill(new Rectangle2D.Double(it.x, it.y - s.size * 0.9, it.w, s.size * 1.15));
        }
        int style = (s.bold ? java.awt.Font.BOLD : 0) | (s.italic ? java.awt.Font.ITALIC : 0);
        java.awt.Font font = new java.awt.Font(s.awtFamily(), style, 1).deriveFont((float) s.size);
        g.setFont(font);
        g.setColor(s.color != null ? s.color : Color.BLACK);
        double natural = g.getFontMetrics().getStringBounds(it.text, g).getWidth();
        if (natural > 0 && it.text.trim().length() > 0 && Math.abs(natural - it.w) > 0.5) {
            // keep the text to the width that the layout gave it
            Graphics2D g2 = (Graphics2D) g.create();
            g2.translate(it.x, it.y);
            g2.scale(it.w / natural, 1);
            g2.drawString(it.text, 0f, 0f);
            g2.dispose();
        } else {
            g.drawString(it.text, (float) it.x, (float) it.y);
        }
        if (s.underline || s.strike) {
            g.setStroke(new BasicStroke((float) Math.max(0.5, s.size / 18)));
            if (s.underline) {
                g.draw(new Line2D.Double(it.x, it.y + s.size * 0.12, it.x + it.w, it.y + s.size * 0.12));
            }
            if (s.strike) {
                g.draw(new Line2D.Double(it.x, it.y - s.size * 0.3, it.x + it.w, it.y - s.size * 0.3));
            }
        }
    }
}
