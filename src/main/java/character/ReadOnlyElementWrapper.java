/*
 * Wraps an Element reference that cannot be replaced after construction and marks the wrapper as
 * an EventMarker.
 */
package character;

import org.w3c.dom.Element;

import app.events2.EventMarker;

public class ReadOnlyElementWrapper implements EventMarker {
    private final Element _element;
    
    public ReadOnlyElementWrapper(Element element) {
        _element = element;
    }
    
    public Element getElement() {
        return _element;
    }
}
