package app.unlock;

import dialogs.Dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action that performs the activation for the application.
 *
 * <p>Nothing fancy, just opens up the unlock dialog.</p>
 *
 */
public class UnlockAction extends AbstractAction {

  /**
   * Does the action - opens up the dialog
   *
   * @param e the event that causing the activation
   */
  @Override
  public void actionPerformed(final ActionEvent e) {

    boolean tryUnlock = true;

    // now check to see if we're already unlocked!
    if (new Unlocker().isUnlocked())
    {
      final String title = "Already Unlocked. Continue?";
      final String msg = "This application is already unlocked\n" +
              "Do you want to continue?";

      final int result = Dialogs.yesNoDialog(msg , title, true);

      if (result != 0) {
        tryUnlock = false;
      }
    }

    if (tryUnlock) {
      // create an dialog
      final UnlockDialog dialog = new UnlockDialog();

      dialog.setVisible(true);
    }
  }
}
