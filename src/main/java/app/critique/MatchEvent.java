/*
 * Carries one found piece of text and its start offset in a MatchEvent, optionally with the DOM
 * element it was found in. The table models in this package publish it on the EventBus when a
 * match is selected.
 */
package app.critique;

import org.w3c.dom.Element;

public class MatchEvent {

    private String text;
    private int position;
    private Element element;

    /**
     * Delegates to the two-argument constructor first, so text and start are checked before the
     * element is attached; the element itself may be null because setElement does no check.
     */
    public MatchEvent(Element element, String matchText, int position) {

        this(matchText, position);
        setElement(element);
    }

    public MatchEvent(String matchText, int position) {

        setText(matchText);
        setStart(position);
    }

    public String getText() {
        return text;
    }

    public final void setText(String text) {
        if (text == null) {
            throw new IllegalArgumentException("Cannot set text to null");
        }
        this.text = text;
    }

    public int getStart() {
        return position;
    }

    /**
     * Offset 0 is accepted, and any negative start is rejected.
     */
    public final void setStart(int start) {
        if (start < 0) {
            throw new IllegalArgumentException("Cannot set start to < 0");
        }
        this.position = start;
    }

    protected Element getElement() {
        return element;
    }

    protected final void setElement(Element element) {
        this.element = element;
    }
}
