/*
 * Checks look and feel and themes. ThemeSetup must install Plastic XP, and every listed theme name
 * must give its own theme class, which applyTheme then installs as the current Plastic theme.
 * ThemeCatalog must refuse unknown or null names without changing the stored one, while still
 * matching listed names regardless of case and outer spaces. The stored theme name is put back in
 * a finally block.
 */
package app.laf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.settings2.Setting;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

import java.util.HashSet;
import java.util.Set;

import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

/** Look and feel and themes. */
class ThemeCatalogTest {

    @Test
    void everyListedThemeIsADistinctThemeAndTheStoredOneIsApplied() throws Exception {
        ThemeSetup setup = new ThemeSetup();
        // setCurrentThemeName stores the name in the CURRENT_THEME_NAME setting, so the old value
        // is kept and restored afterwards.
        String old = setup.getCurrentThemeName();
        Set<Class<?>> kinds = new HashSet<>();
        try {
            setup.initLookAndFeel();
            assertSame(PlasticXPLookAndFeel.class, UIManager.getLookAndFeel().getClass());
            for (String name : setup.getThemeNames()) {
                // The classes are collected in a set, so 21 entries at the end means each of the
                // 21 names yields a different theme class.
                kinds.add(setup.createTheme(name).getClass());
                setup.setCurrentThemeName(name);
                setup.applyTheme();
                // A second createTheme call provides the expected class, and the theme name is
                // passed as the assertion message so a failure names the culprit.
                assertEquals(setup.createTheme(name).getClass(), PlasticLookAndFeel.getPlasticTheme().getClass(), name);
            }
        } finally {
            Setting.CURRENT_THEME_NAME.set(old);
        }
        assertEquals(21, kinds.size());
    }

    @Test
    void aNameOutsideTheListIsRefusedAndNotStored() {
        ThemeCatalog catalog = new ThemeCatalog();
        String old = catalog.getCurrentThemeName();
        // "Wyon" is not a listed name and must be refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> catalog.setCurrentThemeName("Wyon"));
        assertThrows(IllegalArgumentException.class, () -> catalog.createTheme(null));
        assertEquals(old, catalog.getCurrentThemeName());
        // Outer spaces are trimmed and case is ignored, so "  sky BLUE " counts as a listed name.
        assertEquals(true, catalog.isValidThemeName("  sky BLUE "));
    }
}
