package persistence;

/**
 * A whole number kept in {@link PersistentSettings} under its key, with a default used while
 * nothing is stored.
 */
public class PersistentInteger extends PersistentBase {

    /**
     * The value returned while nothing is stored.
     */
    private final int defaultValue;

    /**
     * Creates a persistent number. Nothing is stored until {@link #set(int)} or {@link #reset()}
     * is called.
     *
     * @param key the key path
     * @param defaultValue the value returned while nothing is stored
     */
    public PersistentInteger(String key, int defaultValue) {
        super(key);
        this.defaultValue = defaultValue;
    }

    /**
     * @return the stored number, or the default when nothing is stored
     */
    public int get() {
        return PersistentSettings.getInt(getKey(), defaultValue);
    }

    /**
     * Stores the number.
     *
     * @param value the number
     */
    public void set(int value) {
        PersistentSettings.putInt(getKey(), value);
    }

    /**
     * @return the default number
     */
    public int getDefault() {
        return defaultValue;
    }

    /**
     * Stores the default as the number.
     */
    public void reset() {
        set(defaultValue);
    }
}
