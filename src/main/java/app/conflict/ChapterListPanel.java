package app.conflict;

import app.story2.Chapter;
import app.story2.ChapterSet;
import app.story2.Scene2;
import app.swing.factory.ComponentFactory;

import java.awt.Color;

import javax.swing.JPanel;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Panel with all conflict scenes for a story.
 * @see ConflictAction
 * @see ConflictScenePanel
 * @see SetConflictDialog
 */
public class ChapterListPanel extends JPanel
{
    /** Story root element. */
    private Element root = null;
    
    /**
     * Create panel to list conflict in all chapters.
     */
    public ChapterListPanel()
    {
        // The background is set after the layout so the white panel shows between the stacked
        // scene panels.
        initLayout();
        setBackground(Color.white);
    }

    /**
     * Set panel root element and load panel with conflict 
     * scene panels.
     * @param element story root.
     */
    public void setRoot(Element element)
    {
        this.root = element;
        loadChapters();
    }

    /**
     * Initialise layout.
     */
    private void initLayout() 
    {
        setLayout(ComponentFactory.createMigLayout("", "[grow, fill]", "[]"));
    }

    /**
     * Load panel with all the conflict scene panels.
     */
    private void loadChapters() 
    {
        // Callers must call setRoot with a non-null root first; the assert checks this only when
        // assertions are enabled.
        assert root != null;
        // Clearing first lets a second setRoot rebuild the list instead of appending duplicate
        // scene panels.
        this.removeAll();
        
        // get story chapters
        ChapterSet set = new ChapterSet(XmlUtils.getFirstChild(root, "chapters"));
        
        for(int i = 0; i < set.size(); i++)
        {
            Chapter chapter = (Chapter)set.getItem(i);
            for(int j = 0; j < chapter.getSceneCount(); j++)
            {
                Scene2 scene = chapter.getScene(j);
                // create conflict panel
                ConflictScenePanel stPanel = new ConflictScenePanel(scene.getElement());
                // Numbers are shown 1-based, so i = 0, j = 2 gives "Chapter #1 Scene #3 " plus the
                // scene title.
                stPanel.setTitle("Chapter #"+(i+1)+" Scene #"+(j+1)+" "+scene.getTitle());
                add(stPanel, "wrap");
                // While the panel is not on screen this returns at once; the scene panel's
                // ancestor listener refreshes it once it is shown.
                stPanel.refresh();
            }
        }
    }
}
