package padding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import file.FileUtils;
import message.Messages;
import utils.StringPair;

/**
 * Reads padding words and phrases with the advice on each. The file holds one entry a line,
 * the phrase and its advice separated by a '|', e.g. "very|Use a stronger word instead.".
 */
public class PaddingHandler {

    private static final char SEPARATOR = '|';

    private final List<StringPair> padding = new ArrayList<>();

    public PaddingHandler() {
    }

    /**
     * @param fileName the padding file; blank lines are skipped
     * @return pairs of phrase and advice, empty when the file cannot be read
     */
    public List<StringPair> getPadding(String fileName) {
        padding.clear();
        try {
            for (String line : FileUtils.getLines(fileName)) {
                int index = line.indexOf(SEPARATOR);
                String phrase = (index >= 0 ? line.substring(0, index) : line).trim();
                String advice = index >= 0 ? line.substring(index + 1).trim() : "";
                if (phrase.length() > 0) {
                    padding.add(new StringPair(phrase, advice));
                }
            }
        } catch (IOException ex) {
            Messages.showError("Cannot read padding from " + fileName + "\n" + ex);
        }
        return new ArrayList<>(padding);
    }

    /**
     * @param phrase a phrase as found in a text; case, spacing and hyphens are ignored
     * @return the advice read for it by getPadding, or "" when there is none
     */
    public String getAdviceForText(String phrase) {
        String key = normalise(phrase);
        for (StringPair pair : padding) {
            if (normalise(pair.getFirst()).equals(key)) {
                return pair.getSecond();
            }
        }
        return "";
    }

    private static String normalise(String phrase) {
        return phrase == null ? ""
                : phrase.replace('-', ' ').trim().replaceAll("\\s+", " ").toLowerCase(Locale.ENGLISH);
    }
}
