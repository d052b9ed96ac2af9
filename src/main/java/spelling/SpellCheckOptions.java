package spelling;

import java.awt.Color;
import java.io.IOException;
import java.util.Properties;

/**
 * Provides settings for spell checker.
 *
 */
public interface SpellCheckOptions {

    /**
     * Report levels used as severity.
     */
    public static final int REPORT_LEVEL_NONE = 0;
    /**
     * Levels rise with severity, so they can be compared numerically. NONE (0) turns reporting
     * off.
     */
    public static final int REPORT_LEVEL_LOW = 1;
    public static final int REPORT_LEVEL_HIGH = 2;
    /**
     * Colors text red when misspelled.
     */
    public static final Color HIGHLIGHT_COLOR = Color.RED;
    /**
     * Red in hex.
     */
    public static final String HIGHLIGHT_COLOR_HEX = "0xFF0000";
    /**
     * Each *_KEY names a property read through getProperty or getBooleanOption and written through
     * setProperty or setBooleanOption. Its *_DEFAULT partner below shares the same prefix.
     * Renaming a key string leaves values already saved under the old name unread.
     */
    public static final String REPORT_UNCAPPED_KEY = "REPORT_UNCAPPED_OPT";
    public static final String IGNORE_CAPPED_WORD_KEY = "IGNORE_CAPPED_WORD_OPT";
    public static final String SPLIT_WORDS_KEY = "SPLIT_WORDS_OPT";
    public static final String IGNORE_NON_ALPHA_WORD_KEY = "IGNORE_NON_ALPHA_WORD_OPT";
    public static final String REPORT_MIXED_CASE_KEY = "REPORT_MIXED_CASE_OPT";
    public static final String REPORT_DOUBLED_WORD_KEY = "REPORT_DOUBLED_WORD_OPT";
    public static final String IGNORE_ALL_CAPS_WORD_KEY = "IGNORE_ALL_CAPS_WORD_OPT";
    public static final String ALLOW_ACCENTED_CAPS_KEY = "ALLOW_ACCENTED_CAPS_OPT";
    public static final String SPLIT_HYPHENATED_WORDS_KEY = "SPLIT_HYPHENATED_WORDS_OPT";
    public static final String IGNORE_MIXED_CASE_KEY = "IGNORE_MIXED_CASE_OPT";
    public static final String STRIP_POSSESSIVES_KEY = "STRIP_POSSESSIVES_OPT";
    public static final String REPORT_MIXED_DIGITS_KEY = "REPORT_MIXED_DIGITS_OPT";
    public static final String SUGGEST_SPLIT_WORDS_KEY = "SUGGEST_SPLIT_WORDS_OPT";
    public static final String IGNORE_DOMAIN_NAMES_KEY = "IGNORE_DOMAIN_NAMES_OPT";
    public static final String IGNORE_MIXED_DIGITS_KEY = "IGNORE_MIXED_DIGITS_OPT";
    public static final String SPLIT_CONTRACTED_WORDS_KEY = "SPLIT_CONTRACTED_WORDS_OPT";
    public static final String CASE_SENSITIVE_KEY = "CASE_SENSITIVE_OPT";
    public static final String CHECK_IN_BACKGROUND_KEY = "CHECK_IN_BACKGROUND_OPT";
    /**
     * This key holds a string rather than a boolean, in the 0xRRGGBB form produced by colorToHex,
     * as in HIGHLIGHT_COLOR_HEX.
     */
    public static final String SPELL_CHECK_HIGHLIGHT_COLOR_KEY = "SPELL_CHECK_HIGHLIGHT_COLOR";
    /**
     * This is a lexicon name, not a property key, so no *_DEFAULT goes with it.
     */
    public static final String USER_LEXICON_NAME = "UserLexicon1";
    /**
     * This key is paired with DEFAULT_MAX_SUGGESTIONS (8) rather than a boolean default. Because
     * setProperty takes strings, the number is stored as text.
     */
    public static final String MAX_SUGGESTIONS_KEY = "MAX_SUGGESTIONS";
    /**
     * Each boolean default below belongs to the key with the same prefix above. Adding an option
     * means adding both, or getBooleanOption has no value to fall back to.
     */
    public static final boolean REPORT_UNCAPPED_DEFAULT = true;
    public static final boolean IGNORE_CAPPED_WORD_DEFAULT = false;
    public static final boolean SPLIT_WORDS_DEFAULT = false;
    public static final boolean IGNORE_NON_ALPHA_WORD_DEFAULT = true;
    public static final boolean REPORT_MIXED_CASE_DEFAULT = false;
    public static final boolean REPORT_DOUBLED_WORD_DEFAULT = true;
    public static final boolean IGNORE_ALL_CAPS_WORD_DEFAULT = false;
    public static final boolean ALLOW_ACCENTED_CAPS_DEFAULT = true;
    public static final boolean SPLIT_HYPHENATED_WORDS_DEFAULT = true;
    public static final boolean IGNORE_MIXED_CASE_DEFAULT = false;
    public static final boolean STRIP_POSSESSIVES_DEFAULT = true;
    public static final boolean REPORT_MIXED_DIGITS_DEFAULT = false;
    public static final boolean SUGGEST_SPLIT_WORDS_DEFAULT = true;
    public static final boolean IGNORE_DOMAIN_NAMES_DEFAULT = true;
    public static final boolean IGNORE_MIXED_DIGITS_DEFAULT = false;
    public static final boolean SPLIT_CONTRACTED_WORDS_DEFAULT = false;
    public static final boolean CASE_SENSITIVE_DEFAULT = true;
    public static final boolean CHECK_IN_BACKGROUND_DEFAULT = false;
    /** 
     * Default maximum number of suggestions.
     */
    public static final int DEFAULT_MAX_SUGGESTIONS = 8;

    /**
     * Gets name of the default dictionary.
     *
     * @return dictionary name
     */
    public String getDictionaryName();

    /**
     * Gets directory of the default dictionary.
     *
     * @return path for default dictionary
     */
    public String getDictionaryDirectory();

    /**
     * Sets name of the default dictionary.
     *
     * @param newDictionaryName is the new dictionary name
     */
    public void setDictionaryName(String newDictionaryName);

    /**
     * Gets the name of a user's personal dictionary.
     *
     * @return name of a user's personal dictionary
     */
    public String getUserDictionaryName();

    /**
     * Loads configuration options from properties file.
     * Call <code>saveSettings()</code> to push properties back to disk.
     * 
     * @throws java.io.IOException
     */
    public void reloadSettings() throws IOException;
    
    /**
     * Gets all spell checker properties.
     *
     * @return spell checker properties.
     * @throws IOException if problem reloading properties.
     */
    public Properties getProperties() throws IOException;
    
        
    /**
     * Loads properties for spell checker implementation.
     * Call <code>saveSettings()</code> to push properties back to disk.
     *
     * @param props contain options to load.
     */
    public void loadProperties(Properties props);
    
    /**
     * Gets a single property for spell checker.
     * 
     * @param key is name of property.
     * @return value of property.
     * @throws java.io.IOException if problem reloading settings.
     */
    public String getProperty(String key) throws IOException;


    /**
     * Gets boolean for spell check setting.
     *
     * @param key
     * @return
     * @throws IOException if problem reloading properties
     */
    public boolean getBooleanOption(String key) throws IOException;

    /**
     * Sets a single property for spell checker.
     *
     * @param key is name of property (not null)
     * @param value is a non-null value for property
     * @throws java.io.IOException if problem reloading settings.
     */
    public void setProperty(String key, String value) throws IOException;
    
    /**
     * Sets a single boolean spell check property.
     * 
     * @param key is name of property (not null)
     * @param value is boolean value.
     * @throws java.io.IOException if problem reloading settings.
     */
    public void setBooleanOption(String key, boolean value) throws IOException;
    
    /**
     * Saves properties settings to properties file.
     * 
     * @throws java.io.IOException if problem saving settings.
     */
    public void saveSettings() throws IOException;

    /**
     * Sets highlight color for spell checking.
     *
     * @param color
     */
    public void setHighlightColor(Color color);

    /**
     * Sets highlight color for spell checking.
     *
     * @param hexColor eg red is <code>0xFF0000</code>.
     */
    public void setHighlightColorHex(String hexColor);

    /**
     * Gets what color highlight to apply when misspelled word is found.
     * 
     * @return highlight color.
     */
    public Color getHighlightColor();
    
    /**
     * Sets severity for spell checking.
     *
     * @param level is REPORT_LEVEL_NONE for no reporting.
     */
    public void setSeverity(int level);

    /** 
     * Sets a new name for user lexicon having words given by user.
     */
    public void setUserLexiconName(String name);
    
    /** Gets severity.
     * @return 
     */
    public int getSeverity();

    /**
     * Converts a java.awt.Color to the format used by spell checker.
     *
     * @param color is a color from java.awt.Color.
     * @return hex color in 0xRRGGBB value (no quotes).
     */
    public String colorToHex(Color color);

    /**
     * Gets maximum number of suggestions.
     *
     * @return maximum number of suggestions.
     */
    public int getMaxSuggestions();

    /**
     * Sets maximum number of suggestions.
     *
     * @param maxSuggestions limits number of suggestions to check for.
     */
    public void setMaxSuggestions(int maxSuggestions);
}
