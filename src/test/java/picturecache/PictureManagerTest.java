/*
 * Tests PictureManager against temporary folders, where project stands for the project folder and
 * elsewhere for a folder outside it. The first test points PROJECT_FOLDER at project. It then
 * checks that a new manager makes the pictures and small folders, copies an outside picture in,
 * makes a half-size copy and stores a relative link. The second test moves the current project and
 * expects its pictures, including one linked by absolute path in a description, to be copied to
 * the new folder with relative links. Both tests put the changed settings back in finally so later
 * tests see the old folders.
 */
package picturecache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import app.addon.AddonKit;
import app.settings2.Setting;
import app.xml.NodeName;
import xmlutils.XmlUtils;

/** Pictures chosen from elsewhere are copied into the project, with a small copy, and follow the project when it moves. */
class PictureManagerTest {

    @TempDir
    Path project;

    @TempDir
    Path elsewhere;

    @Test
    void pictureIsCopiedIntoTheProjectScaledAndItsLinkMadeRelative() throws Exception {
        // PROJECT_FOLDER is read before it is changed so finally can restore it.
        String oldFolder = Setting.PROJECT_FOLDER.getString();
        Setting.PROJECT_FOLDER.set(project.toString());
        try {
            File src = elsewhere.resolve("wide.png").toFile();
            ImageIO.write(new BufferedImage(1600, 400, BufferedImage.TYPE_INT_RGB), "png", src);
            PictureManager manager = new PictureManager();
            // Creating the manager is enough to make both folders in the project.
            assertTrue(Files.isDirectory(project.resolve("pictures")));
            assertTrue(Files.isDirectory(project.resolve("small")));
            // A picture outside the project needs a copy, while the copy inside pictures/ does
            // not.
            assertTrue(manager.needsCopy(src.getPath()));
            String copied = manager.copyToPictures(src.getPath());
            // Canonical paths are compared because the returned path may be spelled differently
            // from the resolved one.
            assertEquals(project.resolve("pictures/wide.png").toFile().getCanonicalPath(),
                    new File(copied).getCanonicalPath());
            assertFalse(manager.needsCopy(copied));

            Element character = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
                    .createElement("character");
            // The character element belongs to a new empty DOM document, because moveImage only
            // needs an element to write the link into.
            List<String> shown = AddonKit.run(() -> manager.moveImage(new PictureReference(character, src.getPath())));
            assertTrue(shown.isEmpty(), shown.toString());
            // The link is stored relative to the project folder.
            assertEquals("pictures/wide.png", XmlUtils.getText(character, NodeName.fileName.getNodeName()));
            BufferedImage small = ImageIO.read(project.resolve("small/wide.png").toFile());
            // The 1600 by 400 picture gives an 800 by 200 small copy: both sides are halved, so
            // the 4:1 shape is kept.
            assertEquals(800, small.getWidth());
            assertEquals(200, small.getHeight());

            List<String> missing = AddonKit.run(() -> manager.moveImage(
                    new PictureReference(character, elsewhere.resolve("gone.png").toString())));
            // A reference to a file that is not there is reported in a message instead of being
            // copied.
            assertTrue(missing.get(0).contains("as it does not exist"), missing.toString());
        } finally {
            Setting.PROJECT_FOLDER.set(oldFolder);
        }
    }

    /** When the project moves to another folder, its pictures are copied along and linked there. */
    @Test
    void picturesFollowTheProjectToItsNewFolder(@TempDir Path moved) throws Exception {
        String oldProject = Setting.CURRENT_PROJECT.getString();
        String oldFolder = Setting.PROJECT_FOLDER.getString();
        try {
            app.story2.StoryDocument doc = testkit.Projects.newCurrentBlankProject();
            // set on the event thread, where the bus hands the new path to AppPaths at once
            testkit.EventThread.run(() -> Setting.CURRENT_PROJECT.set(project.resolve("book.wnwx").toString()));
            Files.createDirectories(project.resolve("pictures"));
            // quay.png is already inside the project and is linked by a relative path.
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", project.resolve("pictures/quay.png").toFile());
            app.story2.CharacterItem mara = doc.getStory().addNewCharacter();
            doc.getStory().addCharacter(mara);
            XmlUtils.setText(mara.getElement(), NodeName.fileName.getNodeName(), "pictures/quay.png");
            File shot = elsewhere.resolve("shot.png").toFile();
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", shot);
            // shot.png lies outside the project and is linked by absolute path inside the
            // description's HTML.
            XmlUtils.setText(mara.getElement(), "description", "<p><IMG src=\"" + shot.getPath() + "\"></p>");
            testkit.EventThread.run(() -> Setting.CURRENT_PROJECT.set(moved.resolve("book.wnwx").toString()));
            // After the move, the relative link is unchanged and its file exists in the new
            // folder.
            assertTrue(Files.exists(moved.resolve("pictures/quay.png")));
            assertEquals("pictures/quay.png", XmlUtils.getText(mara.getElement(), NodeName.fileName.getNodeName()));
            assertTrue(Files.exists(moved.resolve("pictures/shot.png")));
            // The outside picture is copied into the new project's pictures folder, and its src is
            // rewritten to the relative path.
            assertEquals("<p><IMG src=\"pictures/shot.png\"></p>", XmlUtils.getText(mara.getElement(), "description"));
        } finally {
            // put back without announcing a move, which would copy the pictures into data/
            persistence.PersistentSettings.put(Setting.CURRENT_PROJECT.getRegistryKey(), oldProject);
            Setting.PROJECT_FOLDER.set(oldFolder);
        }
    }
}
