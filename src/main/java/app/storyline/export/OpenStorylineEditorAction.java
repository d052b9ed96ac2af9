package app.storyline.export;

import app.story2.DocumentModel;

import app.storyline.StorylineEditorDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
   * Indicates an action to open the storyline editor.
   * 
   * 
   */
  public class OpenStorylineEditorAction extends AbstractAction {
    private final DocumentModel storyData; // The story to edit

    /**
     * Constructor.
     * 
     * @param aData
     */
    public OpenStorylineEditorAction(DocumentModel aData) {
      // storyData must be non-null and have a current list with story info when the action fires;
      // the title is built from them.
      this.storyData = aData;
    }

    /**
     * Open up the storyline editor.
     * 
     * @param e
     */
    public void actionPerformed(ActionEvent e) {
      StorylineEditorDialog dialog = new StorylineEditorDialog(
          "Storyline Editor for '" + storyData.getStory().getTitle()
              + "' by "
              + storyData.getStory().getOverview().getAuthor(), storyData);

      dialog.setVisible(true);
    }
  }
