package shortcuts;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.prefs.BackingStoreException;

import javax.swing.KeyStroke;

import logging.Logger;

/**
 * Keyboard shortcuts read from a shortcut file (the program's "keys.preferences").
 * <p>
 * The file is in {@link Properties} format, read as UTF-8: one "key=value" line per shortcut,
 * lines starting with '#' are comments. A value is written as {@link KeyStroke#getKeyStroke(String)}
 * reads it, e.g. "ctrl shift S", "alt W" or "F3". A missing key or an empty value means "use the
 * program's default"; a value that is not a key stroke is logged and the default used.
 */
public class HandleKeyStrokes implements HandleKeyStrokesInterface {

    /**
     * The entries of the file.
     */
    private final Properties shortcuts = new Properties();

    /**
     * The file the entries came from, for messages.
     */
    private final String fileName;

    /**
     * Reads the shortcut file.
     *
     * @param fileName the file's name, relative to the working directory or absolute
     * @throws BackingStoreException when the file cannot be read
     */
    public HandleKeyStrokes(String fileName) throws BackingStoreException {
        if (fileName == null) {
            throw new BackingStoreException("No shortcut file given");
        }
        this.fileName = fileName;
        try (Reader reader = Files.newBufferedReader(Paths.get(fileName), StandardCharsets.UTF_8)) {
            shortcuts.load(reader);
        } catch (IOException | IllegalArgumentException ex) {
            throw new BackingStoreException(ex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public KeyStroke getKeyStroke(String fileKey, KeyStroke defaultKs) {
        String value = fileKey == null ? null : shortcuts.getProperty(fileKey);
        if (value == null || value.trim().isEmpty()) {
            return defaultKs;
        }
        KeyStroke result = KeyStroke.getKeyStroke(value.trim());
        if (result == null) {
            Logger.logMessage("Shortcut '" + value + "' for '" + fileKey + "' in '" + fileName
                    + "' is not a key stroke; the default is used");
            return defaultKs;
        }
        return result;
    }
}
