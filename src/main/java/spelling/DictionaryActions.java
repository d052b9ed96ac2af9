package spelling;

/**
 * Defines actions for choosing a spell check dictionary.
 */
public interface DictionaryActions {

    /**
     * Does any cleanup needed when dictionary selection is cancelled or aborted.
     */
    public void onDictionaryCancelled();

    /**
     * Gets dictionary name and sets up spell checker to use it if possible.
     */
    public void chooseNewDictionary();
}
