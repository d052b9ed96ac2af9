/*
 * Visual Library label widget that carries a DOM element reference, set and read only through its
 * accessors.
 */
package app.text;

import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Scene;
import org.w3c.dom.Element;

public class LabelElementWidget extends LabelWidget {

    private Element element;

    public LabelElementWidget(Scene scene) {
        super(scene);
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }
}
