package app.story2;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/*
    Responsibility: Manage Element node that is Participant
 */
public final class Participant implements StoryItem {

    private Element element = null;
    private String _name = null;
    private long id;

    public Participant( Element element ) {
        setElement(element);
    }
    @Override
    public String getFileNameIfFile() {
        return "";
    }
    /**
     * The name is read from a child literally called "name", not through NodeName. setName
     * writes to that same child, so the two must stay matched.
     */
    public void setElement(Element element) {
        this.element = element;
        this._name = XmlUtils.getText(this.element, "name" );
        id = XmlUtils.getLong(this.element, NodeName.id.getNodeName());
    }
    @Override
    public Element getElement() {
        return element;
    }
    public String getName() {
        return _name;
    }
    public void setName( String name ) {
        this._name = name;
        XmlUtils.setText(element, "name", _name);
    }
    public long getId() {
        return id;
    }
    /**
     * Updates both the cached id and the element, so getId and the saved XML agree.
     */
    public void setId(long id) {
        this.id = id;
        XmlUtils.setLong(element, NodeName.id.getNodeName(), id);
    }

    @Override
    public String getDisplayName() {
        return "Participant";
    }
    @Override
    public String getItemName() {
        return NodeName.participant.getNodeName();
    }
    @Override
    public String getPlaceholder() {
        return "";
    }
    /**
     * Counts as edited only when the name has non-whitespace text, so a freshly created, unnamed
     * participant is empty.
     */
    @Override
    public boolean isEdited() {
        boolean edited = false;
        if ( getName().trim().length() > 0) {
            edited = true;
        }
        return edited;
    }
}
