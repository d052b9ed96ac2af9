package autosave;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.snapshot2.SnapshotManager2;

import java.awt.BorderLayout;

import message.Messages;

public class AutoSaveDialog extends BaseDialog
{

  private AutoSavePanel autoSavePanel;

  public AutoSaveDialog()
  {
    super( "Auto-Save Settings", DialogSpec.AutoSaveDialog );
    initLayout();
    init();
    finishLayout();
  }

  private void initLayout()
  {
    autoSavePanel = new AutoSavePanel();
    setLayout( new BorderLayout() );
    this.add( autoSavePanel, BorderLayout.CENTER );
  }

  @Override
  public boolean exit()
  {
    SnapshotManager2 backup = new SnapshotManager2();
    // Compared before the new value is stored, otherwise the restart notice could never appear.
    // The stored auto-save interval is the panel's interval in seconds, 0 meaning off.
    if( backup.getAutoSaveInterval() != autoSavePanel.getInterval() )
    {
      Messages.showInformation( "The change to the auto-save interval will be applied when you restart the program." );
    }
    backup.setAutoSaveInterval( autoSavePanel.getInterval() );
    super.exit();
    return false;
  }

  private void init()
  {
    SnapshotManager2 backup = new SnapshotManager2();
    autoSavePanel.setInterval( backup.getAutoSaveInterval() );
  }

}
