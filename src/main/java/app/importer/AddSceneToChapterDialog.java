/*
 * Shows the story's chapters in a dialog so a scene can be placed into one. Callers read the
 * choice back through getSelectedIndex, which is delegated to the embedded list panel.
 */
package app.importer;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.model.ElementType;
import app.story2.DocumentModel;
import app.xml.NodeName;
import language.ResourceStrings;

import java.awt.BorderLayout;

public class AddSceneToChapterDialog extends BaseDialog {

  private ChapterListPanel chapterPanel;

  public AddSceneToChapterDialog(DocumentModel storyData, String sceneTitle) {
    // The title starts empty and is set just below from the scene tag name and the quoted scene
    // title.
    super("", DialogSpec.ImportAddSceneToChapterDialog);
    setTitle(ElementType.getCapitalizedTagName(NodeName.scene.getNodeName()) + " '"
        + sceneTitle + "'  :"
        + ResourceStrings.getString("ADD SCENE TO CHAPTER"));

    buildChapterPanel(storyData);
    add(chapterPanel, BorderLayout.CENTER);
    requestFocusLater(getOKButton());
    finishLayout();
  }

  private void buildChapterPanel(DocumentModel storyData) {
    chapterPanel = new ChapterListPanel(storyData);
  }

  public int getSelectedIndex() {
    return chapterPanel.getSelectedIndex();
  }

}
