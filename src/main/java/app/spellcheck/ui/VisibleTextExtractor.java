/*
 * Maps the part of a JTextPane shown in its scroll pane to document offsets and returns the text
 * between them. The start is the model offset under the viewport's view position. The end is the
 * offset under the point that lies one pane width to the right of it and one visible-rect height
 * below it.
 */
package app.spellcheck.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.text.BadLocationException;

import org.openide.util.Exceptions;

public class VisibleTextExtractor implements AdjustmentListener
{

    private final JScrollPane scrollPane;
    private final JTextPane textPane;

    public VisibleTextExtractor(JTextPane aTextPane, JScrollPane aScrollPane)
    {
        textPane = aTextPane;
        scrollPane = aScrollPane;
    }


    @Override
    public void adjustmentValueChanged(AdjustmentEvent evt)
    {
    }


    /**
     * Returns the model offset at the top left of the visible area.
     */
    protected int getStartOffset()
    {
        JViewport viewport = scrollPane.getViewport();
        Point startPoint = viewport.getViewPosition();

        int result = textPane.viewToModel(startPoint);

        return result;
    }


    /**
     * Returns the model offset at the bottom right of the visible area.
     */
    protected int getEndOffset()
    {
        JViewport viewport = scrollPane.getViewport();
        Point startPoint = viewport.getViewPosition();

        Dimension size = viewport.getViewSize(); // This return the size of the text
        Point endPoint = new Point(startPoint.x + size.width, startPoint.y + scrollPane.getHeight());
        endPoint.x = startPoint.x + textPane.getWidth();
        // These two assignments set the final end point: the view position moved right by the pane
        // width and down by the pane's visible height.
        endPoint.y = startPoint.y + textPane.getVisibleRect().height;
        return textPane.viewToModel(endPoint);
    }


    public String getVisibleText()
    {
        String result = "";

        int start = getStartOffset();
        int end = getEndOffset();
        // A negative start gives an empty result. A BadLocationException from getText is printed
        // and the result stays empty.
        if (start >= 0)
        {
            try
            {
                result = textPane.getText(start, end - start);
            }
            catch (BadLocationException ex)
            {
                Exceptions.printStackTrace(ex);
            }
        }

        return result;
    }
}
