/*
 * Wraps one XML element describing a book and reads or writes its url, isbn, publication date,
 * publisher, title and author child texts through XmlUtils. No other state is held, so every
 * setter writes straight into the DOM, and every getter reads the current element.
 */
package Y.addon;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.xml.NodeName;

public class BookInfo {

    private Element element = null;
    private static final String URL_KEY = "url";
    private static final String ISBN_KEY = "isbn";
    private static final String PUBLICATION_DATE_KEY = "publication_date";
    private static final String PUBLISHER_KEY = "publisher";
    private static final String AUTHOR_KEY = "author";

    public BookInfo(Element element) {
        // A null element fails at once with IllegalArgumentException naming the argument.
        checkNotNull("Element", element);
        this.element = element;
    }

    private void checkNotNull(String description, Object object) {
        if (object == null) {
            throw new IllegalArgumentException("'" + description + "' is null");
        }
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        // Later reads and writes go to the new element.
        this.element = element;
    }

    public String getUrl() {
        return XmlUtils.getText(element, URL_KEY);
    }

    public void setUrl(String url) {
        XmlUtils.setText(element, URL_KEY, url);
    }

    public String getIsbn() {
        return XmlUtils.getText(element, ISBN_KEY);
    }

    public void setIsbn(String isbn) {
        XmlUtils.setText(element, ISBN_KEY, isbn);
    }

    public String getPublicationDate() {
        return XmlUtils.getText(element, PUBLICATION_DATE_KEY);
    }

    public void setPublicationDate(String publicationDate) {
        XmlUtils.setText(element, PUBLICATION_DATE_KEY, publicationDate);
    }

    public String getPublisher() {
        return XmlUtils.getText(element, PUBLISHER_KEY);
    }

    public void setPublisher(String publisher) {
        XmlUtils.setText(element, PUBLISHER_KEY, publisher);
    }

    public String getTitle() {
        // The title key comes from the shared NodeName enum instead of a local constant like the
        // other fields.
        return XmlUtils.getText(element, NodeName.title.getNodeName());
    }

    public void setTitle(String title) {
        XmlUtils.setText(element, NodeName.title.getNodeName(), title);
    }

    public String getAuthor() {
        return XmlUtils.getText(element, AUTHOR_KEY);
    }

    public void setAuthor(String author) {
        XmlUtils.setText(element, AUTHOR_KEY, author);
    }

}
