/*
 * Prints what a component currently shows on a single page through the standard Java print
 * service. The static print method builds a PrinterJob around a private instance holding the
 * component and shows the print dialog. If the user confirms, it runs the job, and any printing
 * failure is logged and shown to the user. The job then calls the Printable method, which draws
 * only page 0.
 */
package printing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

import logging.Logger;
import message.Messages;

/**
 * Prints what a component shows, scaled to fit one page.
 */
public class PrintUtils implements Printable
{
    private final Component component;

    private PrintUtils(Component component)
    {
        this.component = component;
    }

    /**
     * Shows the print dialog and, unless it is cancelled, prints the component on one page.
     * @param component the component to print
     */
    public static void print(Component component)
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new PrintUtils(component));
        if (job.printDialog())
        {
            try
            {
                job.print();
            }
            catch (PrinterException e)
            {
                Logger.logMessage("Cannot print: " + e.getMessage());
                Messages.showError("Cannot print: " + e.getMessage());
            }
        }
    }

    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
        // The job keeps asking for pages until it gets NO_SUCH_PAGE, so returning it for any index
        // above 0 ends the job after one page.
        if (pageIndex > 0)
        {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) graphics;
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        // Math.max(1, ...) keeps a component of zero width or height from dividing by zero in the
        // scale below.
        double width = Math.max(1, component.getWidth());
        double height = Math.max(1, component.getHeight());
        // Shrink to fit the page, never enlarge
        double scale = Math.min(1.0, Math.min(pageFormat.getImageableWidth() / width, pageFormat.getImageableHeight() / height));
        // For example, a 1000 x 500 component on a 500 x 700 imageable area gives min(0.5, 1.4) =
        // 0.5, while a small component keeps scale 1.0.
        g2.scale(scale, scale);
        RepaintManager manager = RepaintManager.currentManager(component);
        boolean buffered = manager.isDoubleBufferingEnabled();
        // With double buffering off, the component paints straight into the printer graphics; the
        // finally block restores the earlier setting even if painting throws.
        manager.setDoubleBufferingEnabled(false);
        try
        {
            component.printAll(g2);
        }
        finally
        {
            manager.setDoubleBufferingEnabled(buffered);
        }
        return PAGE_EXISTS;
    }
}
