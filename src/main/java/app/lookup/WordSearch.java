package app.lookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import app.settings2.Setting;

import mru.MRUEntries;

import text.TextUtils;

/**
 * A data class containing and encapsulating a search term, results from a search, information about such results, and interested parties that should be notified when new results are available.
 */
public class WordSearch {

   /**
    * Single shared instance. Every searchWord call overwrites word, wordType, commandSymbols,
    * baseWords and usually result, so only the most recent search can be read. Nothing apart from
    * getInstance is synchronized.
    */
   private static final Object lock = new Object();

   /**
    * Replaced, not cleared, by each searchWord call. Entries are always in the order noun, verb,
    * adjective, adverb.
    */
   private List<BaseWord> baseWords = null; // noun, verb, adjective, adverbs
   // found

   private NounWord nounBase = null;
   /**
    * These bases are assigned only by searches without a pattern. A pattern search leaves the
    * previous ones in place.
    */
   private VerbWord verbBase = null;
   private AdjectiveWord adjectiveBase = null;
   private AdverbWord adverbBase = null;
   private final List<ResultListener> views; // Interested parties that

   // should be notified when
   // new results are available

   private String word = null; // The word for which we're searching
   private int wordType = -1; // The type of word for which we're searching:
   // 0 = nouns, 1 = verbs, 2 = adjectives, 3 =
   // adverbs
   private String[] commandSymbols = null; // Specifies the 'command' level

   // which is needs to be returned
   private static WordSearch instance = null;

   /**
    * Replaced by presentResults or lookupPattern. showGlosses replaces it only when at least one
    * base word was found.
    */
   private LabelNode result = null;

   public String getWord() {
      return word;
   }

   public int getWordType() {
      return wordType;
   }

   public NounWord getNounBase() {
      return nounBase;
   }

   public VerbWord getVerbBase() {
      return verbBase;
   }

   public AdjectiveWord getAdjectiveBase() {
      return adjectiveBase;
   }

   public AdverbWord getAdverbBase() {
      return adverbBase;
   }

   public LabelNode getResult() {
      return result;
   }

   /**
    * Returns a singleton instance of this class
    *
    * @return an instance of this class
    */
   public static WordSearch getInstance() {
      synchronized (lock) {
         if (instance == null) {
            instance = new WordSearch();
         }
      }
      return instance;
   }

   private WordSearch() {
      baseWords = new ArrayList<>();
      views = new ArrayList<>();
   }

   public void addView(ResultListener _view) {
      views.add(_view);
   }

   /**
    * Returns the list of words which have results. The list will contain some or all of: noun, verb, adjective, adverbs classes.
    *
    * @return a List
    */
   public List getBaseWords() {
      // The view wraps the list as it is now. Because searchWord assigns a new list, a view taken
      // earlier keeps showing the older results.
      return Collections.unmodifiableList(baseWords);
   }

   /**
    * Returns true if the word search found at least one noun
    */
   public boolean hasNoun() {
      // Null until the first search without a pattern.
      return nounBase == null ? false : nounBase.isValid();
   }

   /**
    * Returns true if the word search found at least one verb
    */
   public boolean hasVerb() {
      return verbBase == null ? false : verbBase.isValid();
   }

   /**
    * Returns true if the word search found at least one adjective
    */
   public boolean hasAdjective() {
      return adjectiveBase == null ? false : adjectiveBase.isValid();
   }

   /**
    * Returns true if the word search found at least one adverb
    */
   public boolean hasAdverb() {
      return adverbBase == null ? false : adverbBase.isValid();
   }

   /**
    * Is 0 when nothing was found, and after a pattern search, because baseWords is reset and stays
    * empty there.
    */
   public int getSenseCount() {
      int totalSenseCount = 0;
      for (Iterator iterator = baseWords.iterator(); iterator.hasNext();) {
         BaseWord baseWord = (BaseWord) iterator.next();
         int senseCount = baseWord.getSenseCount();
         totalSenseCount += senseCount;
      }
      return totalSenseCount;
   }

   /**
    * Based on the four bases rather than baseWords, so after a pattern search it still reflects
    * the last plain word search.
    */
   public boolean valid() {
      return hasNoun() || hasVerb() || hasAdjective() || hasAdverb();
   }

   /**
    * Looks up and notifies listeners about the specified results
    *
    * @param aWord Word to search for in the dictionary
    * @param aCommandSymbol Specifies the 'command' level which will be searched
    * @param aWordType Specifies the kind of word for which to search: 0 = nouns 1 = verbs 2 = adjectives 3 = adverbs
    */
   public boolean lookup(String aWord, String[] aCommandSymbol, int aWordType) {
      // Tried in this order: the term as given, then the base forms for verb, noun and adjective,
      // then suffix rewrites. The first form that succeeds becomes the recorded word. Every failed
      // attempt still overwrites the search state.
      String word = tidy(aWord);
      // Search the original word
      boolean ok = searchWord(word, aCommandSymbol, aWordType, ""); //$NON-NLS-1$
      if (!ok) {
         // Base form
         if (word.length() > 0) {
            // Don't attempt if search term has any wildcard/pattern chars
            if (!hasWildcard(word)) {
               // Check for the verb base form search
               String newWord = WordNetLookup.getBaseForm(BaseWord.VERB_TYPE, word);
               // The noun and adjective attempts below have no length check. An empty form fails
               // anyway, because searchWord returns false when the trimmed word is empty.
               if (newWord.length() > 0) {
                  ok = searchWord(newWord, aCommandSymbol, aWordType, "    ('" //$NON-NLS-1$
                        + newWord + "' is the base form of the verb '" + word //$NON-NLS-1$
                        + "')"); //$NON-NLS-1$
                  if (ok) {
                     word = newWord;
                  }
               }
               if (!ok) {
                  // No 'base' verb found, so check for base noun
                  newWord = WordNetLookup.getBaseForm(BaseWord.NOUN_TYPE, word);
                  ok = searchWord(newWord, aCommandSymbol, aWordType, "    ('" //$NON-NLS-1$
                        + newWord + "' is the singular of '" + word + "')"); //$NON-NLS-1$ //$NON-NLS-2$
                  if (ok) {
                     word = newWord;
                  }
               }

               if (!ok) {
                  // Check for an adjective variation of the word
                  // e.g. "frightened" is a variation of "frighten"
                  newWord = WordNetLookup.getBaseForm(BaseWord.ADJECTIVE_TYPE, word);
                  ok = searchWord(newWord, aCommandSymbol, aWordType, "    ('" //$NON-NLS-1$
                        + word + "' is a form of the adjective '" + newWord //$NON-NLS-1$
                        + "')"); //$NON-NLS-1$
                  if (ok) {
                     word = newWord;
                  }
               }
            }
         }

         // endings[i] pairs with additions[i], so both arrays must keep the same length and order.
         // Repeated endings are tried in sequence. For example "baked" first tries "bak", then
         // "bake". "tries" tries "trie" before "try". This loop sits outside the wildcard guard,
         // so pattern terms can also be retried with an ending stripped.
         String[] endings = { "s", "ed", "ed", "ing", "ing", "er", "er", "ier", "ies", "iest", "d" }; //$NON-NLS-11//$NON-NLS-10//$NON-NLS-9//$NON-NLS-8//$NON-NLS-7//$NON-NLS-6//$NON-NLS-5//$NON-NLS-4//$NON-NLS-3//$NON-NLS-2//$NON-NLS-1
         String[] additions = { "", "", "e", "", "e", "", "e", "y", "y", "y", "" }; //$NON-NLS-11//$NON-NLS-10//$NON-NLS-9//$NON-NLS-8//$NON-NLS-7//$NON-NLS-6//$NON-NLS-5//$NON-NLS-4//$NON-NLS-3//$NON-NLS-2//$NON-NLS-1
         for (int i = 0; i < endings.length && !ok; i++) {
            if (word.endsWith(endings[i])) {
               // Try the word with this ending replaced
               ok = lookupVariant(word, word.substring(0, word.length() - endings[i].length()) + additions[i], aCommandSymbol, aWordType);
               if (ok) {
                  // Must build the same stem that was passed to lookupVariant, so the recorded
                  // word is the form that actually matched, e.g. "bake" rather than "baked".
                  word = word.substring(0, word.length() - endings[i].length()) + additions[i];
                  break;
               }
            }
         }
      }
      if (ok) {
         // Add the word to the MRU list of words

         MRUEntries historyWords = new MRUEntries("THESAURUS_WORD", 20); //$NON-NLS-1$

         // Keeps up to 20 recent terms under this key. A single-match pattern records both the
         // matched word, through the nested lookup, and the pattern itself.
         historyWords.addEntry(word);
         // The views were told of the result before the word joined the history, so they are
         // told again for the history menu to list it.
         for (ResultListener view : views) {
            view.onUpdate();
         }
      }
      return ok;
   }

   private String tidy(String aWord) {
      // A null term becomes "" and then fails in searchWord.
      String word = aWord == null ? "" : aWord.trim(); //$NON-NLS-1$
      return word;
   }

   private boolean lookupVariant(String aOld, String aNew, String[] _commandSymbol, int _wordType) {
      return searchWord(aNew, _commandSymbol, _wordType, " No match for '" + aOld + "'"); //$NON-NLS-1$ //$NON-NLS-2$
   }

   /**
    * baseWords is reset before the empty check, so an empty term still clears the previous list.
    * commandSymbols must hold at least one element, because presentResults reads index 0. The
    * clone keeps later changes by the caller from affecting this search. Listeners are notified
    * only on success. A single-match pattern notifies them twice: once from the nested lookup and
    * once here.
    */
   public boolean searchWord(String aWord, String[] aCommandSymbol, int aWordType, String msg) {
      boolean wordOk = false;
      baseWords = new ArrayList<BaseWord>();

      word = aWord.trim();
      if (word.isEmpty()) {
         return false;
      }

      commandSymbols = aCommandSymbol.clone();
      wordType = aWordType;

      if (hasWildcard(word)) {
         wordOk = lookupPattern(word);
      }
      else {

         nounBase = new NounWord(word);
         if (nounBase.isValid()) {
            baseWords.add(nounBase);
            wordOk = true;
         }

         verbBase = new VerbWord(word);
         if (verbBase.isValid()) {
            baseWords.add(verbBase);
            wordOk = true;
         }

         adjectiveBase = new AdjectiveWord(word);
         if (adjectiveBase.isValid()) {
            baseWords.add(adjectiveBase);
            wordOk = true;
         }

         adverbBase = new AdverbWord(word);
         if (adverbBase.isValid()) {
            baseWords.add(adverbBase);
            wordOk = true;
         }

         // Runs even when no part of speech matched.
         presentResults(msg, word);
      }

      if (wordOk) {
         for (Iterator<ResultListener> iterator = views.iterator(); iterator.hasNext();) {
            ResultListener view = iterator.next();
            view.onUpdate();
         }
      }

      return wordOk;
   }

   private boolean hasWildcard(String aWord) {
      // '?', '.' and '*' mark a term as a pattern.
      return aWord.indexOf('?') >= 0 || aWord.indexOf('.') >= 0 || aWord.indexOf('*') >= 0;
   }

   private boolean lookupPattern(String _pattern) {

      String pattern = _pattern.toLowerCase(Locale.ENGLISH).trim();
      // Matching uses the lowercased pattern, but the heading shows the pattern as typed.
      int max = Setting.PATTERN_MAXIMUM_WORDS.getInteger();
      // Read the words that match the pattern
      String[] matches = WordNetLookup.findMatches(pattern, max);
      // Now process/handle the 0, 1, or many matches
      int numberMatches = 0;
      // Counting stops at the first null, so the returned array may be padded with nulls.
      for (String match : matches) {
         if (match == null) {
            break;
         }
         numberMatches++;
      }
      // A single match is rerun as a full lookup with type -1. That shows its glosses and replaces
      // word, wordType, commandSymbols and result with the matched word's values.
      if (numberMatches == 1) {
         // Search for the single matching word
         lookup(matches[0], new String[] { "*" }, -1); //$NON-NLS-1$
      }
      else {
         String message;
         // Reaching the limit means more words may exist. For example, a limit of 50 with 50
         // matches shows "First 50 words matching".
         if (max == numberMatches) {
            message = "First " + numberMatches + " words matching "; //$NON-NLS-1$ //$NON-NLS-2$
         }
         else {
            message = numberMatches + " words matching "; //$NON-NLS-1$
         }

         result = new LabelNode(_pattern, "<B>" + message + markRed(_pattern) //$NON-NLS-1$
               + "</B>" + "<br />", LabelNode.TYPE_TEXT); //$NON-NLS-1$ //$NON-NLS-2$

         for (int i = 0; i < matches.length; i++) {
            if (matches[i] != null) {
               LabelNode wordCell = new LabelNode(matches[i], "[" + (i + 1) + "] " + matches[i] + "<br />", LabelNode.TYPE_LINK_AND_HEADER); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
               result.add(wordCell);
            }
         }

      }
      // Zero matches still builds a "0 words matching" node, but returns false, so listeners are
      // not notified.
      if (numberMatches > 0) {
         // Saw at least one match
         return true;
      }
      return false;
   }

   /**
    * Presents results after a word search has been made to a panel
    *
    * Depending on the 'command' and word type, either the requested pointer
    * symbols for one class of speech or all word glosses are presented.
    *
    * @param msg
    * @param word
    *
    */
   private void presentResults(String msg, String word) {
      //  First, determine which results to display. Unless 'all' levels are
      //  requested or no word type is given, the requested symbols for the
      //  previously found word of that class of speech are presented.

      if (!commandSymbols[0].equals("ALL") && wordType != BaseWord.UNKNOWN_TYPE) { //$NON-NLS-1$
         // If we have a "full" command, or at least a main word on
         // which to search ...

         if (wordType == BaseWord.NOUN_TYPE) {
            showSymbols(nounBase, commandSymbols);
         }
         else if (wordType == BaseWord.VERB_TYPE) {
            showSymbols(verbBase, commandSymbols);
         }
         else if (wordType == BaseWord.ADJECTIVE_TYPE) {
            showSymbols(adjectiveBase, commandSymbols);
         }
         else if (wordType == BaseWord.ADVERB_TYPE) {
            showSymbols(adverbBase, commandSymbols);
         }
         else {
            showNotImplemented();
         }
      }
      else {
         // Otherwise, we present all available word glosses
         showGlosses(msg, word);
      }
   }

   /**
    *   Renders the specified result data in the application's main view panel.
    *   The data is specifically rendered according to the following parameters:
    *   
    *   @param _baseWord The base word from which the results were generated
    *   @param _symbolType The types of results to return
    *   
    *   @see #presentResults(String, String)
    */
   private void showSymbols(BaseWord _baseWord, String[] _symbolType) {
      // The heading uses only the first symbol: its name is capitalized and followed by "s". When
      // no name is found the heading shows "?".
      String groupName = _baseWord.getText(_symbolType[0]);
      String upperGroupName = "?"; //$NON-NLS-1$
      if (groupName != null) {
         upperGroupName = groupName.substring(0, 1).toUpperCase(Locale.ENGLISH) + groupName.substring(1);
      }
      result = new LabelNode(word, "<B>" + upperGroupName + "s for " //$NON-NLS-1$ //$NON-NLS-2$
            + _baseWord.getTypeString() + " " + markRed(word) //$NON-NLS-1$
            + "</B>" + "<br />", LabelNode.TYPE_TEXT); //$NON-NLS-1$ //$NON-NLS-2$

      for (int i = 0; i < _symbolType.length; i++) {
         // Process each type of result returned for a search term
         String symbolName = _baseWord.getText(_symbolType[i]);
         // Create a node for this type of result, and label it
         LabelNode wordCell = new LabelNode(_baseWord.getTypeString() + " " + symbolName, "", LabelNode.TYPE_LINK_AND_HEADER); //$NON-NLS-1$ //$NON-NLS-2$
         // count is the number given to the next cell, so count > 1 means at least one cell was
         // added. Empty data lines are skipped and do not use up a number.
         int count = 1; // Number of matches found for this type of result
         // Iterate through the set of senses for the given search term
         for (Iterator itSynsets = _baseWord.getSenses(); itSynsets.hasNext();) {
            Synset synset = (Synset) itSynsets.next();
            List lines = synset.getPointerTexts(_symbolType[i]);
            for (Iterator linesIterator = lines.iterator(); linesIterator.hasNext();) {
               String dataLine = (String) linesIterator.next();
               if (dataLine.length() > 0) {
                  // The line specified for this sense contains symbols, so
                  // format it to such results can be rendered clearly
                  LabelNode newCell = buildSynsetCell(dataLine, count);
                  if (newCell != null) {
                     // Count the formatted result and attach it
                     count++;
                     wordCell.add(newCell);
                  }
               }
            }
         }
         if (count > 1) {
            // Signifies we found at least one result for this base word
            result.add(wordCell);
         }
      }
   }

   /**
    *   Formats a row returned as the result of a word search for
    *   presentation to a panel
    *   
    *   @param _dataLine A string containing which contains info pertaining to
    *         a particular search term
    *   @param _count The line number to format before the result's text
    */
   private LabelNode buildSynsetCell(String _dataLine, int _count) {
      // Create a Synset instance from the word result data such that we can
      // extract the data ready for rendering
      Synset synset = new Synset(_dataLine);
      String words = synset.getWordList();
      // Create a node in which to store the new result data
      return new LabelNode(words, "<br /><B>[" + _count + "] " + words + "</B>" + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            + synset.getHtmlDescription(), LabelNode.TYPE_LINK_AND_HEADER);
   }

   private void showNotImplemented() {
      result = new LabelNode(word, "<B>Not implemented yet</B><br /><br />", LabelNode.TYPE_TEXT); //$NON-NLS-1$
   }

   /**
    * msg is repeated at the top of every part of speech. The heading shows the searched term,
    * while highlighting uses each base word's own word. A part of speech with no senses still gets
    * a heading cell.
    */
   private void showGlosses(String msg, String aWord) {
      Iterator itBaseWord = baseWords.iterator();
      if (itBaseWord.hasNext()) {
         result = new LabelNode(word, "", LabelNode.TYPE_TEXT); //$NON-NLS-1$

         while (itBaseWord.hasNext()) {
            BaseWord baseWord = (BaseWord) itBaseWord.next();
            // Count the senses
            Iterator itSynsets = baseWord.getSenses();
            int count = 0;
            while (itSynsets.hasNext()) {
               itSynsets.next();
               count++;
            }
            String text = ""; //$NON-NLS-1$
            if (msg != null && msg.trim().length() > 0) {
               text += msg + "<br />" + "<br />"; //$NON-NLS-1$ //$NON-NLS-2$
            }
            text += "<U>" + TextUtils.upperCaseStart(baseWord.getTypeString()) + ": " + aWord + "</U>" + "<br />" + "<br />"; //$NON-NLS-1$	//$NON-NLS-2$ //$NON-NLS-3$

            String word = baseWord.getWord();

            // Deal with the multiple senses for this word
            count = 0;
            for (itSynsets = baseWord.getSenses(); itSynsets.hasNext();) {
               Synset synset = (Synset) itSynsets.next();
               text += ++count + ". "; //$NON-NLS-1$
               String glossDefinition = synset.getGlossText();
               // Upper case the definitions first letter
               glossDefinition = TextUtils.upperCaseStart(glossDefinition);
               // Highlight the search word in the sense definition (red)
               glossDefinition = highlightWord(glossDefinition, word).trim();
               text += glossDefinition + "<br />"; //$NON-NLS-1$
               // An extra break follows the last sense, to separate this block from the next part
               // of speech.
               if (!itSynsets.hasNext()) {
                  text += "<br />"; //$NON-NLS-1$
               }
            }
            LabelNode nvarWordCell = new LabelNode(baseWord.getTypeString(), text, LabelNode.TYPE_LINK_AND_HEADER);
            result.add(nvarWordCell);
         }
      }
   }

   /**
    * Wrap the specified HTML text with coloring attributes
    *
    * @param _text the HTML to decorate and display
    * @return a string with the specified text wrapped in approriate HTML tags to display text in red.
    */
   public static String markRed(String _text) {
      // The text is inserted as given, so any markup in it is kept.
      return "<FONT color=#FF0000>" + _text + "</FONT>";//$NON-NLS-1$ //$NON-NLS-2$
   }

   /**
    * Wrap the specified HTML text with coloring attributes
    *
    * @param _text the HTML to decorate and display
    * @return a string with the specified text wrapped in approriate HTML tags to display text in blue.
    */
   public static String markBlue(String _text) {
      return "<FONT color=#0000FF>" + _text + "</FONT>";//$NON-NLS-1$ //$NON-NLS-2$
   }

   /**
    * Searches the supplied string for an instance of the specified word, which if found, will be highlighted red
    *
    * @param _line the string to search for an instance of the specified word
    * @param _word the word to highlight in red
    * @return the line with each instance of the specified word highlighted
    */
   public static String highlightWord(String _line, String _word) {
      // Fairly crude and inefficient tokenising of the text to
      // differentiate the word and red it
      StringBuilder line = new StringBuilder(1024);
      // Splits on whitespace, so spacing collapses to single spaces and a trailing space remains.
      // Matching is exact and case-sensitive. Only the bare word, or the word followed by a comma,
      // is highlighted. For example "a word, here" becomes "a <red>word</red>, here ", but "word."
      // is left as it is.
      StringTokenizer strtok = new StringTokenizer(_line);
      while (strtok.hasMoreTokens()) {
         String token = strtok.nextToken();
         if (token.equals(_word)) {
            line.append(WordSearch.markRed(_word)).append(' ');
         }
         else if (token.equals(_word + ",")) { //$NON-NLS-1$
            line.append(WordSearch.markRed(_word)).append(", "); //$NON-NLS-1$
         }
         else {
            line.append(token).append(' ');
         }
      }
      return line.toString();
   }

}
