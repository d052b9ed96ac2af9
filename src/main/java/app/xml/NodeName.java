/*
 * Maps each enum constant to the XML element tag string it stands for in a story document; callers
 * read the tag through getNodeName, as the note editor and note export menu do for the notes
 * container and the note element. Most constants carry their own identifier as the tag, but a few
 * use an underscore form or a different word. So code that matches elements must compare against
 * getNodeName, not the constant's name(). The tag is held in a mutable field that the constructor
 * fills through the same setter that callers can use.
 */
package app.xml;

/**
 * Names of the XML elements of a story document.
 */
public enum NodeName {
	aboutAuthor("aboutAuthor"),
	acknowledgement("acknowledgement"),
	afterword("afterword"),
	amazonID("amazonID"),
	amountDue("amountDue"),
	antonyms("antonyms"),
	antonym("antonym"),
	authors("authors"),
	author("author"),
	backgroundIndex("backgroundIndex"),
	backMatter("backMatter"),
	backMatters("backMatters"),
	chapter("chapter"),
	chapters("chapters"),
	character("character"),
	characterColor("characterColor"),
	characters("characters"),
	/**
	 * The tag is character_list, not the constant name, so comparing a DOM tag with
	 * characterList.name() would fail to match.
	 */
	characterList("character_list"),
	chart("chart"),
	charts("charts"),
	comments("comments"),
	completion("completion"),
	description("description"),
	dedication("dedication"),
	dobDate("dobDate"),
	dodDate("dodDate"),
	doiID("doiID"),
	display_name("display_name"),
	endDate("endDate"),
	event("event"),
	events("events"),
	eventList("event_list"),
	epilogue("epilogue"),
	familyRelationship("familyRelationship"),
	familyRelationships("familyRelationships"),
	foreword("foreword"),
	fileName("fileName"),
	firstName("firstName"),
	frontMatter("frontMatter"),
	frontMatters("frontMatters"),
	gender("gender"),
	genders("genders"),
	icon("icon"),
	id("id"),
	idea("idea"),
	ideas("ideas"),
	identifyingColor("identifyingColor"),
	index("index"),
	introduction("introduction"),
	isbnID("isbnID"),
	item("item"),
	items("items"),
	keyWord("keyWord"),
	lastName("lastName"),
	lastEdited("lastEdited"),
	location("location"),
	locations("locations"),
	locationList("location_list"),
	matterItem("matterItem"),
	middleName("middleName"),
	name("name"),
	notes("notes"),
	note("note"),
	otherRelationships("otherRelationships"),
	otherRelationship("otherRelationship"),
	overviews("overviews"),
	overview("overview"),
	paidDate("paidDate"),
	personalRelationships("personalRelationships"),
	personalRelationship("personalRelationship"),
	personality("personality"),
	participants("participants"),
	participant("participant"),
	preface("preface"),
	prologue("prologue"),
	prop("prop"),
	propList("prop_list"),
	props("props"),
	publishedDate("publishedDate"),
	publisher("publisher"),
	publishersNotes("publishersNotes"),
	reciprocal_female("reciprocal_female"),
	reciprocal_male("reciprocal_male"),
	relationship("relationship"),
	relationships("relationships"),
	references("references"),
	reference("reference"),
	result("result"),
	resultDate("resultDate"),
	/**
	 * Both root and story yield the tag story, so a tag read from a document cannot tell which of
	 * the two constants was meant; valueOf("story") returns story, because valueOf goes by
	 * constant name.
	 */
	root("story"),
	sentDate("sentDate"),
	sentTo("sentTo"),
	scene("scene"),
	scenes("scenes"),
	selected("selected"),
	seriesName("seriesName"),
	seriesIndex("seriesIndex"),
	source("source"),
	startDate("startDate"),
	story("story"),
	storyDate("storyDate"),
	submissions("submissions"),
	submission("submission"),
	summary("summary"),
	summaryRef("summary_ref"),
	synonym("synonym"),
	synonyms("synonyms"),
	title("title"),
	type("type"),
	types("types"),
	traits("traits"),
	usualName("usualName"),
	value("value"),
	version("version");

	/**
	 * Holds the tag; it is null only until the constructor's setNodeName call completes.
	 */
	private String nodeName = null;
	/**
	 * @param nodeName name of the corresponding XML element tag
	 */
	NodeName(String nodeName) {
		setNodeName(nodeName);
	}

	public String getNodeName() {
		return nodeName;
	}

	/**
	 * Each enum constant is one shared instance, so a new tag set here is seen by every caller in
	 * the JVM from then on.
	 */
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
}
