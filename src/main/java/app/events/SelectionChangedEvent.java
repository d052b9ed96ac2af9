package app.events;

import org.w3c.dom.Element;

/**
 * event indicating that the selection has changed.
 */
public final class SelectionChangedEvent extends ElementEvent {
    private Element selection = null;

    /**
     * The first argument goes through the ElementEvent constructor. The second is stored as given
     * and may be null.
     */
    public SelectionChangedEvent(final Element selected, final Element selection) {
        super(selected);

        setSelection(selection);
    }

    public Element getSelection() {
        return selection;
    }

    /**
     * @param e the new selection
     */
    public void setSelection(final Element e) {
        this.selection = e;
    }
}
