/*
 * Holds the page-number style for one section. The style is stored in PersistentSettings as its
 * format text, under the section key itself, and turned back into a PageNumberStyle with
 * PageNumberStyle.parse.
 */
package app.format;

import app.export.ui.PageNumberStyle;

import persistence.PersistentSettings;

public class PageNumberStyleModel extends SectionModel implements SettingsModel {

    //
    // fields
    //
    private PageNumberStyle style;
    /**
     * The field initializer runs before the constructor body, so load already sees ARABIC as the
     * default.
     */
    private PageNumberStyle styleDefault = PageNumberStyle.ARABIC;

    //
    // constructor
    //

    public PageNumberStyleModel(String section) {
        super(section);
        load();
    }

    //
    // getters & setters
    //

    public PageNumberStyle getStyle() {
        return this.style;
    }

    public void setStyle(PageNumberStyle pageNumberStyle) {
        this.style = pageNumberStyle;
    }

    public PageNumberStyle getStyleDefault() {
        return styleDefault;
    }

    public void setStyleDefault(PageNumberStyle value) {
        styleDefault = value;
    }

    //
    // load & save methods
    //

    @Override
    public final void load() {
        // When nothing is stored, the default's format text is parsed, so a fresh setting loads
        // the default style.
        String text = PersistentSettings.get(getSection(), getStyleDefault().getFormatText());
        PageNumberStyle style = PageNumberStyle.parse(text);
        this.setStyle(style);
    }

    @Override
    public void save() {
        PersistentSettings.put(getSection(), getStyle().getFormatText());
    }

    @Override
    public void reset() {
        // Only the in-memory style changes; the stored text changes on the next save.
        style = styleDefault;
    }

    public String getStyleName() {
        return getStyle().getFormatText();
    }
}
