package app.family.model;

import org.w3c.dom.Element;

/**
 * Package-private contract for objects that are handed the root XML element they work on.
 */
interface RootElementHolder {
    /** Sets the root element.
     */
    void setRoot(Element rootElement);
}
