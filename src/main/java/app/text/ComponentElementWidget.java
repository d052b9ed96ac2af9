/*
 * Visual Library component widget that carries a DOM element reference; the reference is null
 * until setElement is called, and only the accessors read or write it.
 */
package app.text;

import java.awt.Component;

import org.netbeans.api.visual.widget.ComponentWidget;
import org.netbeans.api.visual.widget.Scene;
import org.w3c.dom.Element;

public class ComponentElementWidget extends ComponentWidget {

    private Element element;

    public ComponentElementWidget(Scene scene, Component component) {
        super(scene, component);
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }
}
