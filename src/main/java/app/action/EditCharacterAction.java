/*
 * Opens a DescriptionDialog for the character element tracked by CharacterElementAction, wrapping
 * it in a new CharacterItem on each run so the dialog gets the latest attached character.
 */
package app.action;

import app.character.ui.DescriptionDialog;
import app.story.StoryXml;
import app.story2.CharacterItem;

import java.awt.event.ActionEvent;

import org.w3c.dom.Element;

@SuppressWarnings("serial")
public class EditCharacterAction extends CharacterElementAction
{

    public EditCharacterAction(Element element)
    {
        super(element);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        assert StoryXml.isCharacter(getElement());

        CharacterItem character = new CharacterItem(getElement());

        DescriptionDialog dialog = new DescriptionDialog(character);
        dialog.setVisible(true);
    }

}
