/*
 * Reads name lists from tagged sections of a text file and picks random names from them,
 * optionally restricted to a case-insensitive prefix. setDataSource records the file and loads
 * three lists: male first names, female first names, and a last-name section chosen by the current
 * gender; setGender reloads them so the last-name section follows the gender. Middle names are
 * drawn from the same first-name lists as first names, filtered by their own pattern. Each
 * generate method stores one pick in a field, and each getter returns that field, generating first
 * only when TextUtils.valid rejects it.
 */
package namegen;

import file.FileUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import character.Gender;

import message.Messages;

import text.TextUtils;

import utils.RandomUtils;

public class NameGeneratorImpl implements NameGenerator {

    /**
     * These lists are null until a data source has loaded them; clearNameLists sets them back to
     * null, and the count getters then report 0.
     */
    private List<String> maleFirstNames = null;
    private List<String> femaleFirstNames = null;
    private List<String> lastNames = null;
    private Gender gender = null;
    /**
     * Set only by setDataSource after the file is found; checkDataSource and setGender test it to
     * know whether the lists can be read.
     */
    private String dataFile;
    private String maleFirstName = null;
    private String maleMiddleName = null;

    private String femaleFirstName = null;
    private String femaleMiddleName = null;
    private String lastName = null;
    private String firstPattern = null;
    private String middlePattern = null;
    private String lastPattern = null;

    /**
     * Patterns start as empty strings, which pickRandom treats as no filter.
     */
    public NameGeneratorImpl() {
        super();
        firstPattern = "";
        middlePattern = "";
        lastPattern = "";
    }

    @Override
    public void setDataSource(String filename) throws IOException {
        if (FileUtils.exists(filename)) {
            // dataFile must be assigned before loading because loadNameLists and
            // chooseLastNameSection read the file through this field.
            dataFile = filename;
            clearNameLists();
            loadNameLists();
            assert dataFile != null;
        } else {
            throw new IOException("Cannot find file " + filename);
        }
    }

    /**
     * Each readSection call reopens and rescans the file, so a load reads it three times, or four
     * when a gendered last-name section is checked first.
     */
    private void loadNameLists() throws IOException {
        maleFirstNames = readSection(dataFile, "MALE_FIRST_NAME");
        femaleFirstNames = readSection(dataFile, "FEMALE_FIRST_NAME");
        lastNames = readSection(dataFile, chooseLastNameSection());
    }

    /**
     * Picks FEMALE_LAST_NAME or MALE_LAST_NAME by gender and falls back to LAST_NAME when gender
     * is null or neither female nor male, or when the gendered section is missing or empty. For
     * example, a female gender and a file without a FEMALE_LAST_NAME section yields LAST_NAME.
     */
    private String chooseLastNameSection() {

        String result = "LAST_NAME";

        if (gender != null) {
            if (gender.isFemale()) {
                result = "FEMALE_LAST_NAME";
            } else if (gender.isMale()) {
                result = "MALE_LAST_NAME";
            }

            // If the file doesn't have the section then
            // revert to the default
            try {
                if (readSection(dataFile, result).isEmpty()) {
                    result = "LAST_NAME";
                }
            } catch (IOException ex) {
                Messages.showError("Problem with  file " + dataFile + " " + ex);
            }
        }

        return result;
    }

    public void clearNameLists() {

        if (maleFirstNames != null) {
            maleFirstNames.clear();
            maleFirstNames = null;
        }

        if (femaleFirstNames != null) {
            femaleFirstNames.clear();
            femaleFirstNames = null;
        }

        if (lastNames != null) {
            lastNames.clear();
            lastNames = null;
        }
    }

    /**
     * Returns the lines between a start tag line and its end tag line, with the section name
     * upper-cased, so "male_first_name" finds the MALE_FIRST_NAME section. A line matches a tag
     * only when the whole line equals it, ignoring case, with no trimming. Lines are returned as
     * read, blank ones included. A missing start tag gives an empty list; a missing end tag gives
     * every line after the start. Only the first matching section is read.
     */
    List<String> readSection(String filename,
            String section) throws IOException {

        List<String> result = new ArrayList<>();
        String start = "<" + section.toUpperCase(Locale.ENGLISH) + ">";
        String end = "</" + section.toUpperCase(Locale.ENGLISH) + ">";

        // Decoding as ISO-8859-1 maps each byte to one character; try-with-resources closes the
        // reader on the early return as well as at end of file.
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(
                        new FileInputStream(filename), "ISO-8859-1"))) {

            String input;
            boolean started = false;
            boolean done = false;
            while (!done) {

                input = in.readLine();
                if (input == null) {
                    done = true;
                } else {
                    // The end check runs before the start check so the start tag line itself is
                    // never added: started only becomes true after that line has been handled.
                    if (started) {
                        if (input.toUpperCase(Locale.ENGLISH).equals(end)) {
                            return result;
                        }
                        result.add(input);
                    }

                    if (!started) {
                        if (input.toUpperCase(Locale.ENGLISH).equals(start)) {
                            started = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void setFirstPattern(String value) {
        checkPattern(value);
        firstPattern = value;
    }

    @Override
    public void setMiddlePattern(String value) {
        checkPattern(value);
        middlePattern = value;
    }

    @Override
    public void setLastPattern(String value) {
        checkPattern(value);
        lastPattern = value;
    }

    /**
     * Each getter generates lazily: when the stored name is rejected by TextUtils.valid, one
     * generate call runs, which needs a data source. The returned name can still be null when no
     * entry matched the pattern.
     */
    @Override
    public String getFemaleFirstName() {
        if (!TextUtils.valid(femaleFirstName)) {
            generateFemaleFirstName();
        }
        return femaleFirstName;
    }

    @Override
    public String getFemaleMiddleName() {
        if (!TextUtils.valid(femaleMiddleName)) {
            generateFemaleMiddleName();
        }
        return femaleMiddleName;
    }

    @Override
    public String getMaleFirstName() {
        if (!TextUtils.valid(maleFirstName)) {
            generateMaleFirstName();
        }
        return maleFirstName;
    }

    @Override
    public String getMaleMiddleName() {
        if (!TextUtils.valid(maleMiddleName)) {
            generateMaleMiddleName();
        }
        return maleMiddleName;
    }

    @Override
    public String getLastName() {
        if (!TextUtils.valid(lastName)) {
            generateLastName();
        }
        return lastName;
    }

    @Override
    public void reset() {
        // Only the stored picks are blanked; the loaded lists, patterns and gender stay as they
        // were.
        maleFirstName = "";
        maleMiddleName = "";
        femaleFirstName = "";
        femaleMiddleName = "";
        lastName = "";
    }

    /**
     * Returns a random entry, or null when the list is empty or no entry starts with the pattern.
     * A pattern of only spaces, such as "  ", counts as no filter. The lists are non-null here
     * because every generate method calls checkDataSource first.
     */
    private String pickRandom(List<String> names, String startPattern) {

        assert names != null;
        String result = null;

        if (!names.isEmpty()) {
            // If there is no start pattern get the whole list
            if (startPattern == null || startPattern.trim().length() == 0) {
                result = names.get(RandomUtils.nextInt(names.size()));

                //
                // Otherwise, filter the list to only the names
                // that start with the pattern.
                //
            } else {
                List<String> matchingNames = filterByPrefix(names, startPattern);
                if (!matchingNames.isEmpty()) {
                    result = matchingNames.get(RandomUtils.nextInt(matchingNames.size()));
                }
            }

        }
        return result;
    }

    /**
     * Each name is trimmed and lower-cased but the pattern is only lower-cased, so "an" matches
     * "Anna" and " ANDREW" but not "Joan". Matching entries are returned with their original
     * spacing and case.
     */
    private List<String> filterByPrefix(List<String> names, String startPattern) {
        String pattern = startPattern.toLowerCase(Locale.ENGLISH);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            if (names.get(i).trim().toLowerCase(Locale.ENGLISH).startsWith(pattern)) {
                result.add(names.get(i));
            }
        }
        return result;
    }

    @Override
    public void generateMaleFirstName() {
        // checkDataSource throws IllegalArgumentException before any list is read if no file has
        // been set.
        checkDataSource();
        maleFirstName = pickRandom(maleFirstNames, firstPattern);
    }

    @Override
    public void generateFemaleFirstName() {
        checkDataSource();
        femaleFirstName = pickRandom(femaleFirstNames, firstPattern);
    }

    @Override
    public void generateMaleMiddleName() {
        checkDataSource();
        // A middle name comes from the first-name list for the same gender, filtered by
        // middlePattern instead of firstPattern.
        maleMiddleName = pickRandom(maleFirstNames, middlePattern);
    }

    @Override
    public void generateFemaleMiddleName() {
        checkDataSource();

        femaleMiddleName = pickRandom(femaleFirstNames, middlePattern);
    }

    @Override
    public void generateLastName() {
        checkDataSource();

        lastName = pickRandom(lastNames, lastPattern);
    }

    public String getFirstPattern() {
        return firstPattern;
    }

    public String getMiddlePattern() {
        return middlePattern;
    }

    public String getLastPattern() {
        return lastPattern;
    }

    /**
     * Each count getter returns 0 while its list is unloaded, rather than throwing.
     */
    public int getMaleFirstNameCount() {
        return maleFirstNames == null ? 0 : maleFirstNames.size();
    }

    public int getFemaleFirstNameCount() {
        return femaleFirstNames == null ? 0 : femaleFirstNames.size();
    }

    public int getLastNameCount() {
        return lastNames == null ? 0 : lastNames.size();
    }

    private void checkPattern(String pattern) {
        if (pattern == null) {
            throw new IllegalArgumentException("Error. Pattern is null");
        }
    }

    /**
     * Throws until setDataSource has succeeded at least once.
     */
    private void checkDataSource() {
        if (dataFile == null || dataFile.trim().length() == 0) {
            throw new IllegalArgumentException(
                    "Error. Call setDataSource() first.");
        }
    }

    /**
     * Reloads all three lists, once a data source is set, so the last-name section follows the new
     * gender. A read failure is
     * shown to the user rather than thrown.
     */
    @Override
    public void setGender(Gender value) {
        try {
            // The gender is stored before the reload so chooseLastNameSection sees the new value.
            // Before any data source is set it is only stored and takes effect at the next
            // setDataSource.
            gender = value;
            if (dataFile != null) {
                loadNameLists();
            }
        } catch (IOException ex) {
            Messages.showError("Problem setting gender " + ex);
        }
    }
}
