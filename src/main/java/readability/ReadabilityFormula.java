package readability;

/**
 * A readability formula: a score for a plain text and an HTML description of the score.
 */
public interface ReadabilityFormula {

    /**
     * @param text plain text
     * @return the score; NaN when the text has no words
     */
    double calculateScore(String text);

    /**
     * @param score a score from calculateScore
     * @return the score and what it means, as HTML
     */
    String describeScore(double score);
}
