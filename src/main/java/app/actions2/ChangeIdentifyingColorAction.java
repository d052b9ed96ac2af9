/*
 * Lets the user pick an identifying color for one story element and stores it as a child node of
 * that element. actionPerformed reads the element's current color and builds a per-tag settings
 * key and a dialog title. It shows a color picker through chooseColor. If a color is chosen, it
 * writes the color and publishes a ColorEvent that carries the element and is tagged with
 * colorChangedId.
 */
package app.actions2;

import app.resources.ColorEvent;

import app.settings2.ColorPalette;

import app.story.StoryXml;

import app.story2.CharacterItem;

import app.xml.NodeName;

import language.ResourceStrings;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import ui.color.ColorPickerDialog;

import xmlutils.XmlUtils;

public class ChangeIdentifyingColorAction extends AbstractAction {
	private final Element element;
	/**
	 * Id given to each ColorEvent this action publishes, so subscribers can recognise color
	 * changes made here.
	 */
	public static final String colorChangedId = "ID_COLOR_CHANGED";

	/**
	 * @precondition element != null
	 */
	public ChangeIdentifyingColorAction(Element element) {
		assert(element != null);
		this.element = element;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Color defaultColor = XmlUtils.getColor(element, NodeName.identifyingColor.getNodeName());
		if(defaultColor == null) {
			// An element without an identifying color seeds the picker with white.
			defaultColor = ColorPalette.whiteColor;
		}
		// The key depends only on the tag. For example, tag "chapter" gives DEFAULT_COLOR_CHAPTER,
		// so all elements with one tag share one settings section.
		String section = "DEFAULT_COLOR_"   + element.getTagName().toUpperCase();
		String title = ResourceStrings.getString("SET IDENTIFYING COLOR") + " for " + '\'' + describeElement(element) + '\'';
		Color color = chooseColor(section, title, defaultColor);
		// A null result from the dialog leaves the element unchanged and publishes nothing.
		if(color != null) {
			XmlUtils.setColor(element, NodeName.identifyingColor.getNodeName(), color);
			ColorEvent cce = new ColorEvent(color,colorChangedId);
			cce.setElement(element);
			EventBus.publish(cce);
		}
	}

	private String describeElement(Element element) {
		String result;
		// Characters are named through CharacterItem, and other elements by the text of their
		// title child.
		if(StoryXml.isCharacter(element)) {
			result = new CharacterItem(element).getName();
		} else {
			result = XmlUtils.getText(element, NodeName.title.getNodeName());
		}
		return result;
	}
	
		
	/**
	 * Shows a color picker seeded with the color saved under section, or defaultColor if none is saved.
	 * @return the chosen color, or null if none was chosen
	 */
	private Color chooseColor(String section, String title, Color defaultColor) {
		// The element's own color is only the fallback used when nothing is saved under section.
		Color color = PersistentSettings.getColor(section, defaultColor);	
		assert color != null;
		ColorPickerDialog dialog = new ColorPickerDialog(color, section, title);
		dialog.setVisible(true);
		return dialog.getColor();
	}
}
