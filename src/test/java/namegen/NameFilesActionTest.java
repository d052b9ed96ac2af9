/*
 * Runs the download action against WebStandIn, pressing OK on each dialog, while NewFiles records
 * the files that appear in ./names/. Exactly one name file must arrive, the first message must
 * name the set, and the last must report the count.
 */
package namegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import app.addon.AddonKit;
import app.addon.AddonKit.NewFiles;
import app.addon.AddonKit.WebStandIn;

/** File ▸ Downloads ▸ name sets fetches the listed name files into ./names/. */
class NameFilesActionTest {

    @Test
    void downloadsNameSetIntoNamesFolder() throws Exception {
        List<String> shown;
        List<String> added;
        try (WebStandIn web = new WebStandIn(); NewFiles files = new NewFiles("names")) {
            shown = AddonKit.run(() -> new NameFilesAction().actionPerformed(null), AddonKit::pressOk);
            added = files.added();
        }
        assertEquals(List.of("Short.names.xml"), added);
        assertTrue(shown.get(0).contains("Short"), shown.get(0));
        // The last message must hold the count "1 " for the single file downloaded.
        assertTrue(shown.get(shown.size() - 1).contains("1 "), shown.toString());
    }
}
