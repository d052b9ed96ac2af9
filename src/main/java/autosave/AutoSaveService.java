package autosave;

import app.story2.DocumentModel;

public interface AutoSaveService
{

  /**
   * Seconds between saves; 0 turns auto-save off.
   */
  public void setAutoSaveInterval( int seconds );

  public void startAutoSave();

  /**
   * Set the story data so we can find out when last edited etc
   * 
   * @param storyData
   */
  public void setStoryData( DocumentModel storyData );
}
