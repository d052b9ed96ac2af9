package app.laf;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Green variant of ColorTheme: replaces the Plastic primary and secondary colours with green
 * shades, strongest in primary1 and pale in primary3 and secondary3, under the name "Green Theme"
 * that ThemeCatalog maps to this class.
 */
public class GreenTheme extends ColorTheme {

    @Override
    public String getName() {
        return "Green Theme";
    }

    @Override
    public ColorUIResource getPrimary1() {
        return new ColorUIResource(new Color(50, 200, 50));
    }

    @Override
    public ColorUIResource getPrimary2() {
        return new ColorUIResource(new Color(150, 250, 150));
    }

    @Override
    public ColorUIResource getSecondary2() {
        return new ColorUIResource(new Color(180, 230, 180));

    }

    @Override
    public ColorUIResource getPrimary3() {
        return new ColorUIResource(new Color(210, 255, 210));
    }

    @Override
    public ColorUIResource getSecondary3() {
        return new ColorUIResource(new Color(210, 250, 210));

    }

    @Override
    public void addCustomEntriesToTable(UIDefaults table) {
        super.addCustomEntriesToTable(table);
        // Runs after super, so it overwrites the twice-brightened tab colour ColorTheme stored,
        // leaving secondary3 brightened once.
        UIManager.put("TabbedPane.selected", getSecondary3().brighter());
    }
}
