/*
 * Runs AddOnGenerator.main on a marked-up text file and reads the XML it writes back through
 * BackgroundAddOn and XmlDocumentLoader. The input has a name, a description, a numbered reference
 * and two background sections. Each part sits between START_ and END_ lines with its title in
 * parentheses, and items cite the reference by [REF] and pages. The test checks the name, the
 * fixed author, section names and titles, item text and pages, and the reference fields.
 */
package norvano;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import Y.addon.BackgroundAddOn;
import Y.addon.Item;
import Y.addon.Section2;
import app.addon.AddonKit;
import app.project.xml.XmlDocumentLoader;
import xmlutils.XmlUtils;

/** The add-on generator writes the background add-on that the add-on actions read. */
class AddOnGeneratorTest {

    @TempDir
    Path dir;

    @Test
    void generatedAddOnIsReadByTheNoteAddOnModel() throws Exception {
        Path in = dir.resolve("Harbour.bwn");
        // A line starting with # inside a section is not an item, so the first item is the harbour
        // master line.
        Files.write(in, List.of(
                "START_ADDON_NAME", "Harbour", "END_ADDON_NAME",
                "START_ADDON_DESCRIPTION", "Life in a harbour.", "END_ADDON_DESCRIPTION",
                "START_REFERENCE",
                "[1] [AUTHOR] A. Sailor [TITLE] Ships [PUBLISHER] Sea Press [PUBLICATION_DATE] 1999 [ISBN] 123 [URL] http://x.example",
                "END_REFERENCE",
                "START_BACKGROUND_PEOPLE (Harbour people)",
                "# comment",
                "The harbour master kept the keys. [REF] 1 [PAGE_START] 4 [PAGE_END] 5",
                "END_BACKGROUND_PEOPLE (Harbour people)",
                "START_BACKGROUND_BOATS (BOATS AND SHIPS)",
                "Fishing boats left at dawn. [REF] 1 [PAGE_START] 7 [PAGE_END] 8",
                "END_BACKGROUND_BOATS (BOATS AND SHIPS)"));
        // The DTD is copied beside the output file, since the generated XML is read back from that
        // folder.
        Files.copy(Paths.get("addons/background.addon.dtd"), dir.resolve("background.addon.dtd"));
        Path out = dir.resolve("Harbour.background.addon.xml");
        // main takes the input path and then the output path; AddonKit.run collects any messages
        // it shows.
        AddonKit.run(() -> AddOnGenerator.main(new String[] {in.toString(), out.toString()}));

        BackgroundAddOn addOn = new BackgroundAddOn();
        addOn.setFile(out.toString());
        assertEquals("Harbour", addOn.getName());
        assertEquals("Example Software", addOn.getAuthor());
        List<Section2> sections = addOn.getSections();
        assertEquals(2, sections.size());
        // The section name comes from the marker's part after BACKGROUND_, here People, and the
        // title from the parentheses.
        assertEquals("People", sections.get(0).getName());
        assertEquals("Harbour people", sections.get(0).getTitle());
        // An upper-case title in the input is turned into sentence case.
        assertEquals("Boats and ships", sections.get(1).getTitle());
        Item item = sections.get(0).getItems().get(0);
        assertEquals("The harbour master kept the keys.", item.getText());
        // Page numbers come back as strings taken from [PAGE_START] and [PAGE_END], with the tags
        // and the reference number removed from the item text.
        assertEquals("4", item.getPageStart());
        assertEquals("5", item.getPageEnd());
        assertEquals(1, sections.get(1).getItems().size());

        // The reference is read straight from the XML: the first REFERENCE under REFERENCES, with
        // each bracketed field as a child element.
        Element reference = XmlUtils.getFirstChild(XmlUtils.getFirstChild(
                new XmlDocumentLoader(out.toString()).getRoot(), "REFERENCES"), "REFERENCE");
        assertEquals("123", XmlUtils.getText(reference, "ISBN").trim());
        assertEquals("http://x.example", XmlUtils.getText(reference, "URL").trim());
        assertEquals("A. Sailor", XmlUtils.getText(reference, "AUTHOR").trim());
    }
}
