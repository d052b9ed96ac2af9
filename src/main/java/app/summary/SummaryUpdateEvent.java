/*
 * Pairs a summary element with template text and cannot change after construction.
 * LoadTemplateAction publishes it, and SummaryEditorPanel compares the element with equals.
 */
package app.summary;

import org.w3c.dom.Element;

class SummaryUpdateEvent {

    private Element element;
    private String text;

    public SummaryUpdateEvent(Element element, String text) {
        setElement(element);
        setText(text);
    }

    public Element getElement() {
        return element;
    }

    private void setElement(Element element) {
        this.element = element;
    }
    
    public String getText() {
        return text;
    }

    private void setText(String text) {
        this.text = text;
    }
}
