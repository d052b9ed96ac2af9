package xmlutils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Objects;

import org.w3c.dom.Element;

/**
 * A bean over one child of an XML element, so that a Swing field can be bound to it (Beans
 * Binding, {@code ${text}}). The bean's "text" property is the text of the element's first child
 * with the bean's tag; setting it writes that child (created when missing).
 * <p>
 * Changing the element fires a "text" change with the new element's text, so bound fields show
 * it. Setting the text only writes it: the text comes from the bound field, which already shows
 * it (an editor that saved its own text would otherwise be loaded again). Without an element the
 * text is "" and setting it changes nothing.
 */
public class XmlBean {

    /**
     * The name of the bound property.
     */
    private static final String TEXT_PROPERTY = "text";

    /**
     * The name of the property that holds the element.
     */
    private static final String ELEMENT_PROPERTY = "element";

    /**
     * The tag of the child that holds the text.
     */
    private final String tag;

    /**
     * The element whose child holds the text, or null.
     */
    private Element element = null;

    /**
     * The listeners of the bean's properties.
     */
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    /**
     * Creates a bean for the child with the given tag; it has no element yet.
     *
     * @param tag the tag of the child that holds the text, e.g. "title"
     */
    public XmlBean(String tag) {
        if (tag == null || tag.trim().isEmpty()) {
            throw new IllegalArgumentException("Cannot create an XmlBean without a tag");
        }
        this.tag = tag;
    }

    /**
     * @return the element whose child holds the text, or null
     */
    public Element getElement() {
        return element;
    }

    /**
     * Sets the element whose child holds the text, and tells the listeners of the text that the
     * element gives.
     *
     * @param newElement the element, or null
     */
    public void setElement(Element newElement) {
        Element oldElement = element;
        String oldText = getText();
        element = newElement;
        changes.firePropertyChange(ELEMENT_PROPERTY, oldElement, newElement);
        String newText = getText();
        if (oldElement != newElement || !oldText.equals(newText)) {
            // Fired even when the texts are equal, so that bound fields always show the new
            // element's text.
            changes.firePropertyChange(TEXT_PROPERTY, null, newText);
        }
    }

    /**
     * @return the text of the element's child with the bean's tag; "" without element or child
     */
    public String getText() {
        return element == null ? "" : XmlUtils.getText(element, tag);
    }

    /**
     * Writes the text into the element's child with the bean's tag (created when missing). Without
     * an element nothing happens.
     *
     * @param text the text; null counts as ""
     */
    public void setText(String text) {
        if (element == null) {
            return;
        }
        String newText = text == null ? "" : text;
        if (!Objects.equals(getText(), newText)) {
            XmlUtils.setText(element, tag, newText);
        }
    }

    /**
     * Adds a listener of all the bean's properties.
     *
     * @param listener the listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    /**
     * Removes a listener of all the bean's properties.
     *
     * @param listener the listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }
}
