/*
 * Shared static AWT colors and preference key strings. The panel, text and event panel colors are
 * aliases that all point to the same white Color instance.
 */
package app.settings2;

import java.awt.Color;

public class ColorPalette {

    public static final Color lightYellow = Color.YELLOW.brighter().brighter();
    public static final Color lightGreen = Color.GREEN.brighter().brighter();
    public static final Color whiteColor = Color.WHITE;
    /**
     * This is an alias of whiteColor, so panel and text colors are the same object as white.
     */
    public static final Color panelColor = whiteColor;
    public static final Color textColor = whiteColor;

    //chart element colors
    public static final String CONFLICT_CHART_BACKGROUND_COLOR_KEY = "CONFLICT_CHART/BACKGROUND_COLOR";
    public static final Color eventPanelColor = whiteColor;
    public static final String EVENT_CHART_BACKGROUND_COLOR_KEY = "EVENT_CHART/BACKGROUND_COLOR";
    public static final String RECENT_COLORS_KEY = "COLORS/RECENT";
    public static String FAT_CARET_KEY = "EDITOR/FAT_CARET";

    //other
    public static final boolean defaultFlag = false;
}
