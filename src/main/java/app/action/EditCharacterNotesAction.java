/*
 * Opens a PersonalityDialog for the character element tracked by CharacterElementAction; a fresh
 * CharacterItem and dialog are created on every invocation, so the most recently attached
 * character is the one edited.
 */
package app.action;

import app.character.ui.PersonalityDialog;
import app.story.StoryXml;
import app.story2.CharacterItem;

import java.awt.event.ActionEvent;

import org.w3c.dom.Element;

@SuppressWarnings("serial")
public class EditCharacterNotesAction extends CharacterElementAction
{

    public EditCharacterNotesAction(Element element)
    {
        super(element);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        assert StoryXml.isCharacter(getElement());

        CharacterItem character = new CharacterItem(getElement());
        PersonalityDialog dialog = new PersonalityDialog(character);
        dialog.setVisible(true);
    }

}
