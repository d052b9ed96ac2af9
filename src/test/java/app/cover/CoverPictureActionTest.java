package app.cover;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;
import app.story2.StoryDocument;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import writingtools.ToolsKit;
import xmlutils.XmlUtils;

/** The picture chosen in the cover picture dialog becomes the overview's file name. */
class CoverPictureActionTest {

    @TempDir
    Path dir;

    @Test
    void chosenPictureIsStoredInTheOverview() throws Exception {
        StoryDocument doc = ExportKit.project();
        Path png = dir.resolve("cover-picture-test.png");
        ImageIO.write(new BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
        Element overview = XmlUtils.getFirstChild(doc.getRoot(), "overview");
        CoverPictureAction action = new CoverPictureAction();
        action.setElement(overview);
        // The picture chooser sets its wait cursor on the main window.
        ToolsKit.withMainFrame(() -> {
            try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(png.toFile()).on(d -> {
                ExportKit.button(d, "Choose").doClick();
                ExportKit.button(d, "Ok").doClick();
            })) {
                ExportKit.onEdt(() -> action.actionPerformed(null));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The chooser copies the picture and its thumbnail into the program folder: removed again.
        Files.deleteIfExists(Path.of("pictures", png.getFileName().toString()));
        Files.deleteIfExists(Path.of("small", png.getFileName().toString()));
        String stored = XmlUtils.getText(overview, "fileName");
        assertTrue(stored.endsWith("cover-picture-test.png"), stored);
    }
}
