package storyboard;

import java.util.List;

import app.cards.Card;

/**
 * The geometry of the story board: chapter cards stand in one column at the left margin, one row
 * per chapter starting at the top margin; scene cards stand in columns to the right of the origin.
 */
public class CardLayout
{
    private static final int ORIGIN_X = 200;
    private static final int HORIZONTAL_GAP = 20;
    private static final int VERTICAL_GAP = 20;
    private static final int TOP_MARGIN = 50;
    private static final int LEFT_MARGIN = 10;

    public CardLayout()
    {

    }

    /** @return the x at which the scene columns start */
    public int getOriginX()
    {
        return ORIGIN_X;
    }

    public int getHorizontalGap()
    {
        return HORIZONTAL_GAP;
    }

    public int getVerticalGap()
    {
        return VERTICAL_GAP;
    }

    /** @return the y of the first row */
    public int getTopMargin()
    {
        return TOP_MARGIN;
    }

    /** @return the x of the chapter cards */
    public int getLeftMargin()
    {
        return LEFT_MARGIN;
    }

    private int getRowHeight()
    {
        return (int) (VERTICAL_GAP + StoryCard.getCardHeight());
    }

    private int getColumnWidth()
    {
        return (int) (HORIZONTAL_GAP + StoryCard.getCardWidth());
    }

    /**
     * The row whose band (card and the gap below it) holds the given y; 0 above the first row.
     */
    public int getRowAt(int y)
    {
        return Math.max(0, Math.floorDiv(y - TOP_MARGIN, getRowHeight()));
    }

    /**
     * The scene column nearest to the given x; negative left of the first scene column.
     */
    public int getColumnAt(int x)
    {
        return Math.floorDiv(x - ORIGIN_X - HORIZONTAL_GAP + getColumnWidth() / 2, getColumnWidth());
    }

    /**
     * The chapter row nearest to where the scene card now stands, within the chapters present.
     */
    public int getRowForCard(List<Card> chapters, StoryCard scene)
    {
        int row = Math.floorDiv(scene.getY() - TOP_MARGIN + getRowHeight() / 2, getRowHeight());
        if (row >= chapters.size())
        {
            row = chapters.size() - 1;
        }
        if (row < 0)
        {
            row = 0;
        }
        return row;
    }
}
