package text;

import java.awt.FontMetrics;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import file.FileUtils;

/**
 * Text helpers used all over the program: changing case, counting words and sentences, wrapping
 * and splitting text, finding words, typographic clean-up, checks for blank text and URLs, and
 * the program's clipboards (the system clipboard and a local one that keeps the rich text of the
 * last copy).
 */
public final class TextUtils {

    /**
     * The line break that the program puts into the texts it builds.
     */
    public static final String NEW_LINE = "\n";

    /**
     * Characters that have a meaning in a regular expression.
     */
    private static final String REGEX_SPECIAL_CHARACTERS = "\\^$.|?*+()[]{}";

    /**
     * The schemes that {@link #validURL(String)} accepts.
     */
    private static final String[] URL_SCHEMES = {"http", "https", "ftp", "file", "mailto"};

    /**
     * The text of the last copy made inside the program, with its formatting.
     */
    private static String localClipboard = "";

    /**
     * True while the system clipboard holds what the program last put there.
     */
    private static volatile boolean ownsSystemClipboard = false;

    /**
     * Learns when another program takes over the system clipboard.
     */
    private static final ClipboardOwner CLIPBOARD_OWNER = new ClipboardOwner() {

        @Override
        public void lostOwnership(Clipboard clipboard, Transferable contents) {
            ownsSystemClipboard = false;
        }
    };

    /**
     * Utility class, so private constructor.
     */
    private TextUtils() {
    }

    /**
     * Tells whether a text holds something other than blanks.
     *
     * @param text the text
     * @return false for null, "" and blank text
     */
    public static boolean valid(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Makes the first character upper case and leaves the rest as it is, e.g. "chapter two"
     * gives "Chapter two".
     *
     * @param text the text; null gives ""
     * @return the text with an upper-case start
     */
    public static String upperCaseStart(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Makes the first character lower case and leaves the rest as it is, e.g. "The Battle" gives
     * "the Battle".
     *
     * @param text the text; null gives ""
     * @return the text with a lower-case start
     */
    public static String lowerCaseStart(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return text.substring(0, 1).toLowerCase() + text.substring(1);
    }

    /**
     * Tells whether a text starts with an upper-case letter.
     *
     * @param text the text
     * @return true when the first character is upper case; false for null or ""
     */
    public static boolean startsUpperCase(String text) {
        return text != null && !text.isEmpty() && Character.isUpperCase(text.charAt(0));
    }

    /**
     * Puts a text in sentence case: upper-case first character, the rest lower case, e.g. "FRONT
     * MATTER" gives "Front matter".
     *
     * @param text the text; null gives ""
     * @return the text in sentence case
     */
    public static String getSentenceCase(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    /**
     * Puts a text in title case: every word starts upper case and goes on lower case, e.g. "WORD
     * COUNT" gives "Word Count". The spaces between the words are kept.
     *
     * @param text the text; null gives ""
     * @return the text in title case
     */
    public static String titleCase(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean wordStart = true;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (Character.isWhitespace(ch)) {
                wordStart = true;
                result.append(ch);
            }
            else if (wordStart) {
                result.append(Character.toUpperCase(ch));
                wordStart = false;
            }
            else {
                result.append(Character.toLowerCase(ch));
            }
        }
        return result.toString();
    }

    /**
     * Writes a whole number with the grouping of the user's locale, e.g. 12345 gives "12,345".
     *
     * @param number the number
     * @return the formatted number
     */
    public static String formatNumberString(long number) {
        return NumberFormat.getIntegerInstance().format(number);
    }

    /**
     * Counts the words of a text: the runs of non-blank characters that hold at least one letter
     * or digit, so a lone dash or quote is not a word.
     *
     * @param text plain text; null counts 0
     * @return the number of words
     */
    public static int getWordCount(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        boolean inToken = false;
        boolean tokenHasWord = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (Character.isWhitespace(ch) || Character.isSpaceChar(ch)) {
                if (inToken && tokenHasWord) {
                    count++;
                }
                inToken = false;
                tokenHasWord = false;
            }
            else {
                inToken = true;
                if (Character.isLetterOrDigit(ch)) {
                    tokenHasWord = true;
                }
            }
        }
        if (inToken && tokenHasWord) {
            count++;
        }
        return count;
    }

    /**
     * Counts the sentences of a text. A sentence ends with '.', '!' or '?' (a run such as "?!"
     * or "..." ends one sentence) followed by a blank or the end of the text, after at least one
     * letter or digit; closing quotes and brackets after the mark belong to it. Words after the
     * last end count as one more sentence.
     *
     * @param text plain text; null counts 0
     * @return the number of sentences
     */
    public static int getSentenceCount(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        boolean hasWords = false;
        int i = 0;
        int length = text.length();
        while (i < length) {
            char ch = text.charAt(i);
            if (isSentenceEnd(ch)) {
                int j = i;
                while (j < length && (isSentenceEnd(text.charAt(j)) || isClosing(text.charAt(j)))) {
                    j++;
                }
                if (hasWords && (j >= length || Character.isWhitespace(text.charAt(j)))) {
                    count++;
                    hasWords = false;
                }
                i = j;
            }
            else {
                if (Character.isLetterOrDigit(ch)) {
                    hasWords = true;
                }
                i++;
            }
        }
        if (hasWords) {
            count++;
        }
        return count;
    }

    /**
     * Splits a text into its lines at "\r\n", "\n" or "\r". A final line end gives no empty last
     * line, so "a\nb\n" gives two lines and "" none.
     *
     * @param text the text; null gives no lines
     * @return the lines
     */
    public static List<String> getTextLines(String text) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return lines;
        }
        for (String line : text.split("\r\n|\n|\r", -1)) {
            lines.add(line);
        }
        if (lines.get(lines.size() - 1).isEmpty()) {
            lines.remove(lines.size() - 1);
        }
        return lines;
    }

    /**
     * Wraps a text into lines of at most the given number of characters, as
     * {@link #getFormattedText(String, int, int)} does with no shortest line.
     *
     * @param text the text; null gives no lines
     * @param maxLength the longest line
     * @return the wrapped lines
     */
    public static List<String> getFormattedText(String text, int maxLength) {
        return getFormattedText(text, 1, maxLength);
    }

    /**
     * Wraps a text into lines of at most maxLength characters. The text's own line breaks are
     * kept (an empty line stays an empty entry); a longer line is broken at the last blank that
     * leaves at least minLength characters on the line, or cut at maxLength when there is no such
     * blank. The blank at a break is dropped.
     *
     * @param text the text; null gives no lines
     * @param minLength the shortest line that a break at a blank may leave
     * @param maxLength the longest line; below 1 the lines are not wrapped
     * @return the wrapped lines
     */
    public static List<String> getFormattedText(String text, int minLength, int maxLength) {
        List<String> result = new ArrayList<>();
        if (text == null) {
            return result;
        }
        int shortest = Math.max(1, minLength);
        for (String line : text.split("\r\n|\n|\r", -1)) {
            String rest = line;
            while (maxLength > 0 && rest.length() > maxLength) {
                int cut = -1;
                for (int i = maxLength; i >= shortest; i--) {
                    if (Character.isWhitespace(rest.charAt(i))) {
                        cut = i;
                        break;
                    }
                }
                if (cut < 0) {
                    result.add(rest.substring(0, maxLength));
                    rest = rest.substring(maxLength);
                }
                else {
                    result.add(rest.substring(0, cut));
                    rest = rest.substring(cut + 1);
                }
            }
            result.add(rest);
        }
        return result;
    }

    /**
     * Tells whether a line of text fits into a width when drawn with the given font metrics.
     * Blanks at the end of the line are not measured.
     *
     * @param line the text
     * @param maxPixels the width available
     * @param metrics the metrics of the font used
     * @return true when the line is no wider than maxPixels
     */
    public static boolean lineFits(String line, double maxPixels, FontMetrics metrics) {
        String text = line == null ? "" : line.stripTrailing();
        return metrics.stringWidth(text) <= maxPixels;
    }

    /**
     * Removes the line breaks ("\n" and "\r") at the end of a text.
     *
     * @param text the text; null gives ""
     * @return the text without trailing line breaks
     */
    public static String removeTrailingLineFeeds(String text) {
        if (text == null) {
            return "";
        }
        int end = text.length();
        while (end > 0 && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
            end--;
        }
        return text.substring(0, end);
    }

    /**
     * Finds the next word at or after a position: blanks and punctuation are skipped, then the
     * letters, digits and apostrophes that follow make the word.
     *
     * @param text the text
     * @param position where to start looking
     * @return the word, or "" when there is none
     */
    public static String getNextWord(String text, int position) {
        if (text == null) {
            return "";
        }
        int start = getNextWordStart(text, position);
        int end = start;
        while (end < text.length() && isWordCharacter(text.charAt(end))) {
            end++;
        }
        return text.substring(start, end);
    }

    /**
     * Gives where the next word at or after a position starts (see
     * {@link #getNextWord(String, int)}).
     *
     * @param text the text
     * @param position where to start looking
     * @return the index of the word's first character, or the text's length when there is none
     */
    public static int getNextWordStart(String text, int position) {
        if (text == null) {
            return 0;
        }
        int start = Math.max(0, position);
        while (start < text.length() && !isWordCharacter(text.charAt(start))) {
            start++;
        }
        return Math.min(start, text.length());
    }

    /**
     * Gives the word at the caret of a text component: the letters, digits and apostrophes on
     * both sides of the caret.
     *
     * @param component the text component
     * @return the word, or "" when the caret is not at a word
     * @throws BadLocationException when the component's text cannot be read
     */
    public static String getCursorWord(JTextComponent component) throws BadLocationException {
        Document document = component.getDocument();
        String text = document.getText(0, document.getLength());
        int caret = Math.min(component.getCaretPosition(), text.length());
        int start = caret;
        while (start > 0 && isWordCharacter(text.charAt(start - 1))) {
            start--;
        }
        int end = caret;
        while (end < text.length() && isWordCharacter(text.charAt(end))) {
            end++;
        }
        String word = text.substring(start, end);
        while (word.startsWith("'") || word.startsWith("\u2019")) {
            word = word.substring(1);
        }
        while (word.endsWith("'") || word.endsWith("\u2019")) {
            word = word.substring(0, word.length() - 1);
        }
        return word;
    }

    /**
     * Lower-cases a text and keeps only its letters and digits, with one space for each run of
     * other characters between them, e.g. "Mary-Ann's  Car!" gives "mary ann s car".
     *
     * @param text the text; null gives ""
     * @return the simplified text
     */
    public static String getLowerCaseAlphaNumericText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(text.length());
        boolean gap = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (Character.isLetterOrDigit(ch)) {
                if (gap && result.length() > 0) {
                    result.append(' ');
                }
                gap = false;
                result.append(Character.toLowerCase(ch));
            }
            else {
                gap = true;
            }
        }
        return result.toString();
    }

    /**
     * Escapes the characters that have a meaning in a regular expression, so that the text
     * matches itself, e.g. "a.b?" gives "a\.b\?".
     *
     * @param text the text; null gives ""
     * @return the escaped text
     */
    public static String makeTextOkForRegexp(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (REGEX_SPECIAL_CHARACTERS.indexOf(ch) >= 0) {
                result.append('\\');
            }
            result.append(ch);
        }
        return result.toString();
    }

    /**
     * Replaces the characters that a file name may not hold (see
     * {@link FileUtils#getValidFileName(String)}) with '_'.
     *
     * @param name a bare file name
     * @return the usable file name
     */
    public static String replaceInvalidFileNameCharacters(String name) {
        return FileUtils.getValidFileName(name);
    }

    /**
     * Replaces each pair of dashes that stands alone (not part of a longer run) with an en dash
     * (\u2013).
     *
     * @param text the text; null gives ""
     * @return the changed text
     */
    public static String convertTwoDashesToEnDash(String text) {
        return text == null ? "" : text.replaceAll("(?<!-)--(?!-)", "\u2013");
    }

    /**
     * Replaces each run of exactly three dashes with an em dash (\u2014).
     *
     * @param text the text; null gives ""
     * @return the changed text
     */
    public static String convertThreeDashesToEmDash(String text) {
        return text == null ? "" : text.replaceAll("(?<!-)---(?!-)", "\u2014");
    }

    /**
     * Replaces each run of exactly three dots with an ellipsis character (\u2026).
     *
     * @param text the text; null gives ""
     * @return the changed text
     */
    public static String convertEllipsis(String text) {
        return text == null ? "" : text.replaceAll("(?<!\\.)\\.\\.\\.(?!\\.)", "\u2026");
    }

    /**
     * Tells whether a text is a usable web or file address: it parses as a URL and uses http,
     * https, ftp, file or mailto; http, https and ftp addresses must name a host.
     *
     * @param text the address
     * @return true for a usable address
     */
    public static boolean validURL(String text) {
        if (!valid(text)) {
            return false;
        }
        try {
            URI uri = new URI(text.trim());
            String scheme = uri.getScheme();
            if (scheme == null) {
                return false;
            }
            boolean known = false;
            for (String s : URL_SCHEMES) {
                known |= s.equalsIgnoreCase(scheme);
            }
            if (!known) {
                return false;
            }
            boolean needsHost = !scheme.equalsIgnoreCase("file") && !scheme.equalsIgnoreCase("mailto");
            if (needsHost && (uri.getHost() == null || uri.getHost().isEmpty())) {
                return false;
            }
            uri.toURL();
            return true;
        }
        catch (URISyntaxException | MalformedURLException | IllegalArgumentException ex) {
            return false;
        }
    }

    /**
     * Keeps a text in the program's local clipboard, where it stays with its formatting.
     *
     * @param text the text; null counts as ""
     */
    public static synchronized void addToLocalClipboard(String text) {
        localClipboard = text == null ? "" : text;
    }

    /**
     * @return the text last put into the local clipboard, "" when none
     */
    public static synchronized String getFromLocalClipboard() {
        return localClipboard;
    }

    /**
     * Puts plain text on the system clipboard. Nothing happens when there is no system clipboard
     * or another program holds it locked.
     *
     * @param text the text; null counts as ""
     */
    public static void addToSystemClipboard(String text) {
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            clipboard.setContents(new StringSelection(text == null ? "" : text), CLIPBOARD_OWNER);
            ownsSystemClipboard = true;
        }
        catch (IllegalStateException | HeadlessException | SecurityException ex) {
            ownsSystemClipboard = false;
        }
    }

    /**
     * Tells whether the system clipboard still holds what the program last put there, i.e. no
     * other program has copied anything since. The local clipboard then holds the same text with
     * its formatting.
     *
     * @return true while the program owns the system clipboard
     */
    public static boolean winOwnsSystemClipBoard() {
        return ownsSystemClipboard;
    }

    /**
     * @return true for a letter, digit or apostrophe
     */
    private static boolean isWordCharacter(char ch) {
        return Character.isLetterOrDigit(ch) || ch == '\'' || ch == '\u2019';
    }

    /**
     * @return true for a mark that ends a sentence
     */
    private static boolean isSentenceEnd(char ch) {
        return ch == '.' || ch == '!' || ch == '?' || ch == '\u2026';
    }

    /**
     * @return true for a closing quote or bracket that may follow the end of a sentence
     */
    private static boolean isClosing(char ch) {
        return ch == '"' || ch == '\'' || ch == ')' || ch == ']' || ch == '\u201D' || ch == '\u2019';
    }
}
