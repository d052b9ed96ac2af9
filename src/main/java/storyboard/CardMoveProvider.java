package storyboard;

import java.awt.Point;

import org.netbeans.api.visual.action.MoveProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * Moves a card with the mouse; when it is dropped the board puts the cards in the order of their
 * new positions and lays them out again.
 */
public class CardMoveProvider implements MoveProvider
{
    private final StoryBoardScene storyBoard;

    public CardMoveProvider(StoryBoardScene storyBoard)
    {
        this.storyBoard = storyBoard;
    }

    @Override
    public void movementStarted(Widget widget)
    {
        // Keep the dragged card above the others
        widget.bringToFront();
    }

    @Override
    public void movementFinished(Widget widget)
    {
        storyBoard.sortCardsByColumn();
        storyBoard.layoutCards();
    }

    @Override
    public Point getOriginalLocation(Widget widget)
    {
        return widget.getPreferredLocation();
    }

    @Override
    public void setNewLocation(Widget widget, Point location)
    {
        widget.setPreferredLocation(location);
    }
}
