/*
 * Declares what a display needs from an item: descriptions, summary, label, two icons, title
 * color, id and selection state.
 */
package app.story2;

import java.awt.Color;

import javax.swing.Icon;

interface BasicItemDisplay {
    String getShortDescription();

    String getLongDescription();

    String getSummaryText();

    String getLabel();

    Icon getIcon();
    
    Icon getSecondaryIcon();

    Color getTitleColor();
    
    long getId();
    
    void setSelection(long itemId, long selectedId, int selectedRow);
}
