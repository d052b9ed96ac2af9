/*
 * Reads and writes the identifyingColor value held in one XML element, through XmlUtils.
 */
package app.story2;

import java.awt.Color;
import java.util.List;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.xml.NodeName;

public class IdentifyingColor implements ColorProvider {
    private final Element element;

    public IdentifyingColor(Element element) {
        this.element = element;
    }

    /**
     * Returns null if the element has no identifying color.
     */
    @Override
    public Color getColor() {
        Color color = null;
        // Presence is tested across all descendants, not just direct children, before the value is
        // read from the element.
        List<Element> colorsList = XmlUtils.getAllDescendents(element, NodeName.identifyingColor.getNodeName());
        if (!colorsList.isEmpty()) {
            color = XmlUtils.getColor(element, NodeName.identifyingColor.getNodeName());
        }
        return color;
    }

    @Override
    public void setColor(Color color) {
        // Writes through XmlUtils.setColor, using the same child name that getColor reads.
        XmlUtils.setColor(element, NodeName.identifyingColor.getNodeName(), color);
    }
    
}
