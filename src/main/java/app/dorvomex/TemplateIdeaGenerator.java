/*
 * Builds random story ideas and titles from sections of a data file whose entries contain tags.
 * Each generate call checks that the file exists, rotates the character, event and location lists
 * so a different item comes first, and picks a random entry from the requested section among those
 * the supplied items can fill. It then replaces tags one at a time, including tags brought in by
 * replaced text. Numbered tags name items, pronoun tags follow the first character's gender, and
 * section tags pull random entries from the same file; setDataFile must name an existing file
 * before generating.
 */
package app.dorvomex;

import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.LocationItem;
import app.model.ElementType;
import app.model.TabLabels;
import character.Gender;

import file.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import message.Messages;

import text.TextUtils;

import utils.RandomUtils;

/**
 * This class generates story ideas, using information in a template file.
 * It is possible to insert names from <item>s that have been passed in.
 *
 */
public final class TemplateIdeaGenerator implements IdeaGenerator {
    /**
     * The setters keep the caller's own lists, so shuffleItems rotates those lists in place; the
     * getters return read-only views.
     */
    private List<CharacterItem> characters = null;
    private List<EventItem> events = null;
    private List<LocationItem> locations = null;

    /**
     * Caps the number of tag replacements in one text: the eleventh replacement throws, even if it
     * removed the last tag.
     */
    private static final int MAX_TAG_DEPTH = 10;

    private String dataFile = null;

    /**
     * Create the generator and initialise items.
     */
    public TemplateIdeaGenerator() {
        setCharacters(new ArrayList<CharacterItem>());
        setEvents(new ArrayList<EventItem>());
        setLocations(new ArrayList<LocationItem>());
    }

    /**
     * Validate the data file.
     */
    public void checkDataFile() {
        if (!FileUtils.exists(getDataFile())) {
            throw new IllegalStateException(ElementType.ideas.getSentenceCaseName() + " file '" + getDataFile() + "' does not exist. Call setDataFile() with valid file first.");
        }
    }

    @Override
    public String generateTitle() {
        checkDataFile();
        shuffleItems();
        // A title is expanded, tidied and put into sentence case; unlike an idea, no prompt or
        // action text is appended.
        String template = pickTemplate("WN_TITLE");

        String result;
        if (!template.isEmpty()) {
            result = template;
            result = replaceTags(result);
            result = StoryFileUtils.tidyText(result);
            result = TextUtils.getSentenceCase(result);
        } else {
            // No template fits the selected items.
            result = "Cannot generate title." + TextUtils.NEW_LINE + TextUtils.NEW_LINE;

        }

        return result;
    }

    @Override
    public String generateAllIdeas() {
        return generateIdea("WN_IDEA_ALL");
    }

    @Override
    public String generateIdea(String templateName) {
        checkDataFile();
        shuffleItems();
        String template = pickTemplate(templateName);

        String result;
        if (!template.isEmpty()) {
            // An idea is three paragraphs: the chosen template, then a random WN_PROMPT entry and
            // a random WN_ACTION entry, each expanded and followed by a space and two line breaks.
            // The fallback message appears only when the requested section itself has no usable
            // template.
            result = expandTemplate(template) + " " + TextUtils.NEW_LINE + TextUtils.NEW_LINE;
            result += expandTemplate(pickTemplate("WN_PROMPT")) + " " + TextUtils.NEW_LINE + TextUtils.NEW_LINE;
            result += expandTemplate(pickTemplate("WN_ACTION")) + " " + TextUtils.NEW_LINE + TextUtils.NEW_LINE;
        } else {
            // No template fits the selected items.
            result = "Cannot generate idea. Select other " + TabLabels.getCapitalizedCharactersLabel() + " or sections." + TextUtils.NEW_LINE + TextUtils.NEW_LINE;
        }

        return result;
    }

    private String expandTemplate(String text) {
        assert text != null;

        String result = replaceTags(text);
        return StoryFileUtils.tidyText(result);
    }

    public String getDataFile() {
        return dataFile;
    }

    public void setDataFile(String dataFile) {
        this.dataFile = dataFile;
    }

    protected String pickTemplate(String section) {
        // Returns an empty string when no entry in the section can be filled; callers treat empty
        // as "cannot generate".
        checkDataFile();

        String result = "";

        List<String> validTemplates = getValidTemplates(section);

        if (!validTemplates.isEmpty()) {
            result = validTemplates.get(RandomUtils.nextInt(validTemplates.size()));
        }
        return result;
    }

    /**
     * Search through aText and replace all tags, giving up after a fixed number of passes.
     *
     * @param aText
     * @return result
     */
    protected String replaceTags(String aText) {
        String result = aText;

        int count = 0;
        // Tags are found and replaced one per pass, so a section entry that itself contains tags
        // is expanded on a later pass.
        while (StoryFileUtils.hasTag(result)) {
            String tag = StoryFileUtils.extractTag(result);
            result = replaceTag(result, tag);
            count++;
            if (count > MAX_TAG_DEPTH) {
                throw new IllegalStateException("Cannot replace tags");
            }
        }

        return result;
    }

    /**
     * Replace the given tag with an appropriate value.
     *
     * @param aText
     * @param tag
     * @return
     */
    protected String replaceTag(String aText, String tag) {
        String result = aText;

        // A tag of the invalid type keeps this marker, which still removes the tag from the text
        // so the loop moves on.
        String replacement = "[?]";
        // Drops the first and last characters, so "<X>" becomes "X", which section tags use as the
        // section name.
        String section = tag.substring(1, tag.length() - 1);

        switch (StoryFileUtils.getTagType(tag)) {
            case multiple:
                replacement = StoryFileUtils.pickFromMultiple(tag);
                break;
            case character:
                // Tag numbers start at 1: "<C2>" selects index 1, the second character after
                // rotation.
                replacement = characters.get(parseTagIndex(tag)).getName();
                break;
            case location:
                replacement = locations.get(parseTagIndex(tag)).getTitle();
                break;
            case event:
                replacement = events.get(parseTagIndex(tag)).getTitle();
                break;
            case section:
                replacement = StoryFileUtils.pickRandomEntry(dataFile, section);
                break;
            case hisHersIts:
                replacement = StoryFileUtils.possessivePronoun(getFirstGender());
                break;
            case hisHerIts:
                replacement = StoryFileUtils.possessiveAdjective(getFirstGender());
                break;
            case heSheIt:
                replacement = StoryFileUtils.subjectPronoun(getFirstGender());
                break;
            case himHerIt:
                replacement = StoryFileUtils.objectPronoun(getFirstGender());
                break;
            case invalid:
                break;
            default:
                assert false;
                break;
        }

        int pos = result.indexOf(tag);
        if (pos >= 0) {
            // Only the first occurrence is replaced; a tag that appears twice is handled again on
            // a later pass, so random tags may get a different value each time.
            result = aText.substring(0, pos) + replacement + aText.substring(pos + tag.length());
        } else {
            throw new IllegalStateException("Cannot find tag '" + tag + " in '" + aText + "'");
        }

        return result;
    }

    private Gender getFirstGender() {
        // With no characters, the pronoun helpers receive null.
        return !characters.isEmpty() ? characters.get(0).getGender() : null;
    }

    /**
     * Returned the index digits as a number. The result is 1 less than the digits.
     *
     * @param tag
     * @return result
     */
    private int parseTagIndex(String tag) {
        int result = 0;

        // For "<C12>" the digits between the letter and the closing bracket are "12", giving index
        // 11. If they do not parse, an error message is shown and index 0 is used.
        String text = tag.substring(2, tag.length() - 1);

        try {
            result = Integer.valueOf(text) - 1;
        } catch (NumberFormatException nfe) {
            Messages.showError("Problem getting number from " + text + " " + nfe);
        }

        return result;
    }

    public List<CharacterItem> getCharacters() {
        return Collections.unmodifiableList(characters);
    }

    public void setCharacters(List<CharacterItem> characters) {
        this.characters = characters;
    }

    public List<LocationItem> getLocations() {
        return Collections.unmodifiableList(locations);
    }

    public void setLocations(List<LocationItem> locations) {
        this.locations = locations;
    }

    public List<EventItem> getEvents() {
        return Collections.unmodifiableList(events);
    }

    public void setEvents(List<EventItem> events) {
        this.events = events;
    }

    /**
     * Return a collection of templates in the given section that are valid in terms of number of characters given.
     *
     * @param section
     * @return result
     */
    public List<String> getValidTemplates(String section) {
        List<String> result = new ArrayList<String>();

        List<String> templates = StoryFileUtils.readSectionEntries(dataFile, section);
        assert !templates.isEmpty();

        for (String template : templates) {
            // Keeps only templates whose highest C, E and L numbers fit within the current list
            // sizes.
            if (hasEnoughItems(template)) {
                result.add(template);
            }
        }

        return result;
    }

    /**
     * Rotate the item lists by a random number of positions, so the first item varies.
     */
    private void shuffleItems() {
        int max = 0;
        if (characters.size() > max) {
            max = characters.size();
        }
        if (events.size() > max) {
            max = events.size();
        }
        if (locations.size() > max) {
            max = locations.size();
        }

        // Rotation needs at least one list with two or more items; one count is drawn from the
        // longest list's size and applied to every list longer than one. With characters A,B,C,
        // locations X,Y and a count of 2, characters become C,A,B and locations return to X,Y.
        if (max > 1) {
            final int cycles = RandomUtils.nextInt(max);

            for (int i = 0; i < cycles; i++) {
                if (characters.size() > 1) {
                    CharacterItem character = characters.get(0);
                    characters.remove(0);
                    characters.add(character);
                }

                if (events.size() > 1) {
                    EventItem event = events.get(0);
                    events.remove(0);
                    events.add(event);
                }

                if (locations.size() > 1) {
                    LocationItem location = locations.get(0);
                    locations.remove(0);
                    locations.add(location);
                }
            }
        }

    }

    /**
     * Return true if we can supply enough items for the given template.
     *
     * @param template
     * @return result
     */
    private boolean hasEnoughItems(String template) {
        boolean result = true;

        // Each later check runs only while the result is still true, stopping at the first
        // shortfall. "<C2> visits <L1>" needs two characters, one location and no events.
        if (maxItemNumber("C", template) > characters.size()) {
            result = false;
        }

        if (result) {
            if (maxItemNumber("E", template) > events.size()) {
                result = false;
            }
        }

        if (result) {
            if (maxItemNumber("L", template) > locations.size()) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Return the highest <item> number in the given template for the given item.
     *
     * @param itemLetter
     * @param template
     * @return
     */
    public int maxItemNumber(String itemLetter, String template) {
        int result = 0;
        // Searching from 12 downward makes the first match the highest number; numbers above 12
        // are not counted. "<C1> and <C3>" gives 3 for "C" and 0 for "E".
        for (int i = 12; i > 0; i--) {
            if (template.indexOf("<" + itemLetter + i + ">") >= 0) {
                result = i;
                break;
            }
        }

        return result;
    }

}
