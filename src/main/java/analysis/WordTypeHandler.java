package analysis;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import file.FileUtils;
import logging.Logger;

/**
 * Tells whether a word is one of the most common English words, an adjective or an adverb.
 * The word types come from the WordNet index files of the thesaurus folder (index.adj,
 * index.adv), the common words from common_words.txt there (one word a line).
 */
public class WordTypeHandler {

    private final Set<String> commonWords;
    private final Set<String> adjectives;
    private final Set<String> adverbs;

    /**
     * @param directory the thesaurus folder, ending with a file separator
     */
    public WordTypeHandler(String directory) {
        commonWords = readWords(directory + "common_words.txt");
        adjectives = readWords(directory + "index.adj");
        adverbs = readWords(directory + "index.adv");
    }

    /**
     * @param word a word in lower case
     */
    public boolean isCommon(String word) {
        return commonWords.contains(word);
    }

    /**
     * @param word a word in lower case
     */
    public boolean isAdjective(String word) {
        return adjectives.contains(word);
    }

    /**
     * @param word a word in lower case
     */
    public boolean isAdverb(String word) {
        return adverbs.contains(word);
    }

    /**
     * Reads the first field of each line; WordNet's licence lines, which start with a blank, are
     * skipped.
     */
    private static Set<String> readWords(String fileName) {
        Set<String> result = new HashSet<>();
        if (FileUtils.exists(fileName)) {
            try {
                List<String> lines = FileUtils.getLines(fileName);
                for (String line : lines) {
                    if (line.length() > 0 && !Character.isWhitespace(line.charAt(0))) {
                        int end = line.indexOf(' ');
                        result.add((end < 0 ? line : line.substring(0, end)).toLowerCase(Locale.ENGLISH));
                    }
                }
            } catch (IOException ex) {
                Logger.logMessage("Cannot read word list " + fileName + " " + ex);
            }
        } else {
            Logger.logMessage("No word list " + fileName);
        }
        return result;
    }
}
