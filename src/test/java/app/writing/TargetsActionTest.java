/*
 * Covers the writing-targets dialog and CsvResultsLog. The dialog test sets a 1000-word target and
 * a count of 250, reads the progress field and presses Reset. It then checks that the count, the
 * dialog text and a ClearCountEvent all follow. The log test writes two sessions into
 * target_results.csv in the working directory, keeping any earlier file and restoring it
 * afterwards.
 */
package app.writing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;

import app.settings2.Setting;
import app.views.ClearCountEvent;
import targets.Words;
import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;

/** The writing-targets dialog and the session line written to the CSV log on exit. */
class TargetsActionTest {

    @Test
    void dialogShowsProgressAndResetClearsTheWordCount() {
        ToolsKit.statusBarWords();
        Setting.TARGET_WORDS.setInteger(1000);
        Words.setCount(250);
        List<ClearCountEvent> cleared = new ArrayList<>();
        EventSubscriber<ClearCountEvent> listener = cleared::add;
        EventBus.subscribe(ClearCountEvent.class, listener);
        try {
            List<String> before = new ArrayList<>();
            List<Shown> shown = ToolsKit.run(() -> new TargetsAction().actionPerformed(null), w -> {
                before.add(ToolsKit.find(w, JTextField.class).getText());
                ToolsKit.press(w, "Reset words written");
            });
            assertEquals(1, shown.size(), shown.toString());
            // 250 of 1000 words is 25 percent.
            assertEquals("Words written 250 (25%)", before.get(0));
            assertTrue(shown.get(0).text.contains("Words written 0 (0%)"), shown.get(0).text);
            assertEquals(0, Words.getCount());
            // Reset must publish exactly one ClearCountEvent, which the listener registered above
            // hears.
            assertEquals(1, cleared.size());
        } finally {
            EventBus.unsubscribe(ClearCountEvent.class, listener);
            Setting.TARGET_WORDS.resetToDefault();
        }
    }

    @Test
    void sessionIsAppendedUnderAHeader() throws Exception {
        ToolsKit.init();
        Path log = Path.of("target_results.csv");
        // Any existing log is kept in memory and written back in finally, because the test needs a
        // fresh file in order to see the header.
        byte[] before = Files.exists(log) ? Files.readAllBytes(log) : null;
        Files.deleteIfExists(log);
        try {
            new CsvResultsLog().record(120, 35);
            new CsvResultsLog().record(-4, 1);
            List<String> lines = Files.readAllLines(log);
            assertEquals(3, lines.size(), lines.toString());
            assertTrue(lines.get(0).startsWith("Date and Time"), lines.get(0));
            // The first record follows the header and holds a timestamp, then 120, then 35.
            assertTrue(lines.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,120,35"), lines.get(1));
            // A negative first value is logged as 0.
            assertTrue(lines.get(2).endsWith(",0,1"), lines.get(2));
        } finally {
            Files.deleteIfExists(log);
            if (before != null) {
                Files.write(log, before);
            }
        }
    }
}
