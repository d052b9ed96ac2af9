package repeat;

/**
 * One or more words as they stand in a text, with the offset of the first. Phrases sort by
 * position.
 */
public class Phrase implements Comparable<Phrase> {

    private final String text;
    private final int location;

    /**
     * @param text the words as found in the text
     * @param location offset of the first word in the text
     */
    public Phrase(String text, int location) {
        this.text = text;
        this.location = location;
    }

    public String getText() {
        return text;
    }

    public int getLocation() {
        return location;
    }

    /**
     * @return the words in lower case, one space between them, so the same phrase written with
     * other capitals or spacing gives the same key
     */
    String getKey() {
        return PhraseHandler.normalise(text);
    }

    @Override
    public int compareTo(Phrase other) {
        int result = Integer.compare(location, other.location);
        if (result == 0) {
            result = text.compareTo(other.text);
        }
        return result;
    }

    @Override
    public String toString() {
        return text;
    }
}
