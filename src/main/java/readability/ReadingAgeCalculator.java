package readability;

/**
 * Reading age in years: the Flesch-Kincaid grade level
 * 0.39 x (words / sentences) + 11.8 x (syllables / words) - 15.59, plus 5 years for the age at
 * which school grade 0 begins.
 */
public class ReadingAgeCalculator implements ReadabilityFormula {

    private static final double GRADE_TO_AGE = 5.0;

    public ReadingAgeCalculator() {
    }

    /**
     * @param text plain text
     * @return the reading age in years, rounded to one decimal place; NaN for a text without
     * words
     */
    public double calculateReadingAge(String text) {
        TextStatistics stats = new TextStatistics();
        double words = stats.getWordCount(text);
        double sentences = stats.getSentenceCount(text);
        double syllables = stats.getSyllableCount(text);
        double result = Double.NaN;
        if (words > 0 && sentences > 0) {
            double grade = 0.39 * (words / sentences) + 11.8 * (syllables / words) - 15.59;
            result = Math.round((grade + GRADE_TO_AGE) * 10.0) / 10.0;
        }
        return result;
    }

    /**
     * @param text plain text
     * @return the reading age in whole years, 0 for a text without words
     */
    public int getReadingAge(String text) {
        double age = calculateReadingAge(text);
        return Double.isNaN(age) ? 0 : (int) Math.round(age);
    }

    @Override
    public double calculateScore(String text) {
        return calculateReadingAge(text);
    }

    @Override
    public String describeScore(double score) {
        String result;
        if (Double.isNaN(score)) {
            result = "<b>Reading age</b> cannot be worked out for a text without words.";
        } else {
            double grade = Math.round((score - GRADE_TO_AGE) * 10.0) / 10.0;
            result = "<b>Reading age</b> " + score + " years"
                    + "<br />Flesch-Kincaid grade level " + grade
                    + ": the text suits readers of about " + Math.round(score) + " years and older.";
        }
        return result;
    }
}
