/*
 * Holds a story's descriptive data, such as title, author, identifiers, series, dates and
 * keywords, each mirrored in a child of one element. setElement reads every text child through its
 * setter, which writes the value back, so fields and element agree after loading. The two dates
 * are wrapped in StoryDate objects whose display format depends on their era. Five keyword slots
 * are cached in an array and stored in numbered children. Several getters read the element
 * directly rather than the field.
 */
package app.story2;

import java.util.Date;
import java.util.GregorianCalendar;

import org.w3c.dom.Element;

import app.element.ElementData;
import app.lifespan.StoryDate;
import app.story.StoryXml;
import app.xml.NodeName;

import utils.Args;

import xmlutils.XmlUtils;

/*
    Responsibility: Manage Element node that contains StoryElement{ Title, Comments }
 */
public final class StoryInfo extends ElementData {

    public static final String STORY_DATE_KEY = "DATE_KEY_STORY";
    public static final String PUBLISHED_DATE_KEY = "DATE_KEY_PUBLISHED";
    /**
     * This gives the number of keyword slots; setKeyWord accepts indexes 0 to 4, and setElement
     * prepares one child per slot.
     */
    public static final int KEYWORD_COUNT = 5;

    /**
     * These fields mirror child elements; the setters update both, but only getComments returns
     * its field.
     */
    private String comments = "";
    private String publisher = "";
    private String author = "";
    private String amazonId = "";
    private String isbnId = "";
    private String doiId = "";
    private String seriesName = "";
    private String seriesIndex = "";
    /**
     * This caches the keyword texts. setElement fills it and setKeyWord updates it, and
     * getKeywordList reads it rather than the element.
     */
    private String[] keyWords;
    private final String DATE_FORMAT = "E dd MMM yyyy";

    private StoryDate storyDate;
    private StoryDate publishedDate;

    public StoryInfo(Element element) {
        setElement(element);
    }

    public String getFileName() {
        return XmlUtils.getText(element, NodeName.fileName.getNodeName());
    }
    public void setElement(Element element) {
        // The element is stored before the setters run, because each one writes its value back
        // into this same element.
        this.element = element;
        setTitle( XmlUtils.getSingleLineText(this.element, NodeName.title.getNodeName()));
        setComments( XmlUtils.getSingleLineText(this.element, NodeName.comments.getNodeName()));
        setPublisher( XmlUtils.getSingleLineText(this.element, NodeName.publisher.getNodeName()));
        setDescription( XmlUtils.getChildText(this.element, NodeName.description.getNodeName()));
        setAuthor( XmlUtils.getSingleLineText(this.element, NodeName.author.getNodeName()));
        setIsbn( XmlUtils.getSingleLineText(this.element, NodeName.isbnID.getNodeName()));
        setAmazonId( XmlUtils.getSingleLineText(this.element, NodeName.amazonID.getNodeName()));
        setDoi( XmlUtils.getSingleLineText(this.element, NodeName.doiID.getNodeName()));
        setSeriesName( XmlUtils.getSingleLineText(this.element, NodeName.seriesName.getNodeName()));
        setSeriesIndex( XmlUtils.getSingleLineText(this.element, NodeName.seriesIndex.getNodeName()));
        // The child is fetched or added through createElementIfMissing before StoryDate wraps it.
        storyDate = new StoryDate(XmlUtils.createElementIfMissing(this.element,
                NodeName.storyDate.getNodeName()));

        // A BC era adds " BC" to the pattern, giving "E dd MMM yyyy BC"; any other era keeps the
        // plain pattern.
        if ( storyDate.getEra() == GregorianCalendar.BC ) {
            storyDate.setFormat( DATE_FORMAT + " BC");
        }
        else {
            storyDate.setFormat( DATE_FORMAT );
        }

        // This repeats the story date steps for the published date.
        publishedDate = new StoryDate(XmlUtils.createElementIfMissing(this.element,
                NodeName.publishedDate.getNodeName()));

        if ( publishedDate.getEra() == GregorianCalendar.BC ) {
            publishedDate.setFormat( DATE_FORMAT + " BC");
        }
        else {
            publishedDate.setFormat( DATE_FORMAT );
        }

        // The array is rebuilt on every setElement; each slot's child is prepared first, then its
        // text is read with "" as the default.
        keyWords = new String[KEYWORD_COUNT];
        for ( int i = 0; i < KEYWORD_COUNT; i++) {
            // The key is NodeName.keyWord's string form plus the index, so index 2 appends "2"; it
            // does not go through getNodeName as the other children do.
            String key = NodeName.keyWord + "" + i;
            XmlUtils.createElementIfMissing(this.element,key);
            keyWords[i] = XmlUtils.getText(this.element, key, "");
        }
    }
    public String getKeyWord(int index) {
        // This reads from the element rather than the cache and does not range-check the index.
        return XmlUtils.getText(element, NodeName.keyWord + "" + index, "");
    }
    public void setKeyWord( int index, String value ) {
        // Indexes outside 0 to KEYWORD_COUNT-1 are rejected before the array or element is
        // touched.
        Args.checkInRange(index, 0, KEYWORD_COUNT-1);
        keyWords[index] = value;
        String key = NodeName.keyWord + "" + index;
        // The cache and the element are updated together, so getKeyWord and getKeywordList agree.
        XmlUtils.setText(element, key, keyWords[index]);
    }
    public String getAuthor() {
        return XmlUtils.getText(element, NodeName.author.getNodeName());
    }
    public void setAuthor(String author) {
        this.author = author;
        XmlUtils.setText(element, NodeName.author.getNodeName(), this.author );
    }
    public void setStoryDate(StoryDate date) {
        // Replaces the held StoryDate object; the Date overload instead changes the existing one
        // and keeps its format.
        this.storyDate = date;
        StoryXml.writeStoryDate(element, storyDate, NodeName.storyDate.getNodeName());
    }
    public void setPublishedDate(StoryDate date) {
        this.publishedDate = date;
        StoryXml.writeStoryDate(element, publishedDate, NodeName.publishedDate.getNodeName());
    }
    public void setPublishedDate(Date date) {
        // This mutates the StoryDate built in setElement, so setElement must have run, and the
        // era-based format set there is kept.
        publishedDate.setDate(date);
        StoryXml.writeStoryDate(element, publishedDate, NodeName.publishedDate.getNodeName());
    }
    public void setStoryDate(Date date) {
        storyDate.setDate(date);
        StoryXml.writeStoryDate(element, storyDate, NodeName.storyDate.getNodeName());
    }
    public StoryDate getStoryDate() {
        return storyDate;
    }
    public StoryDate getPublishedDate() {
        return publishedDate;
    }
    public String getComments() {
        // Unlike the other getters here, this returns the field, not the element text.
        return comments;
    }
    public void setComments( String text ) {
        this.comments = text;
        XmlUtils.setText(element, NodeName.comments.getNodeName(), comments);
    }
    public String getPublisher() {
        return XmlUtils.getText(element, NodeName.publisher.getNodeName());
    }
    public void setPublisher( String text ) {
        this.publisher = text;
        XmlUtils.setText(element, NodeName.publisher.getNodeName(), publisher);
    }
    public String getKeywordList() {
        // Non-blank keywords are trimmed and joined with ", " in slot order, then the trailing
        // separator is cut; {"war", " ", "love ", "", ""} gives "war, love", and all-blank slots
        // give "". Every slot must be non-null, since trim is called on each.
        String result = "";
        for ( int i = 0; i < KEYWORD_COUNT; i++) {
            String key = keyWords[i];
            if ( key.trim().length() > 0) {
                result += key.trim() + ", ";
            }
        }
        if (result.endsWith(", ")) {
            result = result.substring(0, result.length()-2);
        }
        return result;
    }
    public String getIsbn() {
        return XmlUtils.getText(element, NodeName.isbnID.getNodeName());
    }
    public String getAmazonId() {
        return XmlUtils.getText(element, NodeName.amazonID.getNodeName());
    }
    public String getDoi() {
        return XmlUtils.getText(element, NodeName.doiID.getNodeName());
    }
    public void setIsbn( String text ) {
        this.isbnId = text;
        XmlUtils.setText(element, NodeName.isbnID.getNodeName(), isbnId);
    }
    public void setAmazonId( String text ) {
        this.amazonId = text;
        XmlUtils.setText(element, NodeName.amazonID.getNodeName(), amazonId);
    }
    public void setDoi( String text ) {
        this.doiId = text;
        XmlUtils.setText(element, NodeName.doiID.getNodeName(), doiId);
    }
    public String getSeriesName() {
        return XmlUtils.getText(element, NodeName.seriesName.getNodeName());
    }
    public void setSeriesName( String text ) {
        this.seriesName = text;
        XmlUtils.setText(element, NodeName.seriesName.getNodeName(), seriesName);
    }
    public String getSeriesIndex() {
        return XmlUtils.getText(element, NodeName.seriesIndex.getNodeName());
    }
    public void setSeriesIndex( String text ) {
        this.seriesIndex = text;
        XmlUtils.setText(element, NodeName.seriesIndex.getNodeName(), seriesIndex);
    }
}
