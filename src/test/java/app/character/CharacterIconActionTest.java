/*
 * Opens the character icon dialog, clicks the colour button for a chosen colour, then Ok or
 * Cancel, and reads the background index back from the project XML. Choosing Green with Ok keeps
 * Green, and choosing Red afterwards with Cancel leaves it Green.
 */
package app.character;

import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import app.element2.EditorKit;
import app.story2.CharacterItem;
import character.CharacterColor;

import java.awt.event.ActionEvent;
import java.util.List;

import org.junit.jupiter.api.Test;

import story.session.CurrentProject;

/** The background colour of a character, from the tree's "Set background and ID colors". */
class CharacterIconActionTest {

    /**
     * Returns the stored index read through a new CharacterItem over the same element, so the
     * value comes from the XML rather than from the item passed in.
     */
    private static int pick(CharacterItem character, CharacterColor colour, String finish) throws Exception {
        try (EditorKit.DialogCloser closer = new EditorKit.DialogCloser(d -> {
            // each colour button shows its colour (a button without an icon has no size)
            EditorKit.find(d, ColorButton.class).forEach(b -> java.util.Objects.requireNonNull(b.getIcon(), b.getToolTipText()));
            // Buttons are matched by background index rather than by text, and orElseThrow fails
            // the pick if no button has the colour.
            EditorKit.find(d, ColorButton.class).stream().filter(b -> b.getBackgroundIndex() == colour.getIndex())
                    .findFirst().orElseThrow().doClick();
            EditorKit.button(d, finish).doClick();
        })) {
            onEdt(() -> new CharacterIconAction(character.getElement()).actionPerformed(new ActionEvent(character, 0, "icon")));
            // Exactly one dialog, titled "Simple icon editor", appears for each pick.
            assertEquals(List.of("Simple icon editor"), closer.seen);
        }
        // read back from the project XML
        return new CharacterItem(character.getElement()).getBackgroundIndex();
    }

    @Test
    void okKeepsTheChosenColourAndCancelLeavesIt() throws Exception {
        EditorKit.project();
        // The character gets a first name before its colour is picked.
        CharacterItem anna = CurrentProject.getProject().addNewCharacter();
        anna.setFirstName("Anna");
        assertEquals(CharacterColor.Green.getIndex(), pick(anna, CharacterColor.Green, "Ok"));
        assertEquals(CharacterColor.Green.getIndex(), pick(anna, CharacterColor.Red, "Cancel"));
    }
}
