/*
 * Carries a file name with a DOM element; PicturePanel publishes it on the EventBus when a picture
 * is chosen, or with an empty name when one is cleared.
 */
package app.resources;

import org.w3c.dom.Element;

public final class FileSelectEvent {

    private String fileName = null;
    private Element element;

    public FileSelectEvent(String name, Element element) {
        setFileName(name);
        setElement(element);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }
}
