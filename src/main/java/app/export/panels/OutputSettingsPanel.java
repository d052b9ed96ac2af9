/*
 * Holds the output settings as five tabs in a fixed order: TOC, front matter, chapters and scenes,
 * back matter and a miscellaneous tab. It only builds and places the child panels and has no load
 * or save methods of its own.
 */
package app.export.panels;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import app.swing.factory.ComponentFactory;
import app.settings2.Setting;

public class OutputSettingsPanel extends JPanel
{
  private TocPanel tocPanel;
  private JTabbedPane tabbedPane;
  private JPanel frontMatterPanel;
  private JPanel backMatterPanel;
  private JPanel chaptersAndScenesPanel;
  private JPanel miscellaneousPanel;

  public OutputSettingsPanel()
  {
    super();
    init();
    layoutPanel();
  }
  
  private void init()
  {
    tabbedPane = ComponentFactory.createTabbedPane();
    
    // The TOC panel is given only the include setting's registry key.
    tocPanel = new TocPanel(Setting.OUTPUT_TOC_INCLUDE.getRegistryKey());
    tabbedPane.add(tocPanel, "TOC");
    
    // Front and back matter share ItemSettingsPanel, differing only in include setting, section
    // key and name.
    frontMatterPanel = new ItemSettingsPanel(false, 
        Setting.OUTPUT_FRONT_MATTER_INCLUDE, 
        "OUTPUT/FRONT_MATTER", 
        "Front Matter");
    tabbedPane.add(frontMatterPanel, "Front Matter");
    
    chaptersAndScenesPanel = new ChaptersScenesPanel("OUTPUT/CHAPTERS_SCENES");
    tabbedPane.add(chaptersAndScenesPanel, "Chapters and Scenes");

    backMatterPanel = new ItemSettingsPanel(false, 
        Setting.OUTPUT_BACK_MATTER_INCLUDE, 
        "OUTPUT/BACK_MATTER", 
        "Back Matter");
    tabbedPane.add(backMatterPanel, "Back Matter");
    
    miscellaneousPanel = new LineSpacingPanel("Line Spacing");
    tabbedPane.add(miscellaneousPanel, "Miscellaneous");
  }
  
  private void layoutPanel()
  {
    setLayout(new BorderLayout());
    add(tabbedPane, BorderLayout.CENTER);
  }
}
