/*
 * Builds the story board's options menu: a print item, a zoom submenu and a background image item,
 * all acting on the StoryBoardScene passed to the constructor. Building the zoom submenu also
 * applies the saved zoom percentage to the scene, so constructing the menu changes the board.
 * Choosing a zoom level sets the scene's factor, stores it as a whole percentage clipped to
 * 25–300, and lays out the cards again.
 */
package storyboard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import printing.PrintUtils;
import app.resources.ImageUtils;
import app.settings2.Setting;
import language.ResourceStrings;

/**
 * The menu of options for the story board
 * 
 */

public class OptionsMenu extends JMenu
{
    private final StoryBoardScene storyBoard;

    public OptionsMenu(StoryBoardScene storyBoard)
    {
        setText (ResourceStrings.getString("OPTIONS"));
        // The component name is fixed, unlike the translated menu text.
        setName("Options");
        // The scene must be assigned before addZoomMenu runs, because that method calls
        // setZoomFactor on it.
        this.storyBoard = storyBoard;

        addPrintItem ();
        addZoomMenu ();
        addBackgroundImageItem ();
    }
    
    private void addBackgroundImageItem() 
    {            
        JMenuItem menuItem = createMenuItem (ResourceStrings.getString("BACKGROUND IMAGE"));
        menuItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                BackgroundImageDialog dialog = new BackgroundImageDialog ();
                dialog.setVisible (true);
            }
        });
        
        menuItem.setToolTipText (ResourceStrings.getString("CHOOSE THE IMAGE TO USE AS THE BACKGROUND IMAGE"));
        menuItem.setIcon (ImageUtils.getIcon("BackgroundImage24"));
       
        add (menuItem);
        
    }
    
    private void addZoomMenu ()
    {
        JMenu zoom = new JMenu (ResourceStrings.getString("ZOOM"));
        add (zoom);
        zoom.setIcon (ImageUtils.getResourceIcon("Zoom24"));
     
        zoom.add (createZoomItem ("25%", 0.25));
        zoom.add (createZoomItem ("50%", 0.5));
        zoom.add (createZoomItem ("75%", 0.75));
        zoom.add (createZoomItem ("100%", 1.0));
        zoom.add (createZoomItem ("125%", 1.25));
        zoom.add (createZoomItem ("150%", 1.5));
        zoom.add (createZoomItem ("200%", 2.0));
        zoom.add (createZoomItem ("300%", 3.0));

        // Set the current saved zoom setting from our persisted settings

        double zoomFactor = Setting.STORY_BOARD_ZOOM.getInteger()/100.0;
        // The stored percentage becomes a factor, e.g. 150 becomes 1.5. Dividing by 100.0 keeps
        // the fraction that integer division by 100 would drop.
        storyBoard.setZoomFactor (zoomFactor);
    }
    
    private JMenuItem createZoomItem (String text, double zoom)
    {
        JMenuItem menuItem = new JMenuItem ();
        menuItem.setText (text);
        // The name joins the translated zoom text with the factor printed as a double, e.g. the
        // 25% item ends in "0.25".
        menuItem.setName (ResourceStrings.getString("ZOOM") + " " + zoom);
        menuItem.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent e) 
            {
                storyBoard.setZoomFactor (zoom);
                
                // Store the zoom fraction as a zoom percentage

                double zoomFactor = zoom * 100.0;
                
                // Clip the zoom to reasonable limits
                
                if (zoomFactor < 25)
                {
                    // The fixed items give 25 to 300 exactly, so the clip changes nothing for
                    // them. It only bounds other factors passed to createZoomItem.
                    zoomFactor = 25;
                    
                }
                
                if (zoomFactor > 300)
                {
                    zoomFactor = 300;
                }
                
                // The cast truncates, e.g. 1.25 becomes 125.0 and is stored as 125.
                Setting.STORY_BOARD_ZOOM.setInteger (Integer.valueOf ((int)zoomFactor));
                storyBoard.layoutCards();
            }
        });
        return menuItem;
    }

    private void addPrintItem()
    {
        JMenuItem menuItem = createMenuItem (ResourceStrings.getString("PRINT STORY BOARD"));
        menuItem.setIcon (ImageUtils.getResourceIcon("Printer24"));
        
        menuItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The background is hidden only for the print call and restored once print
                // returns.
                storyBoard.hideBackground ();
                PrintUtils.print (storyBoard.getView());
                storyBoard.showBackground ();
            }
        });
        add (menuItem);
    }

    private JMenuItem createMenuItem (String text)
    {
        JMenuItem menuItem = new JMenuItem (text);
        // Spaces are removed to form the name, e.g. a text of "Print Story Board" gives
        // "PrintStoryBoard".
        menuItem.setName (text.replace (" ", "").trim ());
        menuItem.setSelected (true);
        return menuItem;
    }

}
