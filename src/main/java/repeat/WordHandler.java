package repeat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Finds words written twice in a row, such as "the the".
 */
public class WordHandler {

    public WordHandler() {
    }

    /**
     * @param text the text to search
     * @return each doubled word as it stands in the text, e.g. "the the", in text order
     */
    public Collection<Phrase> getRepeatedWords(String text) {
        List<Phrase> result = new ArrayList<>();
        List<int[]> spans = PhraseHandler.findWords(text);
        for (int i = 0; i + 1 < spans.size(); i++) {
            int[] first = spans.get(i);
            int[] second = spans.get(i + 1);
            String word1 = text.substring(first[0], first[1]);
            String word2 = text.substring(second[0], second[1]);
            if (word1.equalsIgnoreCase(word2) && PhraseHandler.isBlankGap(text, first[1], second[0])) {
                result.add(new Phrase(text.substring(first[0], second[1]), first[0]));
            }
        }
        return result;
    }
}
