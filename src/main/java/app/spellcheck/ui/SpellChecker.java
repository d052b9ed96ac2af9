/*
 * Wraps one shared spelling session behind the SpellEngine interface, with the session, settings
 * and suggestion source held in static fields so every instance uses the same ones. The first
 * initialize or getSpellingSession call seeds and re-encodes the user dictionary, loads settings,
 * and builds the session and a word-frequency suggestion source. Checking, suggesting and adding
 * words read those fields directly, so that setup must have run first. Adding a word publishes a
 * WordEvent; every SpellChecker subscribes to it in its constructor and answers by rebuilding its
 * settings and pushing five boolean options into the existing session.
 */
package app.spellcheck.ui;

import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.Lexicon;
import com.wintertree.ssce.LexiconUpdateException;
import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.MemTextLexicon;
import com.wintertree.ssce.PropSpellingSession;
import com.wintertree.ssce.SuggestionSet;

import file.FileUtils;
import file.UnicodeFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.openide.util.Exceptions;

import app.context.AppPaths;
import app.story.AppUtils;
import spelling.SpellCheckOptions;
import spelling.SpellEngine;
import app.text2.FileLexicon;
import app.text2.TextProcessor;

public class SpellChecker implements SpellEngine, EventSubscriber
{
    /**
     * Null until setup gets as far as building the session; initialize tries setup again on each
     * call while it is still null.
     */
    private static PropSpellingSession spellingSession = null;
    /**
     * Replaced by initSpellingEngine and again by every resetSession; ignoreWord and
     * getSuggestions read it without a null check.
     */
    private static SpellCheckOptions config = null;
    /**
     * Word-frequency lexicon consulted by getSuggestions before the session's own suggestions.
     */
    private static TextProcessor suggestionSource = null;
    
    public SpellChecker()
    {
         // all spell checkers subscribe to these events
        subscribeEvents();        
    }
    
    private void subscribeEvents()
    {
        EventBus.subscribe(WordEvent.class, this);
    }
    
    /**
    * Mark a token as correct by appending it to the user dictionary file.
    * @param word
    */
    @Override
    public void ignoreWord(String word)
    {
        try
        {
            UnicodeFileUtils utils = new UnicodeFileUtils();
            // The last argument appends rather than overwrites, and config must already be set by
            // initialize; a write failure is only shown in a dialog, so the word is simply not
            // recorded.
            utils.writeText(config.getDictionaryName(), word + "\n", true);
        }
        catch (IOException ex)
        {
            Messages.showError("Problem adding word " + word + " to user dictionary\n\n" + ex);
        }
    }
    /**
    * Manually add a token as correct.
    * @param aWord
    **/
    @Override
    public void addWord(String aWord)
    {
        try
        {
            MemTextLexicon[] lexicons = spellingSession.getUserLexicons();
            // The temporary lexicon gets the word even when no user lexicon exists and the error
            // below is shown.
            spellingSession.getTempLexicon().addWord(aWord);
            if (lexicons != null && lexicons.length > 0)
            {
                // Only the first user lexicon receives the word.
                MemTextLexicon memTextLexicon = lexicons[0];
                memTextLexicon.addWord(aWord);
            }
            else
                Messages.showError("No user dictionary to add word to");
            // Published whether or not a user lexicon was found; each subscribed SpellChecker then
            // runs resetSession and each SpellHighlightPainter rereads its style.
            EventBus.publish(new WordEvent(aWord)); // inform subscribers that the session may be dirty
        }
        catch (LexiconUpdateException ex)
        {
            Messages.showError("Can't add " + aWord + ": " + ex);
        }
    }
    /**
    * Determine whether the specified token is a misspelled word.
    * @param aWord
    * @return boolean
    **/
    @Override
    public boolean isMisspelled(String aWord)
    {
        String word = toDisplayWord(aWord);
        boolean result = false;
        StringBuffer otherWord = new StringBuffer(128);
        // check also fills otherWord as a second output, but only the returned bit mask is used
        // here.
        int spellingCheck = spellingSession.check(word, otherWord);
        
        // interpret the flag bits returned by the spelling engine
        if ((spellingCheck & 0x20) != 0)
        {
            // Bits 0x20 and 0x40 count as errors only when session options 128 and 256
            // respectively are switched on.
            if (spellingSession.getOption(128))
                result = true;
        }
        if ((spellingCheck & 0x40) != 0)
        {
            if (spellingSession.getOption(256))
                result = true;
        }
        // Bits 0x10000 and 2 mark the word misspelled regardless of options.
        if ((spellingCheck & 0x10000) != 0)
        {
            result = true;
        }
        if ((spellingCheck & 2) != 0)
        {
            result = true;
        }
        // check spelling error
        if (!result)
        {
            // If nothing has flagged the word yet, bit 1 is moved into bit 2 so the final test
            // catches it; a mask of 1 becomes 2 and the method returns true.
            if ((spellingCheck & 1) != 0)
            {
                spellingCheck = spellingCheck & ~1;
                spellingCheck |= 2;
            }
        }
        // A mask of 0, or 0x20 with option 128 off, reaches here with no bit that counts, so the
        // word is treated as correct.
        if ((! result) && ((spellingCheck & 0x10) != 0 ||
            (spellingCheck & 2) != 0))
        {
            result = true;
        }
        return result;
    }
    
    @Override
    public String toDisplayWord(String word)
    {
        // For example a word typed with a curly apostrophe is checked with a straight one instead.
        String result = word.replace("\u2019", "'"); // replace curly apostrophe with straight one
        return result;
    }
    
    /**
    * Get a list of corrections for the specified word.
    * @param aWord
    * @return a list of corrections
    * @see #isMisspelled
    **/
    @Override
    public List<String> getSuggestions(String aWord)
    {
        assert config != null;
        List<String> result = null;
        
        // The frequency list comes first and is changed in place below, so tokenize has to return
        // a modifiable, non-null list.
        result = suggestionSource.tokenize(aWord);
        
        if (result.contains(aWord))
        {
            // List.remove drops only the first occurrence of the word.
            result.remove(aWord); // avoid double ups
        }
        
        // With a maximum of 5 and two frequency entries, the session's set is scanned until three
        // new words, distinct and different from aWord, have been added.
        if (result.size() < config.getMaxSuggestions()) // we want more
        {
            SuggestionSet suggestions = new SuggestionSet(config.getMaxSuggestions());
            // Suggestions come from the session at its minimum depth with its own comparator,
            // collected into a set sized to the maximum.
            spellingSession.suggest(aWord, spellingSession.getMinSuggestDepth(), 
                                    spellingSession.getComparator(), suggestions);
            
            Enumeration e = suggestions.words();
            while (e.hasMoreElements())
            {
                String entry = (String)e.nextElement();
                if (! entry.equals(aWord)) // skip the source word
                {
                    if (! result.contains(entry))
                    {
                        result.add(entry);
                    }
                    if (result.size() >= config.getMaxSuggestions())
                    {
                        break;
                    }
                }
            }
        }
        
        // Only the frequency list alone can exceed the maximum, since the loop above stops at it;
        // subList then returns a view of its first entries.
        if (result.size() > config.getMaxSuggestions())
        {
            result = result.subList(0, config.getMaxSuggestions());
        }
        
        return result;
    }
    @Override
    public PropSpellingSession getSpellingSession()
    {
        // Lazy setup through initialize, which can end the process if the user dictionary cannot
        // be created.
        if (spellingSession == null)
        {
            initialize();
        }
        return spellingSession;
    }
    
    // find the lexicon based on file name (ignoring any directory path they may have)
    public FileTextLexicon findLexiconByFile(String fileName)
    {
        
        // Going through getSpellingSession sets the session up on first use.
        Lexicon[] lexSet = getSpellingSession().getLexicons();
        if (lexSet == null)
            return null;
        FileTextLexicon result = null;
        File file = new File(fileName);
        for (int i = 0; i < lexSet.length; i++)
        {
            if (lexSet[i] instanceof FileTextLexicon)
            {
                FileTextLexicon lex = (FileTextLexicon)lexSet[i];
                File lexFile = new File(lex.getFileName());
                // Only the final name component is compared, so a/words.txt matches a lexicon
                // stored as b/words.txt; the first match wins, and null means no lexicons or no
                // match.
                if (file.getName().equals(lexFile.getName()))
                {
                    result = lex;  // found the match
                    break;
                }
            }
        }
        return result;
    }
    
    @Override
    public boolean initialize()
    {
        // Returns true whenever it returns: a dictionary failure ends the process, and an engine
        // setup failure leaves the session null so a later call tries again.
        boolean result = true;
        if (spellingSession == null) // only set up once
        {
            if (ensureDictionaryFile())
            {
                initSpellingEngine();
            }
            else
            {
                Messages.showError(
                    "Cannot create user dictionary\n\n" +
                    "This may be because the program cannot write to " +
                    getCanonicalPath(FileUtils.getCurrentDirectory()) +
                    "\n\n" + 
                    "If so please re-install the program in some other directory. E.g. " + getDataDirHint());
                
                System.exit(0); // don't run if there's no spell checking
            }
        }
        return result;
    }
    
    private String getDataDirHint()
    {
        String result;
        // Picks a platform-specific example directory for the error message above.
        if (AppUtils.isMac())
            result = "/WriteItNow5";
        else
            result = "c:\\ValleTec";
        return result;
    }
    
    private String getCanonicalPath(String path)
    {
        String result = path;
        try
        {
            // On failure the stack trace is printed and the path is returned as given, so the
            // message still shows a directory.
            result = new File(path).getCanonicalPath();
        }
        catch (IOException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        return result;
    }
    
    private boolean ensureDictionaryFile()
    {
        boolean result = true;
        String name = AppPaths.getDictionaryPath() + AppPaths.getUserDictionaryName();
        try
        {
            if (! FileUtils.exists(name) || FileUtils.getLines(name).size() < 1) // seed a missing or empty file with a single word
            {
                FileUtils.createFile(name);
                FileUtils.setText(name, "WriteItNow");
            }
        }
        catch (IOException ex)
        {
            Messages.showError("Cannot create user dictionary file '" + name + "'\n\n" + ex);
            // A false result makes initialize show its own message and exit.
            result = false;
        }
        return result;
    }
    private void initSpellingEngine()
    {
        try
        {
            LicenseKey.setKey(-598912423);
            
            // Runs before settings and session are built; its own write failures are only shown,
            // but an IOException it throws skips the rest of setup.
            normalizeUserDictionary(); // make sure the user dictionary has the expected encoding
            
            config = new SpellCheckerSettings();
            
            // Settings come from the object's own properties; the highlight color and user lexicon
            // name fall back to 0xFF0000 and 1 when their keys are absent.
            config.loadProperties(config.getProperties());
            config.reloadSettings();
            config.setHighlightColorHex(config.getProperties().getProperty("SPELL_CHECK_HIGHLIGHT_COLOR", "0xFF0000")); // red
            config.setUserLexiconName(config.getProperties().getProperty("SPELL_CHECK_HIGHLIGHT_STYLE","1")); // wavy line
            // Built from the same Properties object after the settings steps, so the session is
            // non-null only once they finished without an IOException.
            spellingSession = new PropSpellingSession(config.getProperties());
            
            suggestionSource = new FileLexicon(AppPaths.getDictionaryPath() + AppPaths.getWordFrequencyFileName());
        }
        catch (IOException e)
        {
            Messages.showError("Problem setting up spelling engine.\n" +
                                     "\n" +
                                     "Please check file \n" +
                                     "'" + AppPaths.getSpellingPropertiesPath() + "'\n" +
                                     "\n" +
                                     " is present and undamaged.\n" +
                                     "\n" +
                                     e.toString());
        }
    }
    @Override
    public void clearDictionary()
    {
    }
    /**
     * Synchronize session state against properties file
     */
    @Override
    public void resetSession()
    {
        if (spellingSession == null)
        {
            // don't attempt to reset if we haven't been set up properly yet
        }
        else
        {
            try
            {
                // A fresh settings object is read on every reset, and only these five options are
                // pushed into the existing session, which is kept rather than rebuilt.
                config = new SpellCheckerSettings();
                spellingSession.setOption(8, config.getBooleanOption("IGNORE_MIXED_CASE_OPT"));
                spellingSession.setOption(16, config.getBooleanOption("IGNORE_MIXED_DIGITS_OPT"));
                spellingSession.setOption(65536, config.getBooleanOption("IGNORE_DOMAIN_NAMES_OPT"));
                spellingSession.setOption(2, config.getBooleanOption("IGNORE_ALL_CAPS_WORD_OPT"));
                spellingSession.setOption(4096, config.getBooleanOption("SPLIT_HYPHENATED_WORDS_OPT"));
            }
            catch (IOException ex)
            {
                Messages.showError("Problem updating spell checker properties " + ex);
            }
        }
    }

    @Override
    public void onEvent(Object event)
    {
        // Only WordEvent is subscribed; any other event is ignored.
        if (event instanceof WordEvent)
        {
            resetSession();
        }
    }
    
    // rewrite the user dictionary in UnicodeBigUnmarked encoding if it has another one
    // (if file is missing, it will create an empty one)
    private void normalizeUserDictionary() throws IOException
    {
        UnicodeFileUtils utils = new UnicodeFileUtils();
        if (! FileUtils.exists(getUserDictionaryPath()))
        {
            try
            {
                // A missing file is created empty; failure is shown but not thrown, so setup
                // carries on.
                utils.writeText(getUserDictionaryPath(), "");
            }
            catch (IOException ex)
            {
                Messages.showError("Problem creating user dictionary " + this.getUserDictionaryPath()  + "\n\n" + ex);
            }
        }
        else // file exists
        {
            String encoding = utils.getEncoding(getUserDictionaryPath());
            // Files already in this encoding are left untouched; otherwise the lines are sorted
            // before being written back, so converting also reorders the entries.
            if (! encoding.equals("UnicodeBigUnmarked"))
            {
                try
                {
                    List<String> lines = utils.getLines(getUserDictionaryPath());
                    Collections.sort(lines);
                    utils.writeText(getUserDictionaryPath(), lines);
                }
                catch (IOException ex)
                {
                    Messages.showError("Problem setting user dictionary to correct format\n\n" + ex);
                }
            }
        }
    }

    private String getUserDictionaryPath()
    {
        // Fixed file name under the dictionary directory, used only by normalizeUserDictionary in
        // this class.
        return AppPaths.getDictionaryPath() + "user.dict";
    }
} // end class
