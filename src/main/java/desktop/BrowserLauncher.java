/*
 * Opens, browses or prints an existing file through the AWT Desktop, after turning its name into
 * an absolute, normalized, forward-slash path. One static Desktop is shared by every launcher and
 * is fetched by the first constructor. Each action does nothing when the Desktop is null or the
 * file does not exist.
 */
package desktop;

import app.swing.factory.ComponentFactory;

import file.FileUtils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import message.Messages;

public class BrowserLauncher {

    private static Desktop desktop;

    /**
     * Only the first construction calls Desktop.getDesktop(); later launchers reuse the static
     * instance.
     */
    public BrowserLauncher() {
        if (desktop == null) {
            desktop = Desktop.getDesktop();
        }
    }

    /**
     * An IOException from browsing is shown to the user through Messages instead of being thrown.
     */
    public void browse(String fileName) {
        if (desktop != null) {
            if (FileUtils.exists(fileName)) {
                try {
                    desktop.browse(new File(normalizePath(fileName)).toURI());
                } catch (IOException ex) {
                    Messages.showError("Cannot browse '" + fileName + "'\n" + ex);
                }
            }
        }
    }

    /**
     * Unlike browse and print, this method lets an IOException from opening propagate to the
     * caller.
     */
    public void open(String fileName) throws IOException {
        if (desktop != null) {
            if (FileUtils.exists(fileName)) {
                File f = new File(normalizePath(fileName));
                desktop.open(f);
            }
        }
    }

    public void print(String fileName) {
        if (desktop != null) {
            if (FileUtils.exists(fileName)) {
                File f = ComponentFactory.createFile(normalizePath(fileName));
                try {
                    desktop.print(f);
                } catch (IOException ex) {
                    Messages.showError("Cannot print '" + fileName + "'\n" + ex);
                }
            }
        }
    }

    /**
     * Makes the path absolute, resolves "." and ".." segments, turns backslashes into slashes and
     * removes every "./". For example,
     * C:\a\.\b.txt becomes C:/a/b.txt.
     */
    private String normalizePath(String fileName) {
        File f = new File(fileName);
        String result = f.getAbsoluteFile().toPath().normalize().toString();
        // Backslashes become slashes first, so the "./" removal below also catches Windows-style
        // separators.
        result = result.replace("\\", "/");
        if (result.contains("./")) {
            result = result.replace("./", "");
        }
        return result;
    }
}
