/*
 * Contract for components whose color can be set, read and event-tagged.
 */
package ui.color;

import java.awt.Color;

public interface ColorSelectable {
    void setColor(Color color);

    Color getColor();

    void setSection(String section);
}
