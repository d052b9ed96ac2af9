package storyboard;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.visual.widget.Widget;
import org.w3c.dom.Element;

import app.cards.Card;
import app.settings2.Setting;

/**
 * One card on the story board: a chapter card holds its scene cards as children. The card keeps
 * the element it shows and the widget that draws it; cards sort by the position of their widget.
 */
public class StoryCard implements Card, Comparable<StoryCard>
{
    /** Card width and height in pixels, and the number of text lines a card shows */
    private static final double CARD_WIDTH = 180.0;
    private static final double CARD_HEIGHT = 120.0;
    private static final int CARD_LINES = 6;

    private String summary = "";
    private List<String> details = new ArrayList<>();
    private long id = -1;
    private Element element = null;
    private List<Card> children = new ArrayList<>();
    private Widget widget = null;

    /** True to sort on y (chapter rows), false to sort on x (scene columns) */
    private boolean sortVertically = true;

    public StoryCard()
    {

    }

    /**
     * Whether cards show their details, as set in the card options
     * @return true to show card details
     */
    public static boolean isShowDetails()
    {
        return Setting.STORY_BOARD_SHOW_CARD_DETAILS.getBoolean();
    }

    public static double getCardWidth()
    {
        return CARD_WIDTH;
    }

    public static double getCardHeight()
    {
        return CARD_HEIGHT;
    }

    /**
     * The number of label lines on a card: two title lines and the body lines
     * @return the line count
     */
    public static int getLines()
    {
        return CARD_LINES;
    }

    public static List<String> createEmptyDetails()
    {
        return new ArrayList<>();
    }

    @Override
    public String getSummary()
    {
        return summary;
    }

    public void setSummary(String summary)
    {
        this.summary = summary;
    }

    public void setDetails(List<String> details)
    {
        this.details = details;
    }

    @Override
    public List<String> getTags()
    {
        return details;
    }

    @Override
    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    @Override
    public String getLabel()
    {
        return summary;
    }

    /**
     * The live list of child cards; the board moves cards in and out of it.
     */
    @Override
    public List<Card> getChildren2()
    {
        return children;
    }

    @Override
    public void setChildren(List<Card> children)
    {
        this.children = children;
    }

    @Override
    public void setElement(Element element)
    {
        this.element = element;
    }

    @Override
    public Element getElement()
    {
        return element;
    }

    public Widget getWidget()
    {
        return widget;
    }

    public void setWidget(Widget widget)
    {
        this.widget = widget;
    }

    public void setSortVertically(boolean sortVertically)
    {
        this.sortVertically = sortVertically;
    }

    /**
     * The position of the card's widget: where it was put or dragged to, else where it is drawn.
     */
    private Point getPosition()
    {
        Point result = null;
        if (widget != null)
        {
            result = widget.getPreferredLocation();
            if (result == null)
            {
                result = widget.getLocation();
            }
        }
        return result == null ? new Point() : result;
    }

    public int getX()
    {
        return getPosition().x;
    }

    public int getY()
    {
        return getPosition().y;
    }

    /**
     * Chapter cards are ordered top to bottom, scene cards left to right.
     */
    @Override
    public int compareTo(StoryCard other)
    {
        int result;
        if (sortVertically)
        {
            result = Integer.compare(getY(), other.getY());
            if (result == 0)
            {
                result = Integer.compare(getX(), other.getX());
            }
        }
        else
        {
            result = Integer.compare(getX(), other.getX());
            if (result == 0)
            {
                result = Integer.compare(getY(), other.getY());
            }
        }
        return result;
    }
}
