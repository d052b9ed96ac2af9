/*
 * Holds the layout of one header or footer region: an alignment code, free text, and four switches
 * for section title, story title, pages and page number. The alignment and the switches are
 * persistent values keyed by the section plus a fixed name, and reset returns each of them to its
 * default. The text and its default are plain in-memory strings that init, load, save and reset
 * never touch. load and save have empty bodies.
 */
package app.format;

import persistence.PersistentBoolean;
import persistence.PersistentInteger;

public class LayoutModel extends SectionModel implements SettingsModel {

    /**
     * These keys carry no trailing slash because they name single values, not subsections; with
     * section "BOOK/CHAPTERS_SCENES/HEADER/FIRST_PAGE/", the alignment key is that path followed
     * by "ALIGNMENT".
     */
    public final String ALIGNMENT_KEY = "ALIGNMENT";
    public final String TEXT_KEY = "TEXT";
    public final String SECTION_TITLE_KEY = "SECTION_TITLE";
    public final String STORY_TITLE_KEY = "STORY_TITLE";
    public final String PAGES_KEY = "PAGES";
    public final String PAGE_NUMBER_KEY = "PAGE_NUMBER";

    //
    // Main layout fields
    //
    private PersistentInteger alignment;
    /**
     * Alignment starts at code 1, one of the three codes setAlignment accepts.
     */
    private static final int DEFAULT_ALIGNMENT = 1;

    private String text = "";
    private String textDefault = "";

    //
    // sub-layout fields
    //
    private PersistentBoolean sectionTitle;
    private static final boolean DEFAULT_SECTION_TITLE = false;

    private PersistentBoolean storyTitle;
    private static final boolean DEFAULT_STORY_TITLE = false;

    private PersistentBoolean pages;
    private static final boolean DEFAULT_PAGES = true;

    private PersistentBoolean pageNumber;
    private static final boolean DEFAULT_PAGE_NUMBER = true;

    //
    // constructor
    //

    public LayoutModel(String section) {
        super(section);
        init();
        load();
    }

    //
    // private methods
    //

    private void init() {
        alignment = new PersistentInteger(getSection() + ALIGNMENT_KEY, DEFAULT_ALIGNMENT);
        sectionTitle = new PersistentBoolean(getSection() + SECTION_TITLE_KEY, DEFAULT_SECTION_TITLE);
        storyTitle = new PersistentBoolean(getSection() + STORY_TITLE_KEY, DEFAULT_STORY_TITLE);
        pages = new PersistentBoolean(getSection() + PAGES_KEY, DEFAULT_PAGES);
        pageNumber = new PersistentBoolean(getSection() + PAGE_NUMBER_KEY, DEFAULT_PAGE_NUMBER);
    }

    //
    // methods to load and save settings
    //

    @Override
    public final void load() {
    }

    @Override
    public void save() {
    }

    //
    // getters and setters
    //


    public int getAlignment() {
        return alignment.get();
    }

    public void setAlignment(int value) {
        // only the alignment codes 1, 0 and 2 are accepted
        if (value != 1 &&
                value != 0 &&
                value != 2) {
            // Any other value, for example 3 or -1, throws here, so a value passed to this method
            // reaches the setting only if it is 0, 1 or 2.
            throw new IllegalArgumentException("The alignment value " + value + " is not valid");
        }
        alignment.set(value);
    }

    /**
     * This class offers no way to change the alignment default, so it stays DEFAULT_ALIGNMENT.
     */
    public int getAlignmentDefault() {
        return alignment.getDefault();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Null is accepted here, unlike the font name in FontModel.
        this.text = text;
    }

    public String getTextDefault() {
        return textDefault;
    }

    public void setTextDefault(String textDefault) {
        this.textDefault = textDefault;
    }

    public boolean isSectionTitle() {
        return sectionTitle.get();
    }

    public void setSectionTitle(boolean value) {
        sectionTitle.set(value);
    }

    public boolean isSectionTitleDefault() {
        return sectionTitle.getDefault();
    }

    public void setSectionTitleDefault(boolean defaultValue) {
        sectionTitle.setDefault(defaultValue);
    }

    public boolean isStoryTitle() {
        return storyTitle.get();
    }

    public void setStoryTitle(boolean value) {
        storyTitle.set(value);
    }

    public boolean isStoryTitleDefault() {
        return storyTitle.getDefault();
    }

    public void setStoryTitleDefault(boolean defaultValue) {
        storyTitle.setDefault(defaultValue);
    }

    public boolean isPages() {
        return pages.get();
    }

    public void setPages(boolean value) {
        pages.set(value);
    }

    public boolean isPagesDefault() {
        return pages.getDefault();
    }

    public void setPagesDefault(boolean defaultValue) {
        pages.setDefault(defaultValue);
    }

    public boolean isPageNumber() {
        return pageNumber.get();
    }

    public void setPageNumber(boolean value) {
        pageNumber.set(value);
    }

    public boolean isPageNumberDefault() {
        return pageNumber.getDefault();
    }

    public void setPageNumberDefault(boolean defaultValue) {
        pageNumber.setDefault(defaultValue);
    }

    /**
     * Resets to defaults
     */
    @Override
    public void reset() {
        // Only the five persistent values are reset; text keeps its current contents.
        alignment.reset();
        sectionTitle.reset();
        storyTitle.reset();
        pages.reset();
        pageNumber.reset();
    }
}
