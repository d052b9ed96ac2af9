/*
 * Checks that saveBeforeChange, in the locked program, shows no dialog and writes no file for a
 * project that has a path but no file on disk.
 */
package app.project.save;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.story2.ProjectKit;
import app.story2.ProjectKit.Answers;
import app.story2.StoryDocument;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The offer to save before a big change: the locked program neither asks nor saves. */
class SaveBeforeChangeGuardTest {

    @TempDir
    Path dir;

    @Test
    void theLockedProgramGoesAheadWithoutAskingOrSaving() throws Exception {
        String file = dir.resolve("guard.wnwx").toString();
        StoryDocument doc = ProjectKit.document(ProjectKit.project("Guard"), file);
        // The single answer is there in case a dialog appears; an empty seen list proves none did.
        try (Answers a = new Answers("0")) {
            ProjectKit.onEdt(() -> new SaveBeforeChangeGuard().saveBeforeChange(doc));
            assertTrue(a.seen.isEmpty(), a.all());
        }
        assertFalse(new File(file).exists());
    }
}
