package app.storyline.model;

import app.resources.ImageUtils;

import app.story.StoryXml;

import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.LocationItem;
import app.story2.PropertyItem;
import app.story2.Scene2;
import app.story2.SummarySection;

import app.xml.NodeName;

import java.awt.Color;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Wraps a storyline item in the XML document. This allows stuff like getting
 * the item type or getting a description pretty easily.
 * 
 */
public class StorylineItem implements Comparable {

	/**
	 * Element of this storyline item.
	 */
	private final Element element;

	/**
	 * Constructor.
	 * <p>
	 * The element should be one of the following: character, event, location or
	 * prop.
	 * 
	 * @param element
	 */
	public StorylineItem(Element element) {
		validateElement(element);
		this.element = element;
	}

	/**
	 * Types are tested in the order prop, character, event, location. If none matches, the result
	 * is "".
	 */
	public String getDisplayName() {
		String result = "";

		if (isProp()) {
			PropertyItem item = new PropertyItem(getElement());
			result = item.getTitle();
		} else if (isCharacter()) {
			CharacterItem item = new CharacterItem(getElement());
			result = item.getName();
		} else if (isEvent()) {
			EventItem item = new EventItem(getElement());
			result = item.getTitle();
		} else if (isLocation()) {
			LocationItem item = new LocationItem(getElement());
			result = item.getTitle();
		}
		return result;
	}

	/**
	 * Determine if the element is a location.
	 * 
	 * @return boolean
	 */
	public boolean isLocation() {
		return StoryXml.isLocation(getElement());
	}

	/**
	 * Indicate if this element is an event.
	 * 
	 * @return boolean
	 */
	public boolean isEvent() {
		return StoryXml.isEvent(getElement());
	}

	/**
	 * Indicate if the element is a character.
	 * 
	 * @return boolean
	 */
	public boolean isCharacter() {
		return StoryXml.isCharacter(getElement());
	}

	/**
	 * Indicate if the element is a prop.
	 * 
	 * @return boolean
	 */
	public boolean isProp() {
		return StoryXml.isProp(getElement());
	}

	public boolean isReferencedBy(Scene2 scene) {
		boolean result = false;

		SummarySection summary = scene.getSummaryItem();
		// Membership is decided only by the scene summary's id set, not by the scene text.
		if (summary.getAllIds().contains(getId())) {
			result = true;
		}
		return result;
	}

	/**
	 * Valid elements are characters, events, locations and props.
	 * 
	 * @param element
	 */
	private void validateElement(Element element) {
		if (element == null) {
			throw new IllegalArgumentException(
					"Cannot create storyline from null element");
		}

		if (!StoryXml.isCharacter(element)
				&& !StoryXml.isEvent(element)
				&& !StoryXml.isLocation(element)
				&& !StoryXml.isProp(element)) {

			throw new IllegalArgumentException(
					"Cannot create storyline from type "
							+ element.getNodeName());
		}

	}

	/**
	 * Indicate if this item is selected.
	 * 
	 * @return boolean
	 */
	public boolean isSelected() {

		Element selected = XmlUtils.getFirstChild(getElement(),
				NodeName.selected.getNodeName());
		// Reading has a side effect: when the selected child is missing, it is created and set to
		// true. So items default to selected, and the first read changes the document.
		if (selected == null) {
			XmlUtils.createElementIfMissing(getElement(),
					NodeName.selected.getNodeName());

			// Set the default to true
			XmlUtils.setBoolean(getElement(),
					NodeName.selected.getNodeName(), true);
		}

		return XmlUtils.getBooleanValue(getElement(),
				NodeName.selected.getNodeName());
	}

	/**
	 * Set this item to be selected or not.
	 * 
	 * @param state
	 */
	public void setSelected(boolean state) {
		Element selected = XmlUtils.getFirstChild(getElement(),
				NodeName.selected.getNodeName());

		// The child is ensured before it is written, so setting works whether or not isSelected
		// was called first.
		if (selected == null) {
			XmlUtils.createElementIfMissing(getElement(),
					NodeName.selected.getNodeName());
		}

		XmlUtils.setBoolean(getElement(),
				NodeName.selected.getNodeName(), state);
	}

	/**
	 * Orders only by type: characters, then events, then locations, then props. Items of the same
	 * type compare as 0, so a stable sort keeps their existing order. A non-StorylineItem argument
	 * throws ClassCastException.
	 */
	public int compareTo(Object object) {
		StorylineItem compared = (StorylineItem) object;

		int result = 0;

		if (this == object) {
			return result;
		}

		if ((isCharacter() && compared.isCharacter())
				|| (isEvent() && compared.isEvent())
				|| (isLocation() && compared.isLocation())
				|| (isProp() && compared.isProp())) {
			result = 0;
		} else if (isCharacter()) {
			result = -1;
		} else if ((isEvent())
				&& (compared.isLocation() || compared
						.isProp())) {
			result = -1;
		} else if (isLocation()
				&& compared.isProp()) {
			result = -1;
		} else {
			result = 1;
		}
		return result;
	}

	/**
	 * Get the color of the storyline item.
	 * 
	 * @return Color
	 */
	public Color getColor() {
		Color result = XmlUtils.getColor(
				getElement(),
				NodeName.identifyingColor
						.getNodeName());
		// Items without a stored colour are shown as white.
		if (result == null) {
			result = Color.WHITE;
		}
		return result;
	}

	/**
	 * Get the display name (shortened as appropriate).
	 * 
	 * @return String
	 */
	public String getShortDisplayName() {
		String result = getDisplayName();
		// Names over 20 characters become the first 17 plus "...", which is 20 characters in all.
		// A 25-character name becomes 20.
		if (result.length() > 20) {
			result = result.substring(0, 17) + "...";
		}
		return result;
	}

	/**
	 * Get the icon for this storyline item.
	 * 
	 * @param size
	 * @return ImageIcon
	 */
	public ImageIcon getIcon(int size) {
		ImageIcon imageIcon;
		if (StoryXml.isCharacter(getElement())) {
			CharacterItem ch = new CharacterItem(
					getElement());
			// The size is passed as a string key, for example size 16 looks up "16".
			if (ch.getImage("" + size) == null) {
				// Temporarily switch to icon source 0 to get an image
				int source = ch
						.getIconSource();
				ch.setIconSource(0);

				imageIcon = new ImageIcon(
						ch.getImage("" + size));

				ch.setIconSource(source);
			} else {
				imageIcon = new ImageIcon(
						ch.getImage("" + size));
			}
		} else if (StoryXml.isEvent(getElement())) {
			imageIcon = ImageUtils.getIcon("Event" + size);
		} else if (StoryXml.isLocation(getElement())) {
			imageIcon = ImageUtils
					.getIcon("Location" + size);
		} else if (StoryXml.isProp(getElement())) {
			imageIcon = ImageUtils.getIcon("Prop" + size);
		} else {
			imageIcon = ImageUtils.getIcon("Unknown" + size);
		}
		return imageIcon;
	}

	/**
	 * ID of this storyline.
	 * 
	 * @return long
	 */
	public long getId() {
		// The id is read from the id child each time; it is not cached.
		return XmlUtils.getLong(getElement(),
				NodeName.id.getNodeName());
	}

	/**
	 * Change this item's color to the given color.
	 * 
	 * @param color
	 */
	public void setColor(Color color) {
		XmlUtils.setColor(getElement(),
				NodeName.identifyingColor.getNodeName(),
				color);
	}

	/**
	 * Element of this storyline item.
	 * 
	 * @return Element
	 */
	protected Element getElement() {
		return element;
	}

}
