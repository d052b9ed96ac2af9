package frequency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the words of a text. A word is a run of letters and digits, with apostrophes inside
 * it; words are counted as written, so "The" and "the" are counted apart.
 */
public class WordFrequencyHandler {

    public WordFrequencyHandler() {
    }

    /**
     * @param text the text to count
     * @return one entry per word, the most frequent first, equal counts alphabetically
     */
    public List<WordFrequency> getFrequencies(String text) {
        Map<String, Integer> counts = new HashMap<>();
        if (text != null) {
            int i = 0;
            int length = text.length();
            while (i < length) {
                if (Character.isLetterOrDigit(text.charAt(i))) {
                    int start = i;
                    while (i < length && (Character.isLetterOrDigit(text.charAt(i))
                            || (isApostrophe(text.charAt(i)) && i + 1 < length
                                && Character.isLetterOrDigit(text.charAt(i + 1))))) {
                        i++;
                    }
                    counts.merge(text.substring(start, i), 1, Integer::sum);
                } else {
                    i++;
                }
            }
        }
        List<WordFrequency> result = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            result.add(new WordFrequency(entry.getKey(), entry.getValue()));
        }
        Collections.sort(result, new Comparator<WordFrequency>() {
            @Override
            public int compare(WordFrequency first, WordFrequency second) {
                int order = Integer.compare(second.getCount(), first.getCount());
                if (order == 0) {
                    order = first.getText().compareTo(second.getText());
                }
                return order;
            }
        });
        return result;
    }

    private static boolean isApostrophe(char ch) {
        return ch == '\'' || ch == '\u2019';
    }
}
