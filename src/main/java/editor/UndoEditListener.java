/*
 * Undo listener that adds each undoable edit to the shared UndoManager and then tells the undo and
 * redo actions to update. The actions update only after the edit has been added to the manager.
 */
package editor;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

import app.editor.actions.RedoAction;
import app.editor.actions.UndoAction;

public class UndoEditListener implements UndoableEditListener {

    private final UndoManager undoManager;
    private final UndoAction undoAction;
    private final RedoAction redoAction;

    public UndoEditListener(UndoManager undoManager, UndoAction undoAction, RedoAction redoAction) {
        this.undoManager = undoManager;
        this.undoAction = undoAction;
        this.redoAction = redoAction;
    }

    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        undoManager.addEdit(e.getEdit());
        undoAction.updateEnabledState();
        redoAction.updateRedoState();
    }
}
