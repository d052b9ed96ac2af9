package app.text2;

import java.util.AbstractMap;
import java.util.List;

/**
 * Interface implemented by text processing engines
 * (string compare/tokenization).
 *
 */
public interface TextProcessor {

    /**
     * NONE and MAX_SCORE are the two ends of the compare() score: no similarity and a perfect
     * match.
     */
    int NONE = 0;
    int MAX_SCORE = 100;

    /**
     * Tokenize an input string
     * @param input string to tokenize
     * @return list of tokens (words)
     */
    List<String> tokenize(final String input);

    /**
     * Compute string similarity score that ranges from 0 to 100
     * @param input1
     * @param input2
     * @return similarity score: 0 = none, 100 = perfect
     */

    int compare(final String input1, final String input2);

    AbstractMap<Integer, String> mapByIndex(final String input);
}
