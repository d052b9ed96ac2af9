package web;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

import message.Messages;

/**
 * Opens web addresses in the user's browser and "file:" links with the program that the desktop
 * associates with the file, through {@link java.awt.Desktop}. Problems are shown to the user.
 */
public class WebBrowser {

    private static final String FILE_PREFIX = "file:";

    /**
     * Creates a browser helper.
     */
    public WebBrowser() {
    }

    /**
     * Opens an address. A "file:" address whose file exists is opened with its associated
     * program; any other address is shown in the browser. Characters that are not allowed in an
     * address, such as spaces, are quoted first.
     *
     * @param url the address, e.g. "http://www.example.com/page?q=word" or "file:///home/me/a.txt"
     */
    public void visitUrl(String url) {
        if (url == null || url.trim().isEmpty()) {
            Messages.showError("No web address to visit.");
            return;
        }
        String address = url.trim();
        if (!Desktop.isDesktopSupported()) {
            Messages.showError("Cannot open '" + address + "'.\nThis system does not offer a web browser to Java.");
            return;
        }
        Desktop desktop = Desktop.getDesktop();
        try {
            File file = toFile(address);
            if (file != null && file.exists() && desktop.isSupported(Desktop.Action.OPEN)) {
                desktop.open(file);
            } else if (desktop.isSupported(Desktop.Action.BROWSE)) {
                desktop.browse(file != null ? file.toURI() : toUri(address));
            } else {
                Messages.showError("Cannot open '" + address + "'.\nThis system does not offer a web browser to Java.");
            }
        } catch (IOException | URISyntaxException | RuntimeException ex) {
            Messages.showError("Cannot open '" + address + "'\n" + ex);
        }
    }

    /**
     * The file named by a "file:" address, with or without the slashes after the colon; null for
     * other addresses.
     */
    private File toFile(String address) {
        File result = null;
        if (address.toLowerCase(Locale.ROOT).startsWith(FILE_PREFIX)) {
            String path = address.substring(FILE_PREFIX.length());
            if (path.startsWith("//")) {
                path = path.substring(2);
            }
            // "file:///C:/x" leaves "/C:/x": drop the slash before a Windows drive letter
            if (path.length() > 2 && path.charAt(0) == '/' && path.charAt(2) == ':') {
                path = path.substring(1);
            }
            result = new File(path);
        }
        return result;
    }

    /**
     * Parses the address, quoting the characters that an address may not hold as they are.
     */
    private URI toUri(String address) throws URISyntaxException {
        try {
            return new URI(address);
        } catch (URISyntaxException ex) {
            try {
                URL parts = new URL(address);
                return new URI(parts.getProtocol(), parts.getUserInfo(), parts.getHost(), parts.getPort(),
                        parts.getPath(), parts.getQuery(), parts.getRef());
            } catch (MalformedURLException mue) {
                throw ex;
            }
        }
    }
}
