/*
 * Visual Library image widget that carries a DOM element reference, set and read only through its
 * accessors.
 */
package app.text;

import org.netbeans.api.visual.widget.ImageWidget;
import org.netbeans.api.visual.widget.Scene;
import org.w3c.dom.Element;

public class ImageElementWidget extends ImageWidget {

    private Element element;

    public ImageElementWidget(Scene scene) {
        super(scene);
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }
}
