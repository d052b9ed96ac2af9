/*
 * Each test builds a fresh project root with ProjectKit: chapters "One" (scenes "Arrival",
 * "Storm") and "Two" (scene "Home"), characters "Zoe Adams" and "Adam Zane", and the event
 * "Wedding". It then installs that root in the single shared StoryDocument through
 * ProjectKit.document, and checks the answers Story, StoryXml, ChapterUtils, SceneLookup and
 * CharacterUtils give. Lookups such as ChapterUtils.getChapterTitle take only an id, so they
 * depend on the project that document() made current. Later tests cover scene removal, clearing
 * dates, the word-count text under a setting, and change detection against a checksum baseline.
 */
package app.story2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.settings2.Setting;
import app.story.ChapterUtils;
import app.story.CharacterUtils;
import app.story.SceneLookup;
import app.story.StoryXml;

import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The model services other areas call: Story, StoryDocument, StoryXml, ChapterUtils, SceneLookup, CharacterUtils. */
class ModelServicesTest {

    /**
     * getElementsByTagName searches all descendants in document order, so first(root, "scene") is
     * "Arrival", the first scene of chapter "One"; with no match item(0) is null and so is the
     * result.
     */
    private static Element first(Element root, String tag) {
        return (Element) root.getElementsByTagName(tag).item(0);
    }

    @Test
    void theCurrentProjectAnswersCountsNamesAndLookups() {
        Element root = ProjectKit.project("Services");
        StoryDocument doc = ProjectKit.document(root, null);
        Story story = doc.getStory();
        // Two chapters ("One", "Two") and three scenes ("Arrival", "Storm", "Home"); names come
        // back as "first last" in the order the characters were appended.
        assertEquals(2, story.getChapterCount());
        assertEquals(3, story.getSceneCount());
        assertEquals(List.of("Zoe Adams", "Adam Zane"), story.getCharacterNames());
        assertEquals("Wedding", story.getEventAt(0).getTitle());

        // Index 1 is chapter "Two", whose only scene is "Home".
        Element two = XmlUtils.getChildren(first(root, "chapters"), "chapter").get(1);
        Element home = XmlUtils.getFirstChild(two, "scene");
        long twoId = XmlUtils.getLong(two, "id");
        long homeId = XmlUtils.getLong(home, "id");
        assertSame(two, StoryXml.selectById(root, twoId));
        assertEquals("Two", ChapterUtils.getChapterTitle(twoId));
        // "Home" is scene 0 of chapter "Two"; "Arrival" belongs to chapter "One", so searching for
        // it in "Two" gives -1.
        assertEquals(0, ChapterUtils.findSceneIndex(twoId, homeId));
        assertEquals(-1, ChapterUtils.findSceneIndex(twoId, XmlUtils.getLong(first(root, "scene"), "id")));
        assertSame(home, SceneLookup.findSceneById(homeId));
        assertEquals("Zoe Adams", XmlUtils.getText(CharacterUtils.findCharacterInStory("Zoe Adams"), "title"));
        // An unknown name gives null rather than an exception.
        assertNull(CharacterUtils.findCharacterInStory("Nobody"));
    }

    @Test
    void storylineSourcesListEachCharacterEventLocationAndPropOnce() {
        Element root = ProjectKit.project("Sources");
        // These are added before document() runs, so the baseline checksum includes them.
        ProjectKit.item(first(root, "locations"), "location", "Paris");
        ProjectKit.item(first(root, "props"), "prop", "Ring");
        StoryDocument doc = ProjectKit.document(root, null);
        // 5 = two characters + one event + one location + one prop.
        assertEquals(5, doc.getSourceItems().size());
    }

    @Test
    void removingASceneTakesItOutOfTheXml() {
        Element root = ProjectKit.project("Scenes");
        StoryDocument doc = ProjectKit.document(root, null);
        Chapter one = doc.getStory().getChapterAt(0);
        // Removing index 0 drops "Arrival" from the chapter's XML, leaving only "Storm".
        one.removeSceneAt(0);
        assertEquals(List.of("Storm"), ProjectKit.titles(one.getElement(), "scene"));
        // A scene added and then removed by reference leaves the XML with one scene again.
        Scene2 added = one.addBlankScene();
        one.removeScene(added);
        assertEquals(1, XmlUtils.getChildren(one.getElement(), "scene").size());
    }

    @Test
    void clearingADateClearsWhatIsReadBack() {
        Element root = ProjectKit.project("Dates");
        ProjectKit.document(root, null);
        EventItem wedding = new EventItem(first(root, "event"));
        // GregorianCalendar months count from zero, so 5 is June 2001.
        wedding.getStartDate().setDate(new GregorianCalendar(2001, 5, 1).getTime());
        wedding.getStartDate().setFormat("yyyy");
        // A new EventItem over the same element reads year 2001, so the date lives in the XML and
        // not in the wrapper.
        assertEquals(2001, new EventItem(first(root, "event")).getStartDate().getYear());
        StoryXml.writeStoryDate(first(root, "event"), null, "startDate");
        // After null is written under "startDate", the year reads back as 0.
        assertEquals(0, new EventItem(first(root, "event")).getStartDate().getYear());
    }

    @Test
    void theWordCountTextFollowsTheIncludeSettings() {
        Element root = ProjectKit.project("Words");
        StoryDocument doc = ProjectKit.document(root, null);
        // The setting is global, so its value is saved here and put back in finally for later
        // tests.
        boolean scenes = Setting.WORD_COUNT_INCLUDE_SCENES.getBoolean();
        try {
            Setting.WORD_COUNT_INCLUDE_SCENES.set(true);
            // "Storm text" is the description ProjectKit.item gives the scene "Storm". It should
            // appear only while scenes are included; the text is passed as the failure message.
            assertTrue(doc.getText().contains("Storm text"), doc.getText());
            Setting.WORD_COUNT_INCLUDE_SCENES.set(false);
            assertFalse(doc.getText().contains("Storm text"), doc.getText());
        } finally {
            Setting.WORD_COUNT_INCLUDE_SCENES.set(scenes);
        }
    }

    @Test
    void aChangedProjectIsSeenUntilItsChecksumBecomesTheBaseline() {
        Element root = ProjectKit.project("Changes");
        StoryDocument doc = ProjectKit.document(root, null);
        // document() stored the root's checksum as the baseline, so a fresh project is unchanged.
        assertFalse(doc.isChanged());
        // Renaming chapter "One" changes the checksum away from the baseline.
        XmlUtils.setText(first(root, "chapter"), "title", "Renamed");
        assertTrue(doc.isChanged());
        doc.setCheckSum(new TextChecksum().checksumElement(root));
        assertFalse(doc.isChanged());
    }

    @Test
    void anotherDocumentsBaselineLeavesThisOnesAlone() {
        Element root = ProjectKit.project("Mine");
        StoryDocument doc = ProjectKit.document(root, null);
        // The baseline set on a separate StoryDocument must not reach the shared model.
        new StoryDocument().setCheckSum(new TextChecksum().checksumElement(ProjectKit.project("Other")));
        assertFalse(doc.isChanged());
    }

    @Test
    void aSecondStoryLeavesTheFirstOnItsOwnRootAndEvents() {
        Element one = ProjectKit.project("One");
        Story story = new Story(one);
        Element two = ProjectKit.project("Two");
        // Project "Two" gets a second event, "Flood", so a story that read the wrong root would
        // count two events.
        ProjectKit.item(first(two, "events"), "event", "Flood");
        new Story(two);
        // After an events-changed notification, the first story must still hold its own root and
        // only "Wedding".
        story.onEvent(new app.events2.EventsChanged());
        assertSame(one, story.getElement());
        assertEquals(1, story.getEventCount());
    }
}
