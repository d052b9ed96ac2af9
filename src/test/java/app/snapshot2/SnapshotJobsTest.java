/*
 * Checks the snapshot jobs that follow each save. Every save writes a zero-padded numbered
 * snapshot and prunes down to the AUTO_SAVE_COUNT setting. A chosen snapshot can be restored over
 * the project, with or without a main frame. All snapshots can be deleted after a confirmation.
 * Each test keeps and restores the current project and snapshot count, since the saves and
 * restores change both global settings.
 */
package app.snapshot2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.project.ProjectFileValidator;
import app.settings2.Setting;
import app.story2.ProjectKit;
import app.story2.ProjectKit.Answers;
import app.story2.StoryDocument;
import app.story2.StoryFileSaver;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Restore from a snapshot, delete all snapshots, a numbered snapshot on every save, pruned. */
class SnapshotJobsTest {

    @TempDir
    Path dir;
    private String oldProject;
    private int oldCount;

    @BeforeEach
    void remember() {
        oldProject = Setting.CURRENT_PROJECT.getString();
        oldCount = Setting.AUTO_SAVE_COUNT.getInteger();
        // 20 is large enough that the tests which don't set their own count prune nothing.
        Setting.AUTO_SAVE_COUNT.setInteger(20);
    }

    @AfterEach
    void restore() {
        Setting.CURRENT_PROJECT.set(oldProject);
        Setting.AUTO_SAVE_COUNT.setInteger(oldCount);
    }

    private static String title(Element root) {
        // The project title is the text of the title child of overview.
        return XmlUtils.getText(XmlUtils.getFirstChild(root, "overview"), "title");
    }

    /** Saves the project twice (titles "Oldest", "Newest"), then writes "Edited" over the project file only. */
    private StoryDocument projectWithTwoSnapshots(String file) throws Exception {
        Element root = ProjectKit.project("Oldest");
        StoryDocument doc = ProjectKit.document(root, file);
        new StoryFileSaver(doc).save(file, root);
        XmlUtils.setText(doc.getOverviewElement(), "title", "Newest");
        new StoryFileSaver(doc).save(file, root);
        XmlUtils.setText(doc.getOverviewElement(), "title", "Edited");
        // writeFile changes the project file without adding a snapshot. So the snapshots hold
        // "Oldest" and "Newest" while the file says "Edited".
        new StoryFileSaver(doc).writeFile(file, root);
        return doc;
    }

    private static List<String> names(String file) {
        // Names are sorted so that the lists compare in number order.
        return new SnapshotManager2().listSnapshots(file).stream().map(f -> new File(f).getName()).sorted().toList();
    }

    @Test
    void everySaveWritesTheNextNumberedSnapshotAndOldOnesArePruned() throws Exception {
        String file = dir.resolve("book.wnwx").toString();
        // With a count of 3, five saves number snapshots 1 to 5. Pruning leaves only 3, 4 and 5.
        Setting.AUTO_SAVE_COUNT.setInteger(3);
        Element root = ProjectKit.project("Book");
        StoryDocument doc = ProjectKit.document(root, file);
        for (int i = 0; i < 5; i++) {
            new StoryFileSaver(doc).save(file, root);
        }
        assertEquals(List.of("book.wnwx.00000003.snapshot", "book.wnwx.00000004.snapshot",
                "book.wnwx.00000005.snapshot"), names(file));
        // A count of 0 makes the next save prune every snapshot.
        Setting.AUTO_SAVE_COUNT.setInteger(0);
        new StoryFileSaver(doc).save(file, root);
        assertEquals(0, new SnapshotManager2().countFiles(file));
    }

    /** Numbers past 9 still sort oldest first, so pruning keeps the newest ten. */
    @Test
    void pruningKeepsTheHighestNumbersPastNine() throws Exception {
        String file = dir.resolve("long.wnwx").toString();
        Setting.AUTO_SAVE_COUNT.setInteger(10);
        Element root = ProjectKit.project("Long");
        StoryDocument doc = ProjectKit.document(root, file);
        for (int i = 0; i < 12; i++) {
            new StoryFileSaver(doc).save(file, root);
        }
        List<String> left = names(file);
        // Twelve saves give numbers 1 to 12. Keeping ten drops 1 and 2, so index 0 holds 3 and
        // index 9 holds 12.
        assertEquals("long.wnwx.00000003.snapshot", left.get(0));
        assertEquals("long.wnwx.00000012.snapshot", left.get(9));
    }

    @Test
    void restoringARowWritesThatSnapshotOverTheProject() throws Exception {
        String file = dir.resolve("restore.wnwx").toString();
        StoryDocument doc = projectWithTwoSnapshots(file);
        JFrame frame = new JFrame();
        // The answers pick row 1 and then reply 0 to the following prompt. Row 1 holds the
        // "Oldest" snapshot, and row 0 holds "Newest" in the next test.
        try (Answers a = new Answers("row:1", "0")) {
            ProjectKit.onEdt(() -> new RestoreSnapshotAction(frame, doc).actionPerformed(null));
            // Two prompts are expected: the snapshot choice and the reply.
            assertEquals(2, a.seen.size(), a.all());
        }
        // The restored snapshot must reach every place that names the project: the document's
        // root, the file on disk, the document's file name, the current-project setting and the
        // frame title.
        assertEquals("Oldest", title(doc.getRoot()));
        assertEquals("Oldest", title(new ProjectFileValidator().parseRoot(file)));
        assertEquals(file, doc.getFileName());
        assertEquals(file, Setting.CURRENT_PROJECT.getString());
        assertEquals(file, frame.getTitle());
        frame.dispose();
    }

    /** At start-up the damaged-file check restores before the main window exists (no frame). */
    @Test
    void restoringWithoutAFrameStillRestores() throws Exception {
        String file = dir.resolve("early.wnwx").toString();
        StoryDocument doc = projectWithTwoSnapshots(file);
        try (Answers a = new Answers("row:0", "0")) {
            ProjectKit.onEdt(() -> new RestoreSnapshotAction(null, doc).actionPerformed(null));
            // With no frame the restore still runs, and no "left open" message may appear.
            assertFalse(a.all().contains("left open"), a.all());
        }
        assertEquals("Newest", title(new ProjectFileValidator().parseRoot(file)));
    }

    @Test
    void deleteAllSnapshotsAsksAndReportsTheCount() throws Exception {
        String file = dir.resolve("delete.wnwx").toString();
        StoryDocument doc = projectWithTwoSnapshots(file);
        // Answering 1 declines the delete, so both snapshots remain.
        try (Answers a = new Answers("1")) {
            ProjectKit.onEdt(() -> new DeleteSnapshotsAction(doc).actionPerformed(null));
        }
        assertEquals(2, new SnapshotManager2().countFiles(file));
        try (Answers a = new Answers("0", "0")) {
            ProjectKit.onEdt(() -> new DeleteSnapshotsAction(doc).actionPerformed(null));
            // Answering 0 twice confirms, and the report must mention the count 2. The snapshots
            // are gone afterwards, but the project file itself stays.
            assertTrue(a.all().contains("2"), a.all());
        }
        assertEquals(0, new SnapshotManager2().countFiles(file));
        assertTrue(new File(file).exists());
    }
}
