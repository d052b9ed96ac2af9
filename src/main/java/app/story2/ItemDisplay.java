/*
 * Declares display data for an item, the same as BasicItemDisplay, plus a child count.
 */
package app.story2;

import java.awt.Color;

import javax.swing.Icon;

public interface ItemDisplay {
    String getShortDescription();

    String getLongDescription();

    String getSummaryText();

    String getLabel();

    Icon getIcon();

    Icon getSecondaryIcon();

    Color getTitleColor();
    
    long getId();

    void setSelection(long itemId, long selectedId, int selectedRow);

    int getChildCount();
}
