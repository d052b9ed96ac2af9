/*
 * Pairs a section name with free-form text; the setters are protected final, so a subclass cannot
 * override the setters the constructor calls.
 */
package app.model;

public class SectionText {
    private String text;
    private String section;

    public SectionText(String section, String text) {
        setSection(section);
        setText(text);
    }
    public String getSection() {
        return section;
    }
    protected final void setSection (String section) {
        this.section = section;
    }

    public String getText() {
        return text;
    }
    protected final void setText (String text) {
        this.text = text;
    }
}
