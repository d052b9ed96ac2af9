/*
 * Opens a HistoricalEventsDialog2 for the character that CharacterElementAction currently tracks,
 * building a new CharacterItem and dialog per invocation so changes of the attached character are
 * picked up.
 */
package app.action;

import app.character.ui.HistoricalEventsDialog2;
import app.story.StoryXml;
import app.story2.CharacterItem;

import java.awt.event.ActionEvent;

import org.w3c.dom.Element;

@SuppressWarnings("serial")
public class EditCharacterSheetAction extends CharacterElementAction
{

    public EditCharacterSheetAction(Element element)
    {
        super(element);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        assert StoryXml.isCharacter(getElement());

        CharacterItem character = new CharacterItem(getElement());

        HistoricalEventsDialog2 dialog = new HistoricalEventsDialog2(character);
        dialog.setVisible(true);
    }

}
