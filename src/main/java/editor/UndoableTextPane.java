/*
 * JTextPane that holds its undo manager, undo and redo actions and undo listener as plain fields,
 * each null until set. The manager and action setters are protected, so only subclasses or classes
 * in this package can set them. Setting the listener does not register it with the document;
 * registration must be done separately.
 */
package editor;

import javax.swing.JTextPane;
import javax.swing.undo.UndoManager;

import app.editor.actions.RedoAction;
import app.editor.actions.UndoAction;

public class UndoableTextPane extends JTextPane {

    private UndoEditListener undoListener = null;
    private UndoManager undoManager = null;
    private UndoAction undoAction = null;
    private RedoAction redoAction = null;

    public UndoEditListener getUndoListener() {
        return undoListener;
    }

    public void setUndoListener(UndoEditListener undoListener) {
        this.undoListener = undoListener;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    protected void setUndoManager(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    public UndoAction getUndoAction() {
        return undoAction;
    }

    protected void setUndoAction(UndoAction undoAction) {
        this.undoAction = undoAction;
    }

    public RedoAction getRedoAction() {
        return redoAction;
    }

    protected void setRedoAction(RedoAction redoAction) {
        this.redoAction = redoAction;
    }
}
