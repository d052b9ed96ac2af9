package ui.color;

import java.awt.Color;

/**
 * Posted when a color is selected via the color dialog.
 */
public class ColorSelectedEvent {

    private String section = "";
    private Color color = null;

    /**
     * Uses an empty section. The color is stored as given, including null.
     */
    public ColorSelectedEvent(Color color) {
        this(color, "");
    }

    public ColorSelectedEvent(Color color, String section) {
        this.color = color;
        this.section = section;
    }

    public String getSection() {
        return section;
    }

    public Color getColor() {
        return color;
    }
}
