/*
 * Wraps a "type" XML element that has an id child and a value child, and supplies defaults when no
 * element is attached. setElement checks the node name and creates whichever child is missing,
 * with NO_ID or NONE_VALUE. The getters return those same defaults while element is null. The
 * setters need an element, so setElement must come first.
 */
package app.sectiontype;

import org.w3c.dom.Element;

import app.xml.NodeName;

import utils.Args;

import xmlutils.XmlUtils;

public final class SectionType
{
    public final static int NO_ID = -1;
    public final static String NONE_VALUE = "None";

    // Not set with element though
    final private static SectionType EMPTY = new SectionType();

    /**
     * Returns a single instance shared by every caller, with no element. Calling setElement on it
     * would change what every later getDefault caller sees.
     */
    static SectionType getDefault()
    {
        return EMPTY;
    }

    private Element element;

    public SectionType() {}

    public SectionType(Element el)
    {
        setElement(el);
    }

    /**
     * The element is stored before the missing children are filled in, because setId and setValue
     * check that element is set. Children that already exist keep their values.
     */
    public void setElement(Element element)
    {
        Args.checkArgument(element, "Null Element value for SectionType");

        if(!element.getNodeName().equals(NodeName.type.getNodeName()))
            throw new IllegalArgumentException("Invalid Element value for SectionType");

        this.element = element;

        if(XmlUtils.getFirstChild(element, NodeName.id.getNodeName()) == null)
            setId(NO_ID);

        if(XmlUtils.getFirstChild(element, NodeName.value.getNodeName()) == null)
            setValue(NONE_VALUE);
    }

    public Element getElement()
    {
        return element;
    }

    public String getValue()
    {
        return (element == null)
            ? NONE_VALUE
            : XmlUtils.getText(element, NodeName.value.getNodeName(), NONE_VALUE);
    }

    public void setValue(String value)
    {
        checkElementSet();
        XmlUtils.setText(element, NodeName.value.getNodeName(), value);
    }

    public int getId()
    {
        // With an element, the id is read from its id child, which setElement has already created
        // as NO_ID if it was absent.
        return (element == null)
            ? NO_ID
            : XmlUtils.getInt(element, NodeName.id.getNodeName());
    }

    public void setId(int id)
    {
        checkElementSet();
        XmlUtils.setInt(element,  NodeName.id.getNodeName(), id);
    }

    private void checkElementSet()
    {
        Args.checkArgument(element, "Call setElement() first");
    }

    @Override
    public String toString()
    {
        return (element == null)
            ? NONE_VALUE
            : getValue();
    }
}
