package persistence;

/**
 * A flag kept in {@link PersistentSettings} under its key, with a default used while nothing is
 * stored.
 */
public class PersistentBoolean extends PersistentBase {

    /**
     * The value returned while nothing is stored.
     */
    private boolean defaultValue;

    /**
     * Creates a persistent flag. Nothing is stored until {@link #set(boolean)} or
     * {@link #reset()} is called.
     *
     * @param key the key path
     * @param defaultValue the value returned while nothing is stored
     */
    public PersistentBoolean(String key, boolean defaultValue) {
        super(key);
        this.defaultValue = defaultValue;
    }

    /**
     * @return the stored flag, or the default when nothing is stored
     */
    public boolean get() {
        return PersistentSettings.getBoolean(getKey(), defaultValue);
    }

    /**
     * Stores the flag.
     *
     * @param value the flag
     */
    public void set(boolean value) {
        PersistentSettings.putBoolean(getKey(), value);
    }

    /**
     * @return the default flag
     */
    public boolean getDefault() {
        return defaultValue;
    }

    /**
     * Sets the default; a flag already stored is not changed.
     *
     * @param value the new default
     */
    public void setDefault(boolean value) {
        defaultValue = value;
    }

    /**
     * Stores the default as the flag.
     */
    public void reset() {
        set(defaultValue);
    }
}
