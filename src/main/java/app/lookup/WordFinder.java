package app.lookup;

/**
 *   Entry point for dictionary searches; delegates the search to
 *   {@link WordSearch}, which notifies interested parties of new results.
 */
public class WordFinder {

   private static final Object lock = new Object();

   private static WordFinder instance = null;
   
   private WordFinder() {}
   
   /**
    * Created lazily under the lock, so every caller gets the same instance.
    */
   public static WordFinder getInstance() {
      synchronized(lock) {
         if (instance == null) {
            instance = new WordFinder();
         }
      }
      return instance;
   }
   
   /**
    *   Looks up and notifies listeners about the specified results
    *   
    *   @param _word Word to search for in the dictionary
    *   @param _commandSymbol Specifies the 'command' level which will be
    *          searched
    *   @param _wordType Specifies the kind of word for which to search:
    *          0 = nouns
    *          1 = verbs
    *          2 = adjectives
    *          3 = adverbs
    */
   public void search(String _word, String[] _commandSymbol, int _wordType) {
      // The boolean from the lookup is dropped; callers learn of results only through the
      // listeners registered on WordSearch.
      WordSearch.getInstance().lookup(_word, _commandSymbol, _wordType);
   }
}
