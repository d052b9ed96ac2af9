package app.lookup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Representation of a base word.
 */
public abstract class BaseWord {

    /**
     * tilde, used to indicate hyponym.
     */
    public static final String TILDE = "~";
    /**
     * at sign, used to indicate hypernym.
     */
    public static final String AT = "@";
    /**
     * ampersand, used to indicate similar word.
     */
    public static final String AMPERSAND = "&";
    /**
     * backslash.
     */
    public static final String BACKSLASH = "\\";
    /**
     * bang, used to indicate antonym.
     */
    public static final String BANG = "!";


/**
     Unknown position of speech. */
    public static final int UNKNOWN_TYPE = -1;
    /**
     Noun position of speech. */
    public static final int NOUN_TYPE = 0;
    /**
     Verb position of speech. */
    public static final int VERB_TYPE = 1;
    /**
     Adjective position of speech. */
    public static final int ADJECTIVE_TYPE = 2;
    /**
     Adverb position of speech. */
    public static final int ADVERB_TYPE = 3;

    /**
     The lemma of this word. */
    private String word = "";
    /**
     The formatted line of lookup data. */
    String formattedLine = "";
    /**
     The type (noun, verb, adverb, adjective) of data file. */
    int type;

    /**
     The number of pointer symbols in this file line. */
    int wordCount = 0;
    /**
     * Number of senses listed for this word.
     */
    private int senseCount = 0;
    /**
     * Number of senses which should be tagged as the most common.
     */
    private int tagCount = 0;
    /**
     * Indicates bad parse result.
     */
    private boolean valid = false;
    /**
     * List of symbols such as hypernyms for the selected word.
     */
    private final List<PointerSymbol> symbols = new ArrayList<>();
    /**
     * Set of senses for this basic word form.
     */
    private final List<Synset> senses = new ArrayList<>();

    /**
     * Find and process a lookup word.
     * @param _word the lookup word
     * @param _type indicates noun, verb etc.
     */
    public BaseWord(final String _word, final int _type) {
        // The lookup runs with the word exactly as passed, before trimming. The trimmed form only
        // decides validity: an empty trimmed word, or a null or empty line from the lookup, leaves
        // valid false with no symbols or senses read.
        word = _word;
        type = _type;
        formattedLine = WordNetLookup.lookupData(type, word);
        word = _word;
        // A null word skips all parsing, so getWord() returns null and both lists stay empty.
        if (word != null) {
            word = word.trim();
            if ((word.length() > 0) && (formattedLine != null) && (formattedLine.length() > 0)) {
                valid = true;
                // This runs inside the superclass constructor, so parseTail overrides execute
                // before subclass field initialisers and constructor bodies. Afterwards word holds
                // the lemma from the data line and type may hold the file's code, not the
                // constructor arguments. A non-numeric count field throws NumberFormatException
                // out of the constructor.
                parseLine(formattedLine);
            }
        }
    } // constructor

    /**
     * Gets an iterator for the pointer symbols.
     * @return Iterator, each object is a PointerSymbol.
     */
    public Iterator getSymbols() {
        // The iterator walks the live list, so its remove() changes this word's symbols.
        return symbols.iterator();
    }

    /**
     * Gets an iterator for the senses based on this form of the word.
     * @return Iterator, each object is a Synset.
     */
    public Iterator getSenses() {
        return senses.iterator();
    }

    /**
     * Gets the word, either supplied or from word net.
     * @return the text
     */
    String getWord() {
        return word;
    } // method getWord

    /**
     * Find a description in the symbol table.
     * @param _symbolTable List of known symbols
     * @param _symbol the symbol to look up
     * @return the caption
     */
    public String findDescription(final SymbolEntry[] _symbolTable, final String _symbol) {
        // The first entry with a matching symbol wins, and no match gives an empty string. A null
        // symbol throws NullPointerException on any non-empty table.
        String text = "";
        for (int i = 0; i < _symbolTable.length; i++) {
            if (_symbol.equals(_symbolTable[ i ].getSymbol())) {
                text = _symbolTable[ i ].getDescription();
                break;
            } // found
        } // walk table
        return text;
    }

    /**
     * Find the group for a screen item.
     * @param _symbolTable List of known symbols for this word type
     * @param _symbol the symbol to look up
     * @return the group text
     */
    public String findGroup(final SymbolEntry[] _symbolTable, final String _symbol) {
        // Same matching rule as findDescription: first match, or an empty string.
        String text = "";
        for (int i = 0; i < _symbolTable.length; i++) {
            if (_symbol.equals(_symbolTable[ i ].getSymbol())) {
                text = _symbolTable[ i ].getGroup();
                break;
            } // found
        } // walk table
        return text;
    }

    /**
     * Find the text for a screen item.
     * @param _symbolTable List of known symbols for this word type
     * @param _symbol the symbol to look up
     * @return the caption
     */
    public String findText(final SymbolEntry[] _symbolTable, final String _symbol) {
        // Same matching rule as findDescription: first match, or an empty string.
        String text = "";
        for (int i = 0; i < _symbolTable.length; i++) {
            if (_symbol.equals(_symbolTable[ i ].getSymbol())) {
                text = _symbolTable[ i ].getText();
                break;
            } // found
        } // walk table
        return text;
    }

    /**
     * Get the description at the specified index.
     * @param _symbolTable List of known symbols for this word type
     * @param _index index into table
     * @return the text
     */
    public String getDescriptionAt(final String[][] _symbolTable, final int _index) {
        String description = "";
        // Only the upper bound is checked. A negative index throws ArrayIndexOutOfBoundsException,
        // and every row needs a column 1.
        if (_index < _symbolTable.length) {
            description = _symbolTable[_index][1];
        }
        return description;
    }

    /**
     * Learn a given word may be processed using this data.
     * @return true indicates successful processing.
     */
    boolean isValid() {
        return valid;
    } // isValid() method

   /**
    * Convert string code to type.
    * @param _fileType value as read from the data file.
    * @return one of noun, verb, etc.
    */
   public static int typeFromCode(final String _fileType) {
       // This needs an exact, case-sensitive match, and null or any other text gives UNKNOWN_TYPE.
       // setTypeFromCode looks only at the first character, so "adj" is unknown here but
       // ADJECTIVE_TYPE there.
       int newType = UNKNOWN_TYPE;

       if ("n".equals(_fileType)) {
           newType = NOUN_TYPE;
       } else if ("v".equals(_fileType)) {
           newType = VERB_TYPE;
       } else if ("a".equals(_fileType)) {
           newType = ADJECTIVE_TYPE;
       } else if ("r".equals(_fileType)) {
           newType = ADVERB_TYPE;
       }
       return newType;
   } // typeFromCode

    /**
     * Write debug information.
     * @return debug value
     */
    @Override
    public String toString() {
        StringBuilder description = new StringBuilder("BaseWord  " + word + "\n");
        // Senses are appended back to back with no separator of their own.
        for (Iterator iterator = senses.iterator(); iterator.hasNext(); ) {
            Synset sw = (Synset) iterator.next();
            description.append(sw.toString());
        } // walk senses

        return description.toString();
    } // toString method

    /**
     * Get the value indicating part of speech.
     * @return an indicator such as noun or verb
     */
    public int getWordType() {
        return type;
    } // getWordType method

    /**
     * Get the sense count.
     * @return the number of listed senses
     */
    public int getSenseCount() {
        return senseCount;
    }
    /**
     * Get the number of most common word senses.
     * @return the count
     */
    public int getTagCount() {
        return tagCount;
    }
    /**
     * Get the total word senses.
     * @return the total
     */
    public int getSenseTotal() {
        // This counts the senses actually read. It is lower than getSenseCount() when the line
        // ends before all offsets are read.
        return senses.size ();
    }

    /**
     * Change the number of listed senses.
     * @param _count new value
     */
    public void setSenseCount(final int _count) {
      senseCount = _count;
   }
    /**
     * Change the number of most common senses.
     * @param _count new value
     */
    public void setTagCount(final int _count) {
        tagCount = _count;
    }

    /**
     * Parse the tokens in the text and remember.
     * @param _text  input line.
     */
    private void parseLine(final String _text) {
        long offset;
        // Tokens are split on whitespace. They are read in order: lemma, type code, a skipped
        // count, pointer count, that many symbols, sense count, tag count, then one offset per
        // sense. Missing trailing tokens leave the defaults in place.
        StringTokenizer strtok = new StringTokenizer(_text);

        if (strtok.hasMoreTokens()) { // lemma
            word = strtok.nextToken();
        }

        if (strtok.hasMoreTokens()) { // type
            setTypeFromCode(strtok.nextToken());
        }
        if (strtok.hasMoreTokens()) { // number of senses (synsets for this tag)
            // This count is discarded; the later sense count drives the offset loop.
            strtok.nextToken();
        }
        if (strtok.hasMoreTokens()) { // number of pointer symbols
            // This sets how many of the following tokens are read as pointer symbols. If the line
            // holds fewer, the loop stops with fewer symbols.
            wordCount = Integer.parseInt(strtok.nextToken());
        }

        for (int i = 0; i < wordCount; ++i) {
            if (strtok.hasMoreTokens()) { // ptr_list
                String token = strtok.nextToken();
                symbols.add(new PointerSymbol(token));
            } // find pointer
        } // walk symbols

        if (strtok.hasMoreTokens()) { // sense_cnt
            setSenseCount(Integer.parseInt(strtok.nextToken()));
        }
        if (strtok.hasMoreTokens()) { // tagsense_cnt
            setTagCount(Integer.parseInt(strtok.nextToken()));
        }

        // Each offset triggers a data-line read for getWordType(). That is the type from the
        // file's code whenever the line carried one.
        for (int i = 0; i < getSenseCount(); ++i) {
            if (strtok.hasMoreTokens()) { // synset_off
                offset = Long.parseLong(strtok.nextToken());
                String text = WordNetLookup.readDataLineAt(getWordType(), offset);
                senses.add(new Synset(text));
            } // synset found
        } // walk senses
        // Whatever tokens remain go to the subclass, even when none are left.
        parseTail(strtok);
    } // parseLine method

    /**
     * Sets the type based on a type field from the input file.
     * @param text type to create
    * */
    private void setTypeFromCode(final String text) {
        // StringTokenizer never yields empty tokens, so charAt(0) always has a character here.
        // This overwrites the type given to the constructor.
        switch (text.charAt(0)) {
        case 'n' : type = BaseWord.NOUN_TYPE;
                   break;
        case 'v' : type = BaseWord.VERB_TYPE;
                   break;
        case 'a' : type = BaseWord.ADJECTIVE_TYPE;
                   break;
        case 'r' : type = BaseWord.ADVERB_TYPE;
                   break;
        default : type = BaseWord.UNKNOWN_TYPE;
        }
    } // method setTypeFromCode

    /**
     * Checks whether a type field from the input file is a known type.
     * @param text type to find
     * @return result or false
     * */
    public static boolean isValidType(final String text) {
        boolean validFlag = false;
        // A switch on a null String throws NullPointerException, unlike typeFromCode, which
        // returns UNKNOWN_TYPE.
        switch (text) {
        case "n" : validFlag = true;
                   break;
        case "v" : validFlag = true;
                   break;
        case "a" : validFlag = true;
                   break;
        case "r" : validFlag = true;
                   break;
            default : validFlag = false;
        }
        return validFlag;
    }

    /**
     * Subclasses override if necessary.
     * @param strtok input values
     */
    public abstract void parseTail(StringTokenizer strtok);

    /**
     * The text label of the word type.
     * @return noun, verb, etc.
     */
    public abstract String getTypeString();
    /**
     * Get the description for a group of relations. Synonyms for example.
     * @param _relation internal code
     * @return descriptor
     */
    public abstract String getDescription(String _relation);

    /**
     * Get the group for a specific relation.
     * @param _symbol The relation, such as synonym, hyponym, etc.
     * @return the text to display such as synonym
     */
    public abstract String getGroup(String _symbol);

    /**
     * For a given relationship, get the descriptive text.
     * @param _symbol internal symbol name
     * @return the text
     */
    public abstract String getText(String _symbol);
}
