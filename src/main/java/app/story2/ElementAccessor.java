/*
 * Finds, creates and sets text on XML elements addressed by path strings.
 */
package app.story2;

import org.w3c.dom.Element;

public interface ElementAccessor {
    void setChildText(Element parentElement, String childPath);

    Element findElement(String path);

    Element createElement(String path);
}
