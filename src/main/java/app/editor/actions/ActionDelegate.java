/*
 * Wraps another action under a new name and passes every event straight to the wrapped action.
 */
package app.editor.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Simple delegation of one action to another
 */
public class ActionDelegate extends AbstractAction {

  private final Action delegate;

  public ActionDelegate(String text, Action action) {
    super(text);
    delegate = action;
    // Enabled here whatever the wrapped action's own enabled state is.
    setEnabled(true);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    delegate.actionPerformed(e);
  }
}
