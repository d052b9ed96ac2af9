/*
 * Reads named sections from plain-text story data files and helps fill in text templates with
 * pronouns, tags and articles. A section is bounded either by START_NAME/END_NAME lines or by
 * <NAME>…</NAME> tag lines. Each reader opens the file again on every call, skips to the start
 * marker, and collects the non-blank lines that do not begin with '#' until the end marker or end
 * of file. The pick methods choose one random line from such a section, the tag methods classify
 * and resolve angle-bracket tags, and tidyText polishes a finished sentence. File read failures
 * are shown through Messages.showError instead of being thrown, so the caller gets an empty string
 * or list.
 */
package app.dorvomex;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import character.Gender;
import message.Messages;

import text.TextUtils;

import utils.RandomUtils;

public class StoryFileUtils {

    /**
     * Wrapped around the file name in the message shown when a reader hits an IOException.
     */
    private static final String FILE_PREFIX = "File ";
    private static final String FILE_INVALID_SUFFIX = " is invalid. ";

    /**
     * Sends the span from the first double quote up to, but not including, the last one to
     * getSentenceCase. The opening quote is part of that span. For 'he said "hi there" then' the
     * span is '"hi there'. With only one quote, the span runs to the end of the text. Text with no
     * quote is returned unchanged.
     */
    public static String capitaliseQuoted(String aText) {
        String text = aText;
        int pFirst = text.indexOf('\"');
        int pLast = text.lastIndexOf('\"');

        if (pFirst>=0) {
            if (pLast==pFirst) {
                pLast = text.length();
            }
            String temp = text.substring(pFirst,pLast);
            temp = TextUtils.getSentenceCase(temp);
            text = text.substring(0,pFirst)+temp+text.substring(pLast);
        }
        return text;
    }

    /**
     * Returns a START_/END_ section as one string with TextUtils.NEW_LINE between its lines. The
     * START_ line must begin with the upper-case marker exactly, because the raw line is compared.
     * The END_ line is matched after trimming and ignoring case. A missing section reads to end of
     * file and yields "".
     */
    public static String getValue(String fileName,String aSection) {
        StringBuilder result = new StringBuilder(1024);
        final String section = aSection.toUpperCase(Locale.ENGLISH);

        try {
            FileReader reader = null;
            BufferedReader fr = null;
            try {
                reader = new FileReader(fileName);
                fr = new BufferedReader(reader);
                boolean done = false;
                while (!done) {
                    String line = fr.readLine();
                    if ((line==null) || (line.indexOf("START_"+section)==0)) {
                        done = true;
                    }
                }
                done = false;
                while (!done) {
                    String line = fr.readLine();
                    if ((line==null) || (line.toUpperCase(Locale.ENGLISH).trim().equals("END_"+section.toUpperCase(Locale.ENGLISH).trim()))) {
                        done = true;
                    }
                    else {
                        if (!line.trim().isEmpty() && (line.charAt(0)!='#')) {
                            result.append(line).append(TextUtils.NEW_LINE);
                        }
                    }
                }
            }
            catch (IOException ioe) {
                Messages.showError(FILE_PREFIX+fileName+FILE_INVALID_SUFFIX+ioe);
            }
            finally {
                // If close throws, the outer catch reports it through reportReadError.
                if (fr != null) fr.close();
            }
        }
        catch (Exception e) {
            reportReadError(fileName,e);
        }
        // Removes at most two trailing line breaks ("\n", "\r\n" or "\r"), which covers the
        // separator appended after the last kept line.
        String value = result.toString();
        if (value.endsWith("\n")) {
            value = value.substring(0,value.length()-1);
        }
        if (value.endsWith("\r")) {
            value = value.substring(0,value.length()-1);
        }
        if (value.endsWith("\n")) {
            value = value.substring(0,value.length()-1);
        }
        if (value.endsWith("\r")) {
            value = value.substring(0,value.length()-1);
        }
        return value;
    }

    /**
     * Shuffles in place by repeatedly removing the element at a random position and appending it
     * to the end. The list must therefore support remove and add. The bound for the number of
     * moves is four times the size, so a three-element list gives a bound of 12. Lists of zero or
     * one element are left untouched.
     */
    public static void shuffle(List list) {
        if (list.size()>1) {
            int cycles = RandomUtils.nextInt(list.size()*4);
            for (int i=0;i<cycles;i++) {
                int position = RandomUtils.nextInt(list.size());
                Object object = list.get(position);
                list.remove(position);
                list.add(object);
            }
        }
    }


    /**
     * Expects the list from listSections. The name is upper-cased and loses one leading '<' and
     * one trailing '>', so "<forest>" is looked up as "FOREST". It then needs an exact match, so
     * stored names must be upper case to match. A null list throws, and an empty name throws on
     * charAt(0).
     */
    public static boolean hasSection(List<String> sections,String aSection) {
        if (sections==null) {
            throw new IllegalArgumentException("No sections. Call getSections() first");
        }
        String section = aSection.toUpperCase(Locale.ENGLISH);
        if (section.charAt(0)=='<') {
            section = section.substring(1);
        }
        if (section.endsWith(">")) {
            section = section.substring(0,section.length()-1);
        }
        boolean result = false;
        for (String name : sections) {
            if (section.equals(name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Each of the four pronoun helpers maps Male and Female to their forms and falls back to the
     * neuter form for null or any other Gender.
     */
    public static String possessivePronoun(Gender gender) {
        String result = "its";
        if (gender!=null) {
            if (gender.equals(Gender.Male)) {
                result = "his";
            }
            else if (gender.equals(Gender.Female)) {
                result = "hers";
            }
        }
        return result;
    }

    public static String possessiveAdjective(Gender gender) {
        String result = "its";
        if (gender!=null) {
            if (gender.equals(Gender.Male)) {
                result = "his";
            }
            else if (gender.equals(Gender.Female)) {
                result = "her";
            }
        }
        return result;
    }

    public static String subjectPronoun(Gender gender) {
        String result = "it";
        if (gender!=null) {
            if (gender.equals(Gender.Male)) {
                result = "he";
            }
            else if (gender.equals(Gender.Female)) {
                result = "she";
            }
        }
        return result;
    }

    public static String objectPronoun(Gender gender) {
        String result = "it";
        if (gender!=null) {
            if (gender.equals(Gender.Male)) {
                result = "him";
            }
            else if (gender.equals(Gender.Female)) {
                result = "her";
            }
        }
        return result;
    }

    /**
     * Collects the text after the first six characters of every line that starts with lineStart.
     * Six is the length of the "START_" prefix passed by listSections, so "START_FOREST" adds
     * "FOREST". Duplicate headers are kept in file order. Failures give an empty or partial list.
     */
    public static List<String> readHeaderNames(String fileName, String lineStart) {
        List<String> _sections = new ArrayList<>();
        try {
            FileReader reader = null;
            BufferedReader fr = null;
            try {
                reader = new FileReader(fileName);
                fr = new BufferedReader(reader);
                boolean done = false;
                while (!done) {
                    String text = fr.readLine();
                    if (text==null) {
                        done = true;
                    }
                    else {
                        if (text.startsWith(lineStart)) {
                            _sections.add(text.substring(6));
                        }
                    }
                }
            } catch (IOException ioe) {
                Messages.showError(FILE_PREFIX + fileName + FILE_INVALID_SUFFIX + ioe);
            } finally {
                if (fr != null) fr.close();
            }
        }
        catch (Exception e) {
            reportReadError(fileName,e);
        }
        return _sections;
    }

    public static List<String> listSections(String fileName) {
        return readHeaderNames(fileName,"START_");
    }

    /**
     * Reads a START_/END_ section and returns one random line, trimmed. An empty or missing
     * section shows an error and returns "".
     */
    public static String pickRandomEntry(String fileName,String sectionName)
    {
        final String section = sectionName.toUpperCase(Locale.ENGLISH);
        List entries = readSectionEntries(fileName,section);
        String entry = "";
        if (entries.isEmpty()) {
            Messages.showError("No entries in section " + section + " in data file");
        }
        else {
            entry = (String) entries.get(RandomUtils.nextInt(entries.size()));
            entries.clear();
        }
        return entry.trim();
    }

    /**
     * Same as pickRandomEntry, but reads a <NAME>…</NAME> section through readTaggedOptions.
     */
    public static String pickRandomOption(String fileName,String sectionName) {
        final String section = sectionName.toUpperCase(Locale.ENGLISH);
        List entries = readTaggedOptions(fileName, section);
        String entry = "";
        if (entries.isEmpty()) {
            Messages.showError("No entries in section " + section + " in data file");
        }
        else {
            entry = (String) entries.get(RandomUtils.nextInt(entries.size()));
            entries.clear();
        }
        return entry.trim();
    }

    /**
     * The opening line must begin with "<SECTION>" in upper case, since the raw line is compared.
     * Reading stops at "</section>" (trimmed, any case), at a line that is exactly "]]>", or at
     * end of file. A line that is exactly "<![CDATA[" is skipped, so a body may be wrapped in
     * CDATA markers.
     */
    public static List<String> readTaggedOptions(String fileName,String aSection) {
        final String section = aSection.toUpperCase(Locale.ENGLISH);
        List<String> options = new ArrayList<>();
        try {
            FileReader reader = null;
            BufferedReader fr = null;
            try
            {
                reader = new FileReader(fileName);
                fr = new BufferedReader(reader);
                boolean done = false;
                while (!done) {
                    String text = fr.readLine();
                    if ((text==null) || (text.indexOf("<" + section.toUpperCase(Locale.ENGLISH) + ">")==0)) {
                        done = true;
                    }
                }
                done = false;
                while (!done)
                {
                    String text = fr.readLine();
                    if ((text==null) || (text.equals("]]>")) || (text.toUpperCase(Locale.ENGLISH).trim().equals("</"+section.toUpperCase(Locale.ENGLISH).trim()+">"))) {
                        done = true;
                    }
                    else {
                        // Kept lines keep their own leading and trailing spaces. A line such as "
                        // # note" is kept, because only the first character is checked for '#'.
                        if (!text.trim().isEmpty() && (text.charAt(0) != '#') && (!text.equals("<![CDATA["))) {
                            options.add(text);
                        }
                    }
                }
            } catch (IOException ioe) {
                Messages.showError(FILE_PREFIX + fileName + FILE_INVALID_SUFFIX + ioe);
            } finally {
                if (fr != null) fr.close();
            }
        }
        catch (Exception e) {
            reportReadError(fileName,e);
        }
        return options;
    }

    /**
     * Same scan as getValue, but returns the lines as a list, and the START_ marker is matched in
     * any case because the line is upper-cased first. Each line keeps its original spacing.
     */
    public static List<String> readSectionEntries(String fileName,String aSection) {
        final String section = aSection.toUpperCase(Locale.ENGLISH);
        List<String> options = new ArrayList<>();
        try {
                FileReader reader = null;
                BufferedReader fr = null;
                try
                {
                    reader = new FileReader(fileName);
                    fr = new BufferedReader(reader);
                    boolean done = false;
                    while (!done) {
                        String text = fr.readLine();
                        if ((text==null) || (text.toUpperCase(Locale.ENGLISH).indexOf("START_"+section)==0)) {
                            done = true;
                        }
                    }
                    done = false;
                    while (!done)
                    {
                        String text = fr.readLine();
                        if ((text==null) || (text.toUpperCase(Locale.ENGLISH).trim().equals("END_"+section.toUpperCase(Locale.ENGLISH).trim()))) {
                            done = true;
                        }
                        else {
                            if (!text.trim().isEmpty() && (text.charAt(0) != '#')) {
                                options.add(text);
                            }
                        }
                    }
                }
                catch (IOException ioe) {
                    Messages.showError(FILE_PREFIX+fileName+FILE_INVALID_SUFFIX+ioe);
                }
                finally {
                    if (fr != null) fr.close();
                }
        }
        catch (Exception e) {
            reportReadError(fileName,e);
        }
        return options;
    }

    /**
     * True only when the first '>' comes after the first '<'. For "x > y <c>", '<' is at 6 and the
     * first '>' at 2, so the result is false.
     */
    public static boolean hasTag(String aText) {
        boolean result = false;
        int pos = aText.indexOf('<');
        if (pos>=0) {
            if (aText.indexOf('>')>pos) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Trims the text, capitalises its start, and adds a full stop unless it already ends with '.',
     * '?' or '!'. It then applies capitaliseQuoted and fixArticles in that order. Whitespace-only
     * text becomes "" and skips the first steps. Null throws.
     */
    public static String tidyText(String aText) {
        if (aText==null) {
            throw new IllegalArgumentException("Text is null");
        }
        String result = aText.trim();
        if (result.length()>0) {
            result = TextUtils.upperCaseStart(result);
            boolean punctuated = result.endsWith(".") || result.endsWith("?") || result.endsWith("!");
            if (!punctuated) {
                result = result + ".";
            }
        }
        result = capitaliseQuoted(result);
        return fixArticles(result);
    }

    /**
     * Returns the first tag, brackets included, or null when hasTag fails. "Meet <C1> now" gives
     * "<C1>".
     */
    public static String extractTag(String aText) {
        String result = null;
        if (hasTag(aText)) {
            int posLeft = aText.indexOf('<');
            int posRight = aText.indexOf('>');
            if ((posLeft>=0) && (posRight>=0) && (posRight>posLeft)) {
                result = aText.substring(posLeft,posRight+1);
            }
        }
        return result;
    }

    /**
     * Case-insensitive, and the order of tests matters. "<|>" must be rejected before the general
     * '|' test would call it multiple. Any '|' wins over the named pronoun tags. C, E or L
     * followed by a digit, as in "<c12>", selects character, event or location. "<C>" has '>' at
     * index 2, so it falls through to section, as does any other bracketed text. Unbracketed text
     * or text shorter than three characters is invalid.
     */
    public static PronounSet getTagType(String aTag) {
        PronounSet result;
        final String text = aTag.toUpperCase(Locale.ENGLISH);
        if ((text.length()>=3) && (text.charAt(0)=='<') && (text.endsWith(">"))) {
            if (text.equals("<|>")) {
                result = PronounSet.invalid;
            }
            else if (text.contains("|")) {
                result = PronounSet.multiple;
            }
            else if (text.equals("<HESHEIT>")) {
                result = PronounSet.heSheIt;
            }
            else if (text.equals("<HIMHERIT>")) {
                result = PronounSet.himHerIt;
            }
            else if (text.equals("<HISHERITS>")) {
                result = PronounSet.hisHerIts;
            }
            else if (text.equals("<HISHERSITS>")) {
                result = PronounSet.hisHersIts;
            }
            else if (text.startsWith("<C") && Character.isDigit(text.charAt(2))) {
                result = PronounSet.character;
            }
            else if (text.startsWith("<E") && Character.isDigit(text.charAt(2))) {
                result = PronounSet.event;
            }
            else if (text.startsWith("<L") && Character.isDigit(text.charAt(2))) {
                result = PronounSet.location;
            }
            else {
                result = PronounSet.section;
            }
        }
        else {
            result = PronounSet.invalid;
        }
        return result;
    }

    /**
     * "<red|blue>" returns "red" or "blue". A tag that is not a multiple tag throws from
     * splitMultipleTag. "<||>" splits into no items and throws here.
     */
    public static String pickFromMultiple(String tag) {
        List<String> items = splitMultipleTag(tag);
        if (items != null && !items.isEmpty()) {
            return items.get(RandomUtils.nextInt(items.size()));
        } else {
            throw new IllegalArgumentException("Tag '" + tag + "' does not have list");
        }
    }

    // Turns "a" before a vowel into "an", then reverts it for words starting with a "you" sound.
    public static String fixArticles(String text)
    {
        String result = text;
        // Null and texts of up to two characters are returned as they are.
        if ((result != null) && (result.length() > 2)) {
            // "a" must follow a non-word character, so "banana apple" is left alone while "A
            // apple" becomes "An apple", keeping the case of the A.
            Pattern p = Pattern.compile("([\\W][a])(\\s+[aeiou])", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
            // The leading space lets an "a" at the very start match [\W]. The space is removed
            // again after the tail is appended.
            Matcher m = p.matcher(" " + result);
            StringBuffer sb = new StringBuffer(1024);
            while (m.find()) {
                m.appendReplacement(sb, m.group(1) + "n" + m.group(2));
            }
            m.appendTail(sb);
            result = sb.toString().substring(1);
            // The reversals are case-sensitive and cover only lower-case and capitalised articles,
            // so "AN UNICORN" stays unchanged.
            result = result.replace("an unibrow", "a unibrow");
            result = result.replace("an uniform", "a uniform");
            result = result.replace("an unicorn", "a unicorn");
            result = result.replace("an university", "a university");
            result = result.replace("an universe", "a universe");
            result = result.replace("an unique", "a unique");
            result = result.replace("an uni-", "a uni-");
            result = result.replace("An unibrow", "A unibrow");
            result = result.replace("An uniform", "A uniform");
            result = result.replace("An unicorn", "A unicorn");
            result = result.replace("An university", "A university");
            result = result.replace("An universe", "A universe");
            result = result.replace("An unique", "A unique");
            result = result.replace("An uni-", "A uni-");
        }
        return result;
    }

    /**
     * Used for exceptions that escape a reader's IOException handler, such as a failure while
     * closing.
     */
    private static void reportReadError(String fileName,Exception e) {
        Messages.showError("Problem reading information from "+fileName+" "+e);
    }


    /**
     * Needs more than three characters, a '<' first, a '>' last and at least one '|'. "<|>" is
     * therefore not a multiple tag.
     */
    private static boolean isMultipleTag(String tag) {
        if ((tag != null) && (tag.length() > 3)) {
            if (tag.charAt(0) != '<') {
                return false;
            }
            if (!tag.endsWith(">")) {
                return false;
            }
            if (tag.indexOf('|') < 0) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Strips the brackets and splits on '|'. StringTokenizer drops empty pieces and keeps spaces,
     * so "<a||b>" gives [a, b] and "<a | b>" gives ["a ", " b"].
     */
    protected static List<String> splitMultipleTag(String tag) {
        if (!isMultipleTag(tag)) {
            throw new IllegalArgumentException("Tag '" + tag + "' is not a valid multiple tag.");
        }
        else {
            List<String> result = new ArrayList<>();
            String text = tag.substring(1, tag.length() - 1);
            StringTokenizer st = new StringTokenizer(text, "|");
            while (st.hasMoreTokens()) {
                result.add(st.nextToken());
            }
            return result;
        }
    }

}
