package frequency;

/**
 * A word and how often it occurs; shown in lists as "word (count)".
 */
public class WordFrequency {

    private final String text;
    private final int count;

    public WordFrequency(String text, int count) {
        this.text = text;
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        return text + " (" + count + ")";
    }
}
