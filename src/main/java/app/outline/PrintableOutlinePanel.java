/*
 * Previews and prints an outline print document that is handed in from outside. setPrintJob stores
 * the job and document, and refreshDisplay then updates the page count label and has the inner
 * PagesView lay itself out again and repaint. PagesView sizes itself from the page formats and
 * draws each page through the document's printables, one under the other. print uses the stored
 * job, or the viewer's job when none is stored, and prints only after the user accepts the print
 * dialog.
 */
package app.outline;

import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import message.Messages;

import com.aspose.words.AsposeWordsPrintDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the pages of the outline as they will be printed, with a button to print them.
 */
public class PrintableOutlinePanel extends JPanel {

    /** Gap around and between the preview pages in pixels */
    private static final int GAP = 10;
    private final OutlineViewer viewer;
    /**
     * May stay null, in which case print asks the viewer for a job.
     */
    private PrinterJob printerJob;
    private AsposeWordsPrintDocument printDocument;
    private final PagesView pagesView = new PagesView();
    private final JLabel pageCountLabel = new JLabel();

    public PrintableOutlinePanel(OutlineViewer viewer) {
	this.viewer = viewer;
	setLayout(new BorderLayout());
	JButton printButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("PRINT"),
		ResourceStrings.getString("BOOK OUTLINE"));
	printButton.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		print();
	    }
	});
	JPanel top = new JPanel(new BorderLayout());
	top.add(printButton, BorderLayout.WEST);
	top.add(pageCountLabel, BorderLayout.EAST);
	add(top, BorderLayout.NORTH);
	add(new JScrollPane(pagesView), BorderLayout.CENTER);
    }

    public void setPrintJob(PrinterJob printerJob, AsposeWordsPrintDocument printDocument) {
	this.printerJob = printerJob;
	this.printDocument = printDocument;
    }

    public void refreshDisplay() {
	// Without a document the label shows 0 pages.
	int pages = printDocument == null ? 0 : printDocument.getNumberOfPages();
	pageCountLabel.setText(pages + " " + ResourceStrings.getString("PAGES"));
	// Revalidating lets the scroll pane pick up the new preferred size after the document changes.
	pagesView.revalidate();
	pagesView.repaint();
    }

    private void print() {
	PrinterJob job = printerJob == null ? viewer.getPrinterJob() : printerJob;
	// Nothing prints when there is no job or document, or when the user cancels the dialog.
	if (job != null && printDocument != null && job.printDialog()) {
	    try {
		job.print();
	    } catch (PrinterException ex) {
		Messages.showError("Cannot print the outline: " + ex.getMessage());
	    }
	}
    }

    /**
     * Draws the pages one under the other, each at its printed size.
     */
    private class PagesView extends JPanel {

	PagesView() {
	    setBackground(Color.GRAY);
	}

	@Override
	public Dimension getPreferredSize() {
	    // For example, two pages of 612 by 792 give a width of 612 + 2 * 10 = 632 and a height of
	    // 10 + 802 + 802 = 1614.
	    int width = 0;
	    int height = GAP;
	    if (printDocument != null) {
		for (int i = 0; i < printDocument.getNumberOfPages(); i++) {
		    PageFormat format = printDocument.getPageFormat(i);
		    width = Math.max(width, (int) format.getWidth());
		    height += (int) format.getHeight() + GAP;
		}
	    }
	    return new Dimension(width + 2 * GAP, height);
	}

	@Override
	protected void paintComponent(Graphics g) {
	    super.paintComponent(g);
	    if (printDocument == null) {
		return;
	    }
	    int y = GAP;
	    for (int i = 0; i < printDocument.getNumberOfPages(); i++) {
		PageFormat format = printDocument.getPageFormat(i);
		// Each page gets its own graphics, translated and clipped to its slot, so the page drawing
		// at 0,0 lands in that slot.
		Graphics2D g2 = (Graphics2D) g.create(GAP, y, (int) format.getWidth(), (int) format.getHeight());
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, (int) format.getWidth(), (int) format.getHeight());
		g2.setColor(Color.BLACK);
		try {
		    // If this throws, the page keeps only the white fill drawn above.
		    printDocument.getPrintable(i).print(g2, format, i);
		} catch (PrinterException ex) {
		    // a page that cannot be drawn stays blank
		}
		g2.dispose();
		// Moves down by the page height plus the gap, the same steps getPreferredSize adds up.
		y += (int) format.getHeight() + GAP;
	    }
	}
    }
}
