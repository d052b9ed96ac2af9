package spelling;

/**
 * Computes the Soundex value of a String.
 * The code starts with the lower-case first letter, followed by digit codes,
 * and is padded with zeros '0' to the code length when <code>padWithZeros</code> is set.
 * <p/>
 * The <code>stripPlurals</code> option will remove a singular trailing "s"
 * character before the Soundex code is calculated; for example, 'dogs' will 
 * be treated as if it were 'dog'.
 * 
 */
public class SoundexEncoder
{

    /** 
     * Set to NO_CODE for characters that have no effect on Soundex transform.
     */
    static final transient int NO_CODE = -1;



    protected boolean stripPlurals = false;
    protected int codeLength = 4;
    protected boolean padWithZeros = true;

    /**
     * Indexed by letter minus 'a', with 26 entries. Vowels and h, w and y carry NO_CODE. The array
     * is static and setCode writes into it, so a change affects every encoder.
     */
    static final int[] letterCodes = {
            //A B C D E F G H I J K L M
            NO_CODE,1, 2, 3, NO_CODE,1, 2, NO_CODE,NO_CODE,2, 2, 4, 5,
            //N O P Q R S T U V W X Y Z
            5,NO_CODE,1, 2, 6, 2, 3, NO_CODE, 1, NO_CODE, 2, NO_CODE, 2
    };

    private static final String PLURAL_SUFFIX = "s";


    /**
     * Computes the Soundex value of a String.
     * <p/>
     * The input is trimmed and converted to lower case before coding.
     *
     * @param input is the String to compute the Soundex value of.
     * @return The Soundex code for the String as a String.
     */
    public String encode(String input)
    {
        if (input == null) {
            // Null comes back as null, and input that trims to empty comes back as "". Neither
            // gets a code.
            return input; //unmodified input
        }
        
        String word = input.trim().toLowerCase();
        
        if (word.length() == 0) {
            return word; //unmodified word
        }
        
        // With stripPlurals set, "dogs" becomes "dog", which codes as d, then g=2, padded to
        // "d200". A lone "s" is kept.
        if (stripPlurals && (word.length() > 1) && word.endsWith(PLURAL_SUFFIX))
        {
            // If stripPlurals option is set, chop off a terminal 's' from the input string,
            // however don't chop off a string consisting only of an 's' character.
            word = word.substring(0, word.length() - 1);
        }

        // Collapsing first means the loop below only sees the first letter plus coded letters that
        // differ from their neighbours. For example, "robert" collapses to "rbrt" and codes as
        // "r163".
        word = collapseCodes(word);
        final int wordLength = word.length();
        
        
        int sofar = 0;
        // One character goes to the first letter, so the default length of 4 gives a letter plus 3
        // digits. A length of 0 or 1 yields the first letter alone.
        int max = codeLength-1;
        
        // A negative length lets the digits run to the collapsed word's length, and padding is
        // skipped.
        if (codeLength < 0)
            max = wordLength;
        
        final StringBuilder buf = new StringBuilder(Math.max(max, 1));
        // Safe because encode never passes an empty word and collapseCodes always keeps the first
        // character.
        buf.append(Character.toLowerCase( word.charAt(0)));

        // Code each remaining character
        for (int i = 1; i < wordLength && (sofar < max); i++)
        {
            char ch = word.charAt(i);

            final int code = codeFor(ch);
            
            if (code > 0) {
                buf.append(code);
                sofar++;
            }
        }

        // Pad the code as needed with zeros
        if (padWithZeros && codeLength > 0) {
            for ( ; sofar < max; sofar++) {
                buf.append('0');
            }
        }

        return buf.toString();
    }

    
    /**
     * Expects a lower-case letter and indexes letterCodes by ch - 'a'. Any index outside the 26
     * entries gives NO_CODE.
     */
    public int codeFor(char ch) {
        
        int arrayidx = -1;

        // ASSUME: letters are in lower case

        if (('a' <= ch) || (ch <= 'z')) { //lower case OK
            arrayidx = ch - 'a';
        }

        if ((0 > arrayidx) || (arrayidx >= letterCodes.length)) {
            return NO_CODE; // Not a letter a-z
        }
        
        return letterCodes[arrayidx]; // Transform to Soundex code value
    }

    /**
     * Gets the value of the stripPlurals option.
     *
     * @return true if stripPlurals option is set.
     */
    public boolean isStripPlurals() {
        return stripPlurals;
    }

    /**
     * Gets the length of the encoder Soundex code.
     *
     * @return length of the code produced.
     */
    public int getLength() {
        return codeLength;
    }

    /**
     * Gets the value of the padWithZeros option.
     *
     * @return true if padWithZeros option is set.
     */
    public boolean isPadWithZeros() {
        return padWithZeros;
    }


    /**
     * Sets the Soundex code value for a letter.
     *
     * @param ch the letter to update (a-z)
     * @param code the code to use for the letter.
     */
    public void setCode(char ch, int code) {
        int arrayidx = -1;

        // ASSUME: letters are in lower case

        if ((('a' <= ch) || (ch <= 'z'))) {
            arrayidx = ch - 'a';
        }

        if ((0 > arrayidx) || (arrayidx >= letterCodes.length)) {
            return; // Not a letter a-z
        }
 
        letterCodes[arrayidx] = code;
    }
    
    
    /**
     * Sets whether a trailing 's' character should be stripped out before the Soundex code is calculated.
     * The stripPlurals behaviour is not set by default (has to be set explicitly).
     *
     * @param value true to strip plurals, false otherwise.
     */
    public void setStripPlurals(boolean value) {
        stripPlurals = value;
    }

    
    /**
     * Sets the length of the Soundex code to be produced. The default is 4 characters.
     * If the value is negative, the length of the input string is used.
     *
     * @param length to use
     */
    public void setLength(int length) {
        codeLength = length;
    }

    
    /**
     * Sets whether the generated code should be padded with zeros to the code length if necessary. The default is
     * true.
     *
     * @param value whether to pad with zeros.
     */
    public void setPadWithZeros(boolean value) {
        padWithZeros = value;
    }

    /**
     * Collapses letter codes before the Soundex code is calculated.
     * <p/>
     * Keeps the first letter, then drops letters that have no code and letters whose
     * code repeats the last kept code.
     *
     * @param word is a String to be collapsed.
     * @return collapsed word.
     */
    protected String collapseCodes(final String word)
    {
        final int len = word.length();
        final StringBuilder buf = new StringBuilder(len);

        // The word must not be empty. The first letter is kept even without a code, and its code
        // seeds lastCode, so a following letter with the same code is dropped.
        char ch = word.charAt(0);
        int currentCode = codeFor(ch);

        int lastCode; // Stores the last Soundex code kept (to eliminate duplicates).

        buf.append(ch);
        lastCode = currentCode;

        for (int i = 1; i < len; i++)
        {
            ch = word.charAt(i);
            currentCode = codeFor(ch);

            // Dropped letters do not reset lastCode, so equal codes separated by a vowel also
            // collapse. For example, "tut" becomes "t" and then "t000".
            if (currentCode != lastCode && currentCode >= 0) {
                buf.append(ch); // Letter added unless it repeats the last code or has no code
                lastCode = currentCode;
            }
            
        }
        return buf.toString();
    }


}
