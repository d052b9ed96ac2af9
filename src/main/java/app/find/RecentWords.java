/*
 * Records distinct non-empty strings and hands callers a read-only view of them.
 */
package app.find;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps entries most recent first, without duplicates.
 */
public final class RecentWords {

    private final List<String> entries = new ArrayList<>();

    public void addEntry(String value) {
        if (value != null && value.length() > 0) {
            // A repeat is ignored rather than moved to the front: adding "a", then "b", then "a"
            // again leaves the order b, a. The view from getEntries shows later additions too.
            if (!entries.contains(value)) {
                entries.add(0, value);
            }
        }
    }

    public List<String> getEntries() {
        return Collections.unmodifiableList(entries);
    }

}
