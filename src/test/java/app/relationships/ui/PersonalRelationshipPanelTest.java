/*
 * Checks that editing a personal relationship through the panel's table is written into the first
 * character's XML. The panel is built and loaded on the event dispatch thread. A row is then added
 * and its relationship column edited. The new personalRelationship element is read back as plain
 * text and also through PersonalRelationship.
 */
package app.relationships.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.relationships.PersonalRelationship;
import app.story2.CharacterItem;
import app.story2.StoryDocument;
import storyboard.TableKit;
import storyboard.VisualKit;
import xmlutils.XmlUtils;

/** The personal relationships table, its dialog and the strength it stores. */
public class PersonalRelationshipPanelTest {

    @Test
    void strengthChosenInTheDialogIsStoredAndReadBack() throws Exception {
        StoryDocument doc = VisualKit.project();
        CharacterItem ann = doc.getStory().getCharacterAt(0);
        // Construction and load run on the event dispatch thread, and onEdt hands the finished
        // panel back to the test thread.
        PersonalRelationshipPanel panel = VisualKit.onEdt(() -> {
            PersonalRelationshipPanel p = new PersonalRelationshipPanel(doc);
            p.load(ann.getElement());
            return p;
        });
        TableKit.add(panel);
        // Exactly one entry must come back from the edit, and its contents go into the failure
        // message.
        List<String> shown = TableKit.edit(panel, 0, PersonalRelationshipTableModel.COL_RELATIONSHIP);
        assertEquals(1, shown.size(), shown.toString());
        // The first personalRelationship under personalRelationships is the row just added; the
        // name Bob and the stored strength of 90 are what the dialog edit is expected to produce.
        Element row = XmlUtils.getList(XmlUtils.getFirstChild(ann.getElement(), "personalRelationships"), "personalRelationship").get(0);
        assertEquals("Bob", XmlUtils.getText(row, "name"));
        assertEquals(90, new PersonalRelationship(row).getValue());
    }
}
