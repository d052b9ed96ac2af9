/*
 * An action that is always enabled and does nothing when run; the constructor ignores the text
 * component it is given.
 */
package app.editor.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * Action that does nothing
 */
public class NoOpAction extends AbstractAction {

  public NoOpAction(JTextComponent textComponent) {
    setEnabled(true);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
      // NO OP
  }
}
