package app.printing;

import com.aspose.words.AsposeWordsPrintDocument;
import com.aspose.words.Document;

import app.settings2.Setting;

import java.awt.print.PrinterJob;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PageRanges;

import language.ResourceStrings;

import message.Messages;

/**
 * Handles the requirements for printing an Aspose Document.
 */
public class DocumentPrinter {

    /**
     * Execute printing.
     * @param document The document to print.
     * @param displayName The name of the document.
     */
    public void print(final Document document, final String displayName) {
        assert document != null;
        assert displayName != null;

        try {
            PrinterJob printerJob = createPrinterJob(displayName);
            // The job prints the laid-out pages of the document, with or without a preview.
            printerJob.setPageable(new AsposeWordsPrintDocument(document));
            PrintRequestAttributeSet attributes
                    = new HashPrintRequestAttributeSet();

            // The range always covers the whole document, and the preview reads it to set its
            // first and last page. A document with zero pages gives the range 1 to 0, which
            // PageRanges rejects, so the error message is shown.
            attributes.add(new PageRanges(1, document.getPageCount()));

            boolean print = true;

            // If the setup setting is off, the dialog is skipped. If it is on, cancelling the
            // dialog prints nothing.
            if (!Setting.SHOW_PRINT_SETUP.getBoolean()
                    || printerJob.printDialog(attributes)) {
                if (Setting.SHOW_PRINT_PREVIEW.getBoolean()) {
                    // The preview can veto the print. Without a preview, printing goes ahead
                    // directly.
                    print = showPreview(document, printerJob, attributes);
                }

                if (print) {
                    printerJob.print(attributes);
                }
            }

        } catch (Exception ex) {
            // Any failure, including an assertion error being absent from this catch, is reported
            // to the user and not rethrown. Only exceptions are caught.
            Messages.showError("Problem printing\n" + ex);
        }
    }

    /**
     * Create a printer job using the specified print name.
     * @param displayName The name to use in the job
     * @return The created printer job.
     */
    private PrinterJob createPrinterJob(final String displayName) {
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        printerJob.setJobName(ResourceStrings.getString("PRINT")
                + " :: " + displayName);
        return printerJob;
    }

    /**
     * Show a print preview dialog.
     * @param doc The document to process.
     * @param printerJob The target printer job.
     * @param attributes The print attributes.
     * @return True if document was confirmed for printing, false if the
     * user did not confirm it.
     * @throws NullPointerException Exception if error occurs.
     */
    private boolean showPreview(final Document doc,
            final PrinterJob printerJob,
            final PrintRequestAttributeSet attributes)
            throws NullPointerException {
        boolean result = true;
        AsposeWordsPrintDocument awPrintDoc
                = new AsposeWordsPrintDocument(doc);
        // The job is given the Aspose pageable here, so a print after the preview uses this
        // document.
        printerJob.setPageable(awPrintDoc);

        PrintPreviewDialog printPreviewDialog
                = new PrintPreviewDialog(printerJob, awPrintDoc);

        printPreviewDialog.setAttributes(attributes);
        printPreviewDialog.updatePreview();
        // The dialog is modal, so it has closed when this reads the user's choice.
        printPreviewDialog.setVisible(true);

        if (!printPreviewDialog.isConfirmed()) {
            result = false;
        }
        return result;
    }
}
