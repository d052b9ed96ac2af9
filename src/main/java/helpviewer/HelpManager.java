/*
 * Resolves a help file name against a configured help directory and shows it either in the web
 * browser or in one shared HelpDialog, depending on Setting.USE_WEB_BROWSER. setHelpDirectory must
 * be called before showHelp; otherwise showHelp throws IllegalStateException. The directory, the
 * dialog and the instance are static, so every caller shares them.
 */
package helpviewer;

import file.FileUtils;

import message.Messages;

import app.settings2.Setting;
import app.ui.HelpTopic;
import webdownload.HelpUtils;

/**
 * Shows help pages in the help dialog or in the web browser
 * 
 */
public class HelpManager implements HelpManagerApi {
    private static final Object LOCK = new Object();

    /** The default help page */
    protected static final String DEFAULT_HELP_FILE = HelpTopic.Introduction.getHelpFile();
    /** HTM file extension */
    protected static final String HTM_EXTENSION = ".htm";
    
    /** The help directory */
    private static String helpDirectory = null;
    /** The help display dialog */
    private static HelpDialog helpDialog;
    /** The help manager instance */
    private static HelpManager instance;    
    
    // Private to prevent instantiation
    private HelpManager() {
    }
    
    public static HelpManager getInstance() {
        // Creation is guarded by LOCK, so concurrent first calls get a single instance.
        synchronized (LOCK) {
            if (instance == null) {
                instance = new HelpManager();
            }
        }
        return instance;
    }    

    @Override
    public int showHelp(String fileName) {
        if (getHelpDirectory() == null) {
            throw new IllegalStateException("Call setHelpDirectory() first");
        }
        String helpFile = fileName;
        // A name that exists as given, or that already ends in .htm or .html in any case, is kept.
        // Otherwise .htm is appended, so 'Story' becomes 'Story.htm'.
        if (!FileUtils.exists(getHelpDirectory() + helpFile) && !helpFile.toLowerCase().endsWith(HTM_EXTENSION)
                && !helpFile.toLowerCase().endsWith(".html")) {
            helpFile = helpFile + HTM_EXTENSION;
        }
        
        // If the resolved file is still missing, an error is shown and the default page is used
        // instead; that fallback is not checked again.
        if (!FileUtils.exists(getHelpDirectory() + helpFile)) {
            Messages.showError("Cannot find help file '" + getHelpDirectory() + helpFile
                    + "'");
            helpFile = DEFAULT_HELP_FILE;
        }
        if (Setting.USE_WEB_BROWSER.getBoolean()) {
            HelpUtils.openHelpFile(helpFile);
        } else {
            if (helpDialog == null) {
                // Created on first use and reused after that, so later calls only switch the page
                // and show the same dialog.
                helpDialog = new HelpDialog();
            }
            helpDialog.showPage(helpFile);
            helpDialog.setVisible(true);
        }
        // Returns 0 on every path that does not throw.
        return 0;
    }

    @Override
    public void setHelpDirectory(String directory) {
        if (!FileUtils.isValidFileName(directory)) {
            throw new IllegalArgumentException("Directory not valid '\n" + directory
                    + "'");
        }

        if (!FileUtils.isDirectory(directory)) {
            // A missing directory is created rather than rejected.
            FileUtils.createDirectory(directory);
        }

        helpDirectory = directory;

        // Ensure (OS independent) slash formatting
        if (!helpDirectory.endsWith("\\") && !helpDirectory.endsWith("/")) {
            // A trailing separator lets showHelp join the directory and the file name by plain
            // concatenation; for example, 'docs' becomes 'docs/' where the separator is '/'.
            helpDirectory += FileUtils.getFileSeparator();
        }
    }

    @Override
    public String getHelpDirectory() {
        return helpDirectory;
    }
}
