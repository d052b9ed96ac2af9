/*
 * Holds one font's settings (bold, italic, underline, name and point size) as persistent values
 * whose keys are the section followed by a fixed name, such as "BODY/BOLD" for section "BODY/".
 * init creates them with their defaults. reset copies each default back through the public
 * setters, so the null-name and size checks run again on reset. load and save have empty bodies.
 */
package app.format;

import app.settings.StringSetting;

import persistence.PersistentBoolean;
import persistence.PersistentInteger;

import utils.Args;

public class FontModel extends SectionModel implements SettingsModel {

    /**
     * These key constants are instance fields, so they are already set when the constructor calls
     * init after super returns.
     */
    public final String BOLD_KEY = "BOLD";
    public final String ITALIC_KEY = "ITALIC";
    public final String UNDERLINE_KEY = "UNDERLINE";
    public final String NAME_KEY = "NAME";
    public final String POINT_SIZE_KEY = "POINT_SIZE";

    //
    // Main font fields
    //

    private PersistentBoolean bold;
    private PersistentBoolean italic;
    private PersistentBoolean underline;
    private StringSetting fontName;
    private PersistentInteger pointSize;

    /**
     * Plain field, not persisted; init reads it once to seed the point-size default.
     */
    private int pointSizeDefault = 10;

    //
    // constructor
    //

    public FontModel(String section) {
        super(section);
        init();
        load();
    }

    //
    // private methods
    //

    private void init() {
        bold = new PersistentBoolean(getSection() + BOLD_KEY, false);
        italic = new PersistentBoolean(getSection() + ITALIC_KEY, false);
        underline = new PersistentBoolean(getSection() + UNDERLINE_KEY, false);
        fontName = new StringSetting(getSection() + NAME_KEY, "Times New Roman");
        // The PersistentInteger takes the default in force now, 10. A later setPointSizeDefault
        // changes only the plain field, which reset reads, and leaves the default stored here
        // unchanged.
        pointSize = new PersistentInteger(getSection() + POINT_SIZE_KEY, getPointSizeDefault());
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

    public boolean isBold() {
        return bold.get();
    }

    public void setBold(boolean value)  {
        bold.set(value);
    }

    public boolean isItalic() {
        return italic.get();
    }

    public void setItalic(boolean value) {
        italic.set(value);
    }

    public boolean isBoldDefault() {
        return bold.getDefault();
    }

    public void setBoldDefault(boolean defaultValue) {
        bold.setDefault(defaultValue);
    }

    public boolean isItalicDefault() {
        return italic.getDefault();
    }

    public void setItalicDefault(boolean defaultValue) {
        italic.setDefault(defaultValue);
    }

    public boolean isUnderline() {
        return underline.get();
    }

    public void setUnderline(boolean value) {
        underline.set(value);
    }

    public boolean isUnderlineDefault() {
        return underline.getDefault();
    }

    public void setUnderlineDefault(boolean defaultValue) {
        underline.setDefault(defaultValue);
    }

    public String getFontName() {
        return fontName.get();
    }

    public void setFontName(String name) {
        Args.checkArgument(name, "Cannot set null font name");
        fontName.set(name);
    }

    public String getFontNameDefault() {
        return (String) fontName.getDefault();
    }

    public void setFontNameDefault(String fontNameDefault) {
        Args.checkArgument(fontNameDefault, "Cannot set null default font name");
        fontName.setDefault(fontNameDefault);
    }

    public int getPointSize() {
        return pointSize.get();
    }

    public void setPointSize(int size) {
        // The check receives size minus one, so size 12 is tested as 11; the accepted minimum is
        // one above whatever lower bound Args.checkForPositive applies.
        Args.checkForPositive(size-1, "Cannot set font size to " + size);
        pointSize.set(size);
    }

    public int getPointSizeDefault() {
        return pointSizeDefault;
    }

    public void setPointSizeDefault(int fontPointSizeDefault) {
        Args.checkForPositive(fontPointSizeDefault-1,
                "Cannot set default font size to " + fontPointSizeDefault);
        this.pointSizeDefault = fontPointSizeDefault;
    }

    /**
     * Resets to defaults
     */
    @Override
    public void reset() {
        // Point size comes from the plain pointSizeDefault field, not the persistent default, so a
        // value given to setPointSizeDefault after construction takes effect here.
        setPointSize(getPointSizeDefault());
        setBold(isBoldDefault());
        setUnderline(isUnderlineDefault());
        setItalic(isItalicDefault());
        setFontName(getFontNameDefault());
    }

}
