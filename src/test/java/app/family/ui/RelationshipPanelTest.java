package app.family.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.story2.CharacterItem;
import app.story2.StoryDocument;
import character.Gender;
import storyboard.TableKit;
import storyboard.VisualKit;
import xmlutils.XmlUtils;

/** The family relationships table of a character (Add, edit in the dialog, delete). */
public class RelationshipPanelTest {

    private static RelationshipPanel panel(StoryDocument doc, CharacterItem character) throws Exception {
        return VisualKit.onEdt(() -> {
            RelationshipPanel p = new RelationshipPanel(doc);
            p.setElement(character.getElement());
            return p;
        });
    }

    @Test
    void rowAddedAndEditedIsStoredInTheCharacterAndDeletedAgain() throws Exception {
        StoryDocument doc = VisualKit.project();
        CharacterItem ann = doc.getStory().getCharacterAt(0);
        ann.setGender(Gender.Female);
        RelationshipPanel panel = panel(doc, ann);
        TableKit.add(panel);
        assertEquals(1, TableKit.table(panel).getRowCount());
        List<String> shown = TableKit.edit(panel, 0, RelationshipTableModel.COLUMN_RELATIONSHIP);
        assertEquals(1, shown.size(), shown.toString());
        Element family = XmlUtils.getFirstChild(ann.getElement(), "familyRelationships");
        List<Element> rows = XmlUtils.getList(family, "familyRelationship");
        assertEquals(1, rows.size());
        assertEquals("Bob", XmlUtils.getText(rows.get(0), "name"));
        // the names offered are the female ones of familyRelationships.xml
        assertTrue(XmlUtils.getText(rows.get(0), "description").startsWith("Mother"), XmlUtils.getText(rows.get(0), "description"));
        assertEquals("Bob", String.valueOf(TableKit.table(panel).getValueAt(0, RelationshipTableModel.COLUMN_WHO)));
        assertEquals(1, TableKit.edit(panel, 0, RelationshipTableModel.COLUMN_DELETE).size(), "asked before deleting");
        assertEquals(0, XmlUtils.getList(family, "familyRelationship").size());
    }

    /**
     * A row opens on its stored name and OK keeps it, both when it is named as the program names
     * reciprocals ("Daughter of") and when the name is not one of the list's (as a converted "wife of" is stored).
     */
    @Test
    void editingARowKeepsItsName() throws Exception {
        for (String name : List.of("Daughter of", "Wife")) {
            StoryDocument doc = VisualKit.project();
            CharacterItem ann = doc.getStory().getCharacterAt(0);
            ann.addNewFamilyRelationship("Bob", name);
            RelationshipPanel panel = panel(doc, ann);
            try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(VisualKit.DialogCloser.press("Ok"))) {
                VisualKit.onEdt(() -> TableKit.table(panel).changeSelection(0, RelationshipTableModel.COLUMN_RELATIONSHIP, false, false));
                VisualKit.settle();
                assertEquals(1, closer.seen.size(), closer.seen.toString());
            }
            assertEquals(name, String.valueOf(TableKit.table(panel).getValueAt(0, RelationshipTableModel.COLUMN_RELATIONSHIP)));
        }
    }
}
