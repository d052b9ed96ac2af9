package app.character;

import app.story.StoryXml;

import app.story2.CharacterItem;

import java.awt.BorderLayout;
import java.awt.Color;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import app.events.ElementRemovedEvent;

import language.ResourceStrings;

/**
 * Dialog for editing a character's simple icon
 */
public class CharacterIconDialog extends BaseDialog
{
	private IdColorPanel iconEditor;
	private Element characterElement = null;
	private int originalIndex;

	/**
	 * When editable, publishes ElementRemovedEvent for the character. It always returns false.
	 */
	@Override
	public boolean exit()
	{
		if(isOkPressed())
		{
			EventBus.publish(new ElementRemovedEvent(characterElement));
		}
		else
		{
			// the colour buttons change the character at once, so Cancel puts the old colour back
			new CharacterItem(characterElement).setBackgroundIndex(originalIndex);
		}
		
		return(false);
	}

	public CharacterIconDialog()
	{
		super(ResourceStrings.getString("SIMPLE ICON EDITOR"), DialogSpec.CharacterIconDialog);
		finishLayout();
	}

	/**
	 * Sets the character element and creates the icon editor for it
	 * @param element Character element
	 */
	public void setCharacter(Element element)
	{
		if (element == null)
		{
			throw new IllegalArgumentException("Character Element is null");
		}

		if (!StoryXml.isCharacter(element))
		{
			throw new IllegalArgumentException("Character Element is null");
		}

		characterElement = element;
		originalIndex = new CharacterItem(element).getBackgroundIndex();
		iconEditor = new IdColorPanel(new CharacterItem(element));
	}

	/**
	 * Adds the editor to the content area
	 */
	public void attachToDialog()
	{
		// Throws if setCharacter has not been called.
		if (iconEditor == null) throw new IllegalStateException("IconEditor is null. Call init() first.");

		setLayout(new BorderLayout());
		add(iconEditor, BorderLayout.CENTER);
	}

	/**
	 * Sets the colour in the icon editor
	 * @param color New colour
	 */
	public void setIconColor(Color color)
	{
		iconEditor.setIdentifyingColor(color);
	}

	public void setBackgroundIndex(int index)
	{
		iconEditor.setBackgroundIndex(index);
	}

	public int getBackgroundIndex()
	{
		return iconEditor.getBackgroundIndex();
	}

	public Color getIconColor()
	{
		return iconEditor.getIdentifyingColor();
	}
}
