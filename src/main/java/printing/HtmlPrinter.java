package printing;

import java.awt.print.PrinterException;

import javax.swing.JEditorPane;

import logging.Logger;
import message.Messages;

/**
 * Prints the HTML page shown in an editor pane, over as many pages as it needs.
 */
public class HtmlPrinter
{
    private boolean showPrintDialog = false;

    public HtmlPrinter()
    {

    }

    public void setShowPrintDialog(boolean showPrintDialog)
    {
        this.showPrintDialog = showPrintDialog;
    }

    public void print(JEditorPane pane)
    {
        try
        {
            pane.print(null, null, showPrintDialog, null, null, true);
        }
        catch (PrinterException e)
        {
            Logger.logMessage("Cannot print: " + e.getMessage());
            Messages.showError("Cannot print: " + e.getMessage());
        }
    }
}
