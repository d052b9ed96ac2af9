package app.storyline.event;

import java.awt.Color;

/**
 * Indicate that the background colour of the storyline view has changed.
 *
 */
public class ColorChangedEvent {

    private final Color color;

    public ColorChangedEvent(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
