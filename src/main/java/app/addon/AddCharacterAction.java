/*
 * Menu action tied to one story document: when the unlock check reports the full version it opens
 * the add-character dialog for that document, otherwise it shows an error message and returns
 * without building the dialog.
 */
package app.addon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.character.ui.AddonCharacterDialog;
import app.story2.DocumentModel;
import app.unlock.Unlocker;
import language.ResourceStrings;
import message.Messages;

public class AddCharacterAction extends AbstractAction
{
  private final DocumentModel storyData;
  
  public AddCharacterAction(DocumentModel storyData)
  {
    this.storyData = storyData;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (!new Unlocker().isFullVersion())
    {
      Messages.showError(ResourceStrings.getString("DEMO CANNOT ADD CHARACTERS"));
      return;
    }

    AddonCharacterDialog dialog = new AddonCharacterDialog(storyData);
    dialog.setVisible(true);
  }
}
