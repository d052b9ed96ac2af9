/*
 * Holds the currently chosen background add-on and answers questions about it and about add-on
 * files on disk. Every method that reads the add-on goes through checkAddOn, so setAddOn or
 * loadAddOn must succeed first.
 */
package Y.addon;

import file.FileUtils;

import java.util.List;

import text.TextUtils;

import utils.Args;

import app.context.AppPaths;

public class AddOnModel {

    private BackgroundAddOn addOn = null;

    public List<String> listAddOnFiles(String directory) {
        if (!FileUtils.exists(directory)) {
            throw new IllegalArgumentException("Directory '" + directory + "' is not valid");
        }
        // Lists only files ending in a dot followed by the configured add-on file name.
        return FileUtils.getFileList(directory, "." + AppPaths.getBackgroundAddonFileName());
    }

    public List<String> getSectionNames() {
        checkAddOn(addOn);
        return addOn.getSectionNames();
    }

    public String getFormattedDescription() {
        checkAddOn(addOn);
        String text = addOn.getDescription();
        // Doubling each newline leaves a blank line between paragraphs after the text is rewrapped
        // at 80 columns; every wrapped line, including the last, then ends with NEW_LINE.
        text = text.replace("\n", "\n\n");
        List<String> list = TextUtils.getFormattedText(text, 80);
        text = "";
        for (String line : list) {
            text += line + TextUtils.NEW_LINE;
        }
        return text;
    }

    public String readAddOnName(String fileName) {
        if (!FileUtils.exists(fileName)) {
            throw new IllegalArgumentException("File '" + fileName + "' is not valid");
        }
        // The file is parsed anew on every call; the current add-on is left untouched.
        BackgroundAddOn addon = new BackgroundAddOn();
        addon.setFile(fileName);
        return addon.getName();
    }

    public void setAddOn(BackgroundAddOn addon) {
        checkAddOn(addon);
        this.addOn = addon;
    }

    public void loadAddOn(String fileName) {
        if (!FileUtils.exists(fileName)) {
            throw new IllegalArgumentException("File '" + fileName + "' is not valid");
        }
        BackgroundAddOn addon = new BackgroundAddOn();
        addon.setFile(fileName);
        // Throws while the file did not parse, so the loaded add-on stays.
        addon.getName();
        addOn = addon;
    }

    List<Section2> getSections() {
        checkAddOn(addOn);
        return addOn.getSections();
    }

    private void checkAddOn(BackgroundAddOn addon) {
        Args.checkForNull(addon, "Background Add-On is null");
    }
}
