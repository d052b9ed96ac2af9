/*
 * Checks that a row added and edited in the other-relationships panel is stored under the first
 * character's otherRelationships element. The row's name and description are read straight from
 * that XML afterwards.
 */
package app.relationships2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.story2.CharacterItem;
import app.story2.StoryDocument;
import storyboard.TableKit;
import storyboard.VisualKit;
import xmlutils.XmlUtils;

/** The other relationships table and its dialog (names from otherRelationships.xml). */
public class RelationshipPanelTest {

    @Test
    void rowAddedAndEditedIsStoredInTheCharacter() throws Exception {
        StoryDocument doc = VisualKit.project();
        CharacterItem ann = doc.getStory().getCharacterAt(0);
        // The panel is built and given the character's element on the event dispatch thread, then
        // returned for the table helpers to drive.
        RelationshipPanel panel = VisualKit.onEdt(() -> {
            RelationshipPanel p = new RelationshipPanel(doc);
            p.setRelationships(ann.getElement());
            return p;
        });
        TableKit.add(panel);
        // Only one entry may come back from editing the description column.
        List<String> shown = TableKit.edit(panel, 0, RelationshipTableModel.COLUMN_DESCRIPTION);
        assertEquals(1, shown.size(), shown.toString());
        // The first otherRelationship child is the row the edit created.
        Element row = XmlUtils.getList(XmlUtils.getFirstChild(ann.getElement(), "otherRelationships"), "otherRelationship").get(0);
        assertEquals("Bob", XmlUtils.getText(row, "name"));
        // Only the start of the description is pinned, so any text after "Employer" still passes.
        assertTrue(XmlUtils.getText(row, "description").startsWith("Employer"), XmlUtils.getText(row, "description"));
    }
}
