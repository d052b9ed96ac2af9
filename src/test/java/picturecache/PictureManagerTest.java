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
import app.story2.CharacterItem;
import app.story2.StoryDocument;
import app.settings2.Setting;
import app.xml.NodeName;
import xmlutils.XmlUtils;

/** J26: pictures chosen from elsewhere are copied into the project, with a small copy, and follow the project when it moves. */
class PictureManagerTest {

    @TempDir
    Path project;

    @TempDir
    Path elsewhere;

    @Test
    void pictureIsCopiedIntoTheProjectScaledAndItsLinkMadeRelative() throws Exception {
        String oldFolder = Setting.PROJECT_FOLDER.getString();
        Setting.PROJECT_FOLDER.set(project.toString());
        try {
            File src = elsewhere.resolve("wide.png").toFile();
            ImageIO.write(new BufferedImage(1600, 400, BufferedImage.TYPE_INT_RGB), "png", src);
            PictureManager manager = new PictureManager();
            assertTrue(Files.isDirectory(project.resolve("pictures")));
            assertTrue(Files.isDirectory(project.resolve("small")));
            assertTrue(manager.needsCopy(src.getPath()));
            String copied = manager.copyToPictures(src.getPath());
            assertEquals(project.resolve("pictures/wide.png").toFile().getCanonicalPath(),
                    new File(copied).getCanonicalPath());
            assertFalse(manager.needsCopy(copied));

            Element character = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument()
                    .createElement("character");
            List<String> shown = AddonKit.run(() -> manager.moveImage(new PictureReference(character, src.getPath())));
            assertTrue(shown.isEmpty(), shown.toString());
            assertEquals("pictures/wide.png", XmlUtils.getText(character, NodeName.fileName.getNodeName()));
            BufferedImage small = ImageIO.read(project.resolve("small/wide.png").toFile());
            assertEquals(800, small.getWidth());
            assertEquals(200, small.getHeight());

            List<String> missing = AddonKit.run(() -> manager.moveImage(
                    new PictureReference(character, elsewhere.resolve("gone.png").toString())));
            assertTrue(missing.get(0).contains("as it does not exist"), missing.toString());
        } finally {
            Setting.PROJECT_FOLDER.set(oldFolder);
        }
    }

    @Test
    void movingTheProjectCopiesItsPicturesAndRewritesTheirLinks() throws Exception {
        String oldFolder = Setting.PROJECT_FOLDER.getString();
        Setting.PROJECT_FOLDER.set(project.toString());
        try {
            Files.createDirectories(elsewhere.resolve("pictures"));
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png",
                    elsewhere.resolve("pictures/face.png").toFile());
            File shot = elsewhere.resolve("shot.png").toFile();
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", shot);
            StoryDocument doc = AddonKit.project();
            CharacterItem item = doc.getCurrentList().getLastCharacter();
            doc.getCurrentList().removeCharacter(item); // adds it, as the story names it
            Element ann = item.getElement();
            XmlUtils.setText(ann, "description", "<p><IMG src=\"" + shot.getPath() + "\"></p>");
            XmlUtils.setText(ann, NodeName.fileName.getNodeName(), "pictures/face.png");
            PictureManager manager = new PictureManager();
            manager.setProject(doc.getCurrentList());
            manager.setOldFolder(elsewhere + "/");
            AddonKit.run(manager::moveImages);
            assertTrue(Files.exists(project.resolve("pictures/face.png")));
            assertTrue(Files.exists(project.resolve("pictures/shot.png")));
            assertEquals("pictures/face.png", XmlUtils.getText(ann, NodeName.fileName.getNodeName()));
            assertEquals("<p><IMG src=\"pictures/shot.png\"></p>", XmlUtils.getText(ann, "description"));
        } finally {
            Setting.PROJECT_FOLDER.set(oldFolder);
        }
    }
}
