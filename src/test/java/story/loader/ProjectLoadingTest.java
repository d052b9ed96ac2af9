/*
 * Tests how story projects are loaded. ProjectRootLoader and LegacyProjectConverter turn an
 * old-format XML file into a 'story' root; the tests also cover how old relationship descriptions
 * are classified, how unknown versions are refused, how FileXmlRepairer mends bad character
 * references, and how a current-format file with missing sections is completed. Files are written
 * into a per-test temporary folder, and ProjectKit.current() supplies the document the loaders
 * fill. Because a load changes CURRENT_PROJECT, its value is saved before each test and restored
 * after it. Each load runs inside an Answers block, whose all() text is what the tests inspect.
 */
package story.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.settings2.Setting;
import app.story2.ProjectKit;
import app.story2.ProjectKit.Answers;
import app.story2.StoryDocument;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Conversion of an old-format project on load, repair of a damaged file. */
class ProjectLoadingTest {

    /**
     * An old-format project saved as ISO-8859-1 with version 3.0.2 and WN-prefixed elements. Its
     * four relationship descriptions cover family, personal and other kinds, and it has two traits
     * with different values.
     */
    private static final String LEGACY = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<project>"
            + "<version>3.0.2</version><title>Legacy</title><author>Ann</author><summary>Old summary</summary>"
            + "<WNChapter><title> First </title><description>Chapter text</description></WNChapter>"
            + "<WNCharacter><title>Bob</title><WNPersonality>"
            + "<trait><brave>70</brave></trait><trait><shy>50</shy></trait></WNPersonality>"
            + "<WNRelationship><description>mother of</description></WNRelationship>"
            + "<WNRelationship><description>pal</description></WNRelationship>"
            + "<WNRelationship><description>Employer</description></WNRelationship>"
            + "<WNRelationship><description>nemesis</description></WNRelationship></WNCharacter>"
            + "<WNEvent><title>Party</title><characters><name>Bob</name></characters></WNEvent>"
            + "<WNLocation><title>Paris</title></WNLocation><WNNote><title>N</title></WNNote>"
            + "<WNIdea><title>I</title></WNIdea><WNRecord><sentTo>Press</sentTo></WNRecord></project>";

    @TempDir
    Path dir;
    /**
     * The CURRENT_PROJECT value from before the test, put back afterwards because a load sets it
     * to the loaded file's path.
     */
    private String oldProject;

    @BeforeEach
    void remember() {
        oldProject = Setting.CURRENT_PROJECT.getString();
    }

    @AfterEach
    void restore() {
        Setting.CURRENT_PROJECT.set(oldProject);
    }

    /**
     * Walks down one level per tag, taking the first matching child each time. For example,
     * child(root, "chapters", "chapter") gives the first chapter of the first chapters element.
     * With no tags, it returns e itself.
     */
    private static Element child(Element e, String... path) {
        for (String tag : path) {
            e = XmlUtils.getFirstChild(e, tag);
        }
        return e;
    }

    /**
     * Returns the description of every item element under the character's list element, in
     * document order.
     */
    private static List<String> descriptions(Element character, String list, String item) {
        return XmlUtils.getChildren(child(character, list), item).stream()
                .map(r -> XmlUtils.getText(r, "description")).toList();
    }

    @Test
    void anOldFormatProjectIsConvertedOnLoad() throws Exception {
        // Written in the same encoding that its XML declaration names.
        Path file = Files.writeString(dir.resolve("legacy.wnw"), LEGACY, java.nio.charset.StandardCharsets.ISO_8859_1);
        StoryDocument doc = ProjectKit.current();
        Element root;
        try (Answers a = new Answers()) {
            root = new ProjectRootLoader().loadRoot(doc, file.toString());
            // Something shown during the load mentions 'nemesis'; the check ignores case.
            assertTrue(a.all().toLowerCase().contains("nemesis"), a.all());
        }
        assertEquals("story", root.getNodeName());
        // The loader returns the new root and also installs it on the document.
        assertEquals(root, doc.getRoot());
        assertEquals("Legacy", XmlUtils.getText(child(root, "overview"), "title"));
        assertEquals("Old summary", XmlUtils.getText(child(root, "overview"), "description"));
        Element chapter = child(root, "chapters", "chapter");
        // The padded title ' First ' is trimmed, and the old chapter description becomes the text
        // of a scene inside the chapter.
        assertEquals("First", XmlUtils.getText(chapter, "title"));
        assertEquals("Chapter text", XmlUtils.getText(child(chapter, "scene"), "description"));
        Element bob = child(root, "characters", "character");
        // Descriptions come out capitalised with ' of' removed. Within the family list 'Nemesis'
        // comes before 'Mother', even though the file lists 'mother of' first.
        assertEquals(List.of("Nemesis", "Mother"), descriptions(bob, "familyRelationships", "familyRelationship"));
        assertEquals(List.of("Pal"), descriptions(bob, "personalRelationships", "personalRelationship"));
        assertEquals(List.of("Employer"), descriptions(bob, "otherRelationships", "otherRelationship"));
        List<Element> traits = XmlUtils.getChildren(child(bob, "personality", "traits"), "trait");
        // Of the two old traits only brave remains, and its name is stored in a name element.
        assertEquals(1, traits.size());
        assertEquals("brave", XmlUtils.getText(traits.get(0), "name"));
        // An event's old character names become named participants.
        assertEquals("Bob", XmlUtils.getText(child(root, "events", "event", "participants", "participant"), "name"));
        assertEquals("Paris", XmlUtils.getText(child(root, "locations", "location"), "title"));
        assertEquals("Press", XmlUtils.getText(child(root, "submissions", "submission"), "sentTo"));
        // The old file has no frontMatter; the conversion creates it.
        assertNotNull(child(root, "frontMatter"));
        // Loading records the file as the current project.
        assertEquals(file.toString(), Setting.CURRENT_PROJECT.getString());
    }

    /** Every old record becomes a submission with an id of its own. */
    @Test
    void everyOldRecordBecomesASubmission() throws Exception {
        // The single record is replaced by three so the id check below has several ids to compare.
        Path file = Files.writeString(dir.resolve("records.wnw"), LEGACY.replace("<WNRecord><sentTo>Press</sentTo></WNRecord>",
                "<WNRecord><sentTo>A</sentTo></WNRecord><WNRecord><sentTo>B</sentTo></WNRecord><WNRecord><sentTo>C</sentTo></WNRecord>"),
                java.nio.charset.StandardCharsets.ISO_8859_1);
        Element root;
        try (Answers a = new Answers()) {
            root = new ProjectRootLoader().loadRoot(ProjectKit.current(), file.toString());
        }
        List<Element> subs = XmlUtils.getChildren(child(root, "submissions"), "submission");
        assertEquals(List.of("A", "B", "C"), subs.stream().map(s -> XmlUtils.getText(s, "sentTo")).toList());
        // Counts ids that are both positive and distinct. A zero or repeated id would lower the
        // count below three.
        assertEquals(3, subs.stream().mapToLong(s -> XmlUtils.getLong(s, "id")).filter(id -> id > 0).distinct().count());
    }

    /** Relationship names are looked up family, personal, other; " of" and case do not matter; unknown is 0. */
    @Test
    void relationshipNamesAreClassifiedThroughTheThreeTables() {
        // Each case builds a throwaway element holding only a description. The builder's root is
        // used only for its owner document, to create those elements. The cases give 1 for family,
        // 2 for personal, 3 for other and 0 for unknown; 'Aunt Of ' shows that trailing space and
        // ' Of' in any case are ignored.
        LegacyProjectConverter c = new LegacyProjectConverter(ProjectKit.current());
        Element root = new app.story2.ProjectXmlBuilder().getRootElement();
        String[][] cases = {{"Aunt Of ", "1"}, {"mum", "1"}, {"Friend", "2"}, {"boss", "3"}, {"stranger of", "0"}};
        for (String[] cs : cases) {
            Element r = root.getOwnerDocument().createElement("r");
            XmlUtils.setText(r, "description", cs[0]);
            assertEquals(Integer.parseInt(cs[1]), c.classifyRelationship(r), cs[0]);
        }
    }

    /** Versions 4 and 5 load as they are; another version is refused with a message and not repaired. */
    @Test
    void anUnknownVersionIsRefused() throws Exception {
        Path v9 = Files.writeString(dir.resolve("v9.wnwx"), "<?xml version=\"1.0\"?><story><version>9.1</version></story>");
        // Version 9.1 gives null and a message containing 'is not a valid'.
        try (Answers a = new Answers("0")) {
            assertNull(new LegacyProjectConverter(ProjectKit.current()).findElement(v9.toString()));
            assertTrue(a.all().contains("is not a valid"), a.all());
        }
        // A version with a letter suffix, 4.0.7f, is still accepted, and findElement leaves its
        // WN-prefixed child unconverted.
        Path v4 = Files.writeString(dir.resolve("v4.wnwx"),
                "<?xml version=\"1.0\"?><story><version>4.0.7f</version><WNChapter/></story>");
        Element root = new LegacyProjectConverter(ProjectKit.current()).findElement(v4.toString());
        assertNotNull(XmlUtils.getFirstChild(root, "WNChapter"));
    }

    @Test
    void repairKeepsCharacterReferencesAndDropsStrayAmpersandsAndControlReferences() {
        FileXmlRepairer r = new FileXmlRepairer();
        // These numeric references all pass through unchanged.
        assertEquals("&#1055;&#100;&#233;", r.replaceInvalidEntities("&#1055;&#100;&#233;"));
        // A bare '&' and the '&' of '&copy;' are each replaced by a space. The five predefined XML
        // entities are kept.
        assertEquals("a   b  copy; &amp;&lt;&gt;&quot;&apos;", r.replaceInvalidEntities("a & b &copy; &amp;&lt;&gt;&quot;&apos;"));
        // &#01; and &#0B; vanish completely, while &#9; and the empty &#x; only lose their '&',
        // which becomes a space.
        assertEquals("xy #9;  #x;", r.replaceInvalidEntities("x&#01;y&#0B;&#9; &#x;"));
    }

    @Test
    void aDamagedFileIsRepairedInMemoryAndLeftAsItIsOnDisk() throws Exception {
        // The title holds a valid numeric reference, a bare '&' and the control reference &#02;.
        String text = "<?xml version=\"1.0\"?><story><version>5.0.4</version><overview>"
                + "<title>&#1055;ost & Co&#02;</title></overview></story>";
        Path file = Files.writeString(dir.resolve("damaged.snapshot"), text);
        Element root = new LegacyProjectConverter(ProjectKit.current()).findElement(file.toString());
        // In memory, the reference is read as the character it names, the '&' becomes a space and
        // &#02; is dropped.
        assertEquals("\u041fost   Co", XmlUtils.getText(child(root, "overview"), "title"));
        // The file on disk is unchanged; only the parsed copy is repaired.
        assertEquals(text, Files.readString(file));
    }

    /** A current-format file lacking some sections gets every section and loads whole (chapters come last when missing). */
    @Test
    void aCurrentFileLackingSectionsLoadsWhole() throws Exception {
        // Starts from a complete current project and removes six sections before writing it out.
        Element root = ProjectKit.project("Partial");
        for (String tag : new String[] {"chapters", "events", "locations", "ideas", "references", "submissions"}) {
            root.removeChild(child(root, tag));
        }
        String file = ProjectKit.write(root, dir, "partial.wnwx");
        StoryDocument doc = ProjectKit.current();
        try (Answers a = new Answers()) {
            root = new ProjectRootLoader().loadRoot(doc, file);
            // A current-format file loads without showing any message.
            assertEquals("", a.all());
        }
        List<String> tags = new java.util.ArrayList<>();
        for (org.w3c.dom.Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                tags.add(n.getNodeName());
            }
        }
        // The expected order shows where each recreated section goes: events and locations between
        // characters and props, and chapters, ideas, references and submissions after frontMatter.
        assertEquals(List.of("version", "overview", "backMatter", "characters", "events", "locations", "props",
                "notes", "frontMatter", "chapters", "ideas", "references", "submissions"), tags);
        // Sections kept from the file still hold their content, such as two characters, while the
        // recreated submissions section is empty.
        assertEquals(2, doc.getStory().getCharacterCount());
        assertEquals(0, doc.getStory().getSubmissionCount());
    }
}
