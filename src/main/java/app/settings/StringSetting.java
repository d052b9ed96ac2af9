package app.settings;

import persistence.PersistentBase;
import persistence.PersistentInterface;
import persistence.PersistentSettings;

/**
 * Persistent setting that stores a String object.
 *
 */
public class StringSetting extends PersistentBase
        implements PersistentInterface {

    /**
     * Used to store the default value.
     */
    private String defaultValue = "";

    /**
     * Create a new persistent customisation.
     * @param key The key used to identify this setting.
     * @param defaultValue The default value to set.
     */
    public StringSetting(String key, String defaultValue) {
        super(key);
        this.defaultValue = defaultValue;
    }

    /**
     * Create a new persistent String with default value "".
     * @param key The key used to identify this setting.
     */
    public StringSetting(String key) {
        this(key, "");
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public String get() {
        // The store is read with a null fallback first, so a key with no stored value returns the
        // default without a second read.
        if (PersistentSettings.get(getKey(), null) == null) {
            return defaultValue;
        }
        return PersistentSettings.get(getKey(), defaultValue);
    }

    /**
     * Store the value under this setting's key.
     * @param value The String value to store.
     */
    public void set(Object value) {
        // Only a String may be passed; any other type throws ClassCastException.
        PersistentSettings.put(getKey(), (String) value);
    }

    /**
     * Set the default value.
     * @param value The String to use as default.
     */
    public void setDefault(Object value) {
        // Changing the default does not change a value already stored under the key.
        defaultValue = (String) value;
    }

    /**
     * @return The default value.
     */
    public <t> Object getDefault() {
        return defaultValue;
    }

    /**
     * Reset the key's value by storing the default value.
     */
    public void reset() {
        set(defaultValue);
    }
}
