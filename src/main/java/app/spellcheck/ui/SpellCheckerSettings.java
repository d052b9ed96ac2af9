/*
 * Keeps the spell-checker options in a java.util.Properties held in static fields, so every
 * instance shares one copy. getProperties loads the file at getUserDictionaryName once, creating
 * the file if it is absent. ensureDefaults then repairs invalid values in memory. Changes go
 * through setProperty, which rewrites the whole file via loadProperties only when a value actually
 * differs. saveSettings forces a write regardless. The highlight style is also kept in a static
 * int alongside the file.
 */
package app.spellcheck.ui;

import file.FileUtils;
import file.UnicodeFileUtils;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import message.Messages;

import utils.CommonColorUtils;

import app.context.AppPaths;
import app.settings2.Setting;
import spelling.SpellCheckOptions;

/**
 * This reads and writes the spell checking properties (settings)
 * to a properties file.
 */
public class SpellCheckerSettings implements SpellCheckOptions
{

    /**
     * Guards only the lazy load in getProperties; later reads and writes of the shared Properties
     * do not take it.
     */
    private static final Object LOCK = new Object();
    /**
     * Returned by getSeverity. It starts at 1 and changes only through the setters, not when the
     * file is loaded.
     */
    private static int highlightStyle = 1;
    /**
     * Null until the first getProperties call. Once set it is never reloaded, even if the file
     * path changes later.
     */
    private static Properties properties;
    /**
     * When null, the file path comes from AppPaths. Setting it after the first load redirects
     * later writes but not reads, because the properties are already cached.
     */
    private static String dictionaryPath = null;

    @Override
    public void setDictionaryName(String name)
    {
        dictionaryPath = name;
    }

    @Override
    public String getUserDictionaryName()
    {
        if (dictionaryPath == null)
        {
            return AppPaths.getSpellingPropertiesPath();
        }
        return dictionaryPath;
    }

    @Override
    public String toString()
    {
        // If the properties cannot be loaded, an error is shown and the empty string is returned.
        String result = "";
        try
        {
            result = getProperties().toString();
        }
        catch (IOException ex)
        {
            Messages.showError("Cannot get properties for spell checker.\n\n" + ex);
        }
        return result;
    }

    @Override
    public String getDictionaryDirectory()
    {
        return Setting.DICTIONARY_DEFAULT.getString();
    }

    @Override
    public void reloadSettings() throws IOException
    {
        String registryDictionary = getDictionaryDirectory();

        // Only set the main lexicon when a dictionary is configured.
        if (registryDictionary.length() > 0)
        {
            // Only the file name of the configured value is kept, placed under ./dictionary; for
            // example '/data/dicts/en.tlx' becomes './dictionary/en.tlx,file'. setProperty writes
            // the file only if this differs from the stored value.
            setProperty("MainLexicon1", "./dictionary/" + new File(registryDictionary).getName() + ",file");
        }

        // Makes sure the user lexicon named in UserLexicon1 exists, creating it as an empty file
        // if needed.
        ensureUserLexicon(getDictionaryName());
    }

    @Override
    public String getDictionaryName()
    {
        String result = "";
        try
        {
            // UserLexicon1 is always present after loading, because setLexiconDefaults sets it.
            // The path is the text before the first comma; for example
            // './dictionary/user.dict,file' gives './dictionary/user.dict'. An IOException shows
            // an error and yields an empty name.
            result = getProperty("UserLexicon1");
            int index = result.indexOf(',');
            if (index >= 0)
            {
                result = result.substring(0, index);
            }
            result = result.trim();
        }
        catch (IOException ex)
        {
            Messages.showError("Problem getting user dictionary file name\n\n" + ex);
        }
        return result;
    }

    /**
     * Creates the user dictionary file if it does not exist.
     *
     * @param aFileName the filename of the dictionary file
     */
    private void ensureUserLexicon(String aFileName)
    {
        // Need to ensure that the dictionary file exists before it is used.
        String fileName = aFileName == null ? "" : aFileName;
        // Accepts either a bare path or a 'path,flag' value; only the text before the first comma
        // is used.
        int index = fileName.indexOf(',');
        if (index >= 0)
        {
            fileName = fileName.substring(0, index);
        }
        fileName = fileName.trim();

        // An empty name, including one from a null argument, creates nothing.
        if (fileName.length() > 0)
        {
            if (!FileUtils.exists(fileName))
            {
                try
                {
                    // Appending an empty string creates the file with no content. A failure is
                    // reported as an error, not thrown.
                    new UnicodeFileUtils().appendText(fileName, "");
                }
                catch (IOException ex)
                {
                    Messages.showError("Problem creating user dictionary '" + fileName + "'\n\n" + ex);
                }
            }
        }
    }

    @Override
    public void setBooleanOption(String name, boolean value) throws IOException
    {
        // Stored as the text 'true' or 'false', the only forms setBooleanDefault keeps.
        setProperty(name, Boolean.toString(value));
    }

    @Override
    public void setProperty(String name, String value) throws IOException
    {
        // Unchanged values are skipped, so repeated saves do not rewrite the file. containsKey
        // comes first because, for a missing key, getProperty would return null and the equals
        // call would fail.
        if (!getProperties().containsKey(name) ||
                !getProperties().getProperty(name).equals(value))
        {

            // loadProperties stores the whole Properties object to the settings file, so every
            // change rewrites every key.
            getProperties().
                    setProperty(name, value);

            // save the properties.
            loadProperties(properties);
        }
    }

    @Override
    public void setHighlightColor(Color color)
    {
        try
        {
            // Changes only the in-memory value. It reaches the file on a later setProperty that
            // changes something, or on saveSettings.
            getProperties().setProperty("SPELL_CHECK_HIGHLIGHT_COLOR", colorToHex(color));
        }
        catch (IOException ex)
        {
            Messages.showError("Cannot get properties file\n" + ex);
        }
    }

    @Override
    public void setHighlightColorHex(String colorString)
    {
        // Color.decode accepts forms such as '0xff0000' or '#ff0000'. On a NumberFormatException
        // the default colour is kept, and the finally block stores whichever colour results.
        Color color = SpellCheckOptions.HIGHLIGHT_COLOR;
        try
        {
            color = Color.decode(colorString);
        }
        catch (NumberFormatException nfe)
        {
            Messages.showError("Cannot convert value " + colorString + " Using default color \n" + nfe);
        }
        finally
        {
            setHighlightColor(color);
        }
    }

    @Override
    public Color getHighlightColor()
    {
        Color result = SpellCheckOptions.HIGHLIGHT_COLOR;

        try
        {
            String hexString = getProperty("SPELL_CHECK_HIGHLIGHT_COLOR");
            if ((hexString != null) && (hexString.length() > 0))
            {
                // The prefix check ignores case. For example '0xff8800' parses to 0xff8800, giving
                // red 255, green 136 and blue 0. An unparsable value silently keeps the default
                // colour.
                if (hexString.toLowerCase().startsWith("0x"))
                {
                    hexString = hexString.substring(2);
                }

                int resultNumber = Integer.parseInt(hexString, 16);
                result = new Color((resultNumber >> 16) & 0xFF, (resultNumber >> 8) & 0xFF, resultNumber & 0xFF);
            }
        }
        catch (NumberFormatException e)
        {
        }
        catch (IOException ex)
        {
            Messages.showError("Failed to read 'SPELL_CHECK_HIGHLIGHT_COLOR' from dictionary properties file.\n\n" + ex);
        }
        return result;
    }

    @Override
    public void setSeverity(int style)
    {
        // Held locally as well as in the properties file.
        highlightStyle = style;

        // Writes the style to the properties file.
        try
        {
            // Stored as decimal text. When the file is loaded, values outside 0 to 2 are reset to
            // 1.
            setProperty("SPELL_CHECK_HIGHLIGHT_STYLE", "" + style);
        }
        catch (IOException ex)
        {
            Messages.showError("Cannot set highlight style to  " + style + "\n" + ex);
        }
    }

    @Override
    public void setUserLexiconName(String style)
    {
        highlightStyle = Integer.parseInt(style);
    }

    @Override
    public int getSeverity()
    {
        return highlightStyle;
    }

    @Override
    public void loadProperties(Properties properties)
    {
        try
        {
            // Writes to whatever path getUserDictionaryName returns at this moment. The stream is
            // closed in finally even if store fails, and an IOException becomes an error message
            // rather than being thrown.
            FileOutputStream fos = new FileOutputStream(getUserDictionaryName());
            try
            {
                properties.store(fos, "Background Spell Checker Properties File");
            }
            finally
            {
                fos.close();
            }
        }
        catch (IOException ex)
        {
            Messages.showError("Problem updating file '" + getUserDictionaryName() + "'\n" + ex);
        }
    }

    @Override
    public Properties getProperties() throws IOException
    {
        synchronized (LOCK)
        {

            // The null check is made inside the lock, so two threads cannot both load the file.
            if (properties == null)
            {
                // This ensures that the properties only get loaded once.
                Properties loaded = new Properties();

                // A missing file is created first, so the FileInputStream below does not fail on a
                // fresh install.
                if (!FileUtils.exists(getUserDictionaryName()))
                {
                    FileUtils.createFile(getUserDictionaryName());
                }

                FileInputStream
                        fis = new FileInputStream(getUserDictionaryName());
                try
                {
                    loaded.load(fis);
                }
                finally
                {
                    fis.close();
                }
                // Assigned before ensureDefaults, because the default helpers read and write the
                // static field directly.
                properties = loaded;

                // Repairs are made in memory only and reach the file on the next write.
                ensureDefaults();
            }
        }
        return properties;
    }

    private void ensureDefaults()
    {

        // Ensure that default values are acceptable / complete
        setBooleanDefaults();

        setNumericDefaults();

        setLexiconDefaults();

        setSuggestionDefaults();

        validateHighlightColor();
    }

    private void setBooleanDefaults()
    {
        // Each row pairs a key with the value used when the stored text is not a boolean.
        String[][] data = new String[][]
                {
                    new String[]
                    {
                        "SPLIT_CONTRACTED_WORDS_OPT", "false"
                    },
                    new String[]
                    {
                        "IGNORE_MIXED_DIGITS_OPT", "false"
                    },
                    new String[]
                    {
                        "IGNORE_CAPPED_WORD_OPT", "false"
                    },
                    new String[]
                    {
                        "CASE_SENSITIVE_OPT", "true"
                    },
                    new String[]
                    {
                        "ALLOW_ACCENTED_CAPS_OPT", "true"
                    },
                    new String[]
                    {
                        "REPORT_UNCAPPED_OPT", "true"
                    },
                    new String[]
                    {
                        "IGNORE_MIXED_CASE_OPT", "false"
                    },
                    new String[]
                    {
                        "CHECK_IN_BACKGROUND_OPT", "false"
                    },
                    new String[]
                    {
                        "STRIP_POSSESSIVES_OPT", "true"
                    },
                    new String[]
                    {
                        "SPLIT_HYPHENATED_WORDS_OPT", "true"
                    },
                    new String[]
                    {
                        "SUGGEST_SPLIT_WORDS_OPT", "true"
                    },
                    new String[]
                    {
                        "IGNORE_NON_ALPHA_WORD_OPT", "true"
                    },
                    new String[]
                    {
                        "IGNORE_DOMAIN_NAMES_OPT", "false"
                    },
                    new String[]
                    {
                        "SPLIT_WORDS_OPT", "false"
                    },
                    new String[]
                    {
                        "REPORT_MIXED_CASE_OPT", "false"
                    },
                    new String[]
                    {
                        "REPORT_DOUBLED_WORD_OPT", "true"
                    },
                    new String[]
                    {
                        "IGNORE_ALL_CAPS_WORD_OPT", "false"
                    },
                    new String[]
                    {
                        "REPORT_MIXED_DIGITS_OPT", "false"
                    }
                };

        for (String[] data1 : data)
        {
            setBooleanDefault(data1[0], data1[1]);
        }
    }

    private void setBooleanDefault(String key, String defaultValue)
    {
        // This strips out 'dud' values, replacing them with the default values.
        String value = properties.getProperty(key, defaultValue).trim().toLowerCase();
        // Only a present, non-boolean value is replaced. A missing key reads as its default,
        // passes this check and stays missing, so getBooleanOption later returns false for it. For
        // example ' Yes ' becomes 'yes' and is replaced with the default.
        if (!value.equals("false") && !value.equals("true"))
        {
            properties.setProperty(key, defaultValue);
        }
    }

    private void validateHighlightColor()
    {
        String value = properties.getProperty("SPELL_CHECK_HIGHLIGHT_COLOR", "0xff0000");
        value = value.trim().toUpperCase();
        boolean okHex = true;
        // Accepts only '0X' followed by exactly six hex digits, after trimming and upper-casing.
        // For example '#ff0000' (length 7) or '0xff00' is replaced with '0xff0000'. A valid value
        // is left exactly as stored, not normalised.
        if ((value.length() == 8) && value.startsWith("0X"))
        {
            for (int i = 2; i < value.length(); i++)
            {
                char ch = value.charAt(i);
                if (!Character.isDigit(ch) && (ch != 'A') && (ch != 'B') && (ch != 'C') && (ch != 'D') && (ch != 'E') && (ch != 'F'))
                {
                    okHex = false;
                    break;
                }
            }
        }
        else
        {
            okHex = false;
        }

        if (!okHex)
        {
            properties.setProperty("SPELL_CHECK_HIGHLIGHT_COLOR", "0xff0000");
        }
    }

    private void setSuggestionDefaults()
    {
        String value = properties.getProperty("Suggestions", "typographical");
        // Any value other than 'typographical', ignoring case, is overwritten; a missing key is
        // left absent.
        if (!value.equalsIgnoreCase("typographical"))
        {
            properties.setProperty("Suggestions", "typographical");
        }

        value = properties.getProperty("Comparator", "typographical");
        if (!value.equalsIgnoreCase("typographical"))
        {
            properties.setProperty("Comparator", "typographical");
        }
    }

    private void setLexiconDefaults()
    {
        setLexiconDefault("MainLexicon2", "./dictionary/correct.tlx");
        setLexiconDefault("MainLexicon3", "./dictionary/tech.tlx");
        setLexiconDefault("UserLexicon1", "./dictionary/user.dict");
    }

    private void setLexiconDefault(String key, String defaultValue)
    {
        // A 'path,flag' value is kept only if the path exists. Anything without a comma, including
        // a missing key, becomes the default plus ',file'. For example UserLexicon1
        // '/gone/u.dict,file' becomes './dictionary/user.dict,file'. All three lexicon keys are
        // therefore present afterwards.
        String value = properties.getProperty(key, defaultValue);
        int position = value.indexOf(',');
        if (position >= 0)
        {
           // Need to check if this file exists
            String file1 = value.substring(0, position);
            if (!FileUtils.exists(file1))
            {
                properties.setProperty(key, defaultValue + ",file");
            }
        }
        else
        {
            properties.setProperty(key, defaultValue + ",file");
        }
    }

    private void setNumericDefaults()
    {
        // Bounds are inclusive; for example MAX_SUGGESTIONS '0' or 'ten' becomes '8'. A missing
        // key reads as its in-range default and is not added.
        String value = properties.getProperty("MAX_SUGGESTIONS", "8");
        if (!isInRange(1, 100, value))
        {
            properties.setProperty("MAX_SUGGESTIONS", "8");
        }

        value = properties.getProperty("SPELL_CHECK_HIGHLIGHT_STYLE", "1");
        if (!isInRange(0, 2, value))
        {
            properties.setProperty("SPELL_CHECK_HIGHLIGHT_STYLE", "1");
        }

        value = properties.getProperty("MinSuggestDepth", "100");
        if (!isInRange(5, 200, value))
        {
            properties.setProperty("MinSuggestDepth", "200");
        }
    }

    private boolean isInRange(int min, int max, String numberString)
    {
        // Both bounds are inclusive, and text that does not parse as an int counts as out of
        // range.
        boolean result = true;
        try
        {
            int number = Integer.parseInt(numberString);
            if ((number < min) || (number > max))
            {
                result = false;
            }
        }
        catch (NumberFormatException nfe)
        {
            result = false;
        }
        return result;
    }

    @Override
    public String getProperty(String propertyName) throws IOException
    {
        return getProperties().getProperty(propertyName);
    }

    @Override
    public boolean getBooleanOption(String propertyName) throws IOException
    {
        // Boolean.parseBoolean is true only for 'true' ignoring case, so a missing key reads as
        // false.
        return Boolean.parseBoolean(getProperty(propertyName));
    }

    @Override
    public void saveSettings() throws IOException
    {
        // Passes the stored colour through decode. An unparsable value falls back to the default.
        // The properties are then written to the file.
        String colorString = getProperties().getProperty("SPELL_CHECK_HIGHLIGHT_COLOR", colorToHex(SpellCheckOptions.HIGHLIGHT_COLOR));
        // Rewrites SPELL_CHECK_HIGHLIGHT_COLOR in the form colorToHex produces.
        setHighlightColorHex(colorString);
        // Written unconditionally, unlike setProperty, so repairs made in memory by ensureDefaults
        // reach the file.
        loadProperties(getProperties());
    }

    @Override
    public String colorToHex(Color color)
    {
        return CommonColorUtils.getHexColor(color);
    }

    @Override
    public int getMaxSuggestions()
    {
        // A missing, empty, unparsable or negative value gives 8; a stored 0 is returned as is.
        int result = 8;
        try
        {
            String max = getProperty("MAX_SUGGESTIONS");
            if ((max != null) && (max.length() > 0))
            {
                result = Integer.parseInt(max);
            }
        }
        catch (NumberFormatException e)
        {
        }
        catch (IOException ex)
        {
            Messages.showError("Failed to read 'MAX_SUGGESTIONS' from dictionary properties file.\n\n" + ex);
        }
        if (result < 0)
        {
            result = 8;
        }
        return result;
    }

    @Override
    public void setMaxSuggestions(int max)
    {

        try
        {
            // Goes through setProperty, so the file is rewritten only when the text differs.
            setProperty("MAX_SUGGESTIONS", "" + max);
        }
        catch (IOException ex)
        {
            Messages.showError("Failed to write 'MAX_SUGGESTIONS' from dictionary properties file.\n\n" + ex);
        }
    }

}
