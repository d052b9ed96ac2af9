package shortcuts;

import javax.swing.KeyStroke;

/**
 * A source of keyboard shortcuts that the user may have changed.
 */
public interface HandleKeyStrokesInterface {

    /**
     * Gets the shortcut for a key of the shortcut file.
     *
     * @param fileKey the key in the shortcut file, e.g. "save-project"
     * @param defaultKs the shortcut to use when the file sets none
     * @return the shortcut set in the file, or defaultKs when the file sets none (or one that
     *         cannot be read)
     */
    KeyStroke getKeyStroke(String fileKey, KeyStroke defaultKs);
}
