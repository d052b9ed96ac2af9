package app.resources;

import org.w3c.dom.Element;

/**
 * For when you want to hold on to an contents' element.
 */
public class ElementHolder {

    /**
     * Final, so the holder always returns the element it was built with.
     */
    private final Element element;

    public ElementHolder(Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }

}
