/*
 * Tests autosave through persistent settings, so each test saves AUTO_SAVE_COUNT and
 * AUTO_SAVE_INTERVAL first and restores them afterwards. The dialog test answers AutoSaveAction's
 * window through ProjectKit.Answers. The pruning test saves a project four times with
 * StoryFileSaver. It then lowers the count and publishes SnapshotCount for an AutoSaveManager
 * attached to that document.
 */
package autosave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.settings2.Setting;
import app.snapshot2.SnapshotCount;
import app.snapshot2.SnapshotManager2;
import app.story2.ProjectKit;
import app.story2.ProjectKit.Answers;
import app.story2.StoryDocument;
import app.story2.StoryFileSaver;

import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/** Autosave: its settings dialog (minutes shown, seconds stored) and the manager's pruning. */
class AutoSaveTest {

    @TempDir
    Path dir;
    private int oldCount;
    private int oldInterval;

    @BeforeEach
    void remember() {
        oldCount = Setting.AUTO_SAVE_COUNT.getInteger();
        oldInterval = Setting.AUTO_SAVE_INTERVAL.getInteger();
    }

    @AfterEach
    void restore() {
        Setting.AUTO_SAVE_COUNT.setInteger(oldCount);
        Setting.AUTO_SAVE_INTERVAL.setInteger(oldInterval);
    }

    @Test
    void theDialogStoresTheTickedIntervalInSecondsAndTellsAboutTheRestart() throws Exception {
        // The test starts from an interval of 0, and the callback ticks the check box to switch
        // autosave on.
        Setting.AUTO_SAVE_INTERVAL.setInteger(0);
        try (Answers a = new Answers(d -> {
            ProjectKit.find(d, JCheckBox.class).get(0).setSelected(true);
            // The spinner is in minutes, so 15 minutes must be stored as 15 × 60 = 900 seconds.
            ProjectKit.find(d, JSpinner.class).get(0).setValue(15);
            ProjectKit.press(d, "Ok");
        }, "0")) {
            ProjectKit.onEdt(() -> new AutoSaveAction().actionPerformed(null));
            assertTrue(a.all().contains("restart"), a.all());
        }
        assertEquals(900, Setting.AUTO_SAVE_INTERVAL.getInteger());
    }

    @Test
    void aNewSnapshotCountMakesTheManagerPruneAtOnce() throws Exception {
        Setting.AUTO_SAVE_COUNT.setInteger(20);
        String file = dir.resolve("auto.wnwx").toString();
        Element root = ProjectKit.project("Auto");
        StoryDocument doc = ProjectKit.document(root, file);
        // The count stays at 20 while these four saves run, well above four.
        for (int i = 0; i < 4; i++) {
            new StoryFileSaver(doc).save(file, root);
        }
        AutoSaveManager manager = new AutoSaveManager();
        manager.setStoryData(doc);
        Setting.AUTO_SAVE_COUNT.setInteger(1);
        EventBus.publish(new SnapshotCount(1));
        // The manager is given 300 ms to prune before the files are counted.
        Thread.sleep(300);
        assertEquals(1, new SnapshotManager2().countFiles(file));
        // The snapshot that is kept is the newest one, numbered 00000004 by the fourth save.
        assertTrue(new SnapshotManager2().listSnapshots(file).get(0).endsWith(".00000004.snapshot"));
    }
}
