package mru;

/**
 * Marks a most-recently-used list: an ordered list of entries, newest first, with a maximum size
 * and kept in the persistent settings.
 */
public interface MruInterface {
}
