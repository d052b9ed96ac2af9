package app.outline;

import org.w3c.dom.Element;

/**
 * A view of the book outline of a story.
 */
public interface OutlineView {

    /**
     * @param root the story root element whose outline is shown
     */
    void setElement(Element root);

    /**
     * @return the outline as HTML text
     */
    String getHTMLText();
}
