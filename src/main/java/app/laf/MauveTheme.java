package app.laf;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Mauve variant of ColorTheme: replaces the Plastic primary and secondary colours with mauve
 * shades, dark for primary1 and pale for primary3 and secondary3, under the name "Mauve Theme"
 * that ThemeCatalog maps to this class.
 */
public class MauveTheme extends ColorTheme {

    @Override
    public String getName() {
        return "Mauve Theme";
    }

    @Override
    public ColorUIResource getPrimary1() {
        return new ColorUIResource(new Color(100, 50, 100));
    }

    @Override
    public ColorUIResource getPrimary2() {
        return new ColorUIResource(new Color(250, 150, 250));
    }

    @Override
    public ColorUIResource getSecondary2() {
        return new ColorUIResource(new Color(230, 180, 230));
    }

    @Override
    public ColorUIResource getPrimary3() {
        return new ColorUIResource(new Color(255, 210, 255));
    }

    @Override
    public ColorUIResource getSecondary3() {
        return new ColorUIResource(new Color(220, 180, 220));
    }

    @Override
    public void addCustomEntriesToTable(UIDefaults table) {
        super.addCustomEntriesToTable(table);
        // Runs after super, so it overwrites the twice-brightened tab colour ColorTheme stored,
        // leaving secondary3 brightened once.
        UIManager.put("TabbedPane.selected", getSecondary3().brighter());
    }
}
