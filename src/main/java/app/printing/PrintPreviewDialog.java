package app.printing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JDialog;

import app.main.MainWindow;
import app.swing.factory.ComponentFactory;

import language.ResourceStrings;

/**
 * A Dialog that shows a preview of the printing that will occur and then allow
 * the user to amend settings before proceeding with the print process.
 *
 */
public class PrintPreviewDialog extends JDialog {

    private JButton closeButton;

    /* The panel that enables the user to interact with the print preview. */
    private final PrintPreviewPanel previewPanel = new PrintPreviewPanel();

    /**
     * Instantiate the class.
     * @param printJob The printer job to print from.
     * @param doc The printable document to display.
     */
    public PrintPreviewDialog(final PrinterJob printJob, final Printable doc) {
        // The owner is the main window instance, so the dialog stays in front of it.
        super(MainWindow.getInstance());
        // The source must be set before the panel is refreshed, because it supplies the page count
        // and the page format.
        previewPanel.setPrintSource(printJob, doc);
        init();
        layoutComponents();
        // The dialog is modal: showing it blocks until it closes, so the caller sets the
        // attributes before it shows the dialog.
        setModal(true);
        previewPanel.refresh();
    }

    /**
     * Add all components and layout in their visual arrangement.
     */
    private void layoutComponents() {
        setLayout(ComponentFactory.
                createMigLayout("", "[grow,fill][]",
                        "[grow,fill][]"));
        // The preview spans both columns. The close button skips the first, growing column, so it
        // sits at the right.
        add(previewPanel, "span x 2,wrap");
        add(closeButton, "skip 1,wrap");
    }

    /**
     * Initialise the elements in this class.
     */
    public final void init() {
        setTitle(ResourceStrings.getString("PRINT PREVIEW"));
        // The size is set before centring, so setLocationRelativeTo(null) centres the full 800 by
        // 1000 window on the screen.
        setSize(800, 1000);
        setLocationRelativeTo(null);
        closeButton
                = ComponentFactory.createPlainButton(ResourceStrings
                        .getString("CLOSE"));
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                closeDialog();
            }
        });
        // HIDE_ON_CLOSE together with the closing listener means the window's close control also
        // disposes the dialog, just like the Close button.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                closeDialog();
            }
        });
    }

    /**
     * Close the dialog and release the window.
     */
    private void closeDialog() {
        setVisible(false);
        // Disposing releases the window. isConfirmed still works afterwards because it only reads
        // the panel's flag.
        dispose();
    }

    /**
     * Set the attributes that define the document print job range.
     * @param attributes The print job range assigned to document.
     */
    void setAttributes(final PrintRequestAttributeSet attributes) {
        previewPanel.setAttributes(attributes);
    }

    /**
     * Instruct the preview panel to reset the preview. Should be called
     * prior to display the dialog for the first time.
     */
    void updatePreview() {
        previewPanel.refresh();
    }

    /**
     * Query the preview panel for validation that the document views
     * the current printing settings and should proceed.
     * @return True if the preview panel user viewed document and requested
     * it should be printed.
     */
    boolean isConfirmed() {
        return previewPanel.isConfirmed();
    }
}
