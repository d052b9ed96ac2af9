package app.text;

/**
 * A persistable component.
 *
 */
public interface Persistable {

    void saveSettings();

    void loadSettings();

    /**
     * Implementations shown return to their default state without reading or writing settings.
     */
    void reset();
}
