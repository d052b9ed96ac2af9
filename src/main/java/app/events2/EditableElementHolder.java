/*
 * A mutable element wrapper with no null check; setElement can replace the element at any time.
 */
package app.events2;

import org.w3c.dom.Element;

public class EditableElementHolder {
    private Element element = null;

    public EditableElementHolder(Element element) {
        super();
        this.element = element;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }
}
