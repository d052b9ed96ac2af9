/*
 * Persistent check box whose plain and selected icons are round swatches of one colour, the
 * selected one carrying a tick.
 */
package app.text;

import java.awt.Color;

public class ColoredCheckBox extends PersistentCheckBox {

    public ColoredCheckBox(Color color, String text, String toolTip) {
        setText(text);
        setToolTipText(toolTip);
        setSelectedIcon(new CheckMarkIcon(color, true));
        setIcon(new CheckMarkIcon(color, false));
    }
}
