package app.tree;

import java.awt.Color;

import javax.swing.Icon;

import org.w3c.dom.Element;

/**
 * Supplies what a tree needs to draw each element: icon, label, tooltip, subtitle and identifying
 * color.
 */
public interface TreeItemStyle {

    /**
     * Get an icon for an item
     *
     * @param element The element to base the icon on
     * @return An icon based on the element
     */
    Icon getIcon(Element element);

    /**
     * Get the label for the element
     *
     * @param element The element to label
     * @return The label for the element
     */
    String getLabel(Element element);
    String getToolTipText(Element element);
    String getSubtitle(Element element);
    boolean hasIdentifyingColor(Element element);
    Color getIdentifyingColor(Element element);

}
