package testkit;

import java.nio.file.Path;

import org.w3c.dom.Element;

import app.context.AppPaths;
import app.story2.ProjectXmlBuilder;
import app.story2.StoryDocument;
import storage.FileHandler;
import xmlutils.XmlUtils;

/** Builds small projects with the program's own ProjectXmlBuilder and StoryDocument. */
public final class Projects {

    private Projects() {
    }

    /** A new StoryDocument holding a blank project root (ProjectXmlBuilder), made the current project. */
    public static StoryDocument newCurrentBlankProject() {
        StoryDocument doc = new StoryDocument();
        AppPaths.setProjectData(doc);
        doc.setRoot(new ProjectXmlBuilder().getRootElement());
        return doc;
    }

    /** Appends a titled item with the given description and a fresh id. */
    public static Element appendItem(Element parent, String tag, String title, String description) {
        Element e = parent.getOwnerDocument().createElement(tag);
        XmlUtils.setText(e, "title", title);
        XmlUtils.setText(e, "description", description);
        XmlUtils.setLong(e, "id", utils.RandomUtils.nextPositiveLong());
        parent.appendChild(e);
        return e;
    }

    /** Writes the project root to the file with the program's own writer. */
    public static Path write(Element root, Path file) throws Exception {
        new FileHandler().writeXml(file.toString(), root);
        return file;
    }
}
