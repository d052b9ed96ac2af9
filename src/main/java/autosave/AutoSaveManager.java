/*
 * Runs timed auto-saves of one document and prunes its snapshot files. setStoryData must supply
 * the document before startAutoSave, which reads the stored interval in seconds and schedules a
 * repeating task only when it is above zero. On each tick, when Unlocker reports unlocked, the
 * document is saved if it was edited since the last save, and then old snapshots are pruned; a
 * SnapshotCount event also triggers pruning. The static lock guards the document and the last-save
 * date, which the timer thread, the event thread and every instance share.
 */
package autosave;

import app.snapshot2.SnapshotCount;
import app.snapshot2.SnapshotManager;
import app.snapshot2.SnapshotManager2;
import app.story2.DocumentModel;
import app.story2.StoryFileSaver;
import app.unlock.Unlocker;

import file.FileUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import language.ResourceStrings;

import logging.Logger;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

public class AutoSaveManager implements AutoSaveService, EventSubscriber
{

  /**
   * Shared by all instances and set at class load, so edits dated before then count as already
   * saved.
   */
  private static Date lastSaveDate = new Date();
  private static final Object lock = new Object();

  public AutoSaveManager()
  {
    subscribeToEvents();
  }

  private void subscribeToEvents()
  {
    EventBus.subscribe( SnapshotCount.class, this );
  }

  @Override
  public void onEvent( Object event )
  {
    synchronized( lock )
    {
      // Managers made only to save (StoryFileSaver) have no project to prune for.
      if( event instanceof SnapshotCount && storyData != null )
      {
        deleteOldSnapshots( storyData.getFileName() );
      }
    }
  }

  private DocumentModel storyData = null;

  @Override
  public void setAutoSaveInterval( int intervalSeconds )
  {
    // Zero is accepted and turns auto-save off, because startAutoSave schedules nothing for a
    // period of 0.
    if( intervalSeconds < 0 )
    {
      throw new IllegalArgumentException( "Interval is " + intervalSeconds );
    }
    new SnapshotManager2().setAutoSaveInterval( intervalSeconds );
  }

  @Override
  public void startAutoSave()
  {
    synchronized( lock )
    {
      int period = new SnapshotManager2().getAutoSaveInterval();
      int delay = 600;
      if( period > 0 )
      {
        delay = period;
      }
      if( period > 0 )
      {
        if( storyData != null )
        {
          Timer timer = new Timer();
          // The delay equals the period here, so an interval of 300 seconds first runs after
          // 300000 ms and then every 300000 ms.
          timer.scheduleAtFixedRate( new TimerTask()
          {

            @Override
            public void run()
            {
              if( new Unlocker().isUnlocked() )
              {
                if( shouldSave() )
                {
                  save();
                }
                deleteOldSnapshots( storyData.getFileName() );
              }
            }

          }, delay * 1000, period * 1000 );
        }
      }
    }
  }

  /**
   * True unless the document has an edit date strictly before the last save, so a document with a
   * null edit date is always saved.
   */
  private boolean shouldSave()
  {
    boolean result = true;
    synchronized( lock )
    {
      Date lastEditDate = storyData.getStory().getLastEdited();
      if( lastEditDate != null )
      {
        if( lastEditDate.before( lastSaveDate ) )
        {
          result = false;
        }
      }
    }
    return result;
  }

  private void save()
  {
    synchronized( lock )
    {

      try
      {
        StoryFileSaver saver = new StoryFileSaver( storyData );
        saver.save( storyData.getFileName(), storyData.getRoot() );
        // Only a save that worked counts, so a failed one is tried again at the next tick.
        lastSaveDate = new Date();
      }
      catch( IOException ioe )
      {
        Logger.logMessage( "Problem saving. " + storyData.getFileName() + ioe );
        Messages.showError( ResourceStrings.getString( "CANNOT SAVE {0}", storyData.getFileName() ) + "\n" + ioe );
      }
    }
  }

  /**
   * Keeps the maxSnapshots names that sort last: with 7 snapshots and a maximum of 5, the list is
   * sorted and entries 0 and 1 are deleted.
   */
  public void deleteOldSnapshots( String fileName )
  {
    SnapshotManager backup = new SnapshotManager2();
    int maxSnapshots = backup.getMaxSnapshots();
    List<String> files = backup.listSnapshots( fileName );
    if( files.size() > maxSnapshots )
    {
      Collections.sort( files );
      for( int i = 0; i < files.size() - maxSnapshots; i++ )
      {
        FileUtils.deleteFile( files.get( i ) );
      }
    }
  }

  @Override
  public void setStoryData( DocumentModel storyData )
  {
    synchronized( lock )
    {
      this.storyData = storyData;
    }
  }

}
