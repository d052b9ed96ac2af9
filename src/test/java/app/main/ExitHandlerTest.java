/*
 * Drives ExitHandler on a blank project. Before each test the project is built in memory, its
 * checksum is recorded so it counts as unchanged, and CURRENT_PROJECT is pointed at a file in the
 * temp directory. Stubbed dialogs then answer the save question: an unchanged project exits with
 * no dialog, and Cancel returns false and writes nothing. Yes writes the file and clears the
 * changed state. A save that cannot be written is reported by one extra dialog and is not counted
 * as a save. Both settings touched are restored after each test.
 */
package app.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.context.AppPaths;
import app.settings2.Setting;
import app.story2.ProjectXmlBuilder;
import app.story2.StoryDocument;
import app.story2.TextChecksum;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * The unlocked half of exit, which the licence gate guards: ExitHandler asks to save a
 * changed project, Cancel keeps the program running and Yes writes the current project file.
 */
class ExitHandlerTest {

    @TempDir
    Path dir;

    private StoryDocument doc;
    private String oldProject;
    private boolean oldAlways;

    @BeforeEach
    void project() {
        oldProject = Setting.CURRENT_PROJECT.getString();
        oldAlways = Setting.PROJECT_ALWAYS_SAVE_ON_EXIT.getBoolean();
        // Always-save-on-exit is switched off, otherwise the handler would not ask.
        Setting.PROJECT_ALWAYS_SAVE_ON_EXIT.set(false);
        Setting.CURRENT_PROJECT.set(dir.resolve("exit.wnwx").toString());
        doc = new StoryDocument();
        AppPaths.setProjectData(doc);
        doc.setRoot(new ProjectXmlBuilder().getRootElement());
        // The document counts as changed once its XML no longer matches this recorded checksum.
        doc.setCheckSum(new TextChecksum().checksumElement(doc.getRoot()));
    }

    @AfterEach
    void restore() {
        Setting.CURRENT_PROJECT.set(oldProject);
        Setting.PROJECT_ALWAYS_SAVE_ON_EXIT.set(oldAlways);
    }

    @Test
    void anUnchangedProjectExitsWithoutAsking() throws Exception {
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
            assertTrue(new ExitHandler(doc).exit());
            // The pause leaves time for any late dialog before the empty list is checked.
            Thread.sleep(300);
            assertEquals(List.of(), closer.seen);
        }
    }

    @Test
    void aChangedProjectIsOfferedForSavingAndCancelStaysWhileYesSaves() throws Exception {
        Element overview = XmlUtils.getFirstChild(doc.getRoot(), "overview");
        // Adding a title under the overview changes the XML, so the checksum no longer matches.
        overview.appendChild(doc.getRoot().getOwnerDocument().createElement("title")).setTextContent("Changed");
        try (ShellFixture.DialogCloser closer = ShellFixture.DialogCloser.answering(JOptionPane.CANCEL_OPTION)) {
            assertFalse(new ExitHandler(doc).exit());
            assertEquals(1, closer.seen.size());
        }
        // After Cancel the project file must still not exist.
        assertFalse(Files.exists(dir.resolve("exit.wnwx")));
        try (ShellFixture.DialogCloser closer = ShellFixture.DialogCloser.answering(JOptionPane.YES_OPTION)) {
            assertTrue(new ExitHandler(doc).exit());
        }
        // Yes writes the root to the CURRENT_PROJECT path, and the saved state then counts as
        // unchanged.
        assertTrue(Files.readString(dir.resolve("exit.wnwx")).contains("<title>Changed</title>"));
        assertFalse(doc.isChanged());
    }

    @Test
    void aSaveThatFailsOnExitIsReportedOnceAndNotCountedAsSaved() throws Exception {
        // "plain" is a regular file, so a project path that uses it as a folder cannot be written.
        Files.writeString(dir.resolve("plain"), "");
        Setting.CURRENT_PROJECT.set(dir.resolve("plain").resolve("exit.wnwx").toString());
        Element overview = XmlUtils.getFirstChild(doc.getRoot(), "overview");
        overview.appendChild(doc.getRoot().getOwnerDocument().createElement("title")).setTextContent("Changed");
        ExitHandler handler = new ExitHandler(doc);
        try (ShellFixture.DialogCloser closer = ShellFixture.DialogCloser.answering(JOptionPane.YES_OPTION)) {
            // exit() still returns true after a failed save; the failure shows up only in the
            // dialogs and in isSaveOccurred.
            assertTrue(handler.exit());
            // Two dialogs are expected: the save question and a single error report.
            assertEquals(2, closer.seen.size(), closer.seen.toString());
        }
        assertFalse(handler.isSaveOccurred());
    }
}
