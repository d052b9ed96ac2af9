package app.laf;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Cyan variant of ColorTheme: replaces the Plastic primary and secondary colours with cyan shades,
 * dark for primary1 and pale for primary3 and secondary3, under the name "Cyan Theme" that
 * ThemeCatalog maps to this class.
 */
public class CyanTheme extends ColorTheme {

    @Override
    public String getName() {
        return "Cyan Theme";
    }
 
    @Override
    public ColorUIResource getPrimary1() {
        return new ColorUIResource(new Color(50, 100, 100));
    }

    @Override
    public ColorUIResource getPrimary2() {
        return new ColorUIResource(new Color(150, 250, 250));
    }

    @Override
    public ColorUIResource getSecondary2() {
        return new ColorUIResource(new Color(180, 230, 230));
    }
  
    @Override
    public ColorUIResource getPrimary3() {
        return new ColorUIResource(new Color(210, 255, 255));
    }

    @Override
    public ColorUIResource getSecondary3() {
        return new ColorUIResource(new Color(180, 220, 220));
    }
    
    @Override
    public void addCustomEntriesToTable(UIDefaults table) {
        super.addCustomEntriesToTable(table);
         // Runs after super, so it overwrites the twice-brightened tab colour ColorTheme stored,
         // leaving secondary3 brightened once.
         UIManager.put("TabbedPane.selected", getSecondary3().brighter());
    }
    
}
