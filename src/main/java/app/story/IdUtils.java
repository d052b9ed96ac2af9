/*
 * Produces random non-negative long ids and attaches them as id child elements; none is checked
 * against ids already in a document.
 */
package app.story;

import org.w3c.dom.Element;

import utils.RandomUtils;

import app.xml.NodeName;

import xmlutils.XmlUtils;

public class IdUtils {

    private IdUtils() {}
    
    /**
     * Generate a new Id
     *
     * @return The new Id value
     */
    public static long getID() {
        return Math.abs(RandomUtils.nextPositiveLong());
    }

    public static String getIdString() {
        return "" + getID();
    }

    /**
     * The new id element goes last among the parent's children.
     */
    public static void appendId(Element parent) {
        Element id = XmlUtils.createElement(parent, NodeName.id.getNodeName());
        id.setTextContent(getIdString());
        parent.appendChild(id);
    }
}
