/*
 * Attribute key names for a font setting; as interface fields they are implicitly public static
 * final constants.
 */
package app.settings2;

public interface FontKeys {

    public String NAME = "NAME";
    public String BOLD = "BOLD";
    public String ITALIC_FONT_KEY = "ITALIC";
    public String UNDERLINE_FONT_KEY = "UNDERLINE";
    public String POINT_SIZE_KEY = "POINT_SIZE";
    public String COLOR_KEY = "COLOR";
}
