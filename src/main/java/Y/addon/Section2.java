/*
 * Wraps one SECTION element, exposing its TITLE and NAME texts and building Item wrappers over the
 * ITEM elements under its ITEMS child. Items are built anew on each getItems call, in document
 * order, and share the section's DOM nodes.
 */
package Y.addon;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class Section2 {

    private Element element = null;
    private static final String TITLE_KEY = "TITLE";
    private static final String NAME_KEY = "NAME";

    public Section2(Element element) {
        checkNotNull("Element", element);
        this.element = element;
    }

    private void checkNotNull(String description, Object object) {
        if (object == null) {
            throw new IllegalArgumentException("'" + description + "' is null");
        }
    }

    public List<Item> getItems() {
        List<Item> result = new ArrayList<Item>();
        List<Element> elements = XmlUtils.getList(element, "ITEMS", "ITEM");
        assert elements != null;
        // The loop variable shadows the field; each Item wraps a child ITEM element, not the
        // section element.
        for (Element element : elements) {
            result.add(new Item(element));
        }
        return result;
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    /**
     * @return title of this section
     */
    public String getTitle() {
        return XmlUtils.getText(element, TITLE_KEY);
    }

    public void setTitle(String title) {
        XmlUtils.setText(element, TITLE_KEY, title);
    }

    /**
     * @return name of this section
     */
    public String getName() {
        return XmlUtils.getText(element, NAME_KEY);
    }

    public void setName(String name) {
        XmlUtils.setText(element, NAME_KEY, name);
    }

    @Override
    public String toString() {
        // The section table shows this name, because SectionTableModel's column 1 returns the
        // section object itself.
        return getName();
    }

}
