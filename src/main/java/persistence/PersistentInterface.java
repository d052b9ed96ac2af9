package persistence;

/**
 * A single value kept in {@link PersistentSettings}, with a default that is used while nothing is
 * stored.
 */
public interface PersistentInterface {

    /**
     * @return the stored value, or the default when nothing is stored
     */
    Object get();

    /**
     * Stores the value.
     *
     * @param value the value to store
     */
    void set(Object value);

    /**
     * Sets the default; a value already stored is not changed.
     *
     * @param value the new default
     */
    void setDefault(Object value);

    /**
     * Stores the default as the value.
     */
    void reset();
}
