/*
 * Sets an ISBN through the ebook settings dialog, gives the overview a cover picture, exports the
 * project as an EPUB and opens the result as a zip file system to check its metadata, image and
 * cover page. ExportKit.Dialogs answers dialogs shown inside its try block: on fills in and
 * confirms a dialog, choose supplies the target file to the file chooser. The project folder
 * setting is changed during the test and restored after each one.
 */
package app.export.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.editor.overview.EbookSettingsAction;
import app.export.ExportKit;
import app.export.action.EpubExportAction;
import app.settings2.Setting;
import app.story2.StoryDocument;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JTextField;

import language.ResourceStrings;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xmlutils.XmlUtils;

/**
 * The ebook settings of the overview and its cover picture, as the EPUB's post-editing
 * writes them into the exported book.
 */
class EpubSettingsDialogTest {

    @TempDir
    Path dir;

    @AfterEach
    void restore() {
        Setting.PROJECT_FOLDER.set(folder);
    }

    /**
     * Read when JUnit creates the test instance, before the test changes it; JUnit makes a new
     * instance per test by default, so each test restores the value it started with.
     */
    private final String folder = Setting.PROJECT_FOLDER.getString();

    @Test
    void isbnAndCoverPictureReachTheEpub() throws Exception {
        StoryDocument doc = ExportKit.project();
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().on(d -> {
            // The ISBN field is picked by its localised tooltip rather than by its position among
            // the dialog's text fields.
            ExportKit.find(d, JTextField.class).stream()
                    .filter(f -> ResourceStrings.getString("ISBN ID TOOLTIP").equals(f.getToolTipText()))
                    .findFirst().orElseThrow().setText("978-0-00-000000-2");
            ExportKit.ok(d);
        })) {
            ExportKit.onEdt(() -> new EbookSettingsAction().actionPerformed(null));
        }
        File cover = dir.resolve("front.png").toFile();
        // A blank 60 by 90 RGB image is enough, since only its presence and PNG type are checked.
        ImageIO.write(new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB), "png", cover);
        // the overview names its picture relative to the project's folder
        Setting.PROJECT_FOLDER.set(dir + "/");
        XmlUtils.setText(doc.getOverviewElement(), "fileName", "front.png");

        File epub = dir.resolve("ebook.epub").toFile();
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(epub)) {
            EpubExportAction export = new EpubExportAction(doc);
            ExportKit.onEdt(() -> export.actionPerformed(null));
        }
        // The "jar:" scheme opens the EPUB, which is a zip archive, through the zip file system
        // provider; the try block closes it.
        try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + epub.toURI()), Map.of())) {
            String opf = Files.readString(zip.getPath("OEBPS/ebook.opf"));
            assertTrue(opf.contains("<dc:identifier opf:scheme=\"ISBN\">978-0-00-000000-2</dc:identifier>"), opf);
            assertTrue(Files.exists(zip.getPath("OEBPS/Images/front.png")));
            assertTrue(Files.readString(zip.getPath("OEBPS/cover.xhtml")).contains("Images/front.png"));
            assertTrue(opf.contains("href=\"Images/front.png\" media-type=\"image/png\""), opf);
            // In EPUB, linear="no" keeps the cover page out of the main reading order.
            assertTrue(opf.contains("<itemref idref=\"cover\" linear=\"no\"/>"), opf);
        }
        // The export must not leave a cover.xhtml behind in the working folder.
        assertTrue(!new File("cover.xhtml").exists(), "the temporary cover page is left in the working folder");
    }
}
