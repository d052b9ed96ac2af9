/*
 * Wraps one ITEM element of a section and reads or writes its text, page start, page end and
 * reference number children through XmlUtils. Values stay the strings found in the XML; page
 * numbers are not parsed.
 */
package Y.addon;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class Item {

    private Element element = null;
    private static final String TEXT_KEY = "TEXT";
    private static final String PAGE_START_KEY = "PAGE_START";
    private static final String PAGE_END_KEY = "PAGE_END";
    private static final String REFERENCE_NUMBER_KEY = "REFERENCE_NUMBER";

    public Item(Element element) {
        setElement(element);
    }

    public Element getElement() {
        return element;
    }

    /**
     * Declared final because the constructor calls it; an override would run before a subclass is
     * set up. Null is rejected, so element is never null after construction.
     */
    public final void setElement(Element element) {
        if (element == null) {
            throw new IllegalArgumentException("Element is null");
        }
        this.element = element;
    }

    public String getText() {
        return XmlUtils.getText(element, TEXT_KEY);
    }

    public void setText(String value) {
        XmlUtils.setText(element, TEXT_KEY, value);
    }

    public String getPageStart() {
        return XmlUtils.getText(element, PAGE_START_KEY);
    }

    public void setPageStart(String value) {
        XmlUtils.setText(element, PAGE_START_KEY, value);
    }

    public String getPageEnd() {
        return XmlUtils.getText(element, PAGE_END_KEY);
    }

    public void setPageEnd(String value) {
        XmlUtils.setText(element, PAGE_END_KEY, value);
    }

    public String getReferenceNumber() {
        return XmlUtils.getText(element, REFERENCE_NUMBER_KEY);
    }

    public void setReferenceNumber(String value) {
        XmlUtils.setText(element, REFERENCE_NUMBER_KEY, value);
    }

    @Override
    public String toString() {
        // The string form is the TEXT child, so a list or cell showing the item displays its text.
        return getText();
    }

}
