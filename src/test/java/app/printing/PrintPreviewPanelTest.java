/*
 * Drives the print preview's Setup button with a PrinterJob subclass whose page dialog returns a
 * preset format or null. It then inspects what the job was handed and the page image the preview
 * shows. The setup helper builds a one-line document, wires the job and page source into a new
 * panel on the event thread, limits the range to page one, refreshes, clicks Setup and returns the
 * first label icon's image. One test checks that a cancelled dialog leaves setPrintable uncalled.
 * The other checks that the chosen format reaches the job and that the rendered page has that
 * paper's width, with its ink below the top margin.
 */
package app.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;

import com.aspose.words.AsposeWordsPrintDocument;
import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PageRanges;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * The preview's Setup button. A cancelled page dialog leaves the job printing the document; a
 * chosen format is what both the preview and the job draw the pages on, inside its margins.
 */
class PrintPreviewPanelTest {

    /** A job whose page dialog answers with a set format (null for cancel); it records setPrintable. */
    private static final class Job extends PrinterJob {
        /**
         * Returned by both pageDialog overloads; its default of null is how the tests answer the
         * dialog with cancel.
         */
        private PageFormat answer;
        /**
         * Set only by the two setPrintable overrides, so it stays null unless the panel calls one
         * of them.
         */
        private Printable printable;
        private PageFormat format;

        @Override public void setPrintable(Printable p) { printable = p; }
        /**
         * Only this overload records a format, so the format test shows the panel hands over the
         * format along with the printable.
         */
        @Override public void setPrintable(Printable p, PageFormat f) { printable = p; format = f; }
        /**
         * The remaining overrides do nothing or return fixed values, so no printer or system
         * dialog is involved.
         */
        @Override public void setPageable(Pageable p) { }
        @Override public boolean printDialog() { return true; }
        @Override public PageFormat pageDialog(PageFormat f) { return answer; }
        @Override public PageFormat pageDialog(PrintRequestAttributeSet a) { return answer; }
        /**
         * defaultPage and validatePage return their argument unchanged, so any format the panel
         * builds passes through as it is.
         */
        @Override public PageFormat defaultPage(PageFormat f) { return f; }
        @Override public PageFormat validatePage(PageFormat f) { return f; }
        @Override public void print() { }
        @Override public void setCopies(int copies) { }
        @Override public int getCopies() { return 1; }
        @Override public String getUserName() { return ""; }
        @Override public void setJobName(String name) { }
        @Override public String getJobName() { return ""; }
        @Override public void cancel() { }
        @Override public boolean isCancelled() { return false; }
    }

    /**
     * Returns the rendered preview page, or null when no label carries an ImageIcon.
     */
    private static BufferedImage setup(Job job) throws Exception {
        Document doc = new Document();
        new DocumentBuilder(doc).writeln("The lamp room smelled of whale oil.");
        AsposeWordsPrintDocument pages = new AsposeWordsPrintDocument(doc);
        // All Swing work runs on the event thread, and the lambda's result comes back as the
        // helper's result.
        return ExportKit.onEdt(() -> {
            PrintPreviewPanel panel = new PrintPreviewPanel();
            panel.setPrintSource(job, pages);
            PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
            // PageRanges(1, 1) limits the preview to the first page only.
            attributes.add(new PageRanges(1, 1));
            panel.setAttributes(attributes);
            // refresh runs before Setup, so the click acts on a panel that already has its source
            // and attributes.
            panel.refresh();
            ExportKit.button(panel, "Setup").doClick();
            // The first label whose icon is an ImageIcon is taken as the page; the cast expects
            // that icon's image to be a BufferedImage.
            for (JLabel label : ExportKit.find(panel, JLabel.class)) {
                if (label.getIcon() instanceof ImageIcon) {
                    return (BufferedImage) ((ImageIcon) label.getIcon()).getImage();
                }
            }
            return null;
        });
    }

    @Test
    void cancelledSetupKeepsTheJob() throws Exception {
        Job job = new Job();
        setup(job);
        // A cancelled dialog must not call setPrintable at all, so the field keeps its initial
        // null.
        assertNull(job.printable, "the job's pages were replaced on cancel");
    }

    @Test
    void chosenFormatIsPreviewedAndPrintedInsideItsMargins() throws Exception {
        Job job = new Job();
        Paper paper = new Paper();
        // The paper is 842 by 595 points. The imageable area starts 144 points in from the left
        // and top; 144 + 554 = 698 leaves 144 on the right, and 144 + 307 = 451 leaves 144 at the
        // bottom.
        paper.setSize(842, 595);
        paper.setImageableArea(144, 144, 554, 307);
        job.answer = new PageFormat();
        job.answer.setPaper(paper);
        BufferedImage page = setup(job);
        // assertSame requires the panel to give the job the very object the dialog returned, not a
        // copy.
        assertSame(job.answer, job.format);
        // 75% zoom is 1.125 pixels a point
        assertEquals((int) (842 * 1.125), page.getWidth());
        // top stays -1 until a dark pixel is found, and the outer loop stops as soon as it is set.
        int top = -1;
        // A two-pixel band on every edge is left out of the scan.
        for (int y = 2; y < page.getHeight() - 2 && top < 0; y++) {
            for (int x = 2; x < page.getWidth() - 2; x++) {
                // & 0xff keeps the lowest byte of the ARGB value, the blue channel; a value below
                // 128 counts as ink.
                if ((page.getRGB(x, y) & 0xff) < 128) {
                    top = y;
                    break;
                }
            }
        }
        // A 144-point top margin at 1.125 pixels a point is 162 pixels, so the first ink row must
        // lie below 162.
        assertTrue(top > 144 * 1.125, "first ink at " + top);
    }
}
