/*
 * Creates a character in a fresh current project. It runs the notes action and then the character
 * action, and in each it presses the panel's Create and ADD buttons. The second case builds the
 * description panel alone and picks an entry from its combo box.
 */
package app.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.addon.AddonKit;
import app.character.ui.DescriptionPanel;
import app.character.ui.PersonalityPanel;
import app.story2.CharacterItem;
import character.Gender;
import language.ResourceStrings;
import story.session.CurrentProject;

/** Character tools: Create personality and Create description add their text to the details. */
class CharacterDetailActionsTest {

    @Test
    void personalityThenDescriptionAreAppendedToTheCharacterDetails() {
        // Each case starts from its own new current project.
        AddonKit.project();
        CharacterItem character = CurrentProject.getProject().addNewCharacter();
        character.setFirstName("Ada");
        character.setGender(Gender.Female);
        character.setDescription("Captain");
        Element element = character.getElement();

        List<String> shown = AddonKit.run(() -> new EditCharacterNotesAction(element).actionPerformed(null), w -> {
            // onShow sees every dialog, so it acts only on the one holding a PersonalityPanel;
            // other dialogs are just recorded and closed.
            if (AddonKit.find(w, PersonalityPanel.class) != null) {
                AddonKit.press(w, "Create Personality");
                AddonKit.press(w, ResourceStrings.getString("ADD"));
            }
        });
        // Exactly one dialog must appear during the whole run.
        assertEquals(1, shown.size(), shown.toString());
        String personality = new CharacterItem(element).getDescription();
        // The old description "Captain" stays first, followed by a blank line and then generated
        // text that uses the name Ada.
        assertTrue(personality.startsWith("Captain\n\n") && personality.contains("Ada"), personality);

        AddonKit.run(() -> new EditCharacterAction(element).actionPerformed(null), w -> {
            if (AddonKit.find(w, DescriptionPanel.class) != null) {
                AddonKit.press(w, "Create Description");
                AddonKit.press(w, ResourceStrings.getString("ADD"));
            }
        });
        String description = new CharacterItem(element).getDescription();
        // The description is appended after the personality text with a blank line between. The
        // 20-character margin shows that real text was added.
        assertTrue(description.startsWith(personality + "\n\n") && description.length() > personality.length() + 20, description);
    }

    @Test
    void theAppearanceAddOnChosenInTheListGivesTheDescription() {
        AddonKit.project();
        CharacterItem character = CurrentProject.getProject().addNewCharacter();
        character.setFirstName("Ada");
        character.setGender(Gender.Female);
        String[] text = new String[1];
        List<String> shown = AddonKit.run(() -> {
            DescriptionPanel panel = new DescriptionPanel(character);
            // Selects the second entry in the list instead of the default first one.
            AddonKit.find(panel, JComboBox.class).setSelectedIndex(1);
            AddonKit.press(panel, "Create Description");
            text[0] = AddonKit.find(panel, JTextArea.class).getText();
        });
        // No dialog may appear while the description is created from the chosen entry.
        assertEquals(List.of(), shown);
        assertTrue(text[0].length() > 20, text[0]);
    }
}
