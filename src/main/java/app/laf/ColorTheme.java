/*
 * Base of the app's coloured Plastic themes: gives a pale yellow focus colour when Plastic's
 * high-contrast focus colours are on, a scroll bar bump width of 30, and a selected-tab colour
 * that subclasses replace.
 */
package app.laf;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticTheme;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Base of the coloured Plastic themes.
 *
 */
public class ColorTheme extends PlasticTheme {

    @Override
    public String getName() {
        return "Color Theme";
    }

    @Override
    public ColorUIResource getFocusColor() {
        return PlasticLookAndFeel.getHighContrastFocusColorsEnabled()
                ? new ColorUIResource(new Color(255, 255, 200))
                : super.getFocusColor();
    }

    @Override
    public void addCustomEntriesToTable(UIDefaults table) {
        super.addCustomEntriesToTable(table);

        Object[] uiDefaults = {
            "ScrollBar.maxBumpsWidth", 30
        };
        table.putDefaults(uiDefaults);

        // Written to UIManager, not to table, so it applies globally; each subclass runs this
        // first and then overwrites the same key.
        UIManager.put("TabbedPane.selected", getSecondary3().brighter().brighter());
    }
}
