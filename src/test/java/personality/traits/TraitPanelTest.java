/*
 * Builds a TraitPanel for a new character in the AddonKit project and drives its Add New Trait
 * button through the dialog it opens. The chosen trait must be written into the character's
 * personality element with value 50. It must also show as one table row, be described in the text
 * area, and be left out of the list the next time the dialog opens.
 */
package personality.traits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.addon.AddonKit;
import story.session.CurrentProject;
import xmlutils.XmlUtils;

/** The character's trait tab adds a trait from traits.xml at 50 and describes it. */
class TraitPanelTest {

    @Test
    void addedTraitIsStoredAtFiftyDescribedAndNotOfferedAgain() {
        AddonKit.project();
        Element character = CurrentProject.getProject().addNewCharacter().getElement();
        // A one-element array lets the lambda below store the panel, since a captured local must
        // be effectively final.
        TraitPanel[] panel = new TraitPanel[1];
        List<String> shown = AddonKit.run(() -> {
            panel[0] = new TraitPanel();
            panel[0].setPersonality(character);
        });
        // Building the panel must show no message.
        assertTrue(shown.isEmpty(), shown.toString());
        AbstractButton add = AddonKit.all(panel[0], AbstractButton.class).stream()
                .filter(b -> "Add New Trait".equals(b.getToolTipText())).findFirst().get();
        List<Object> offered = new ArrayList<>();
        // Each click opens a dialog; this handler picks Kindness and presses OK to add it.
        AddonKit.run(add::doClick, w -> {
            JComboBox<?> combo = AddonKit.find(w, JComboBox.class);
            combo.setSelectedItem("Kindness");
            AddonKit.pressOk(w);
        });
        // The second dialog is only read, to list what is offered after Kindness was added.
        AddonKit.run(add::doClick, w -> {
            JComboBox<?> combo = AddonKit.find(w, JComboBox.class);
            for (int i = 0; i < combo.getItemCount(); i++) {
                offered.add(combo.getItemAt(i));
            }
        });
        // The trait is stored under personality/traits/trait with name and value children.
        List<Element> traits = XmlUtils.getList(XmlUtils.getFirstChild(character, "personality"), "traits", "trait");
        assertEquals(1, traits.size());
        assertEquals("Kindness", XmlUtils.getText(traits.get(0), "name"));
        assertEquals("50", XmlUtils.getText(traits.get(0), "value"));
        assertEquals(1, AddonKit.find(panel[0], JTable.class).getRowCount());
        assertTrue(AddonKit.find(panel[0], JTextArea.class).getText().toLowerCase().contains("kind"),
                AddonKit.find(panel[0], JTextArea.class).getText());
        assertFalse(offered.contains("Kindness"), offered.toString());
        // Honesty is still offered, so only the added trait is taken out of the list.
        assertTrue(offered.contains("Honesty"), offered.toString());
    }
}
