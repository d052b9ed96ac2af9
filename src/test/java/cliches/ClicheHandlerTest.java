/*
 * Tests ClicheHandler and PaddingHandler on list files written into a JUnit temporary folder.
 * Clichés come one per line, trimmed, with blank lines dropped. Padding lines pair a phrase with
 * advice after a bar. Matching is checked for order, position, case and spacing, and a missing
 * cliché file must produce a message and an empty list.
 */
package cliches;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import match.PositionMatch;
import padding.PaddingHandler;
import utils.StringPair;
import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;

/** Reading the cliché and padding lists and matching them. */
class ClicheHandlerTest {

    @TempDir
    Path dir;

    @Test
    void clichesAreReadSkippingBlankLinesAndMatchedInTextOrder() throws Exception {
        Path file = dir.resolve("cliches.txt");
        Files.writeString(file, "  piece of cake \n\nat the end of the day\n");
        ClicheHandler handler = new ClicheHandler();
        List<String> cliches = handler.getCliches(file.toString());
        // The spaces around "piece of cake" are trimmed, and the empty line gives no entry.
        assertEquals(List.of("piece of cake", "at the end of the day"), cliches);
        List<String> found = new ArrayList<>();
        for (PositionMatch match : handler.getMatches(cliches,
                "At the end of the day it was a piece of cake.")) {
            found.add(match.getText() + "@" + match.getLocation());
        }
        // Matches come in text order, not list order, and keep the text's own case. "At the end of
        // the day" is at 0, and "piece of cake" is at 31, after the 31 characters "At the end of
        // the day it was a ".
        assertEquals(List.of("At the end of the day@0", "piece of cake@31"), found);
    }

    @Test
    void aMissingClicheListIsReportedAndGivesNoCliches() {
        List<List<String>> cliches = new ArrayList<>();
        List<Shown> shown = ToolsKit.run(() ->
                cliches.add(new ClicheHandler().getCliches(dir.resolve("none.txt").toString())));
        assertTrue(cliches.get(0).isEmpty());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).text.contains("Cannot read cliches"), shown.get(0).text);
    }

    @Test
    void paddingLinesGiveAPhraseAndItsAdviceFoundIgnoringCaseAndSpacing() throws Exception {
        Path file = dir.resolve("padding.txt");
        Files.writeString(file, "at this point in time | Use \"now\".\nreally\n\n");
        PaddingHandler handler = new PaddingHandler();
        List<StringPair> padding = handler.getPadding(file.toString());
        // The blank line gives no pair, while "really" has no bar and still gives one.
        assertEquals(2, padding.size());
        assertEquals("at this point in time", padding.get(0).getFirst());
        // The double space and the line break still match the single spaces of the listed phrase.
        assertEquals("Use \"now\".", handler.getAdviceForText("At this  point\nin time"));
        assertEquals("", handler.getAdviceForText("really"));
        assertEquals("", handler.getAdviceForText("never listed"));
    }
}
