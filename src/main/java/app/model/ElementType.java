package app.model;

import org.w3c.dom.Element;

import app.xml.NodeName;

import text.TextUtils;

/**
 * The kinds of project sections and items, each tied to its XML tag. The user may rename every
 * kind in the tab settings; the label is stored under "text/&lt;tag&gt;" (see TabLabels) and
 * defaults to the plain words for the tag.
 * <p>
 * The declaration order of the sections, from overview to submissions, is the order of the main
 * tabs (MainTabsController.rebuildTabs iterates values()). The single items and the other kinds
 * follow them and are not tabs.
 */
public enum ElementType {
    overview(NodeName.overview, "overview"),
    frontMatter(NodeName.frontMatter, "front matter"),
    chapters(NodeName.chapters, "chapters"),
    backMatter(NodeName.backMatter, "back matter"),
    characters(NodeName.characters, "characters"),
    events(NodeName.events, "events"),
    locations(NodeName.locations, "locations"),
    props(NodeName.props, "props"),
    notes(NodeName.notes, "notes"),
    ideas(NodeName.ideas, "ideas"),
    references(NodeName.references, "references"),
    charts(NodeName.charts, "charts"),
    submissions(NodeName.submissions, "submissions"),

    chapter(NodeName.chapter, "chapter"),
    scene(NodeName.scene, "scene"),
    scenes(NodeName.scenes, "scenes"),
    matterItem(NodeName.matterItem, "matter item"),
    character(NodeName.character, "character"),
    event(NodeName.event, "event"),
    location(NodeName.location, "location"),
    prop(NodeName.prop, "prop"),
    note(NodeName.note, "note"),
    idea(NodeName.idea, "idea"),
    reference(NodeName.reference, "reference"),
    submission(NodeName.submission, "submission"),
    summary(NodeName.summary, "summary");

    private final NodeName nodeName;
    /**
     * The label used while the user has stored none.
     */
    private final String defaultLabel;

    ElementType(NodeName nodeName, String defaultLabel) {
        this.nodeName = nodeName;
        this.defaultLabel = defaultLabel;
    }

    /**
     * @return the XML tag of this kind, e.g. "frontMatter"
     */
    public String getTagName() {
        return nodeName.getNodeName();
    }

    /**
     * @return the user's label for this kind as stored under "text/&lt;tag&gt;", or the default
     *         label (e.g. "front matter") when none is stored
     */
    public String getDisplayName() {
        return TabLabels.get("text/" + getTagName(), defaultLabel);
    }

    /**
     * @return the display name in sentence case, e.g. "Front matter"
     */
    public String getSentenceCaseName() {
        return TextUtils.getSentenceCase(getDisplayName());
    }

    /**
     * Finds the kind whose tag matches, ignoring case.
     *
     * @param tagName an XML tag such as "scene" or "Scene"; may be null
     * @return the kind, or null when no kind has that tag
     */
    private static ElementType forTag(String tagName) {
        ElementType result = null;
        if (tagName != null) {
            for (ElementType type : values()) {
                if (type.getTagName().equalsIgnoreCase(tagName)) {
                    result = type;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @param tagName an XML tag, matched ignoring case
     * @return the display name of the kind with that tag, starting with a capital; for an unknown
     *         tag the tag itself, starting with a capital
     */
    public static String getCapitalizedTagName(String tagName) {
        return TextUtils.upperCaseStart(getDisplayNameForTag(tagName));
    }

    /**
     * @param tagName an XML tag, matched ignoring case
     * @return the display name of the kind with that tag; for an unknown tag the tag itself
     */
    public static String getDisplayNameForTag(String tagName) {
        ElementType type = forTag(tagName);
        return type != null ? type.getDisplayName() : tagName;
    }

    /**
     * @param element an element of the project
     * @return the display name of the element's kind, found by its tag
     */
    public static String getLabel(Element element) {
        return getDisplayNameForTag(element.getNodeName());
    }

    /**
     * @param element an element of the project
     * @return the display name of the element's kind, starting with a capital
     */
    public static String getCapitalizedLabel(Element element) {
        return TextUtils.upperCaseStart(getLabel(element));
    }
}
