/*
 * Scene widget that carries a DOM Element so scene code can get back from a widget to its XML
 * node; the element is null until setElement.
 */
package app.text;

import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;
import org.w3c.dom.Element;

public class XmlWidget extends Widget {
    private Element element;

    public XmlWidget(Scene scene) {
        super(scene);
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }
}
