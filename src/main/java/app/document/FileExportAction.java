/*
 * Asks the user where to save an export file and remembers the chosen name and folder for each
 * file suffix in persistent settings, so the next save with that suffix starts from them.
 * confirmSetup shows the export setup dialog only when ColorSettings enables it.
 */
package app.document;

import app.ui2.ColorSettings;
import app.export.ui.ExportSetupDialog;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;

import language.ResourceStrings;

import app.main.MainWindow;

import org.w3c.dom.Element;

import persistence.PersistentSettings;

import text.TextUtils;

import utils.Args;

public class FileExportAction extends AbstractAction 
{

    /**
     * Prefix for the setting keys; for the suffix ".pdf" the keys are EXPORT_PDF_NAME and
     * EXPORT_PDF_DIRECTORY.
     */
    private static final String KEY_PREFIX = "EXPORT_";
    private Element element;


    @Override
    public void actionPerformed(ActionEvent e)
    {

    }


    /**
     * When no earlier choice is stored, the dialog starts from the story title and the current
     * directory. A valid result has apostrophes removed and gets the suffix unless it already ends
     * with it in any case, so "My Book" becomes "My Book.pdf" while "Tale.PDF" is kept. Its name
     * and its parent folder, or "." when it has none, are then saved. Any other result is returned
     * unchanged and nothing is saved.
     */
    public String chooseExportFile(String storyTitle, String suffix)
    {
        Args.checkForNull(storyTitle, "Story title is null");
        Args.checkForNull(suffix, "suffix is null");
        String exportNameKey = KEY_PREFIX + suffixKey(suffix) + "_NAME";
        String defaultFileName = PersistentSettings.get(exportNameKey, storyTitle);
        String exportDirKey = KEY_PREFIX + suffixKey(suffix) + "_DIRECTORY";
        String defaultDir = PersistentSettings.get(exportDirKey, ".");
        String result = showSaveDialog(suffix, defaultFileName, defaultDir);
        if (TextUtils.valid(result))
        {
            result = result.replace("'", "");
            if (!result.toLowerCase().endsWith(suffix.toLowerCase()))
            {
                result += suffix;
            }
            File f = new File(result);
            PersistentSettings.put(exportNameKey, f.getName());
            String parentDir = f.getParent() == null ? "." : f.getParent();
            PersistentSettings.put(exportDirKey, parentDir);
        }
        return result;
    }


    /**
     * Upper-cases the suffix and removes its dots, so ".docx" becomes "DOCX".
     */
    private String suffixKey(String text)
    {
        return text.toUpperCase().replace(".", "");
    }


    private String showSaveDialog(String suffix, String defaultFileName, String defaultDir)
    {
        String result = FileUtils.getFileName(MainWindow.getInstance(),
                ResourceStrings.getString("SAVE") + " " + suffixKey(suffix) + " " + ResourceStrings.getString("FILE AS"),
                suffixKey(suffix) + " " + ResourceStrings.getString("FILES"),
                defaultFileName,
                ".*" + suffix,
                defaultDir,
                ResourceStrings.getString("SAVE AS"));
        return result;
    }


    /**
     * Returns true without asking when the setup dialog is disabled; otherwise it returns whether
     * OK was pressed.
     */
    protected boolean confirmSetup()
    {
        boolean okSelected = true;
        if (ColorSettings.isSetupDialogEnabled())
        {
            ExportSetupDialog dialog = new ExportSetupDialog();
            dialog.setVisible(true);
            okSelected = dialog.isOkPressed();
        }
        return okSelected;
    }

    /**
     * @return the element
     */
    public Element getElement()
    {
        return element;
    }

    /**
     * @param element the element to set
     */
    public void setElement(Element element)
    {
        this.element = element;
    }
}
