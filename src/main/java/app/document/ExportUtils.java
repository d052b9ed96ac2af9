/*
 * Holds export helpers: loading the Aspose.Words license when the class is initialised, deciding
 * whether a writer's format uses layout, opening an exported file with the desktop launcher, and
 * making random temporary file names.
 */
package app.document;

import app.export.BaseDocumentWriter;

import desktop.BrowserLauncher;

import com.aspose.words.License;

import file.FileUtils;

import java.io.IOException;
import java.util.UUID;

import message.Messages;

public class ExportUtils
{

    static
    {
        loadLicense();
    }


    /**
     * Exceptions do not propagate; any failure while setting the license is shown through
     * Messages.showError.
     */
    public static void loadLicense()
    {
        try
        {
            License license = new License();
            license.setLicense("Aspose.Words.Java.lic");
        }
        catch (Exception ex)
        {
            Messages.showError("Problem with export license " + ex);
        }
    }


    /**
     * False for TXT and EPUB and true for the other five formats, so HTML counts as a layout
     * format here. The writer's format must not be null.
     */
    public static boolean isLayoutFormat(BaseDocumentWriter builder)
    {
        boolean result = true;
        if (builder.getDocumentFormat().equals(ExportFormat.TXT))
        {
            result = false;
        }
        else if (builder.getDocumentFormat().equals(ExportFormat.EPUB))
        {
            result = false;
        }
        return result;
    }


    /**
     * A missing file is reported as an export problem, while an existing file that cannot be
     * opened shows an error.
     */
    public void openExportedFile(String fileName)
    {
        if (FileUtils.exists(fileName))
        {
            try
            {
                new BrowserLauncher().open(fileName);
            }
            catch (IOException ex)
            {
                Messages.showError("Problem showing file '" + fileName + "'\n\n"
                        + "You may need to select a program to open this type of file\n\n"
                        + ex);
            }
        }
        else
        {
            Messages.showInformation("Problem exporting '" + fileName + "'");
        }
    }


    /**
     * The suffix is appended as given, so it should include its dot, such as ".pdf".
     */
    public String newTempFileName(String suffix)
    {
        return UUID.randomUUID() + suffix;
    }
}
