/*
 * Holds a section name with a text value restricted to "true" or "false"; the restriction is an
 * assertion, so it is checked only when assertions are enabled.
 */
package app.model;

public class FlagSectionText {
    private String text;
    private String section;

    public FlagSectionText(String section, String text) {
        setText(text);
        setSection(section);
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
        assert text.equals("true") || text.equals("false");
        this.text = text;
    }
}
