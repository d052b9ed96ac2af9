package mru;

import java.util.ArrayList;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import logging.Logger;
import persistence.PersistentSettings;

/**
 * A most-recently-used list of texts (search words, selected text ...) kept in
 * {@link PersistentSettings}. Entry n (counted from 1, newest first) is stored under the key
 * section + "_" + n, e.g. "FIND_WORDS_1". The stored list is the master copy: every change is
 * written at once and {@link #getEntries()} reads it again, so several instances with the same
 * section share one list.
 */
public class MRUEntries implements MruInterface {

    /**
     * Joins the section and the entry number in a key.
     */
    private static final String NUMBER_SEPARATOR = "_";

    /**
     * Key path prefix of the entries.
     */
    private final String section;

    /**
     * The most entries kept.
     */
    private final int maxEntries;

    /**
     * The entries, newest first, as last read or written.
     */
    private final List<String> entries = new ArrayList<>();

    /**
     * Creates the list and reads the stored entries.
     *
     * @param section key path that identifies the list, e.g. "FIND_WORDS" or "EDITOR/SELECTED_TEXT"
     * @param maxEntries the most entries kept (0 keeps none)
     */
    public MRUEntries(String section, int maxEntries) {
        if (section == null || section.isEmpty()) {
            throw new IllegalArgumentException("A recent entries list needs a section");
        }
        if (maxEntries < 0) {
            throw new IllegalArgumentException("Maximum list size cannot be negative");
        }
        this.section = section;
        this.maxEntries = maxEntries;
        load();
    }

    /**
     * Puts an entry at the top of the list and stores the list. An entry already in the list is
     * moved to the top; when the list grows beyond the maximum the oldest entry is dropped. Null
     * or blank entries are ignored.
     *
     * @param entry the text to add
     */
    public void addEntry(String entry) {
        if (entry == null || entry.trim().isEmpty()) {
            return;
        }
        load();
        entries.remove(entry);
        entries.add(0, entry);
        while (entries.size() > maxEntries) {
            entries.remove(entries.size() - 1);
        }
        store();
    }

    /**
     * @return a copy of the stored entries, newest first
     */
    public List<String> getEntries() {
        load();
        return new ArrayList<>(entries);
    }

    /**
     * Stores the list and writes it to the backing store.
     */
    public void saveEntries() {
        store();
        try {
            PersistentSettings.getPreferences(nodePath(section)).flush();
        } catch (BackingStoreException | IllegalArgumentException ex) {
            Logger.logMessage("Cannot save recent entries '" + section + "': " + ex);
        }
    }

    /**
     * Removes every stored setting whose key path starts with the given prefix, e.g.
     * "THESAURUS_WORD_" removes "THESAURUS_WORD_1", "THESAURUS_WORD_2" ..., and reads the list
     * again.
     *
     * @param keyPrefix the key path prefix of the settings to remove
     */
    public void removeEntries(String keyPrefix) {
        if (keyPrefix == null || keyPrefix.isEmpty()) {
            return;
        }
        String namePrefix = keyPrefix.substring(keyPrefix.lastIndexOf('/') + 1);
        try {
            Preferences node = PersistentSettings.getPreferences(nodePath(keyPrefix));
            for (String name : node.keys()) {
                if (name.startsWith(namePrefix)) {
                    node.remove(name);
                }
            }
        } catch (BackingStoreException | IllegalArgumentException ex) {
            Logger.logMessage("Cannot remove recent entries '" + keyPrefix + "': " + ex);
        }
        load();
    }

    /**
     * Reads the stored entries; blank ones are skipped.
     */
    private void load() {
        entries.clear();
        for (int i = 1; i <= maxEntries; i++) {
            String value = PersistentSettings.get(entryKey(i));
            if (!value.trim().isEmpty() && !entries.contains(value)) {
                entries.add(value);
            }
        }
    }

    /**
     * Writes the entries under keys 1 to size and removes the keys after them.
     */
    private void store() {
        for (int i = 1; i <= maxEntries; i++) {
            if (i <= entries.size()) {
                PersistentSettings.put(entryKey(i), entries.get(i - 1));
            } else {
                PersistentSettings.remove(entryKey(i));
            }
        }
    }

    /**
     * @return the key path of entry n (counted from 1)
     */
    private String entryKey(int n) {
        return section + NUMBER_SEPARATOR + n;
    }

    /**
     * @return the node part of a key path ("" when it has none)
     */
    private static String nodePath(String keyPath) {
        int end = keyPath.lastIndexOf('/');
        return end < 0 ? "" : keyPath.substring(0, end);
    }
}
