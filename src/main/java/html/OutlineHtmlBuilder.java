package html;

import app.outline.OutlineDataCollector;

import org.w3c.dom.Element;

/**
 * Builds the book outline of a story as HTML, one paragraph per outline line, following the
 * stored outline options.
 */
public class OutlineHtmlBuilder {

    private Element rootElement;

    public OutlineHtmlBuilder() {
    }

    /**
     * @param root the story root element
     */
    public void setElement(Element root) {
	rootElement = root;
    }

    public String getHTMLText() {
	OutlineDataCollector data = new OutlineDataCollector();
	data.setElement(rootElement);
	data.collect();
	StringBuilder result = new StringBuilder("<html><body>");
	for (String line : data.getLines()) {
	    result.append("<p>").append(escape(line)).append("</p>");
	}
	result.append("</body></html>");
	return result.toString();
    }

    private String escape(String text) {
	return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
    }
}
