/*
 * Checks two small pieces of the interface. The About action's message, collected through
 * AddonKit.run, must hold the program name, the company credit and the full version read from
 * ProductInfo. ComponentFactory.createFileItem must build a panel whose first label shows the
 * picture and whose second label shows the click-to-create text, and the picture label is left
 * blank when the file does not exist.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import app.addon.AddonKit;
import app.config.features.ProductInfo;
import app.swing.factory.ComponentFactory;

/** The About box and the "Click to create new …" placeholder. */
class AboutActionTest {

    @Test
    void aboutNamesProgramCompanyAndFullVersion() {
        List<String> shown = AddonKit.run(() -> new AboutAction().actionPerformed(null));
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains(ProductInfo.getApplicationName()), shown.get(0));
        assertTrue(shown.get(0).contains("Created by " + ProductInfo.getCompanyName()), shown.get(0));
        assertTrue(shown.get(0).contains("Version " + ProductInfo.getFullVersion()), shown.get(0));
    }

    @Test
    void createPlaceholderShowsTextAndItsPictureOnlyWhenTheFileExists() {
        // The path is resolved against the working directory. The assertion stops the test early
        // if the picture is not there, because the expected img markup depends on it.
        File picture = new File("Character32.png");
        assertTrue(picture.isFile());
        CreateItemPanel panel = ComponentFactory.createFileItem(picture.getPath(), "Chapter");
        List<JLabel> labels = AddonKit.all(panel, JLabel.class);
        assertEquals("<HTML><img src=\"file:Character32.png\"></HTML>", labels.get(0).getText());
        assertEquals("<HTML>Click to create new Chapter</HTML>", labels.get(1).getText());
        CreateItemPanel missing = ComponentFactory.createFileItem("no such.png", "Scene");
        assertTrue(AddonKit.all(missing, JLabel.class).get(0).getText() == null
                || AddonKit.all(missing, JLabel.class).get(0).getText().isEmpty());
    }
}
