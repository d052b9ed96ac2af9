/*
 * Keeps the list of theme names the user can choose from, stores the chosen name in the
 * CURRENT_THEME_NAME setting and builds the PlasticTheme object for a name. Names are compared
 * ignoring case and surrounding spaces, both in isValidThemeName and in createTheme, which
 * upper-cases and trims before its switch. The list mixes the app's own coloured themes with
 * themes from the JGoodies Plastic library. createTheme checks validity first, so a name can be
 * built only if it appears in names and also has a matching case in the switch.
 */
package app.laf;

import com.jgoodies.looks.plastic.PlasticTheme;
import com.jgoodies.looks.plastic.theme.DarkStar;
import com.jgoodies.looks.plastic.theme.DesertBlue;
import com.jgoodies.looks.plastic.theme.DesertBluer;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;
import com.jgoodies.looks.plastic.theme.ExperienceGreen;
import com.jgoodies.looks.plastic.theme.ExperienceRoyale;
import com.jgoodies.looks.plastic.theme.Silver;
import com.jgoodies.looks.plastic.theme.SkyBlue;
import com.jgoodies.looks.plastic.theme.SkyBluer;
import com.jgoodies.looks.plastic.theme.SkyGreen;
import com.jgoodies.looks.plastic.theme.SkyKrupp;
import com.jgoodies.looks.plastic.theme.SkyPink;
import com.jgoodies.looks.plastic.theme.SkyRed;
import com.jgoodies.looks.plastic.theme.SkyYellow;

import app.settings2.Setting;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This class lists all the available themes.
 * 
 */
public class ThemeCatalog {

    /**
     * Display order of the theme choices; each entry needs an upper-cased case in createTheme, or
     * building it throws IllegalArgumentException.
     */
    protected static String[] names = {
                "Light Theme",

                "Red Theme",
                "Green Theme",
                "Blue Theme",
                "Yellow Theme",
                "Cyan Theme",
                "Mauve Theme",

                "Desert Blue",
                "Desert Bluer",

                "Experience Green",
                "Experience Blue",
                "Experience Royale",
                "Silver",

                "Sky Blue",
                "Sky Bluer",
                "Sky Green",
                "Sky Krupp",
                "Sky Pink",
                "Sky Red",
                "Sky Yellow",

                "Dark Star"
            };

    /**
     * Arrays.asList wraps names without copying, so an element replaced in names also changes in
     * this list.
     */
    private static final List<String> themeNameList = Arrays.asList(names);

    public List<String> getThemeNames() {
        // Read-only view; callers cannot add, remove or replace names through it.
        return Collections.unmodifiableList(themeNameList);
    }

    public String getCurrentThemeName() {
        return Setting.CURRENT_THEME_NAME.getString();
    }

    public void setCurrentThemeName(String themeName) {
        // Validated before storing, so the setting only receives names found in the list, kept in
        // the caller's casing.
        if (isValidThemeName(themeName)) {            
            Setting.CURRENT_THEME_NAME.set(themeName);
        } else {
            throw new IllegalArgumentException( "Theme name is null" );
        }
    }

    /**
     * Example: " sky blue " is valid because both it and "Sky Blue" become "SKY BLUE" after
     * upper-casing and trimming; null is never valid.
     */
    public boolean isValidThemeName(String themeName) {
        boolean valid = false;
        
        if (themeName != null) {
            for (int i = 0; i < getThemeNames().size(); i++) {
                String name = getThemeNames().get(i).toUpperCase().trim();
                if (name.equals(themeName.toUpperCase().trim())) {
                    valid = true;
                    break;
                }
            }            
        } else {
            valid = false;
        }
        return valid;
    }

    public PlasticTheme createTheme(String themeName) {
    
        // An unlisted or null name fails here, before the switch.
        if (! isValidThemeName(themeName)) {
            throw new IllegalArgumentException( "Theme name is null" );
        }
        
        PlasticTheme result;

        // Same normalisation as isValidThemeName, so "red theme" or " Red Theme " reaches the RED
        // THEME case.
        String name = themeName.toUpperCase().trim();
        switch (name) {

            case "LIGHT THEME":
                // The listed "Light Theme" is built by Win5Theme.
                result = new Win5Theme();
                break;
                
            case "RED THEME":
                result = new RedTheme();
                break;

            case "GREEN THEME":
                result = new GreenTheme();
                break;

            case "BLUE THEME":
                result = new BlueTheme();
                break;

            case "YELLOW THEME":
                result = new YellowTheme();
                break;

            case "CYAN THEME":
                result = new CyanTheme();
                break;

            case "MAUVE THEME":
                result = new MauveTheme();
                break;
                
            case "DARK STAR":
                result = new DarkStar();
                break;

            case "DESERT BLUE":
                result = new DesertBlue();
                break;

            case "DESERT BLUER":
                result = new DesertBluer();
                break;

            case "SKY BLUE":
                result = new SkyBlue();
                break;

            case "SKY BLUER":
                result = new SkyBluer();
                break;

            case "SKY GREEN":
                result = new SkyGreen();
                break;

            case "SKY KRUPP":
                result = new SkyKrupp();
                break;

            case "SKY PINK":
                result = new SkyPink();
                break;

            case "SKY RED":
                result = new SkyRed();
                break;

            case "SKY YELLOW":
                result = new SkyYellow();
                break;

            case "SILVER":
                result = new Silver();
                break;

            case "EXPERIENCE GREEN":
                result = new ExperienceGreen();
                break;

            case "EXPERIENCE BLUE":
                result = new ExperienceBlue();
                break;

            case "EXPERIENCE ROYALE":
                result = new ExperienceRoyale();
                break;

            case "WYON":
                result = new WyonTheme();
                break;

            // not recognised    
            default:
                // Every entry now in names has a case above, so this is reached only if names
                // gains an entry without a matching case.
                throw new IllegalArgumentException("Cannot use theme '" + themeName + "'");
        }

        return result;
    }

}
