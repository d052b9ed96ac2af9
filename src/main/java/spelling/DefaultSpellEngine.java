package spelling;

import com.wintertree.ssce.PropSpellingSession;

import java.io.IOException;
import java.util.List;

import app.context.AppPaths;

import app.settings2.Setting;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Uses WordDictionary to provide simple spelling checks and suggestions.
 *
 *
 */
public class DefaultSpellEngine implements SpellEngine, EventSubscriber {
    

    public static final int MIN_SCORE_STRONG = 95;
    public static final int MIN_SCORE_GOOD = 95;
    public static final int MIN_SCORE_FAIR = 90;
    public static final int MIN_SCORE_MAX = 100;
    public static final int MIN_SCORE_WEAK = 10;
    public static final int MIN_SCORE_SPLIT = 90;
    public static final int MIN_SCORE_JOIN = 100;
    public static final boolean ALLOW_SPLIT_FLAG = false;  
    public static final boolean ALLOW_MIXED_CASE_FLAG = false;
    public static final boolean ALLOW_CAPS_FLAG = false;   
    public static final boolean ALLOW_LOWER_FLAG = true;   
    private WordDictionary dictionary = null; 
    /**
     * These static paths are shared by all engines and are overwritten on every initialize(). The
     * user path then becomes user.dict in the dictionary directory.
     */
    private static String mainDictionaryPath = AppPaths.getDictionaryPath() + AppPaths.getDefaultDictionaryName();      
    private static String userDictionaryPath = AppPaths.getDictionaryPath() + AppPaths.getUserDictionaryName();

    /**
     * Creates the engine and subscribes to dictionary change events.
     */
    public DefaultSpellEngine() {
        subscribeToEvents();
    }
    
    
    private void subscribeToEvents() {
        EventBus.subscribe(DictionaryChangedEvent.class, this);
    }

    /**
     * Finds similar words as a given one in dictionary.
     * @param word is the word to find suggestions for.
     * @return suggestions from the dictionary.
     */
    @Override
    public List<String> getSuggestions(final String word) {
        // Requires initialize(). The dictionary is null before it runs and again after a
        // DictionaryChangedEvent.
        return dictionary.getSuggestions(word);
    }

    
 	/** Adds a word to the dictionary and to the user dictionary file.
    * 
    * @param word to add.
    */
  @Override
  public void addWord(final String word) {
       // The word goes both into memory and into the user dictionary file, so it survives the next
       // load.
       dictionary.addWord(word);
       dictionary.addWordToFile(userDictionaryPath, word);
  }

   /**
    * Clears dictionary if it changes.
    *
    * @param event 
    */
   @Override
   public void onEvent(Object event) {

       if (event instanceof DictionaryChangedEvent) {
           // The next initialize() reloads the dictionary because it sees it as null.
           clearDictionary();
       }
   }
   
   @Override
   public void clearDictionary() {
       if (dictionary != null) {
               dictionary.clear();
       }
       
       dictionary = null;
   }

   /**
    * Must be called before other methods.
    * Loads settings and dictionary.
    * @return true if dictionary created.
    */
   @Override
   public boolean initialize() {

       boolean result = true;
       
       // Use the built-in dictionary if no default is set
       if (Setting.DICTIONARY_DEFAULT.getString().isEmpty()) {
               // An empty setting is replaced and stored, so later runs read the built-in path
               // from the setting.
               Setting.DICTIONARY_DEFAULT.set(AppPaths.getEnUsDictionaryPath());
       }
       
       mainDictionaryPath = Setting.DICTIONARY_DEFAULT.getString();
       userDictionaryPath = AppPaths.getDictionaryPath() + "user.dict";

       // An already loaded dictionary is kept, and the paths updated above take effect only after
       // clearDictionary().
       if (dictionary == null) {
           try {
               
                   dictionary = new WordDictionary(mainDictionaryPath);
                                     
                   // User dictionary contains words added by the user
                   dictionary.createFileIfMissing(userDictionaryPath);
                   // User words are loaded into the same WordDictionary after the main file, so
                   // one lookup covers both.
                   dictionary.loadWords(userDictionaryPath);
               } catch (IOException ex) {
                   Messages.showError("Problem creating dictionary '" + ex + "'");
                   result = false;
               }
       }
       
       return result;
   }
   
	private static boolean containsDigit(String word) {
        
        if (word == null)
            return false;
        
        for (int i=word.length()-1; i >= 0; i--) {
            if (Character.isDigit(word.charAt(i)))
                return true;
        }

        return false;
    }
    
	 private static boolean isAllCaps(String word) {
		 for (int i=word.length()-1; i >= 0; i--) {
			 if (Character.isLowerCase(word.charAt(i)))
				 return false;
		 }

		 return true;
	 }


	 private static boolean hasMixedCase(String word) {

		 boolean isUpper = Character.isUpperCase(word.charAt(0));

		 if (isUpper) {

			 // Starts upper case: any lower case character after it means mixed case
			 for (int i = (word.length()) - 1; i > 0; i--) {
				 if (Character.isLowerCase(word.charAt(i)))
					 return true;
			 }

		 }
		 else {
			 // Starts lower case: any upper case character after it means mixed case
			 for (int i = (word.length()) - 1; i > 0; i--) {
				 if (Character.isUpperCase(word.charAt(i)))
					 return true;
			 }
		 }

		 return false;
	 }

    /******
    * Checks if a given word's spelling is OK. Handles possessives and "n't".
    * @param input is word to check.
    * @return -1 if word found, a positive count if not, 0 for empty input.
    *****/
   public int checkWord(final String input) {

       // -1 (STATUS_UNKNOWN) means the word was found, and 0 means empty input. isMisspelled only
       // treats positive results as errors.
       if (input == null || input.length() == 0) {
           return 0;
       }

       final String word = normalizeWord(input);
       int check = checkSingleWord(word);

       // Word found in dictionary
       if (check == STATUS_UNKNOWN ) {
           return check;
       }

       // Only one suffix is retried: "dog's" is checked as "dog" and "don't" as "do".
       if (word.endsWith("'s")) {
           check = checkSingleWord(word.substring(0,word.length()-2));
           
       } else if (word.endsWith("n't")) {
           check = checkSingleWord(word.substring(0,word.length()-3));
       }

       return check;
   }

    @Override
    public PropSpellingSession getSpellingSession() {
       // This engine has no spelling session and always returns null.
       return null;
    }

    /**
     * Gets status for whether a single word is in the dictionary.
     *
     * @param word is the single word to check.
     * @return -1 if word found, number of errors if not, 0 for empty input
     */
    private int checkSingleWord(final String word) {
        // The result is -1 or 1, because only one lookup is counted.
        if (word == null || word.length() == 0) {
            return 0;
        }

        int errors = 0;

        if ( !dictionary.containsWord(word))
        { 
            ++errors;
        } 

        if (errors == 0) {
            return STATUS_UNKNOWN; 
        }

        // return total errors
        return errors;
    }
    
    /**
     * Determines if a given word is misspelled.
     *
     * @param word is the word to check.
     * @return true if word is misspelled.
     */
     @Override
    public boolean isMisspelled(final String word) {

       // Both found (-1) and empty (0) count as correctly spelled.
       return checkWord(word) > 0;
    }
    
    /**
     * Lower-cases a word and strips one trailing and one leading quote.
     */
    private String normalizeWord(String input) {
       if (input == null || input.isEmpty()) {
           return input;
       }

       String word = input.toLowerCase();

       if (word.length() <= 1) {
           return word;
       }

       // At most one quote is removed from each end, so "'hello'" becomes "hello". The length
       // checks keep a one-character word, such as a lone quote, intact.
       if (word.endsWith("'") || word.endsWith("\"")) {
           word = word.substring(0, word.length() - 1);
       }

       if (word.length() <= 1) {
           return word;
       }

       if (word.charAt(0) == '\'' || word.charAt(0) == '\"') {
           word = word.substring(1);
       }

       return word;
    }

    
    @Override
    public void resetSession() {
    }

    
    @Override
    public void ignoreWord(final String word) {
        
    }

   @Override
   public String toDisplayWord(String word) {
       return word;
   }
}
