package spelling;

import com.wintertree.ssce.PropSpellingSession;

import java.util.List;

/**
 * Defines methods needed for spell checking.
 */
public interface SpellEngine {

    /**
     * Status code for success.
     */
    public static final int STATUS_OK = 1;
    /**
     * Status code for a failure.
     */
    public static final int STATUS_FAILED = -2;
    /**
     * Status code for unknown status.
     */
    public static final int STATUS_UNKNOWN = -1;

    /**
     * Returns any underlying spelling session.
     * 
     * @return the underlying spelling session.
     */
    public PropSpellingSession getSpellingSession();

    /**
     * Adds word to dictionary if possible.
     */
    public void addWord(String word);

    /**
     * Returns the display form of a word.
     * 
     * @param word is word to display.
     * @return display form of word.
     */
    public String toDisplayWord(String word);
    
    
    /**
     * Determines if a given word is misspelled.
     *
     * @param word is the word to check.
     * @return true if word is misspelled.
     */
    public boolean isMisspelled(String word);
    
    /**
     * Gets suggestions for a given misspelled word.
     *
     * @param target is the word to check.
     * @return a list of suggestions.
     */
    public List<String> getSuggestions(String target);
    
    /**
     * Must be called before other methods.
     * Loads settings and dictionary.
     * @return true if dictionary created.
     */
    public boolean initialize();

     /**
     * Handles events published on the event bus.
     *
     * @param event 
     */
    public void onEvent(Object event);

    /**
     * Unloads last dictionary loaded by <code>initialize()</code>.
     */
    public void clearDictionary();

    /**
     * Resets the spelling session.
     */
    public void resetSession();

    
    /**
     * Sets word so it is ignored while in same session.
     *
     * @param word is the word to ignore.
     */
    public void ignoreWord(String word);
}
