package spelling;

import java.util.HashSet;
import java.util.List;

/**
 * Common implementation for finding suggestions.
 *
 */
public interface SuggestionFinder {
    /**
    * Computes the edit distance between two strings.
    * 
    * @param s1 is one String.
    * @param s2 is another String.
    * @return 
    */
   public int editDistance(String s1, String s2) ;
   
   /**
    * Finds suggestions for a given misspelled word.
    * 
    * @param words is collection of words.
    * @param target is word to suggest replacements for.
    * @return
    */
   public List<String> suggestWords(HashSet<String> words, String target);
}
