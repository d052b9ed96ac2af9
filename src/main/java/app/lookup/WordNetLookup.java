/*
 * Gives static access to the WordNet files under the thesaurus path: an index, a data and an
 * exception file for each word type code 0 to 3. A word lookup turns the word into a lowercase,
 * underscore-joined key, binary-searches the sorted file by byte position, and returns the whole
 * matching line. Data lines are read directly at the byte offsets that synset pointers carry.
 * findMatches scans a separate dictionary file, and getRelatedWords walks word senses and follows
 * the chosen pointer symbols. File errors are shown through Messages.showError instead of being
 * thrown.
 */
package app.lookup;

import app.context.AppPaths;
import file.FileUtils;
import file.UnicodeFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import message.Messages;

import utils.Args;

public class WordNetLookup
{
    /**
     * Read once when the class is initialised. Each file name is appended to it directly, so it
     * must end in a separator for the files to land inside the directory.
     */
    private static final String path = AppPaths.getThesaurusPath();

    /**
     * Indexed by word type code: 0 noun, 1 verb, 2 adjective, 3 adverb, matching the switch in
     * getRelatedWords. Any other code throws ArrayIndexOutOfBoundsException in each method that
     * indexes these arrays.
     */
    private static final String [] indexFiles =
        {
            path + "index.noun",
            path + "index.verb",
            path + "index.adj",
            path + "index.adv"
        };

    private static final String [] dataFiles =
        {
            path + "data.noun",
            path + "data.verb",
            path + "data.adj",
            path + "data.adv"
        };

    private static final String [] exceptionFiles =
        {
            path + "noun.exc",
            path + "verb.exc",
            path + "adj.exc",
            path + "adv.exc"
        };

    private static final File[] indexFileObjects =
        {
            new File(indexFiles[0]),
            new File(indexFiles[1]),
            new File(indexFiles[2]),
            new File(indexFiles[3])
        };

    private static final File[] dataFileObjects =
        {
            new File(dataFiles[0]),
            new File(dataFiles[1]),
            new File(dataFiles[2]),
            new File(dataFiles[3])
        };

    private static final File[] exceptionFileObjects =
        {
            new File(exceptionFiles[0]),
            new File(exceptionFiles[1]),
            new File(exceptionFiles[2]),
            new File(exceptionFiles[3])
        };

    private static final int maxDepth = 6;

    public static String getNounIndexPath()
    {
        return indexFiles[0];
    }

    public static String getVerbIndexPath()
    {
        return indexFiles[1];
    }

    public static String getAdjIndexPath()
    {
        return indexFiles[2];
    }

    public static String getAdvIndexPath()
    {
        return indexFiles[3];
    }

    static int getMaxDepth()
    {
        return maxDepth;
    }

    /**
     * Any code other than the four BaseWord constants, such as the -1 of an unparsed synset, gives
     * "Unknown word type".
     */
    static String getTypeName(final int _type)
    {
        String typeName;
        switch (_type)
        {
            case BaseWord.NOUN_TYPE:
                typeName = "noun";
                break;
            case BaseWord.VERB_TYPE:
                typeName = "verb";
                break;
            case BaseWord.ADJECTIVE_TYPE:
                typeName = "adjective";
                break;
            case BaseWord.ADVERB_TYPE:
                typeName = "adverb";
                break;
            default:
                typeName = "Unknown word type";
        }
        return typeName;
    }

    /**
     * Binary-searches the type's exception file for a line whose first field is the word and
     * returns that line's second token, so the line "mice mouse" gives "mouse". No match or a
     * missing file gives "". A matched line with a single token is returned whole.
     */
    private static String findBaseForm(final int aWordType, final String aWord)
    {
        String word = "";

        final File file = exceptionFileObjects[aWordType];

        if (file != null && file.isFile())
        {
            word = searchFileForWord(file, aWord);
        }
        else
        {
            Messages.showError("Cannot file data file :" + exceptionFiles[aWordType]);
        }

        if (word.length() > 0)
        {
            final StringTokenizer strtok = new StringTokenizer(word);

            if (strtok.hasMoreTokens())
            {
                strtok.nextToken();    // Skip the inflection
            }

            if (strtok.hasMoreTokens())
            {
                word = strtok.nextToken(); // This should be the base form
            }
        }

        return word;
    }

    public static String getBaseForm(final int aWordType, final String aWord)
    {
        return findBaseForm(aWordType, aWord);
    }

    /**
     * @return index file for given type of word
     */
    public static File getIndexFile(final int aType)
    {
        return indexFileObjects[aType];
    }

    /**
     * Find up to 20 words beginning with the given pattern.
     *
     * @param _pattern a word or start of a word. May use ? for single character wild card or * for
     * multiple character wild card.
     * @return matched words.
     */
    public static String[] findMatchesDefault(final String _pattern)
    {
        return findMatches(_pattern, 20);
    }

    /**
     * Find up to a given number of words beginning with the given pattern. This assumes the
     * dictionary lines are in order.
     *
     * @param _pattern a word or start of a word. May use ? for single character wild card or * for
     * multiple character wild card.
     * @return matched words.
     */
    public static String[] findMatches(final String _pattern, final int _maxMatches)
    {
        Args.checkForNull(_pattern, "Cannot find null pattern");
        Args.checkInRange(_maxMatches, 1, Integer.MAX_VALUE);

        final String[] matches = new String[_maxMatches];
        final int maxMatches = matches.length;
        final String dictionaryFile = AppPaths.getEnUsDictionaryPath();
        int count = 0;

        if (FileUtils.exists(dictionaryFile))
        {
            try
            {
                final int patternLength = _pattern.length();
                boolean quickCheck = false;
                // An empty pattern makes charAt throw inside the try, so it ends in the error
                // message and an empty result.
                final char patternStart = _pattern.charAt(0);

                // The early stop below applies only when the pattern starts with a letter. A
                // pattern such as "?at" scans the whole file.
                if (Character.isLetter(patternStart))
                {
                    quickCheck = true;
                }

                final String patternText = getPattern(_pattern);
                final boolean hasWildCards = hasWildCards(_pattern);
                final Pattern pattern = Pattern.compile(patternText, Pattern.CASE_INSENSITIVE);

                final UnicodeFileUtils unicodeFileUtils = new UnicodeFileUtils();
                final List<String> lines = unicodeFileUtils.getLines(dictionaryFile);

                for (final String string : lines)
                {
                    String line = string;
                    // A leftover carriage return or newline would add to the length and break the
                    // length test below.
                    if (line.contains("\r"))
                    {
                        line = line.replace("\r", "");
                    }

                    if (line.contains("\n"))
                    {
                        line = line.replace("\n", "");
                    }

                    // Without '*', only lines exactly as long as the pattern are tried, so "c?t"
                    // (regex ^c.t) can match "cat" but not "cats". With '*', lines shorter than
                    // the pattern text, counting the '*', are skipped, so "ca*" needs at least 3
                    // characters.
                    if (line.length() == patternLength
                            || (hasWildCards && patternLength <= line.length()))
                    {
                        final Matcher matcher = pattern.matcher(line);

                        if (matcher.find())
                        {
                            matches[count++] = line;

                            if (count >= maxMatches)
                            {
                                break;
                            }
                        }
                    }

                    // Compares raw char values with the pattern's first character, so for sorted
                    // input the scan stops at the first line that sorts after it, such as the
                    // first 'd' line for "cat". That line has already gone through the match test.
                    if (quickCheck && line.length() > 0)
                    {
                        if (line.charAt(0) > patternStart)
                        {
                            // Lines should be in order, so if particular lines are really after
                            // pattern start no need to check further
                            break;
                        }
                    }
                }
            }
            catch (final Exception e)
            {
                Messages.showError("Problem reading dictionary file " + dictionaryFile + " " + e);
            }
        }
        else
        {
            Messages.showError("File '" + dictionaryFile + "' is missing");
            return new String[0];
        }

        // Copies only the filled slots, so the array has exactly count entries.
        final String[] result = new String[count];
        System.arraycopy(matches, 0, result, 0, count);
        return result;
    }

    /**
     * Lowercases with English rules, joins words with underscores and adds a trailing space, so "
     * Ice Cream" gives "ice_cream ". The space makes startsWith match only the whole first field,
     * so "ice" does not match an "iceberg" line.
     */
    private static String toIndexKey(final String word)
    {
        String key = word.trim().toLowerCase(Locale.ENGLISH);
        key = key.replace(' ', '_') + " ";
        return key;
    }

    /**
     * Look for pattern, maybe with ? or *
     */
    private static String getPattern(final String _pattern)
    {
        // Anchors at the start and turns each '?' into '.'. Each '*' becomes '.*' and also adds an
        // end anchor, so "c?t*" becomes "^c.t.*$". Other regex characters pass through unchanged.
        String pattern = "^" + _pattern;
        pattern = pattern.replaceAll("\\?", "\\.");

        if (pattern.indexOf('*') >= 0)
        {
            pattern = pattern.replaceAll("\\*", "\\.\\*") + "$";
        }
        return pattern;
    }

    /**
     * Reads bytes until just past the next newline, returning '\n', or until end of file,
     * returning -1. When middle is 1 the caller has sought to byte 0, so nothing is skipped and
     * the first line is read whole.
     */
    private static int skipToLineStart(final long middle, final RandomAccessFile reader)
            throws IOException
    {
        int value = -1;

        if (middle != 1)
        {
            do
            {
                if (value == '\n')
                {
                    return value;
                }
                value = reader.read();
            }
            while (value != -1);
        }
        return value;
    }

    public static String lookupNounData(final String word)
    {
        return lookupData(BaseWord.NOUN_TYPE, word);
    }

    public static String lookupVerbData(final String word)
    {
        return lookupData(BaseWord.VERB_TYPE, word);
    }

    public static String lookupAdjData(final String word)
    {
        return lookupData(BaseWord.ADJECTIVE_TYPE, word);
    }

    public static String lookupAdvData(final String word)
    {
        return lookupData(BaseWord.ADVERB_TYPE, word);
    }

    /**
     * Find entry for given word using binary search.
     *
     * @return String containing all synonyms and antonyms etc, or an empty string if nothing found.
     */
    public static String lookupData(final int wordType, final String word)
    {
        String information = "";

        final File file = indexFileObjects[wordType];

        if (file != null && file.isFile())
        {
            information = searchFileForWord(file, word);
        }
        else
        {
            Messages.showError("Cannot file data file :" + indexFiles[wordType]);
        }

        return information;
    }

    public static String readDataLineAt(final int wordType, final long offset)
    {
        return readLineAt(dataFileObjects[wordType], offset);
    }

    /**
     * Opens the file on each call, seeks to offset and reads up to the next newline or end of
     * file, turning each byte into one char, so a multi-byte character comes out as several chars.
     * On an I/O error the message is shown and whatever was read so far is returned.
     */
    public static String readLineAt(final File file, final long offset)
    {
        final StringBuilder line = new StringBuilder(1024);

        RandomAccessFile reader = null;

        try
        {
            reader = new RandomAccessFile(file, "r");

            // An offset in the middle of a line returns the rest of that line.
            reader.seek(offset);

            int value;

            while ((value = reader.read()) != '\n' && value != -1)
            {
                line.append((char) value);
            }
        }
        catch (final IOException ioe)
        {
            Messages.showError("Error reading data " + ioe);
        }
        finally
        {
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (final IOException ioe)
            {
                Messages.showError("Cannot close data file " + ioe);
            }
        }

        return line.toString();
    }

    /**
     * Requires lines sorted by first field in the order String.compareTo uses, with lowercase
     * keys. Returns the line that starts with the key, or "" once the search range closes without
     * a hit.
     */
    public static String searchFileForWord(final File aFile, final String word)
    {
        Args.checkForNull(aFile, "Cannot search null file.");

        Args.checkForNull(word, "Cannot search for null word.");

        String information = "";

        // The file has an entry per line with fields separated by spaces.
        // First field is the word and lines are in sorted order,
        // so we can use a binary search.

        final String key = toIndexKey(word);

        RandomAccessFile reader = null;

        try
        {
            reader = new RandomAccessFile(aFile, "r");

            // Binary search
            long top = 0;
            long bottom = aFile.length();
            // The search works on byte positions, not line numbers, so each probe lands somewhere
            // in the file and moves forward to the next line start.
            long middle = (bottom - top) / 2;
            // Only a start value. Each probe either finds the key and breaks, or sets difference,
            // since a comparison of 0 can only happen when startsWith already matched.
            long difference = 1024;

            do
            {
                // Seeking one byte before middle means a probe that lands exactly on a line start
                // still reads that line, because the skip consumes the newline before it.
                reader.seek(middle - 1);

                int value = skipToLineStart(middle, reader);

                final StringBuilder sb = new StringBuilder("");

                while ((value = reader.read()) != '\n' && value != -1)
                {
                    sb.append((char) value);
                }

                final String text = sb.toString();

                if (text.startsWith(key))
                {
                    information = text;
                    break;
                }

                // Compares only as many characters as the key has. A shorter line compares as
                // itself, so for key "cat " the line "ca" gives "ca", which sorts before the key.
                final String lineStart =
                        text.substring(0, key.length() > text.length() ? text.length() : key.length());

                final int comparison = lineStart.compareTo(key);

                // The line comes before the key, so the upper half is searched. With top 0 and
                // bottom 1000, the first probe at 500 moves top to 500 and the next middle to 750.
                if (comparison < 0)
                {
                    top = middle;

                    difference = (bottom - top) / 2;
                    middle = top + difference;
                }
                else if (comparison > 0)
                {
                    // The line comes after the key, so the lower half is searched. The loop ends
                    // once bottom minus top drops below 2 and difference becomes 0.
                    bottom = middle;

                    difference = (bottom - top) / 2;
                    middle = top + difference;
                }
            }
            while (difference != 0);
        }
        catch (final Exception ex)
        {
            // Any failure, including an empty file where the first seek goes to -1, is shown, and
            // the result stays "".
            Messages.showError("Problem getting sections " + aFile + " " + ex);
        }
        finally
        {
            try
            {
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (final IOException ioe)
            {
                Messages.showError("Cannot close data file " + ioe);
            }
        }

        return information;
    }

    /**
     * Tidy up WordNet as it uses underscores in word text and may return text with (a).
     */
    private static String tidyWord(final String aWord)
    {
        // For example, "galore(p)" gives "galore" and "ice_cream" gives "ice cream".
        String word = aWord;
        word = word.replace("_", " ");
        word = word.replace("(a)", "");
        word = word.replace("(p)", "");
        return word.trim();
    }

    /**
     * Only '*' counts here. A '?' stands for one character, so findMatches keeps its exact-length
     * test for it.
     */
    private static boolean hasWildCards(final String _pattern)
    {
        boolean hasWildCards = false;

        if (_pattern.indexOf('*') >= 0)
        {
            hasWildCards = true;
        }
        return hasWildCards;
    }

    /**
     * Get words related to the given ones.
     *
     * @param word given word or phrase to find related words from
     * @param wordTypes Array of integer word type values
     * @param symbols array of String symbols identifying related-ness of words. If a symbol exists
     * that points to something in that meaning of the word, the word being pointed from is
     * included.
     * @return list of related words.
     */
    public static List<String> getRelatedWords(
            final String word, final int[] wordTypes, final String[] symbols)
    {
        final List<String> result = new ArrayList<String>();

        for (int i = 0; i < wordTypes.length; i++)
        {
            BaseWord bWord = null;

            // A code other than 0 to 3 leaves bWord null, so that type is skipped.
            switch (wordTypes[i])
            {
                case 2:
                    bWord = new AdjectiveWord(word);
                    break;
                case 3:
                    bWord = new AdverbWord(word);
                    break;
                case 0:
                    bWord = new NounWord(word);
                    break;
                case 1:
                    bWord = new VerbWord(word);
                    break;
            }

            if (bWord != null)
            {
                final Iterator it = bWord.getSenses();
                while (it.hasNext())
                {
                    final Synset ss = (Synset) it.next();
                    final List ssWords = ss.getWords();

                    boolean addFirstWords = true;

                    // Each symbol's pointers are followed and their target synsets' words are
                    // added. Including "!" anywhere in symbols stops the sense's own words from
                    // being added, so an antonym search returns only the words pointed to.
                    for (int j = 0; j < symbols.length; j++)
                    {
                        addPointerWords(result, word, ss, symbols[j]);

                        if (symbols[j].equals("!"))
                        {
                            addFirstWords = false;
                        }
                    }

                    final Iterator itWords = ssWords.iterator();
                    while (addFirstWords && itWords.hasNext())
                    {
                        final SynsetWord itWord = (SynsetWord) itWords.next();
                        addWordIfValid(result, word, tidyWord(itWord.getWord()));
                    }
                }
            }
        }

        Collections.sort(result);

        return result;
    }

    private static void addPointerWords(
            final List<String> result, final String word, final Synset ss, final String symbol)
    {
        final List pointers = ss.getPointersBySymbol(symbol);

        for (int j = 0; j < pointers.size(); j++)
        {
            final SynsetPointer ssp = (SynsetPointer) pointers.get(j);
            addSynsetWords(result, word, ssp.getSynsetText());
        }
    }

    /**
     * Expects a data line of offset, lex file number and type code, then a hex word count and that
     * many word/lex-id pairs. A line with fewer tokens, such as the "" that readLineAt gives after
     * an error, makes nextToken throw NoSuchElementException.
     */
    public static void addSynsetWords(final List<String> list, final String word,
            final String lineData)
    {
        final StringTokenizer strtok = new StringTokenizer(lineData);

        // Skip almost all of the line to get to the word count.
        for (int i = 0; i < 3; i++)
        {
            strtok.nextToken();
        }

        final int tokens = Integer.parseInt(strtok.nextToken().trim(), 16);

        for (int i = 0; i < tokens; i++)
        {
            addWordIfValid(list, word, tidyWord(strtok.nextToken()));

            strtok.nextToken(); // Skip the lex id
        }
    }

    /**
     * If constraints are met, add a word to the list.
     */
    private static void addWordIfValid(
            final List<String> list, final String selectedWord, final String matchWord)
    {
        // Skips the searched word itself ignoring case, words starting with an uppercase letter,
        // and words already in the list. An empty matchWord makes charAt throw.
        if (!selectedWord.equalsIgnoreCase(matchWord) && !Character.isUpperCase(matchWord.charAt(0)))
        {
            if (!list.contains(matchWord))
            {
                list.add(matchWord);
            }
        }
    }
}
