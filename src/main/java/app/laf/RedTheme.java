package app.laf;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Red variant of ColorTheme: replaces the Plastic primary and secondary colours with red shades,
 * strongest in primary1 and pale in primary3 and secondary3, under the name "Red Theme" that
 * ThemeCatalog maps to this class.
 */
public class RedTheme extends ColorTheme {

    @Override
    public String getName() {
        return "Red Theme";
    }

    @Override
    public ColorUIResource getPrimary1() {
        return new ColorUIResource(new Color(200, 50, 50));
    }

    @Override
    public ColorUIResource getPrimary2() {
        return new ColorUIResource(new Color(250, 150, 150));
    }

    @Override
    public ColorUIResource getSecondary2() {
        return new ColorUIResource(new Color(230, 180, 180));
    }

    @Override
    public ColorUIResource getPrimary3() {
        return new ColorUIResource(new Color(255, 210, 210));
    }

    @Override
    public ColorUIResource getSecondary3() {
        return new ColorUIResource(new Color(250, 210, 210));
    }

    @Override
    public void addCustomEntriesToTable(UIDefaults table) {
        super.addCustomEntriesToTable(table);
        // Runs after super, so it overwrites the twice-brightened tab colour ColorTheme stored,
        // leaving secondary3 brightened once.
        UIManager.put("TabbedPane.selected", getSecondary3().brighter());
    }
}
