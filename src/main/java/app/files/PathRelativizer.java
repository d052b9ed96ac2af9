package app.files;

import app.story.AppUtils;

import file.FileUtils;

import java.io.File;
import java.io.IOException;

import message.Messages;

/**
 * This class computes a relative path for a target from the base location.
 * 
 */
public class PathRelativizer {

    /**
     * Computes the path of the given file (the target) relative to the
     * CURRENT directory (the base).
     * 
     * @param fileDir
     * @return a path prefixed with `./` when the file lies below the current
     *         directory, otherwise a drive-less or canonical path
     */
    public String toRelativePath(String fileDir) {

        // Stays "." when the canonical paths cannot be resolved and the error has been reported.
        String result = ".";

        try {

            File file = new File(fileDir);
            File baseFile = new File(getBaseDirectory());

            // Canonical forms resolve ".." and links, so the comparisons below work on one
            // spelling of each path.
            String filePath = file.getCanonicalPath();
            String basePath = baseFile.getCanonicalPath();

            // Example with base /home/u: /home/u itself gives "."; /home/u/docs gives "./docs",
            // where the +1 skips the separator after the base. On Windows with base C:\work,
            // C:\other\a gives \other\a, and a D: file keeps its full canonical path.
            if (filePath.equals(basePath)) {
                // file is the current directory itself
                result = ".";

            } else if (filePath.startsWith(basePath + FileUtils.getFileSeparator())) {
                // file path is part of current directory 

                result = "." + FileUtils.getFileSeparator() + filePath.substring(basePath.length() + 1);

            } else if (AppUtils.isWindows()) {
                // need to compare drives 

                if (isSameDrive(filePath, basePath)) {
                    // same drive but file path is NOT part of the current directory path 

                    result = filePath.substring(2);  // omit drive name because it is assumed to be same as current 
                    
                } else {
                    // different drive

                    // use the (absolute) file path
                    result = filePath;
                }

            } else {
                // maybe linux
                // use the canonical path of file.                    
                result = filePath;

            }

        } catch (IOException ex) {
            Messages.showError("Cannot get relative path for '" + fileDir + "' " + ex);
        }
        return result;
    }

    /**
     * Base is the current directory as reported by FileUtils. The method is public and non-final,
     * so a subclass can supply another base.
     */
    public String getBaseDirectory() {
        return FileUtils.getCurrentDirectory();
    }

    private boolean isSameDrive(String path1, String path2) {
        boolean result = false;

        // True only when both paths have at least two characters, the first has a colon second,
        // and the first two characters match ignoring case. For example, "C:\a" matches "c:\b".
        if (path1 != null && path2 != null
                && path1.length() > 1 && path2.length() > 1
                && path1.charAt(1) == ':' // looks like win drive
                && path1.substring(0, 2).equalsIgnoreCase(path2.substring(0, 2))) {

            result = true;
        }
        return result;
    }
}
