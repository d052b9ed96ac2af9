package match;

/**
 * A passage found in a text: the passage as it stands in the text, where it starts and,
 * for padding, the advice on it. Matches sort by position.
 */
public class PositionMatch implements Comparable<PositionMatch> {

    private final String text;
    private final int location;
    private String advice = "";

    /**
     * @param text the passage as found in the text
     * @param location offset of the passage's first character in the text
     */
    public PositionMatch(String text, int location) {
        this.text = text;
        this.location = location;
    }

    public String getText() {
        return text;
    }

    public int getLocation() {
        return location;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    @Override
    public int compareTo(PositionMatch other) {
        int result = Integer.compare(location, other.location);
        if (result == 0) {
            result = text.compareTo(other.text);
        }
        return result;
    }

    /**
     * The same passage at the same place is the same match, whatever the advice.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PositionMatch)) {
            return false;
        }
        PositionMatch other = (PositionMatch) obj;
        return location == other.location && text.equals(other.text);
    }

    @Override
    public int hashCode() {
        return 31 * location + text.hashCode();
    }

    @Override
    public String toString() {
        return text + " (" + location + ")";
    }
}
