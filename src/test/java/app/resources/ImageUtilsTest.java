/*
 * Checks how icon names become class-path resources, and how a missing icon falls back to the
 * Unknown image.
 */
package app.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.settings2.Setting;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

/** Icons by name and the icon size setting, with the Unknown icon for a missing one. */
class ImageUtilsTest {

    @Test
    void namedIconsComeFromTheClassPathAndMissingOnesFallBackToUnknown() {
        assertEquals("icons/Help24.png", ImageUtils.resolveIconPath("Help24"));
        // A name without a size gets the ICON_SIZE setting appended. For example, a setting of 16
        // turns "Help" into "icons/Help16.png".
        assertEquals("icons/Help" + Setting.ICON_SIZE.getInteger() + ".png", ImageUtils.resolveIconPath("Help"));
        assertNotNull(ImageUtils.getResourceIcon("Help24"));
        // getResourceIcon returns null for a missing resource, while getIcon below never returns
        // null.
        assertNull(ImageUtils.getResourceIcon("NoSuchPicture24"));
        ImageIcon missing = ImageUtils.getIcon("NoSuchPicture24");
        assertNotNull(missing);
        // The fallback icon keeps the name that was asked for as its description but shows the
        // Unknown image.
        assertEquals("NoSuchPicture24", missing.getDescription());
        assertEquals(((ImageIcon) ImageUtils.getResourceIcon("Unknown")).getImage(), missing.getImage());
    }
}
