/*
 * Exercises the project file actions, and the manager, validator, repairer and loader behind them,
 * against files in a JUnit temp folder. Dialogs are answered in the order they appear through
 * ProjectKit.Answers, whose seen list and all() text record what was shown. Swing actions run on
 * the event thread through ProjectKit.onEdt. The current project and auto-save count settings are
 * global, so they are saved before each test and put back after it, with the count held at 3 in
 * between. The Save, Save As and New actions are shown to write nothing in the locked program. The
 * tests marked as behind the gate call ProjectFileManager directly.
 */
package app.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.settings2.Setting;
import app.snapshot2.SnapshotManager2;
import app.story.AppUtils;
import app.story2.ProjectKit;
import app.story2.ProjectKit.Answers;
import app.story2.StoryDocument;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import story.loader.FileXmlRepairer;
import story.loader.ProjectRootLoader;
import xmlutils.XmlUtils;

/** New, open, clear recent, save, save as, start-up open (validate, repair, fall back). */
class ProjectFileJobsTest {

    /**
     * JUnit supplies a fresh folder for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;
    private String oldProject;
    private int oldCount;

    /**
     * The values saved here are put back by restore, which JUnit runs after each test even when
     * the test fails.
     */
    @BeforeEach
    void remember() {
        oldProject = Setting.CURRENT_PROJECT.getString();
        oldCount = Setting.AUTO_SAVE_COUNT.getInteger();
        Setting.AUTO_SAVE_COUNT.setInteger(3);
    }

    @AfterEach
    void restore() {
        Setting.CURRENT_PROJECT.set(oldProject);
        Setting.AUTO_SAVE_COUNT.setInteger(oldCount);
    }

    /**
     * Reads the title text under the document's overview element.
     */
    private static String title(StoryDocument doc) {
        return XmlUtils.getText(doc.getOverviewElement(), "title");
    }

    @Test
    void newProjectInTheLockedProgramIsBuiltButNotSaved() throws Exception {
        StoryDocument doc = ProjectKit.document(ProjectKit.project("Old"), null);
        String name = dir.resolve("my_novel").toString();
        // The answers are used in dialog order; the third is the path typed for the new project,
        // given without an extension.
        try (Answers a = new Answers("0", "0", name, "0")) {
            ProjectKit.onEdt(() -> new NewProjectAction(null, doc).actionPerformed(null));
            // The combined dialog text must say the project was not saved.
            assertTrue(a.all().toLowerCase().contains("not saved"), a.all());
        }
        // The folder name my_novel becomes the title My Novel, and the new project starts with no
        // chapters.
        assertEquals("My Novel", title(doc));
        assertTrue(XmlUtils.getChildren(doc.getChaptersElement(), "chapter").isEmpty());
        // The current project setting gets .wnwx appended even though nothing was written, as the
        // next line checks.
        assertEquals(name + ".wnwx", Setting.CURRENT_PROJECT.getString());
        assertFalse(new File(name + ".wnwx").exists());
    }

    @Test
    void newProjectRefusesTheBlankProjectName() throws Exception {
        Element root = ProjectKit.project("Old");
        StoryDocument doc = ProjectKit.document(root, null);
        // The path answered here is refused with a "not a valid name" message, and the later
        // answers are there for the dialogs that follow.
        try (Answers a = new Answers("0", "0", dir.resolve("blank.wnwx").toString(), "1", "0")) {
            ProjectKit.onEdt(() -> new NewProjectAction(null, doc).actionPerformed(null));
            assertTrue(a.all().toLowerCase().contains("not a valid name"), a.all());
        }
        // assertSame shows the document still holds its original root, so no new project replaced
        // it.
        assertSame(root, doc.getRoot());
    }

    @Test
    void openWithTheChooserLoadsTheChosenProject() throws Exception {
        String file = ProjectKit.write(ProjectKit.project("Chosen"), dir, "chosen.wnwx");
        StoryDocument doc = ProjectKit.document(ProjectKit.project("Old"), null);
        JFrame frame = new JFrame();
        // The single answer is the path the file chooser returns.
        try (Answers a = new Answers(file)) {
            ProjectKit.onEdt(() -> new OpenProjectAction(frame, doc).actionPerformed(null));
        }
        assertEquals("Chosen", title(doc));
        // The frame title, like the current project setting, becomes the opened file's path.
        assertEquals(file, frame.getTitle());
        assertEquals(file, Setting.CURRENT_PROJECT.getString());
        frame.dispose();
    }

    @Test
    void openingAnOldWnwFileResavesItAsWnwx() throws Exception {
        // Written with the older .wnw extension so the action takes its older-format route.
        String file = ProjectKit.write(ProjectKit.project("Old format"), dir, "old.wnw");
        StoryDocument doc = ProjectKit.document(ProjectKit.project("Other"), null);
        JFrame frame = new JFrame();
        String wnwx = dir.resolve("old.wnwx").toString();
        // The file path answers the chooser, and the second answer goes to the older-format
        // message checked below.
        try (Answers a = new Answers(file, "0")) {
            ProjectKit.onEdt(() -> new OpenProjectAction(frame, doc).actionPerformed(null));
            assertTrue(a.all().contains("older format"), a.all());
        }
        // A .wnwx file with the same base name now sits beside the .wnw, and it is the one
        // recorded as current.
        assertTrue(new File(wnwx).exists());
        assertEquals(wnwx, Setting.CURRENT_PROJECT.getString());
        assertEquals("Old format", title(doc));
        frame.dispose();
    }

    @Test
    void clearRecentBlanksTheStoredListAndTheMenu() throws Exception {
        AppUtils.addToRecentFiles(dir.resolve("a.wnwx").toString());
        AppUtils.addToRecentFiles(dir.resolve("b.wnwx").toString());
        JMenu menu = new JMenu();
        menu.add("a");
        // The menu holds one item beforehand, so an empty menu afterwards shows that the action
        // cleared it.
        new ClearRecentAction(menu).actionPerformed(null);
        // A new list read back from storage shows that the stored list was emptied, not just a
        // copy in memory.
        RecentFileList list = new RecentFileList(Setting.PROJECTS_RECENT.getRegistryKey());
        list.getFromStorage();
        assertEquals(0, list.getCount());
        assertEquals(0, menu.getItemCount());
    }

    @Test
    void saveAndSaveAsRefuseInTheLockedProgram() throws Exception {
        String file = dir.resolve("locked.wnwx").toString();
        Setting.CURRENT_PROJECT.set(file);
        StoryDocument doc = ProjectKit.document(ProjectKit.project("Locked"), file);
        try (Answers a = new Answers("0", "0")) {
            ProjectKit.onEdt(() -> new SaveProjectAction(null, doc).actionPerformed(null));
            ProjectKit.onEdt(() -> new SaveProjectAsAction(null, doc).actionPerformed(null));
            // Each of the two actions shows exactly one message, and the combined text mentions
            // demo.
            assertEquals(2, a.seen.size(), a.all());
            assertTrue(a.all().toLowerCase().contains("demo"), a.all());
        }
        // Neither action wrote the project file.
        assertFalse(new File(file).exists());
    }

    /** Behind the gate: what Save runs writes the file, a numbered snapshot, the baseline and the recent list. */
    @Test
    void saveWritesTheFileASnapshotAndResetsTheChangeFlag() throws Exception {
        Element root = ProjectKit.project("Saved");
        StoryDocument doc = ProjectKit.document(root, null);
        // Setting the author marks the document changed, which the next line confirms before the
        // save.
        XmlUtils.setText(doc.getOverviewElement(), "author", "Ann");
        assertTrue(doc.isChanged());
        String name = dir.resolve("saved").toString();
        // The name is given without an extension; the manager writes name + .wnwx and returns true
        // on success.
        assertTrue(new ProjectFileManager().saveProjectConfirmed(name, doc, false));
        String file = name + ".wnwx";
        assertFalse(doc.isChanged());
        // The author is read back by parsing the saved file, so the check is on the disk copy
        // rather than the document in memory.
        assertEquals("Ann", XmlUtils.getText(XmlUtils.getFirstChild(
                new ProjectFileValidator().parseRoot(file), "overview"), "author"));
        // The first snapshot sits beside the file, numbered with eight digits.
        assertTrue(new File(file + ".00000001.snapshot").exists());
        // Compared as absolute paths, because the setting may hold a different form of the same
        // path.
        assertEquals(new File(file).getAbsolutePath(), new File(Setting.CURRENT_PROJECT.getString()).getAbsolutePath());
        RecentFileList recent = new RecentFileList(Setting.PROJECTS_RECENT.getRegistryKey());
        recent.getFromStorage();
        // The saved path is in the stored recent list, matched without regard to case.
        assertTrue(recent.containsIgnoreCase(Setting.CURRENT_PROJECT.getString()));
    }

    /** Behind the gate: Save As onto an existing file asks first, and No leaves the file alone. */
    @Test
    void saveAsOntoAnExistingFileAsksAndNoKeepsIt() throws Exception {
        // The kept file is measured now; the new title is longer, so an overwrite would change the
        // size checked at the end.
        String file = ProjectKit.write(ProjectKit.project("Keep me"), dir, "taken.wnwx");
        long before = Files.size(Path.of(file));
        StoryDocument doc = ProjectKit.document(ProjectKit.project("Intruder with a longer title"), null);
        // One answer, "1", for the overwrite question. The test expects exactly one dialog and a
        // false result.
        try (Answers a = new Answers("1")) {
            boolean saved = ProjectKit.onEdt(() -> new ProjectFileManager().saveProjectConfirmed(file, doc, true));
            assertFalse(saved);
            assertEquals(1, a.seen.size(), a.all());
        }
        assertEquals(before, Files.size(Path.of(file)));
    }

    /** Behind the gate: a save that cannot be written is not reported as saved. */
    @Test
    void aFailedSaveIsNotTakenAsSaved() throws Exception {
        String before = Setting.CURRENT_PROJECT.getString();
        // A plain file is used as a folder, so writing story.wnwx under it cannot succeed.
        Path notAFolder = Files.writeString(dir.resolve("plain.txt"), "text");
        String name = notAFolder.resolve("story.wnwx").toString();
        StoryDocument doc = ProjectKit.document(ProjectKit.project("Unsaved"), null);
        // The answer is there for any message the failure raises; the result must be false.
        try (Answers a = new Answers("0")) {
            assertFalse(ProjectKit.onEdt(() -> new ProjectFileManager().saveProjectConfirmed(name, doc, false)));
        }
        // A failed save leaves the current project setting as it was.
        assertEquals(before, Setting.CURRENT_PROJECT.getString());
    }

    @Test
    void startUpCheckRejectsShortWrongVersionAndDamagedFiles() throws Exception {
        ProjectFileValidator v = new ProjectFileValidator();
        // A complete project written by ProjectKit passes the start-up check.
        assertTrue(v.isProjectFile(ProjectKit.write(ProjectKit.project("Good"), dir, "good.wnwx")));
        // A file holding only a bare element is refused.
        Path tiny = Files.writeString(dir.resolve("tiny.wnwx"), "<a/>");
        assertFalse(v.isProjectFile(tiny.toString()));
        // Well-formed XML whose version is 9.0 is refused.
        Path future = Files.writeString(dir.resolve("future.wnwx"), "<?xml version=\"1.0\"?><story><version>9.0</version></story>");
        assertFalse(v.isProjectFile(future.toString()));
        // The bare ampersand makes this XML malformed, so the check refuses it. The repairer then
        // reads it, and the title comes back with the ampersand replaced by a space, giving three
        // spaces in a row.
        Path damaged = Files.writeString(dir.resolve("damaged.wnwx"),
                "<?xml version=\"1.0\"?><story><version>5.0.4</version><overview><title>Tom & Jerry</title></overview></story>");
        assertFalse(v.isProjectFile(damaged.toString()));
        FileXmlRepairer repairer = new FileXmlRepairer();
        repairer.setFileName(damaged.toString());
        Element root = repairer.getRoot();
        assertEquals("Tom   Jerry", XmlUtils.getText(XmlUtils.getFirstChild(root, "overview"), "title"));
    }

    @Test
    void loadingAHopelessFileFallsBackToTheEarlierRootWithoutSnapshots() throws Exception {
        // The file stops in the middle of the version element, so neither parsing nor repair can
        // produce a root.
        Path broken = Files.writeString(dir.resolve("broken.wnwx"), "<?xml version=\"1.0\"?><story><version>5.0");
        Element earlier = ProjectKit.project("Earlier");
        StoryDocument doc = ProjectKit.document(earlier, null);
        try (Answers a = new Answers("0", "0", "0")) {
            // When the new file cannot be loaded, loadRoot returns the document's earlier root,
            // the same object.
            assertSame(earlier, new ProjectRootLoader().loadRoot(doc, broken.toString()));
        }
        // With a new document and a file that does not exist, loadRoot returns null.
        assertNull(new ProjectRootLoader().loadRoot(new StoryDocument(), dir.resolve("missing.wnwx").toString()));
        // The failed load created no snapshot files for the broken file.
        assertEquals(0, new SnapshotManager2().countFiles(broken.toString()));
    }

    @Test
    void loadingRepairsAProjectWhoseTextHasAStrayAmpersand() throws Exception {
        // A file with every section present and one stray ampersand in the title, so repair alone
        // separates it from a good file.
        Path damaged = Files.writeString(dir.resolve("amp.wnwx"),
                "<?xml version=\"1.0\"?><story><version>5.0.4</version><overview><title>Salt & Pepper</title></overview>"
                        + "<chapters/><characters/><events/><locations/><props/><notes/><ideas/><references/><submissions/></story>");
        StoryDocument doc = ProjectKit.current();
        Element root = new ProjectRootLoader().loadRoot(doc, damaged.toString());
        assertNotNull(root);
        // The repaired root is installed in the document, and its title shows the ampersand turned
        // into a space.
        assertSame(root, doc.getRoot());
        assertEquals("Salt   Pepper", title(doc));
        // A repaired load still records the file as the current project.
        assertEquals(damaged.toString(), Setting.CURRENT_PROJECT.getString());
    }
}
