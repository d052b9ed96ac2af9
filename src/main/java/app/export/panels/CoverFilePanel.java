/*
 * Lets the user pick a cover picture whose file name lives in the story XML overview element, not
 * in persistent settings. The constructor and loadSettings read the fileName node into the
 * PictureView, and saveSettings writes it back. An action bar forwards its reset and exit to this
 * panel.
 */
package app.export.panels;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;
import app.dialog.ExportSettingsPanel;
import app.resources.PictureView;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;

public class CoverFilePanel extends ExportSettingsPanel
{
  private PictureView coverFileChooser;
  private ResettablePanel actionBar;

  public CoverFilePanel(String section, String displayName)
  {
    super(section, displayName);
    buildControls();
    initLayout();
  }

  private void buildControls()
  {
    // Anonymous bar whose actions call back into the outer panel's reset and exit.
    actionBar = new ResettablePanel()
    {
      @Override
      public void reset()
      {
        CoverFilePanel.this.reset();
      }
      
      @Override
      public void exit()
      {
        CoverFilePanel.this.exit();
      }
    };
    coverFileChooser = new PictureView();
    String fileName = XmlUtils.getText(StoryXml.getOverviewElement(), NodeName.fileName.getNodeName());
    coverFileChooser.setFileName(fileName);
  }
  
  private void initLayout()
  {
    // One growing column; the first row grows so the picture takes the spare height and the action
    // bar sits in the bottom row.
    setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill][]"));
    
    add(coverFileChooser, "span x, wrap");
    add(actionBar, "span x, aligny bottom");
  }
  
  @Override
  public void reset()
  {
    // Clears only the chooser; the XML keeps its name until saveSettings writes the empty one.
    coverFileChooser.setFileName("");
  }
  
  @Override
  public void loadSettings()
  {
    coverFileChooser.setFileName(XmlUtils.getText(StoryXml.getOverviewElement(), NodeName.fileName.getNodeName()));
  }

  @Override
  public void saveSettings()
  {
    XmlUtils.setText(StoryXml.getOverviewElement(), NodeName.fileName.getNodeName(), coverFileChooser.getFileName());
  }

  private Element getIconElement()
  {
    // Creates the icon element under the overview if it is not already there, so a caller can add
    // it to the story.
    return XmlUtils.createElementIfMissing(StoryXml.getOverviewElement(), NodeName.icon.getNodeName());
  }
}
