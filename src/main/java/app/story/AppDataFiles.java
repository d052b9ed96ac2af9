package app.story;

import app.context.AppPaths;

import file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import message.Messages;

public class AppDataFiles {

    public static String getUserHome() {
        return System.getProperty("user.home");
    }
    
    public static String getAppDataDirectory() {
        return getUserHome() + FileUtils.getFileSeparator() +
                app.config.features.ProductInfo.getApplicationName() + app.config.features.ProductInfo.getMajorVersion();
    }
    
    public static void ensureAppDataDirectory() {
        String dir = getAppDataDirectory();
        if (!FileUtils.exists(dir) && !FileUtils.isDirectory(dir)) {
            File dirFile = new File(dir);
            dirFile.mkdir();
        }
    }
    
    public static void migrateFiles() {
        ensureAppDataDirectory();
        String fromDir = FileUtils.getCurrentDirectory();
        String toDir = getAppDataDirectory();
        // Move any files in the application directory to app data directory
        copyAllFiles(fromDir, toDir);
    }
    
    private static void copyAllFiles(String srcDir, String destDir) {
        // Copy all the configuration files
        copyConfigFiles(srcDir, destDir);
        // Copy any data text files
        copyTextFiles(srcDir, destDir);
        // Copy any media files
        copyMediaFiles(srcDir, destDir);
    }
    
    private static void copyMediaFiles(String fromDir, String toDir) {
        // Copy all names files
        String path = AppPaths.getNamesPath();
        path = path.replace(".", "");
        String ext = AppPaths.getNamesFileName();
        copyFiles(fromDir + path, toDir + path, ext);
    }
    
    private static void copyTextFiles(String fromDir, String toDir) {
        // Copy all background files
        String path = AppPaths.getBackgroundFolder();
        path = path.replace(".", "");
        String ext = AppPaths.getBackgroundAddonFileName();
        copyFiles(fromDir + path, toDir + path, ext);
        
        // Copy any personality files
        path = AppPaths.getAddonsFolder();
        path = path.replace(".", "");
        ext = AppPaths.getPersonalityFileName();
        copyFiles(fromDir + path, toDir + path, ext);
        
        // Copy any character time lines
        path = AppPaths.getAddonsFolderRoot();
        path = path.replace(".", "");
        ext = AppPaths.getCharacterTimelineFileName();
        copyFiles(fromDir + path, toDir + path, ext);
    }

     /** Copy the configuration data to the app data folder
     * @param fromDir The current application directory
     * @param toDir The app data directory
     */
    private static void copyConfigFiles(String fromDir, String toDir) {
        // Copy all the prompts
        String path = AppPaths.getPromptsPath();
        path = path.replace(".", "");
        String ext = AppPaths.getPromptsFileName();
        copyFiles(fromDir + path, toDir + path, ext);
    }
    
    /** Move all files with the given extension from source to destination
     * @param srcDir The source directory
     * @param destDir The destination directory
     * @param ext The files to move
     */
    public static void copyFiles(String srcDir, String destDir, String ext) {
        List<String> files = FileUtils.getFileList(srcDir, ext);
        for(String fileName : files) {
            try {
                FileUtils.moveFile(srcDir + fileName, destDir + fileName);
            } catch (IOException ex) {
                Messages.showError("Cannot move file " + srcDir + fileName + "' to '" + destDir + fileName + "' " + ex);
            }
        }        
    }

}
