/*
 * Declares overlaying a coloured decoration, either named or default, onto an icon.
 */
package ui.icon;

import java.awt.Color;

import javax.swing.Icon;

public interface IconDecorator {

    public Icon decorate(Icon icon, Color newDecorationColor);

    public Icon decorate(Icon icon, String decorationName, Color newDecorationColor);

}
