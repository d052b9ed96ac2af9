/*
 * Checks how WebFileDownloader lists files from a directory page and downloads one of them. The
 * tests lay out a site folder by host and path and open WebStandIn on it, so requests to DIR read
 * from that folder. Download and listing failures are checked through the messages that
 * AddonKit.run collects.
 */
package app.story;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.addon.AddonKit;
import app.addon.AddonKit.WebStandIn;

/** The listing and download rules that the File ▸ Downloads dialogs rest on. */
class WebFileDownloaderTest {

    /**
     * The base URL whose host and path mirror the folder layout created by page.
     */
    private static final String DIR = "http://www.list.example/d/";

    @TempDir
    Path site;

    @TempDir
    Path target;

    /**
     * Writes index.html from the given lines and adds "Tom one.names.xml", the one file that can
     * be downloaded.
     */
    private void page(String... lines) throws Exception {
        Path dir = Files.createDirectories(site.resolve("www.list.example/d"));
        Files.write(dir.resolve("index.html"), List.of(lines), StandardCharsets.UTF_8);
        Files.writeString(dir.resolve("Tom one.names.xml"), "<NAMES/>");
    }

    @Test
    void listingTakesFirstUpperCaseLinkOfLinesWithTheFilterAndDecodesIt() throws Exception {
        // The parent link, lower-case hrefs, a line with the filter text but no link, and a
        // non-matching link are all skipped. Only the first link on a line counts. %20 and &amp;
        // are decoded, which gives "Tom one.names.xml" and "Ann&Bob.names.xml".
        page("<A HREF=\"/\">Parent</A>",
                "<A HREF=\"Tom%20one.names.xml\">Tom one</A> <A HREF=\"second.names.xml\">x</A>",
                "<a href=\"lower.names.xml\">lower case link</a>",
                "<A HREF=\"Ann&amp;Bob.names.xml\">Ann and Bob</A>",
                "<P>names.xml without a link</P>",
                "<A HREF=\"other.txt\">other</A>");
        List<String> found = new ArrayList<>();
        try (WebStandIn web = new WebStandIn(site.toFile())) {
            found.addAll(new WebFileDownloader().findAll(DIR, "names.xml"));
        }
        assertEquals(List.of("Tom one.names.xml", "Ann&Bob.names.xml"), found);
    }

    @Test
    void downloadSavesUnderTheDecodedNameAndReportsAMissingFile() throws Exception {
        page();
        // The target folder ends with a separator, so the file name can be appended straight onto
        // it.
        String dest = target.toString() + File.separator;
        // The array carries both results out of the lambda passed to AddonKit.run.
        boolean[] results = new boolean[2];
        List<String> shown;
        try (WebStandIn web = new WebStandIn(site.toFile())) {
            shown = AddonKit.run(() -> {
                results[0] = new WebFileDownloader().matches(DIR + "Tom one.names.xml", dest);
                // A missing file returns false, writes nothing, and shows one message naming the
                // full URL.
                results[1] = new WebFileDownloader().matches(DIR + "gone.names.xml", dest);
            });
        }
        assertTrue(results[0]);
        assertEquals("<NAMES/>", Files.readString(target.resolve("Tom one.names.xml")));
        assertFalse(results[1]);
        assertFalse(Files.exists(target.resolve("gone.names.xml")));
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("Cannot download " + DIR + "gone.names.xml"), shown.get(0));
    }

    @Test
    void missingListingGivesAnEmptyListAndAMessage() throws Exception {
        // page is never called, so there is no index.html. The listing comes back empty with one
        // "Cannot get list of files" message.
        List<String> found = new ArrayList<>();
        List<String> shown;
        try (WebStandIn web = new WebStandIn(site.toFile())) {
            shown = AddonKit.run(() -> found.addAll(new WebFileDownloader().findAll(DIR, "names.xml")));
        }
        assertTrue(found.isEmpty());
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("Cannot get list of files"), shown.get(0));
    }
}
