package app.project.xml;

import org.w3c.dom.Element;

/**
 * Holds the root element for the current project
 */
public interface RootElementSource {

    /**
     * Implementations may return null; XmlDocumentLoader does after a failed load.
     */
    Element getRoot();
}
