/*
 * File chooser filter that accepts every directory and any file whose full path ends, ignoring
 * case, with one of the given extensions. Files whose names start with a tilde are hidden.
 */
package app.actions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

import app.config.features.ProductInfo;

public class ProjectFileFilter extends FileFilter {
    private List<String> extensions;

    public ProjectFileFilter(String allowableExt) {
        extensions = new ArrayList<>();
        extensions.add(allowableExt);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list change what the filter
     * accepts.
     */
    public ProjectFileFilter(List<String> allowableExts) {
        extensions = allowableExts;
    }

    @Override
    public boolean accept(File f) {
        boolean accepted = false;
        if (f.isDirectory()) {
            accepted = true;
        } else {
            if (!f.getName().startsWith("~")) {
                if (matches(f.getAbsolutePath())) {
                    accepted = true;
                }
            }
        }
        return accepted;
    }

    /**
     * Lower-cases both sides in the English locale, so "Book.XML" matches ".xml". An empty list
     * matches nothing, leaving only directories visible.
     */
    private boolean matches(String fileName) {
        boolean result = false;
        for (String ext : extensions) {
            if (fileName.toLowerCase(Locale.ENGLISH).endsWith(ext.toLowerCase(Locale.ENGLISH))) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public String getDescription() {
        return ProductInfo.getApplicationName() + " Projects";
    }
}
