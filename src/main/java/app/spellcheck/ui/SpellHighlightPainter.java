/*
 * Draws the underline that marks a misspelled range in a text component, as a Swing highlight
 * painter. Each paint call checks the background-checking option, maps both range ends to screen
 * rectangles, and draws only when they share a line, raising the line for wider line spacing.
 * Style, color, line spacing and font size are cached in fields: WordEvent refreshes the style
 * from the options, and AppearanceChangedEvent refreshes spacing and font size.
 */
package app.spellcheck.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.IOException;

import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;

import appearance.AppearanceChangedEvent;
import app.settings2.Setting;
import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import spelling.SpellCheckOptions;

public class SpellHighlightPainter implements Highlighter.HighlightPainter, EventSubscriber
{
    // Paints the underline used by the background spell checker to mark misspelled words.
    
    protected Color highlightColor; // color of the squiggly line
    /**
     * 0 straight, 1 wavy, 2 double; any other value makes drawHighlight throw
     * IllegalArgumentException.
     */
    protected int style;
    private final SpellCheckOptions config;
    private int fontSize; // cached from settings
    private float lineSpacing; // cached from settings
    
    public SpellHighlightPainter(SpellCheckOptions conf)
    {
        this.config = conf;
        this.highlightColor = config.getHighlightColor();
        this.style = config.getSeverity();
        loadSettings();
        subscribeEvents();
    }
    
    private void loadSettings()
    {
        // Read only at construction and on AppearanceChangedEvent, then used by adjustForFont on
        // every draw.
        lineSpacing = Setting.SCREEN_LINE_SPACING.getFloat();
        fontSize = Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getInteger();
    }
    
    public void setColor(Color color)
    {
        this.highlightColor = color;
    }
    
    public Color getColor()
    {
        return this.highlightColor;
    }
    
    /**
     * Paints a highlight.
     */  
    @Override
    public void paint(Graphics g, int start, int end, Shape bounds, JTextComponent component)
    {
        // we ignore bounds
        try
        {
            // Read on every paint, so turning the option off hides the underlines at the next
            // repaint; if it cannot be read, the error is shown and painting goes ahead.
            if (! config.getBooleanOption("CHECK_IN_BACKGROUND_OPT"))
                return; // don't do background spell checking if user has switched it off
        }
        catch (IOException ex)
        {
            Messages.showError("Problem getting value " + ex);
        }
        TextUI ui = component.getUI();
        try
        {
            // A bad position throws BadLocationException, which is swallowed below, so nothing is
            // drawn for that range.
            Rectangle rStart= ui.modelToView(component, start);
            Rectangle rEnd= ui.modelToView(component, end);
            // draw only if squiggle is on same line
            int yStart = rStart.y;
            int yEnd = rEnd.y;
            // A range that wraps onto another line is not drawn at all.
            if (yStart == yEnd)
            {
                // Three pixels above the bottom of the start rectangle; y 40 with height 16 gives
                // 53.
                int yStartBase = yStart + rStart.height - 3;
                g.setColor(highlightColor);
                drawHighlight(g, rStart.x, rEnd.x, yStartBase);
            }
        }
        catch (BadLocationException e)
        {
        }
    }
    
    protected void drawHighlight(Graphics g, int xStart, int xEnd, int baseY)
    {
        int y = adjustForFont(baseY);
        
        switch (style)
        {
            case 0: // straight
                drawStraightLine(g, xStart, xEnd, y);
                break;
            case 1: // wavy
                drawWavyLine(g, xStart, xEnd, y);
                break;
            case 2: // double
                drawStraightLine(g, xStart, xEnd, y);
                drawStraightLine(g, xStart, xEnd, y + 2);
                break;
            default:
                throw new IllegalArgumentException("Invalid highlighter style for background spell checker");
        }
    }
    
    private void drawStraightLine(Graphics g, int xStart, int xEnd, int y)
    {
        g.drawLine(xStart, y, xEnd, y);
    }
    
    private void drawWavyLine(Graphics g, int xStart, int xEnd, int y)
    {
        // Each pass draws a down stroke and an up stroke, and x moves 2 in the body and 2 in the
        // loop step, so one zigzag spans 4 pixels while Math.min stops strokes at xEnd; from 10 to
        // 17 it draws 10 to 12 down, 12 to 14 up, 14 to 16 down and 16 to 17 up.
        for (int x = xStart; x < xEnd; x += 2)
        {
            g.drawLine(x, y, Math.min(x + 2, xEnd), y + 2);
            x+=2;
            g.drawLine(x, y + 2, Math.min(x + 2, xEnd), y);
        }
    }

    public void onEvent(Object event)
    {
        if (event instanceof WordEvent)
        {
            style = config.getSeverity();
        }
        else if (event instanceof AppearanceChangedEvent)
        {
            loadSettings();
        }
    }
    
    private void subscribeEvents()
    {
        EventBus.subscribe(WordEvent.class, this);
        EventBus.subscribe(AppearanceChangedEvent.class, this);
    }
    
    private int adjustForFont(int baseY)
    {
        int y = baseY;
        // With font size 12 and baseline 53, spacing 2.0 gives 41 and 1.5 gives 47, while anything
        // below 1.5 keeps 53; the thresholds sit just under 2 and 1.5 so stored values a little
        // below those still match.
        if (lineSpacing >= 1.9999f) // double line spacing
        {
            y = y - fontSize;
        }
        else if (lineSpacing >= 1.49999f)  // 1.5 line spacing
        {
            y = y - (fontSize / 2);
        }
        return y;
    }
} // end class
