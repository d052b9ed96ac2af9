/*
 * Stores the export and project folders in the application settings. A write accepts only an
 * existing directory. A read falls back to "." when the stored value is null, blank or no longer a
 * directory.
 */
package app.folders;

import app.settings2.Setting;

import file.FileUtils;

public class FolderSettingsImpl implements FolderSettings {

    @Override
    public void setExportFolder(String folder) {
        // Null is rejected with NullPointerException before the directory check, which throws
        // IllegalArgumentException instead.
        if (folder == null) {
            throw new NullPointerException("Cannot set null export folder");
        }
        if (!FileUtils.isDirectory(folder)) {
            throw new IllegalArgumentException("Cannot set export folder to non existent folder '" + folder + "");
        }
        Setting.EXPORT_FOLDER.set(folder);
    }

    @Override
    public String getExportFolder() {
        return folderOrDefault(Setting.EXPORT_FOLDER.getString());
    }

    /**
     * This check runs on every read, so a folder deleted after it was saved comes back as the
     * current directory ".".
     */
    private String folderOrDefault(String result) {
        if (result == null || result.trim().isEmpty() || !FileUtils.isDirectory(result)) {
            result = ".";
        }
        return result;
    }

    @Override
    public void setProjectFolder(String folder) {
        if (folder == null) {
            throw new NullPointerException("Cannot set null project folder");
        }
        if (!FileUtils.isDirectory(folder)) {
            throw new IllegalArgumentException("Cannot set project folder to non existent folder '" + folder + "");
        }
        Setting.PROJECT_FOLDER.set(folder);
    }

    @Override
    public String getProjectFolder() {
        return folderOrDefault(Setting.PROJECT_FOLDER.getString());
    }

}
