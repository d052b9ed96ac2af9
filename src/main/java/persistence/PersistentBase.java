package persistence;

/**
 * Base of a single persistent value: holds the key path under which the value is kept in
 * {@link PersistentSettings}.
 */
public abstract class PersistentBase {

    /**
     * The key path of the value, e.g. "EXPORT/LAYOUT/PAGES".
     */
    private final String key;

    /**
     * Creates a persistent value kept under the given key.
     *
     * @param key the key path; must not be null or empty
     */
    protected PersistentBase(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("A persistent value needs a key");
        }
        this.key = key;
    }

    /**
     * @return the key path under which the value is kept
     */
    public String getKey() {
        return key;
    }
}
