package readability;

/**
 * Flesch reading ease: 206.835 - 1.015 x (words / sentences) - 84.6 x (syllables / words).
 * Higher scores are easier to read; most plain English scores between 60 and 70.
 */
public class ScoreCalculator implements ReadabilityFormula {

    public ScoreCalculator() {
    }

    /**
     * @param text plain text
     * @return the reading ease, rounded to one decimal place; NaN for a text without words
     */
    @Override
    public double calculateScore(String text) {
        TextStatistics stats = new TextStatistics();
        double words = stats.getWordCount(text);
        double sentences = stats.getSentenceCount(text);
        double syllables = stats.getSyllableCount(text);
        double result = Double.NaN;
        if (words > 0 && sentences > 0) {
            double score = 206.835 - 1.015 * (words / sentences) - 84.6 * (syllables / words);
            result = Math.round(score * 10.0) / 10.0;
        }
        return result;
    }

    @Override
    public String describeScore(double score) {
        String result;
        if (Double.isNaN(score)) {
            result = "<b>Reading ease</b> cannot be worked out for a text without words.";
        } else {
            result = "<b>Reading ease</b> " + score + " (0 = very hard, 100 = very easy)"
                    + "<br />" + describeBand(score);
        }
        return result;
    }

    private static String describeBand(double score) {
        String band;
        if (score >= 90) {
            band = "Very easy to read.";
        } else if (score >= 80) {
            band = "Easy to read.";
        } else if (score >= 70) {
            band = "Fairly easy to read.";
        } else if (score >= 60) {
            band = "Plain English, easy for most readers.";
        } else if (score >= 50) {
            band = "Fairly difficult to read.";
        } else if (score >= 30) {
            band = "Difficult to read.";
        } else {
            band = "Very difficult to read.";
        }
        return band;
    }
}
