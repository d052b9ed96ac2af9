/*
 * Opens a saved project through the recent-project action, then tries a file that does not exist.
 * The CURRENT_PROJECT setting is saved before each test and put back after it, because the action
 * changes it.
 */
package app.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.settings2.Setting;
import app.story2.ProjectKit;
import app.story2.ProjectKit.Answers;
import app.story2.StoryDocument;

import java.nio.file.Path;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Open a recent project (the action behind each File > Recent entry). */
class OpenProjectActionTest {

    @TempDir
    Path dir;
    private String oldProject;

    @BeforeEach
    void remember() {
        // The previous value is kept so the test does not change the setting seen by later runs.
        oldProject = Setting.CURRENT_PROJECT.getString();
    }

    @AfterEach
    void restore() {
        Setting.CURRENT_PROJECT.set(oldProject);
    }

    @Test
    void aRecentEntryOpensThatProjectAndAMissingOneSaysSo() throws Exception {
        // A project titled "Recent" is saved to the temporary folder, while the document holds
        // another one titled "Old".
        String file = ProjectKit.write(ProjectKit.project("Recent"), dir, "recent.wnwx");
        Element old = ProjectKit.project("Old");
        StoryDocument doc = ProjectKit.document(old, null);
        JFrame frame = new JFrame();
        ProjectKit.onEdt(() -> new OpenProjectAction(frame, doc, file).actionPerformed(null));
        assertEquals("Recent", XmlUtils.getText(doc.getOverviewElement(), "title"));
        assertEquals(file, frame.getTitle());
        // On success the document, the frame title and the CURRENT_PROJECT setting all point to
        // the opened file.
        assertEquals(file, Setting.CURRENT_PROJECT.getString());
        // The loaded root is kept so that the failed open can be checked for replacing it.
        Element loaded = doc.getRoot();
        try (Answers a = new Answers("0")) {
            ProjectKit.onEdt(() -> new OpenProjectAction(frame, doc, dir.resolve("gone.wnwx").toString()).actionPerformed(null));
            // The failed open must show a message containing "Cannot open".
            assertTrue(a.all().contains("Cannot open"), a.all());
        }
        // After the failure the document still has the same root object, so nothing was loaded.
        assertSame(loaded, doc.getRoot());
        frame.dispose();
    }
}
