/*
 * Lets a caller read and replace a single color value.
 */
package app.story2;

import java.awt.Color;

public interface ColorProvider {
    Color getColor();

    void setColor(Color color);
}
