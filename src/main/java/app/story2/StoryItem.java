/*
 * Common view of a story element wrapper: its XML element, names, placeholder and edit state.
 */
package app.story2;

import org.w3c.dom.Element;

public interface StoryItem {
    Element getElement();
    
    String getDisplayName();
    
    String getItemName();

    String getPlaceholder();
    
    boolean isEdited();
    
    String getFileNameIfFile();
}
