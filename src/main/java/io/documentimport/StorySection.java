package io.documentimport;

import app.html.HtmlText;
import story.importer.SectionType;

/**
 * <p>This is one section of a story import: a title, its text and the section type.</p>
 */
public final class StorySection {
    
    private String title;
    private String text;
    
    private SectionType type;


    /**
     * Creates an empty StorySection.
     */
    public StorySection() {
        this("", "");
    }


    /**
     * Creates a new instance of StorySection.
     *
     * @param title  not null
     * @param text   not null
     */
    public StorySection(String title, String text) {
        setTitle(title);
        setText(text);
        setType(SectionType.Unknown);
    }


    @Override    
    public String toString() { 
        return getTitle() + "\n" + getText();
    }


    /**
     * Returns true if this section contains any data, false if it's empty.
     * 
     * @return 
     */
    public boolean hasData() {
        // Whitespace-only title and text both count as no data.
        return getTitle().trim().length() > 0 || getText().trim().length() > 0;
    }

    
    /**
     * Returns the title.
     * @return
     */
    public String getTitle() {
        // The title is normalised on every read, so tabs and line endings set after construction
        // are still converted.
        return StoryImporter2.normalizeText(title);
    }

    
    /**
     * @param title the title to set, not null
     */
    public final void setTitle(String title) {
        // Format tags are stripped when stored, so the title keeps only plain text even when given
        // HTML.
        this.title = HtmlText.stripFormatTags(title);
    }

    
    /**
     * Returns the text of the section.
     * @return
     */
    public String getText() {
        return text;
    }


    /**
     * Sets the text of the section, trimmed.
     * 
     * @param text not null
     */
    public final void setText(String text) {
            // Stored trimmed; a null text throws NullPointerException here.
            this.text = text.trim();
    }

    
    /**
     * Get the section type.
     * 
     * @return
     */
    public SectionType getType() {
        return type;
    }

    
    /**
     * Set the section type.
     * 
     * @param type
     */
    public void setType(SectionType type) {
        this.type = type;
    }

}
