package app.project;

import java.util.List;
import java.util.Stack;

import mru.MruInterface;

import persistence.PersistentSettings;

import utils.Args;

/**
 * Keeps a list of recently used file paths.
 * The list can have a maximum size set.
 * The list should be written to storage when adding or deleting
 * items, in order to reflect them in the MRU list next time
 * a program is run.
 * The oldest items will drop off the bottom when adding new items
 * to the list and the max size will be maintained.
 * Items will be added to the top of the list.
 *
 */
public final class RecentFileList implements MruInterface {

	/**
	 * The top of the stack is position 0
	 */
	Stack<String> entries = null;
	/**
	 * This is also the maximum storage
	 */
	private int maxEntries = 10;
	/**
	 * Choose a key which identifies this ordered list
	 */
	private String section = null;

	public RecentFileList(String section) {
		init(section);
	}

	/**
	 * Adds an entry to internal memory store only, use
	 * the putIntoStorage() call to persist list.
	 * The item will be added to the top of the list.
	 * If its already in the list it will be pushed
	 * to the top.
	 * If an item is added making the list size go beyond
	 * the maximum, the bottom item will be dropped.
	 *
	 * @param aEntry the entry to add to the mru list
	 */
	public void addEntry(String aEntry) {

		// Checked before normalizePath, which would throw on null.
		Args.checkForNull(aEntry, "Cannot add null entry to MRU list.");

		// Deal with system paths
		String entry = normalizePath(aEntry);

		// Deal with entry already in list
		if (containsIgnoreCase(entry)) {
			// Removing the old copy first moves a re-added path to the top instead of duplicating
			// it. The comparison ignores case and any "./" or ".\" parts.
			removeMatching(entry);
		}

		// Check for size greater than maximum
		if ((maxEntries > 0) && ((entries.size() + 1) > maxEntries)) {
			// The bottom (oldest) entry is dropped before inserting. For example, with 10 entries
			// and a maximum of 10, the tenth goes and the new one becomes first.
			if (entries.size() > 0) {
				entries.remove(entries.size() - 1);
			}
		}

		// A maximum of 0 means nothing is ever kept.
		if (maxEntries > 0) {
			entries.add(0, entry);
		}
	}

	public void removeMatching(String entry) {

		if (entry == null || entries.empty()) {
			return;
		}

		// trim matches
		for (int i = entries.size() - 1; i >= 0; i--) {
			// Walks from the bottom up, so removing index i leaves the indices still to visit
			// unchanged.
			String item = normalizePath(entries.elementAt(i));

			if (item
					.equalsIgnoreCase(normalizePath(entry))) {
				entries.remove(i);
			}
		}
	}

	/**
	 * Allows a check to be done before adding an item to the list.
	 */
	public boolean containsIgnoreCase(String entry) {

		boolean result = false;

		for (String item : entries) {
			item = normalizePath(item);
			if (item
					.equalsIgnoreCase(normalizePath(entry))) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Add item to storage.
	 *
	 * @param entry
	 */
	public void addPersistent(String entry) {
		// refresh the model from persistent storage
		getFromStorage();

		// The list was just reloaded, so the entry lands on top of the stored order, and
		// putIntoStorage writes that order back.
		addEntry(entry);
		// Put the new value into persistent storage
		putIntoStorage();
	}

	/**
	 * Remove item from storage.
	 *
	 * @param entry
	 */
	public void removePersistent(String entry) {
		// refresh the model from persistent storage
		getFromStorage();

		removeEntry(entry);

		// Put the new value into persistent storage
		putIntoStorage();

		// Blank the keys beyond the remaining entries so no stale value is reloaded
		for (int i = entries.size(); i < maxEntries; i++) {
			PersistentSettings.put(section + "/" + (i + 1), "");
		}
	}

	/**
	 * Clear entries from storage only.
	 */
	public void clearStorage() {
		// refresh the model from persistent storage
		getFromStorage();

		// clear all possible keys
		for (int i = 0; i < maxEntries; i++) {
			// Keys are numbered from 1, one per possible entry: section/1 up to
			// section/maxEntries.
			PersistentSettings.put(section + "/" + (1 + i), "");
		}
		// clear model
		entries.clear();
	}

	/**
	 * Clears non-persistent list
	 */
	public void clearAll() {
		entries.clear();
	}

	/**
	 * The section prefixes every storage key, so null or empty is refused. Calling this again
	 * empties the entries.
	 */
	public void init(String section) {
		if (section == null || section.isEmpty()) {
			throw new IllegalArgumentException("Cannot initialise MRU list of files.");
		}
		this.section = section;
		entries = new Stack<>();
	}

	/**
	 * Only needs to be called to reflect changes back in storage
	 */
	public void putIntoStorage() {
		// Index 0 goes to key section/1. Blank items are skipped, and keys beyond the current size
		// keep their stored values; only clearStorage blanks them.
		for (int i = 0; i < entries.size(); i++) {
			String item = entries.get(i);
			if (item != null && item.length() > 0) {
				PersistentSettings.put(section + "/" + (i + 1), item);
			}
		}
	}

	/**
	 * Removes an entry from view ONLY. It will still exist in PersistentSettings
	 * until a putIntoStorage() call is made.
	 *
	 * @param index The 0 based index of the entry to remove
	 */
	public void removeEntry(int index) {
		if (index >= 0 && index < entries.size()) {
			entries.remove(index);
		} else {
			throw new IllegalArgumentException("Cannot remove entry at index " + index + " from list.");
		}
	}

	/**
	 * Removes all entries matching the given entry, ignoring case.
	 *
	 * @param entry
	 */
	public void removeEntry(String entry) {
		removeMatching(entry);
	}

	/**
	 * Gets a count of the non blank entries in the list.
	 */
	public int getCount() {
		int count = 0;
		for (String value : entries) {
			if (value != null && value.trim().length() > 0) {
				count += 1;
			}
		}
		return count;
	}

	public List<String> getEntries() {
		// Vector.clone gives a separate list, so changes by the caller do not touch this one.
		return (List<String>) entries.clone();
	}

	/**
	 * @param index the 0 based index of the entry to retrieve
	 */
	public Object getEntry(int index) {
		if (index >= 0 && index < entries.size()) {
			return entries.get(index);
		} else {
			throw new IllegalArgumentException("getEntry() Invalid index '" + index + " '");
		}
	}

	/**
	 * Loads the persisted entries into the list.
	 * NOTE. Doesn't put anything INTO storage, call the putIntoStorage() call
	 * for this.
	 */
	public void getFromStorage() {

		// Replaces the list wholesale. Blank keys are skipped and the rest are packed, so values
		// at keys 1 and 3 become entries 0 and 1. Only keys up to maxEntries are read.
		entries = new Stack<>();
		int count = 0; //index into entries (not properties)

		for (int i = 0; i < maxEntries; i++) {
			String text = PersistentSettings.get(section + "/" + (i + 1), "");
			if (text != null && text.trim().length() > 0) {
				entries.add(count, PersistentSettings.get(section + "/" + (i + 1), ""));
				count += 1;
			}
		}
	}

	/**
	 * Excess entries are cut from the bottom, keeping the most recent.
	 */
	public void setMaxEntries(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("Maximum list size cannot be negative");
		}

		maxEntries = max;
		// If the max is now less than current size then chop off
		// any excess.
		if (entries.size() > maxEntries) {
			while (entries.size() > maxEntries) {
				entries.remove(entries.size() - 1);
			}
		}
	}

	/**
	 * Removes every "./" and ".\" segment in the path, not just a leading one, then trims. For
	 * example, "./a/./b " becomes "a/b".
	 */
	private String normalizePath(String entry) {
		String result = entry;
		result = result.replaceAll("(?<![^/\\\\])\\.[/\\\\]", "");
		return result.trim();
	}

	/**
	 * @return the maximum possible entries, NOT current number of entries.
	 */
	public int getMaxEntries() {
		return maxEntries;
	}

}
