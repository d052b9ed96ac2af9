/*
 * Opens a real main window for each odd start case through ShellFixture and records the titles of
 * the dialogs that appear. The cases are a file that is not a project together with
 * -showclasspath, a full start through valletec.Main.main, and a project holding a bare ampersand.
 * Each window is disposed in finally.
 */
package app.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.settings2.FormatConstants;
import app.settings2.Setting;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Start-up with odd input: one window per case. */
class MainWindowStartTest {

    @TempDir
    Path dir;

    @Test
    void unreadableProjectFallsBackToBlankAndShowClassPathIsShown() throws Exception {
        Path broken = dir.resolve("broken.wnwx");
        // The content is not XML, so loading it must fail.
        Files.writeString(broken, "not a project at all");
        MainWindow window = null;
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
            window = ShellFixture.openWindow(broken.toString(), "-showclasspath");
            Thread.sleep(300);
            // The class path message comes first, followed by an error dialog that names the
            // broken file.
            assertTrue(closer.seen.get(0).startsWith("Information: Class path="), closer.seen.toString());
            assertTrue(closer.seen.stream().anyMatch(s -> s.startsWith("Error") && s.contains("broken.wnwx")), closer.seen.toString());
            // After the failure the current project becomes the blank project name, and a document
            // with a "story" root is still loaded.
            assertEquals(FormatConstants.createBlankName(), Setting.CURRENT_PROJECT.getString());
            assertEquals("story", window.getStoryData().getRoot().getTagName());
        } finally {
            ShellFixture.dispose(window);
        }
    }

    @Test
    void startInstallsTheUncaughtErrorHandler() throws Exception {
        Path project = ShellFixture.writeProject(dir, "start.wnwx", "Start");
        // Tips at start are turned off so that no tips dialog appears during the real start.
        Setting.TIPS_AT_START.set(false);
        valletec.Main.main(new String[] {project.toString()});
        try {
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtErrorHandler);
        } finally {
            // The empty task runs only after the window-building task queued before it on the
            // event thread, so getInstance returns the built window.
            ShellFixture.onEdt(() -> { }); // the window that the start queued is built by now
            ShellFixture.dispose(MainWindow.getInstance());
        }
    }

    @Test
    void damagedProjectNamedOnTheCommandLineIsRepairedAndOpened() throws Exception {
        Path project = ShellFixture.writeProject(dir, "damaged.wnwx", "Tom and Jerry");
        // A bare "&" makes the file invalid XML.
        Files.writeString(project, Files.readString(project).replace("Tom and Jerry", "Tom & Jerry"));
        MainWindow window = null;
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
            window = ShellFixture.openWindow(project.toString());
            Thread.sleep(300);
            assertEquals(0, closer.seen.size(), closer.seen.toString());
            Element overview = XmlUtils.getFirstChild(window.getStoryData().getRoot(), "overview");
            // The ampersand is replaced by a space, so "Tom & Jerry" becomes "Tom", space, space,
            // space, "Jerry", and no dialog is shown.
            assertEquals("Tom   Jerry", XmlUtils.getChildText(overview, "title"));
            assertEquals(project.toString(), Setting.CURRENT_PROJECT.getString());
        } finally {
            ShellFixture.dispose(window);
        }
    }
}
