package app.character;

import app.story2.CharacterItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.w3c.dom.Element;

/**
 * Action to show the character icon dialog
 */
public class CharacterIconAction extends AbstractAction
{
	private final Element characterElement;
	
	public CharacterIconAction(Element characterElement)
	{
		this.characterElement = characterElement;
	}
	
	/**
	 * Writes back only when the dialog reports editable. The editor's background index comes
	 * through getBackgroundIndex.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		CharacterItem character = new CharacterItem(characterElement);
		CharacterIconDialog dialog = new CharacterIconDialog();
		
		dialog.setCharacter(characterElement);
		dialog.attachToDialog();	
		dialog.setVisible(true);
		
		if(dialog.isOkPressed())
		{
			character.setBackgroundIndex(dialog.getBackgroundIndex());
			character.setIdentifyingColor(dialog.getIconColor());
		}
	}	
}
