package app.resources;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * An event for when the user chooses a color.
 */

public final class ColorEvent {

    private Color color = null;
    private String itemName = "";
    private Element element = null;

    /**
     * The item name is stored as given. The element stays null unless setElement is called, as
     * ColorPickerPanel does when it holds one.
     */
    public ColorEvent(Color aColor, String anItemName) {
        itemName = anItemName;
        setColor(aColor);
    }

    /**
     * @return The color the user has selected.
     */
    public Color getColor() {
        return color;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public void setColor(Color aColor) {
        color = aColor;
    }

    /**
     * The event may send the name of an item whose color will be used.
     *
     * @return The item name.
     */
    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public Element getElement() {
        return element;
    }


}
