/*
 * Parses one line of a WordNet data file into a synset: byte offset, lex file number, word type,
 * its words, pointers to other synsets and, for verbs, verb frames. Parsing runs once in the
 * constructor and reads tokens strictly in file order, so each count token decides how many of the
 * tokens that follow belong to its list. A malformed number is logged and becomes 0 rather than
 * stopping the parse. getHtmlDescription and getPointerTexts follow pointers back into the data
 * files through SynsetPointer.getSynsetText, so every call to them reads from disk.
 */
package app.lookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import logging.Logger;

/**
 * Represents a synset (concept) of WordNet - this is not a word but a meaning of a word.
 * Same word can belong to several synsets.
 */
public class Synset
{
    /**
     * The raw line as given. The gloss is built from the whole of it, not just from the gloss
     * part.
     */
    private String lineText = "";
    /**
     * Stays -1 until parse maps the third token through BaseWord.typeFromCode. parse reads verb
     * frames only when the result is 1.
     */
    private int wordType = -1;
    private long byteOffset = 0;
    private int lexFileNumber = 0;
    /**
     * These counts are taken as read from the line and drive the parse loops. They can exceed the
     * list sizes when tokens run out or entries are dropped.
     */
    private int wordCount = 0;
    private int pointerCount = 0;
    private int verbFrameCount = 0;
    private final List<VerbFrame> verbFrames;
    private final List<SynsetPointer> pointers;
    private final List<SynsetWord> words;
    /**
     * Set as the last step of parse. The gloss accessors and toString dereference it without a
     * null check; getFullText does check for null.
     */
    private ParsedCommand gloss = null;

    public Synset(final String text)
    {
        words = new ArrayList<SynsetWord>();
        pointers = new ArrayList<SynsetPointer>();
        verbFrames = new ArrayList<VerbFrame>();

        lineText = text;
        parse(lineText);
    }

    public String getGlossText()
    {
        return gloss.getLabel();
    }

    public String getGlossSummary()
    {
        return gloss.getSummary();
    }

    public ParsedCommand getGloss()
    {
        return gloss;
    }

    public String getGlossSummaryHtml()
    {
        return gloss.getSummary() + "<br />";
    }

    /**
     * A read-only view, so callers cannot add or remove words.
     */
    public List getWords()
    {
        return Collections.unmodifiableList(words);
    }

    /**
     * Builds a new list on each call, holding the pointers whose symbol equals _symbol exactly.
     * The list is empty when none match, and a null _symbol throws NullPointerException.
     */
    public List getPointersBySymbol(final String _symbol)
    {
        final List<SynsetPointer> list = new ArrayList<SynsetPointer>();

        final Iterator it = pointers.iterator();

        while (it.hasNext())
        {
            final SynsetPointer ssp = (SynsetPointer) it.next();

            if (_symbol.equals(ssp.getSymbol()))
            {
                list.add(ssp);
            }
        }

        return list;
    }

    /**
     * Joins the words with a comma and a space, so words a, b and c give "a, b, c". An empty
     * synset gives "".
     */
    public String getWordList()
    {
        final StringBuilder text = new StringBuilder(1024);

        final Iterator it = words.iterator();

        while (it.hasNext())
        {
            final SynsetWord ssw = (SynsetWord) it.next();

            text.append(ssw.getWord());

            if (it.hasNext())
            {
                text.append(", ");
            }
        }
        return text.toString();
    }

    /**
     * Starts with the gloss label. For each pointer whose target line contains '|', it adds the
     * target's fifth token, which in the parse layout is that synset's first word, in italics and
     * marked blue, followed by the text after the first '|'.
     */
    public String getHtmlDescription()
    {
        final StringBuilder summary = new StringBuilder(gloss.getLabel());
        summary.append("<br />");

        for (final Iterator iterator = pointers.iterator(); iterator.hasNext();)
        {
            final SynsetPointer synsetPointer = (SynsetPointer) iterator.next();

            final String text = synsetPointer.getSynsetText();

            final int pstn = text.indexOf('|');
            if (pstn >= 0)
            {
                summary.append("<I>");
                summary.append(WordSearch.markBlue(getTokenAt(text, 4) + " = "));
                summary.append("</I>");
                summary.append(text.substring(pstn + 1));
                summary.append("<br />");
            }
        }

        return summary.toString();
    }

    /**
     * Skips _index tokens and returns the next one with underscores turned into spaces. For
     * example, index 4 of "a b c d big_cat e" gives "big cat". If there are too few tokens, the
     * whole text is returned with its underscores replaced.
     */
    private String getTokenAt(final String aText, final int _index)
    {
        String text = aText;
        final StringTokenizer strtok = new StringTokenizer(text);

        for (int i = 0; i < _index; i++)
        {
            if (strtok.hasMoreTokens())
            {
                strtok.nextToken();
            }
        }

        if (strtok.hasMoreTokens())
        {
            text = strtok.nextToken();
        }

        return text.replace('_', ' ');
    }

    /**
     * Reads the tokens in this order: offset, lex file number (decimal), type code, word count
     * (hex), word/lex-id pairs, pointer count (decimal), four tokens per pointer, and for verbs a
     * frame count plus three tokens per frame. A missing token leaves the field at its default.
     */
    private void parse(final String text)
    {
        String token;
        final StringTokenizer strtok = new StringTokenizer(text);
        if (strtok.hasMoreTokens())
        {
            token = strtok.nextToken();

            try
            {
                byteOffset = Long.parseLong(token);
            }
            catch (final NumberFormatException nfe)
            {
                Logger.logMessage("Cannot get number from " + token + " " + nfe);
            }
        }

        if (strtok.hasMoreTokens())
        {
            lexFileNumber = parseCount(strtok.nextToken(), "Cannot get lexFileNumber number ");
        }

        if (strtok.hasMoreTokens())
        {
            token = strtok.nextToken();
            wordType = BaseWord.typeFromCode(token);
        }

        if (strtok.hasMoreTokens())
        {
            // The word count is hex, so "0a" means 10 word pairs follow.
            wordCount = parseNumber(strtok.nextToken(), "Cannot get synset word count", 16);
        }

        for (int i = 0; i < wordCount; i++)
        {
            String word = "";
            int lexicalFileID = -1;

            if (strtok.hasMoreTokens())
            {
                word = strtok.nextToken();
                word = word.replace('_', ' ');
            }

            if (strtok.hasMoreTokens())
            {
                final String lfid = strtok.nextToken();
                lexicalFileID = parseNumber(lfid, "Cannot get lexical file id from " + lfid, 16);
            }

            // A word is kept only if its lexical id token was present. A missing id leaves -1 and
            // the word is dropped, while a malformed id parses to 0 and the word is kept.
            if (word != null && lexicalFileID >= 0)
            {
                words.add(new SynsetWord(word, lexicalFileID));
            }
        }

        if (strtok.hasMoreTokens())
        {
            final String ssPointersCountString = strtok.nextToken();

            pointerCount =
                    parseCount(ssPointersCountString,
                            "Cannot get SS pointer count from " + ssPointersCountString);
        }

        for (int i = 0; i < pointerCount; i++)
        {
            String symbol = null;
            String offset = null;
            String fileType = null;
            String sourceTarget = null;

            if (strtok.hasMoreTokens())
            {
                symbol = strtok.nextToken();
            }

            if (strtok.hasMoreTokens())
            {
                offset = strtok.nextToken();
            }

            if (strtok.hasMoreTokens())
            {
                fileType = strtok.nextToken();
            }

            if (strtok.hasMoreTokens())
            {
                sourceTarget = strtok.nextToken();
            }

            // The four-character field splits into two hex indexes, so "0102" gives source 1 and
            // target 2. A shorter or missing field skips the pointer.
            if (sourceTarget != null && sourceTarget.length() >= 4)
            {
                final int sourceIndex =
                        parseNumber(sourceTarget.substring(0, 2), "Cannot get source index from "
                                + sourceTarget.substring(0, 2), 16);

                final int targetIndex =
                        parseNumber(sourceTarget.substring(2), "Cannot get source index from "
                                + sourceTarget.substring(2), 16);

                // SynsetPointer throws IllegalArgumentException for a file type that BaseWord
                // rejects, and Long.parseLong throws on a bad offset. Either exception escapes the
                // Synset constructor.
                final SynsetPointer synsetPointer =
                        new SynsetPointer(fileType, symbol, Long.parseLong(offset), sourceIndex,
                                targetIndex);

                pointers.add(synsetPointer);
            }
        }

        // Verb synsets carry a list of verb frames
        if (wordType == 1)
        {
            if (strtok.hasMoreTokens())
            {
                verbFrameCount = parseCount(strtok.nextToken(), "Cannot get verb frame count");
            }

            for (int i = 0; i < verbFrameCount; i++)
            {
                String frameNumber = null;
                String wordNumber = null;

                if (strtok.hasMoreTokens()) // skip +
                {
                    strtok.nextToken();
                }

                if (strtok.hasMoreTokens())
                {
                    frameNumber = strtok.nextToken();
                }

                if (strtok.hasMoreTokens())
                {
                    wordNumber = strtok.nextToken();
                }

                // A frame is added only when both numbers are present. VerbFrame throws
                // NumberFormatException on a malformed number, and that exception escapes the
                // parse.
                if (frameNumber != null && wordNumber != null)
                {
                    verbFrames.add(new VerbFrame(frameNumber, wordNumber));
                }
            }
        }

        gloss = new ParsedCommand(lineText);
    }

    /**
     * Source index 0 means the pointer covers the whole synset, so all of its words are returned.
     * Otherwise the index is 1-based, so 2 gives the second kept word, and an index past the kept
     * words throws IndexOutOfBoundsException.
     */
    public List<String> getWordsForPointer(final SynsetPointer _synsetPointer)
    {
        final ArrayList<String> list = new ArrayList<String>();

        if (_synsetPointer.getSourceIndex() == 0)
        {
            final Iterator it = words.iterator();

            while (it.hasNext())
            {
                final SynsetWord ssw = (SynsetWord) it.next();
                list.add(ssw.getWord());
            }
        }
        else
        {
            final SynsetWord ssw = words.get(_synsetPointer.getSourceIndex() - 1);
            list.add(ssw.getWord());
        }

        return list;
    }

    /**
     * Unlike the other gloss accessors, this returns "" when no gloss is set.
     */
    public String getFullText()
    {
        String text = "";
        if (gloss != null)
        {
            text = text + gloss.getLabel() + gloss.getSummary();
        }
        return text;
    }

    @Override
    public String toString()
    {
        String description = "Synset \n";

        description = description + "Synset byte Offset=" + byteOffset + "\n";

        description = description + "Lex file number=" + lexFileNumber + "\n";
        description = description + "Word type=" + WordNetLookup.getTypeName(wordType) + "\n";
        description = description + "# synset words=" + wordCount + "\n";

        description = description + "# pointers to other synsets=" + pointerCount + "\n";

        if (verbFrameCount > 0)
        {
            description = description + "# verb frames=" + verbFrameCount + "\n";

            for (final Iterator iterator = verbFrames.iterator(); iterator.hasNext();)
            {
                final VerbFrame vf = (VerbFrame) iterator.next();

                description = description + vf.toString();
            }
        }

        description = description + gloss.toString() + "\n";

        return description;
    }

    public List getPointerTexts(final String _typeSymbol)
    {
        final List<String> text = new ArrayList<String>();

        for (final Iterator iterator = pointers.iterator(); iterator.hasNext();)
        {
            final SynsetPointer synsetPointer = (SynsetPointer) iterator.next();

            if (synsetPointer.getSymbol().equals(_typeSymbol))
            {
                text.add(synsetPointer.getSynsetText());
            }
        }

        return text;
    }

    public String getText()
    {
        return lineText;
    }

    /**
     * Replaces only the stored line. The words, pointers and gloss keep what the constructor
     * parsed.
     */
    public void setText(final String text)
    {
        lineText = text;
    }

    public int getWordType()
    {
        return wordType;
    }

    public void setWordType(final int type)
    {
        wordType = type;
    }

    public int getLexFileNumber()
    {
        return lexFileNumber;
    }

    public void setLexFileNumber(final int _number)
    {
        lexFileNumber = _number;
    }

    private int parseCount(final String aText, final String aMsg)
    {
        return parseNumber(aText, aMsg, 10);
    }

    /**
     * Returns 0 after logging when aText is not a number in aBase, so a failure looks the same as
     * a real 0. For example, ("1f", 16) gives 31.
     */
    private int parseNumber(final String aText, final String aMsg, final int aBase)
    {
        int number = 0;

        try
        {
            number = Integer.parseInt(aText, aBase);
        }
        catch (final NumberFormatException nfe)
        {
            Logger.logMessage(aMsg + nfe);
        }

        return number;
    }
}
