/*
 * Checks the three CSV-to-XML converters. Each test writes a CSV in the working folder, runs the
 * converter's main through AddonKit.run to collect the messages shown, and parses the XML the
 * converter writes. The convert helper does its work inside a KeptFiles block for both files and
 * leaves the messages in the static shown field for the assertions.
 */
package app.relationships;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.addon.AddonKit;
import app.addon.AddonKit.KeptFiles;

/**
 * The three converters turn &lt;kind&gt;Relationships.csv in the program folder into the XML
 * the relationship editors read; rows must have as many fields as the header, "_" becomes a space.
 */
class RelationshipConvertersTest {

    /**
     * Written by each convert call, so it holds only the messages of the latest conversion.
     */
    private static List<String> shown;

    /** Writes the CSV, runs the main and returns the relationship elements written. */
    private static NodeList convert(String kind, Runnable main, String... rows) throws Exception {
        try (KeptFiles kept = new KeptFiles(kind + "Relationships.csv", kind + "Relationships.xml")) {
            // The rows are written in ISO-8859-1, which the personal test relies on for its
            // accented letters.
            Files.write(Paths.get(kind + "Relationships.csv"), List.of(rows), StandardCharsets.ISO_8859_1);
            shown = AddonKit.run(main);
            // The XML is parsed after main returns, and all relationship elements come back in
            // file order.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(Paths.get(kind + "Relationships.xml").toFile()).getElementsByTagName("relationship");
        }
    }

    /**
     * Text of the first element with the given tag inside the i-th relationship.
     */
    private static String text(NodeList list, int i, String tag) {
        return ((Element) list.item(i)).getElementsByTagName(tag).item(0).getTextContent();
    }

    @Test
    void familyRowsKeepAnEmptyLastColumnAndRejectShortRows() throws Exception {
        // The aunt row has two fields against six in the header, so it is refused with one message
        // quoting it. The cousin row ends in an empty field, which is kept as an empty
        // reciprocal_female.
        NodeList list = convert("family", () -> FamilyRelationshipsConverter.main(new String[0]),
                "name,display,synonyms,genders,male,female",
                "grand_father,Grand father,grandad gramps,m,grandson,granddaughter",
                "cousin,Cousin,,m f,cousin,",
                "aunt,Aunt");
        assertEquals(2, list.getLength());
        assertEquals("grand_father", text(list, 0, "name"));
        assertEquals("granddaughter", text(list, 0, "reciprocal_female"));
        // Synonyms are split on spaces, so "grandad gramps" gives two synonym elements.
        assertEquals(2, ((Element) list.item(0)).getElementsByTagName("synonym").getLength());
        assertEquals("", text(list, 1, "reciprocal_female"));
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("'aunt,Aunt'"), shown.get(0));
    }

    @Test
    void familyTextWithAnAmpersandIsWrittenAsWellFormedXml() throws Exception {
        NodeList list = convert("family", () -> FamilyRelationshipsConverter.main(new String[0]),
                "name,display,synonyms,genders,male,female",
                "in_laws,Mother & father in law,,m f,son in law,daughter in law");
        // The parse succeeds and returns a plain ampersand, so the converter wrote the ampersand
        // in escaped form.
        assertEquals("Mother & father in law", text(list, 0, "display_name"));
    }

    @Test
    void otherRowsTurnUnderscoresIntoSpaces() throws Exception {
        // The rival row's empty antonyms field gives no antonym element, and arch_enemy becomes
        // "arch enemy".
        NodeList list = convert("other", () -> OtherRelationshipsConverter.main(new String[0]),
                "name,display,synonyms,antonyms", "rival,Rival,arch_enemy foe,", "friend,Friend,pal,rival");
        assertEquals(2, list.getLength());
        assertEquals("arch enemy", text(list, 0, "synonym"));
        assertEquals(0, ((Element) list.item(0)).getElementsByTagName("antonym").getLength());
        assertEquals("rival", text(list, 1, "antonym"));
        // Both rows match the header's four fields, so no message is shown.
        assertTrue(shown.isEmpty(), shown.toString());
    }

    @Test
    void personalRowsAreReadAsLatin1WithTheirReciprocal() throws Exception {
        NodeList list = convert("personal", () -> PersonalRelationshipsConverter.main(new String[0]),
                "name,display,synonyms,antonyms,reciprocal", "fianc\u00e9,Fianc\u00e9,betrothed,,fianc\u00e9e");
        assertEquals(1, list.getLength());
        assertEquals("Fianc\u00e9", text(list, 0, "display_name"));
        assertEquals("fianc\u00e9e", text(list, 0, "reciprocal"));
    }
}
