/*
 * Redoes the last undone edit through a shared UndoManager, then refreshes its own enabled state
 * and the linked UndoAction's.
 */
package app.editor.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

/**
 * Redo Last Action in Editor
 */
public class RedoAction extends AbstractAction {

  private final UndoManager undoManager;
  private UndoAction undoAction = null;

  public RedoAction(UndoManager undoManager) {
    super("Redo");
    this.undoManager = undoManager;
    // Starts disabled until the manager reports something to redo.
    setEnabled(false);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    try {
      // A CannotRedoException is swallowed, and the states are still refreshed below.
      undoManager.redo();
    } catch (CannotRedoException e1) {
    }

    updateRedoState();
    // setUndoAction must have been called before the first run.
    undoAction.updateEnabledState();
  }

  public void updateRedoState() {
    if (undoManager.canRedo()) {
      setEnabled(true);
    } else {
      setEnabled(false);
    }
  }

  public void setUndoAction(UndoAction undoAction) {
    this.undoAction = undoAction;
  }

}
