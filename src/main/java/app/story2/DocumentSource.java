/*
 * Takes a file name, then exposes that document's contents and root element.
 */
package app.story2;

import org.w3c.dom.Element;

public interface DocumentSource {
    void setFileName(String fileName) throws IllegalArgumentException;

    String getContents();

    Element getRoot();
}
