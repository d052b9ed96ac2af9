package spelling.words;

import java.util.List;

/**
 * The interface for word finding helpers. The main
 * task is to group characters into word segments. 
 */
public interface WordFinder {
    /**
     * Get a list of words from the input text.
     * @param text The text to search
     * @return the list of words from the text.
     */
    public List<SpellWord> getWords(String text);
}
