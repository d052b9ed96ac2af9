package app.storyline.export;

import dialogs.Dialogs;

import file.FileUtils;

/**
 * Returns the file name chosen in the file chooser. If the selected option
 * was Cancel or Close then null is returned.
 * <br>
 * If the returned file name does not end in PNG, .png is appended.
 * <br>
 * If the returned file name exists, then asks if the user wishes to over-write
 * the file. If the user does not then returns null.
 * <br>
 * If the user selects Yes/OK, then returns the file name, appending
 * .png if necessary.
 */
public class FileNameChooser {
    private static final String PNG_EXTENSION = ".png";

    public String chooseFileName (String title, String description) {
        String fileName = FileUtils.getFileName(title,description, PNG_EXTENSION, ".");
        if (fileName != null) {
            // The check ignores case, so "a.PNG" is kept as it is while "a" becomes "a.png".
            if (! fileName.toLowerCase().endsWith(PNG_EXTENSION)) {
                fileName += PNG_EXTENSION;
            }
            // Checked after the extension is appended, so the question names the file that will
            // actually be written.
            if (FileUtils.exists(fileName)) {
                // Only a result of 0 keeps the name; any other answer returns null.
                if ((Dialogs.yesNoDialog("File '" + fileName + "' exists. Over-write?", "Over-write")) != 0) {
                    fileName = null;
                }
            }
        }
        return fileName;
    }
}
