package match;

import java.util.ArrayList;
import java.util.List;

/**
 * A phrase found more than once in a text, with the offsets of all its occurrences in text
 * order. The most frequent phrases sort first, equal counts alphabetically.
 */
public class MatchData implements Comparable<MatchData> {

    private final String text;
    private final List<Integer> locations;

    /**
     * @param text the phrase as found at its first occurrence
     * @param locations offsets of the occurrences
     */
    public MatchData(String text, List<Integer> locations) {
        this.text = text;
        this.locations = new ArrayList<>(locations);
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return locations.size();
    }

    public List<Integer> getLocations() {
        return locations;
    }

    @Override
    public int compareTo(MatchData other) {
        int result = Integer.compare(other.getCount(), getCount());
        if (result == 0) {
            result = text.compareToIgnoreCase(other.text);
        }
        return result;
    }

    @Override
    public String toString() {
        return text + " (" + getCount() + ")";
    }
}
