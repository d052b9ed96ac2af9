/*
 * Shows the auto-save settings dialog and compares the stored maximum snapshot count read before
 * and after it; only when that count differs is a SnapshotCount event published with the new
 * value.
 */
package autosave;

import app.snapshot2.SnapshotCount;
import app.snapshot2.SnapshotManager2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;

public class AutoSaveAction extends AbstractAction
{

  @Override
  public void actionPerformed( ActionEvent e )
  {
    SnapshotManager2 backup = new SnapshotManager2();
    int oldCount = backup.getMaxSnapshots();
    AutoSaveDialog autoSaveDialog = new AutoSaveDialog();
    autoSaveDialog.setVisible( true );
    if( oldCount != backup.getMaxSnapshots() )
    {
      EventBus.publish( new SnapshotCount( backup.getMaxSnapshots() ) );
    }

  }

}
