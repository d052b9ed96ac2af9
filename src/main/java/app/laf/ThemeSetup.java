/*
 * Sets up Swing's appearance from the app's settings in three separate calls. initLookAndFeel
 * installs the Plastic XP look and feel (or the system one on Mac) and adjusts button and scroll
 * bar defaults. applyTheme sets the Plastic theme named by the current-theme setting, and
 * applyFonts builds a fixed JGoodies font policy from the screen-font settings. Each of these
 * catches its own exceptions and shows an error message instead of throwing, so a failure leaves
 * the earlier appearance in place.
 */
package app.laf;

import app.config.features.ProductInfo;
import app.story.AppUtils;

import com.jgoodies.looks.FontPolicies;
import com.jgoodies.looks.FontPolicy;
import com.jgoodies.looks.FontSet;
import com.jgoodies.looks.FontSets;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

import app.settings2.Setting;

import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import message.Messages;

import persistence.PersistentSettings;

/**
 * Installs the look and feel, the current theme and the screen fonts.
 *
 */
public class ThemeSetup extends ThemeCatalog {

    public void initLookAndFeel() {
        try {
            PlasticLookAndFeel.setTabStyle("metal");

            // Plastic 3D effects are switched on only when ProductInfo reports type 16.
            if (ProductInfo.getType() == 16) {
                PlasticLookAndFeel.set3DEnabled(true);                
                
            } else {
                PlasticLookAndFeel.set3DEnabled(false);
            }

            // Improve the 3D viewing effect of elements that normally have a 3D type border
            // e.g. JScrollBar which has small raised buttons at each end.
            UIManager.put("ScrollBar.is3DEnabled", Boolean.TRUE);
            UIManager.put("Button.is3DEnabled", Boolean.TRUE);

            if ( !AppUtils.isMac()) {
                UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
            } else {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }

            if (AppUtils.isWindows()) {
                // Buttons take the panel background colour.
                ColorUIResource buttonBackground = (ColorUIResource) UIManager.get("Panel.background");

                // The cast relies on Panel.background being a ColorUIResource; any other type
                // throws ClassCastException, which the catch below reports.
                UIManager.put("Button.background",
                        new javax.swing.plaf.ColorUIResource(buttonBackground));
            }

        } catch (Exception ex) {
            Messages.showError("Failed to set part of program's appearance. " + ex);
        }
    }

    public void applyTheme() {
        try {
            // A stored name that is not listed makes createTheme throw; the error is shown and
            // setPlasticTheme is not called, so the theme set earlier stays.
            PlasticLookAndFeel.setPlasticTheme(createTheme( getCurrentThemeName()));

        } catch (Exception ex) {
            Messages.showError("Failed to set LAF theme " + ex);
        }
    }

    public void applyFonts() {
        try {
            // Jgoodies FontSet holds 6 fonts. 
            Font mainFont = createFont(Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getRegistryKey(), Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getRegistryKey());
            Font menuFont = createFont(Setting.SCREEN_FONT_MENU_TEXT_NAME.getRegistryKey(), Setting.SCREEN_FONT_MENU_TEXT_SIZE.getRegistryKey());
            Font titleFont = createFont(Setting.SCREEN_FONT_WINDOW_TITLE_TEXT_NAME.getRegistryKey(), Setting.SCREEN_FONT_WINDOW_TITLE_TEXT_SIZE.getRegistryKey());
            Font messageFont = createFont(Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getRegistryKey(), Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getRegistryKey());
            Font smallFont = createFont(Setting.SCREEN_FONT_SUB_TEXT_NAME.getRegistryKey(), Setting.SCREEN_FONT_SUB_TEXT_SIZE.getRegistryKey());
            Font windowTitleFont = createFont(Setting.SCREEN_FONT_WINDOW_TITLE_TEXT_NAME.getRegistryKey(), Setting.SCREEN_FONT_WINDOW_TITLE_TEXT_SIZE.getRegistryKey());

            // Arguments go in the order control, menu, title, message, small, window title; the
            // message font reuses the control-text settings, and both title fonts use the
            // window-title settings.
            FontSet fontSet = FontSets.createDefaultFontSet(mainFont, menuFont, titleFont, messageFont, smallFont, windowTitleFont);

            FontPolicy fixedPolicy = FontPolicies.createFixedPolicy(fontSet);
            PlasticXPLookAndFeel.setFontPolicy(fixedPolicy);

        } catch (Exception ex) {
            Messages.showError("Failed to set Fonts " + ex);
        }
    }

    public void applyFontsSafely() {
        try {
            applyFonts();
        } catch (Exception ex) {
            Messages.showError("Failed to set Fonts " + ex);
        }
    }

    private Font createFont(String nameSection, String sizeSection) {
        // Reads the family and size from PersistentSettings under the given keys, falling back to
        // the SCREEN_FONT_FAMILY and SCREEN_FONT_SIZE defaults, and always uses a plain style; the
        // cast relies on the size default being an Integer.
        return new Font(PersistentSettings.get(nameSection, Setting.SCREEN_FONT_FAMILY.getStringDefault()), Font.PLAIN,
                PersistentSettings.getInt(sizeSection, (Integer) Setting.SCREEN_FONT_SIZE.getDefault()));
    }
}
