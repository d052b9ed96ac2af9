// Stand-in for com.wintertree.ssce.PropSpellingSession of the Wintertree spelling library, which no registry
// serves. Written from the program's calls (SpellChecker, BackgroundSpellChecker, DictionaryEditorDialog,
// SpellEngine) and the properties SpellCheckerSettings writes, not from the library. The option and result bit
// values are the ones the callers test.
package com.wintertree.ssce;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A spelling session built from properties: lexicons {@code MainLexicon<n>} and
 * {@code UserLexicon<n>} ("path,file": a plain word list, see {@link FileTextLexicon}), a
 * temporary lexicon, option bits ({@code *_OPT} keys) and {@code MinSuggestDepth}.
 * {@link #check(String, StringBuffer)} returns 0 for a correct word, else result bits.
 */
public class PropSpellingSession {

    // Option bits (2, 8, 16, 128, 256, 4096 and 65536 are the ones the program sets or reads).
    public static final int IGNORE_CAPPED_WORD_OPT = 0x1;
    public static final int IGNORE_ALL_CAPS_WORD_OPT = 0x2;
    public static final int IGNORE_MIXED_CASE_OPT = 0x8;
    public static final int IGNORE_MIXED_DIGITS_OPT = 0x10;
    public static final int IGNORE_NON_ALPHA_WORD_OPT = 0x20;
    public static final int STRIP_POSSESSIVES_OPT = 0x40;
    public static final int REPORT_DOUBLED_WORD_OPT = 0x80;
    public static final int REPORT_UNCAPPED_OPT = 0x100;
    public static final int CASE_SENSITIVE_OPT = 0x200;
    public static final int SPLIT_CONTRACTED_WORDS_OPT = 0x800;
    public static final int SPLIT_HYPHENATED_WORDS_OPT = 0x1000;
    public static final int SUGGEST_SPLIT_WORDS_OPT = 0x4000;
    public static final int IGNORE_DOMAIN_NAMES_OPT = 0x10000;

    // Result bits (the program treats 0x2, 0x10 and 0x10000 as errors, 0x20 and 0x40 as errors
    // when options 0x80 and 0x100 are on).
    public static final int OK_RSLT = 0;
    public static final int MISSPELLED_WORD_RSLT = 0x2;
    public static final int MIXED_CASE_WORD_RSLT = 0x10;
    public static final int DOUBLED_WORD_RSLT = 0x20;
    public static final int UNCAPPED_WORD_RSLT = 0x40;
    public static final int MIXED_DIGITS_WORD_RSLT = 0x10000;

    private static final Object[][] OPTION_KEYS = {
        {"IGNORE_CAPPED_WORD_OPT", IGNORE_CAPPED_WORD_OPT},
        {"IGNORE_ALL_CAPS_WORD_OPT", IGNORE_ALL_CAPS_WORD_OPT},
        {"IGNORE_MIXED_CASE_OPT", IGNORE_MIXED_CASE_OPT},
        {"IGNORE_MIXED_DIGITS_OPT", IGNORE_MIXED_DIGITS_OPT},
        {"IGNORE_NON_ALPHA_WORD_OPT", IGNORE_NON_ALPHA_WORD_OPT},
        {"STRIP_POSSESSIVES_OPT", STRIP_POSSESSIVES_OPT},
        {"REPORT_DOUBLED_WORD_OPT", REPORT_DOUBLED_WORD_OPT},
        {"REPORT_UNCAPPED_OPT", REPORT_UNCAPPED_OPT},
        {"CASE_SENSITIVE_OPT", CASE_SENSITIVE_OPT},
        {"SPLIT_CONTRACTED_WORDS_OPT", SPLIT_CONTRACTED_WORDS_OPT},
        {"SPLIT_HYPHENATED_WORDS_OPT", SPLIT_HYPHENATED_WORDS_OPT},
        {"SUGGEST_SPLIT_WORDS_OPT", SUGGEST_SPLIT_WORDS_OPT},
        {"IGNORE_DOMAIN_NAMES_OPT", IGNORE_DOMAIN_NAMES_OPT},
    };

    private static final Pattern LEXICON_KEY = Pattern.compile("(Main|User)Lexicon(\\d+)");
    private static final Pattern ADDRESS = Pattern.compile(
            "(?i)([a-z][a-z0-9+.-]*://.*|.+@.+\\..+|www\\..+|[\\p{L}\\p{N}_-]+(\\.[\\p{L}\\p{N}_-]+)*\\.[a-z]{2,})");
    /** Numbers with an ordinal or plural ending: "3rd", "21st", "1990s". */
    private static final Pattern ORDINAL = Pattern.compile("(?i)\\d+(st|nd|rd|th|s|'s)");
    private static final String[] CONTRACTIONS = {"n't", "'ll", "'re", "'ve", "'d", "'m"};

    private final List<Lexicon> lexicons = new ArrayList<>();
    private final List<MemTextLexicon> userLexicons = new ArrayList<>();
    private final MemTextLexicon tempLexicon = new MemTextLexicon();
    private final TypographicalComparator comparator = new TypographicalComparator();
    private final int minSuggestDepth;
    private int options = IGNORE_NON_ALPHA_WORD_OPT | STRIP_POSSESSIVES_OPT | REPORT_DOUBLED_WORD_OPT
            | REPORT_UNCAPPED_OPT | CASE_SENSITIVE_OPT | SPLIT_HYPHENATED_WORDS_OPT | SUGGEST_SPLIT_WORDS_OPT
            | IGNORE_DOMAIN_NAMES_OPT;
    /** Lower case of the word last given to check(String, StringBuffer), for doubled words. */
    private String previousWord = "";

    /**
     * Opens the lexicons the properties name. A main lexicon whose file is missing is left out; a
     * missing user lexicon starts empty and its file is created on the first add.
     */
    public PropSpellingSession(Properties properties) throws IOException {
        TreeMap<Integer, String> main = new TreeMap<>();
        TreeMap<Integer, String> user = new TreeMap<>();
        for (String name : properties.stringPropertyNames()) {
            Matcher m = LEXICON_KEY.matcher(name);
            if (m.matches()) {
                (m.group(1).equals("Main") ? main : user).put(Integer.valueOf(m.group(2)), properties.getProperty(name));
            }
        }
        for (String value : main.values()) {
            String path = lexiconPath(value);
            if (!path.isEmpty() && new File(path).isFile()) {
                lexicons.add(new FileTextLexicon(path));
            }
        }
        for (String value : user.values()) {
            String path = lexiconPath(value);
            if (!path.isEmpty()) {
                FileTextLexicon lex = new FileTextLexicon(path);
                lexicons.add(lex);
                userLexicons.add(lex);
            }
        }
        lexicons.add(tempLexicon);
        for (Object[] option : OPTION_KEYS) {
            String value = properties.getProperty((String) option[0]);
            if (value != null) {
                setOption((Integer) option[1], Boolean.parseBoolean(value.trim()));
            }
        }
        int depth = 100;
        try {
            depth = Integer.parseInt(properties.getProperty("MinSuggestDepth", "100").trim());
        } catch (NumberFormatException ex) {
            // keep the default
        }
        minSuggestDepth = depth;
    }

    private static String lexiconPath(String value) {
        int comma = value.indexOf(',');
        return (comma >= 0 ? value.substring(0, comma) : value).trim();
    }

    /** True if all bits of the option are on. */
    public boolean getOption(int option) {
        return (options & option) == option;
    }

    /** Turns the option bits on or off. */
    public void setOption(int option, boolean on) {
        options = on ? options | option : options & ~option;
    }

    /** The lexicon for words accepted in this session only ("ignore all"). */
    public MemTextLexicon getTempLexicon() {
        return tempLexicon;
    }

    /** The user lexicons, in property order (UserLexicon1 first). */
    public MemTextLexicon[] getUserLexicons() {
        return userLexicons.toArray(new MemTextLexicon[0]);
    }

    /** All lexicons: main, user, then the temporary one. */
    public Lexicon[] getLexicons() {
        return lexicons.toArray(new Lexicon[0]);
    }

    /** The suggestion depth from the properties (MinSuggestDepth, 100 if absent). */
    public int getMinSuggestDepth() {
        return minSuggestDepth;
    }

    /** The comparator that suggest() ranks with. */
    public TypographicalComparator getComparator() {
        return comparator;
    }

    /** Checks a word; 0 if correct, else result bits. Doubled words are not tracked here. */
    public int check(String word) {
        return checkWord(normalize(word), new StringBuffer());
    }

    /**
     * Checks a word that follows the word last checked with this method; 0 if correct, else
     * result bits. {@code other} receives the preferred form of a wrongly capitalized word.
     */
    public int check(String word, StringBuffer other) {
        String w = normalize(word);
        int result = checkWord(w, other);
        String key = w.toLowerCase(Locale.ROOT);
        if (result == OK_RSLT && getOption(REPORT_DOUBLED_WORD_OPT) && !key.isEmpty()
                && key.equals(previousWord) && hasLetter(w)) {
            result = DOUBLED_WORD_RSLT;
        }
        previousWord = key;
        return result;
    }

    private static String normalize(String word) {
        return word == null ? "" : word.trim().replace('\u2019', '\'').replace('\u02BC', '\'');
    }

    private int checkWord(String word, StringBuffer other) {
        if (word.isEmpty()) {
            return OK_RSLT;
        }
        if (getOption(IGNORE_DOMAIN_NAMES_OPT) && ADDRESS.matcher(word).matches() && word.indexOf('.') > 0
                && !isInitialism(word)) {
            return OK_RSLT;
        }
        boolean letters = hasLetter(word);
        boolean digits = word.chars().anyMatch(Character::isDigit);
        if (!letters) {
            return getOption(IGNORE_NON_ALPHA_WORD_OPT) || isKnown(word) ? OK_RSLT : MISSPELLED_WORD_RSLT;
        }
        if (digits) {
            return getOption(IGNORE_MIXED_DIGITS_OPT) || isKnown(word) || ORDINAL.matcher(word).matches()
                    ? OK_RSLT : MIXED_DIGITS_WORD_RSLT;
        }
        if (getOption(IGNORE_ALL_CAPS_WORD_OPT) && isAllCaps(word)) {
            return OK_RSLT;
        }
        if (getOption(IGNORE_CAPPED_WORD_OPT) && Character.isUpperCase(word.charAt(0))) {
            return OK_RSLT;
        }
        int result = lookup(word, other);
        if (result != OK_RSLT && word.endsWith(".")) {
            String bare = word.replaceAll("\\.+$", "");
            if (!bare.isEmpty() && lookup(bare, other) == OK_RSLT) {
                return OK_RSLT;
            }
        }
        if (result != OK_RSLT && getOption(STRIP_POSSESSIVES_OPT)) {
            String stem = word.endsWith("'s") || word.endsWith("'S") ? word.substring(0, word.length() - 2)
                    : word.endsWith("s'") ? word.substring(0, word.length() - 1) : null;
            if (stem != null && !stem.isEmpty() && lookup(stem, other) == OK_RSLT) {
                return OK_RSLT;
            }
        }
        if (result != OK_RSLT && getOption(SPLIT_CONTRACTED_WORDS_OPT)) {
            for (String ending : CONTRACTIONS) {
                String lower = word.toLowerCase(Locale.ROOT);
                if (lower.endsWith(ending) && lower.length() > ending.length()
                        && lookup(word.substring(0, word.length() - ending.length()), other) == OK_RSLT) {
                    return OK_RSLT;
                }
            }
        }
        if (result != OK_RSLT && getOption(SPLIT_HYPHENATED_WORDS_OPT) && word.matches(".*[-\u2010\u2011].*")) {
            result = OK_RSLT;
            for (String part : word.split("[-\u2010\u2011]+")) {
                if (!part.isEmpty()) {
                    result |= checkWord(part, other);
                }
            }
        }
        return result;
    }

    /** Looks a word up in all lexicons, applying the case rules. */
    private int lookup(String word, StringBuffer other) {
        List<String> forms = new ArrayList<>();
        for (Lexicon lex : lexicons) {
            if (lex.contains(word)) {
                return OK_RSLT;
            }
            forms.addAll(lex.formsOf(word));
        }
        if (forms.isEmpty()) {
            return isMixedCase(word) && getOption(IGNORE_MIXED_CASE_OPT) ? OK_RSLT : MISSPELLED_WORD_RSLT;
        }
        // Known, but only in another capitalization.
        String lower = word.toLowerCase(Locale.ROOT);
        if (!getOption(CASE_SENSITIVE_OPT) || isAllCaps(word)
                || (forms.contains(lower) && word.substring(1).equals(lower.substring(1)))) {
            return OK_RSLT;
        }
        for (String form : forms) {
            if (capitalsWithin(word, form)) {
                other.setLength(0);
                other.append(form);
                return getOption(REPORT_UNCAPPED_OPT) ? UNCAPPED_WORD_RSLT : OK_RSLT;
            }
        }
        return getOption(IGNORE_MIXED_CASE_OPT) ? OK_RSLT : MIXED_CASE_WORD_RSLT;
    }

    private boolean isKnown(String word) {
        for (Lexicon lex : lexicons) {
            if (lex.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** True if every capital of word is also a capital in form ("london" within "London"). */
    private static boolean capitalsWithin(String word, String form) {
        if (word.length() != form.length()) {
            return false;
        }
        for (int i = 0; i < word.length(); i++) {
            if (Character.isUpperCase(word.charAt(i)) && !Character.isUpperCase(form.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasLetter(String word) {
        return word.chars().anyMatch(Character::isLetter);
    }

    private static boolean isAllCaps(String word) {
        return hasLetter(word) && word.chars().noneMatch(Character::isLowerCase);
    }

    /** A capital after the first character together with a lower-case letter ("iPhone", "hELLo"). */
    private static boolean isMixedCase(String word) {
        boolean innerCapital = false;
        for (int i = 1; i < word.length(); i++) {
            innerCapital |= Character.isUpperCase(word.charAt(i));
        }
        return innerCapital && word.chars().anyMatch(Character::isLowerCase);
    }

    /** "e.g", "U.S.A." – single letters between periods. */
    private static boolean isInitialism(String word) {
        return word.matches("(\\p{L}\\.)+\\p{L}?\\.?");
    }

    /**
     * Adds suggestions for a word to the set, found by edit distance over all lexicons. The depth
     * sets how far to search: below 50 one edit, below 150 two, else three (and never more than
     * half the word's length). Suggestions take the word's capitalization.
     */
    public void suggest(String word, int depth, TypographicalComparator cmp, SuggestionSet out) {
        String w = normalize(word);
        if (w.isEmpty()) {
            return;
        }
        TypographicalComparator c = cmp == null ? comparator : cmp;
        String lower = w.toLowerCase(Locale.ROOT);
        int limit = Math.max(1, Math.min(depth < 50 ? 1 : depth < 150 ? 2 : 3, lower.length() / 2));
        for (Lexicon lex : lexicons) {
            for (String key : lex.keys()) {
                int d = c.distance(lower, key, limit);
                if (d <= limit) {
                    int score = c.score(lower, key, d);
                    for (String form : lex.formsOf(key)) {
                        if (!form.equals(w)) {
                            out.add(matchCase(w, form), d == 0 ? 100 : score);
                        }
                    }
                }
            }
        }
        if (getOption(SUGGEST_SPLIT_WORDS_OPT)) {
            for (int i = 1; i < w.length(); i++) {
                String left = w.substring(0, i);
                String right = w.substring(i);
                if ((left.length() > 1 || left.equalsIgnoreCase("a") || left.equalsIgnoreCase("I"))
                        && (right.length() > 1 || right.equalsIgnoreCase("a"))
                        && check(left) == OK_RSLT && check(right) == OK_RSLT) {
                    out.add(left + " " + right, 80);
                }
            }
        }
    }

    /** Gives a lexicon form the word's capitalization, unless the form has capitals of its own. */
    private static String matchCase(String word, String form) {
        if (word.length() > 1 && isAllCaps(word)) {
            return form.toUpperCase(Locale.ROOT);
        }
        if (!form.equals(form.toLowerCase(Locale.ROOT))) {
            return form;
        }
        if (Character.isUpperCase(word.charAt(0)) && !form.isEmpty()) {
            return Character.toUpperCase(form.charAt(0)) + form.substring(1);
        }
        return form;
    }
}
