/*
 * Swing action that undoes the last edit held by an UndoManager, then refreshes its own enabled
 * state and that of the paired redo action.
 */
package app.editor.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class UndoAction extends AbstractAction {
	private final UndoManager undoManager;
	/**
	 * Must be set through setRedoAction before the action fires, because actionPerformed calls it
	 * without a check.
	 */
	private RedoAction redoAction = null;

	public UndoAction(UndoManager undoManager) {
		super("Undo");
		this.undoManager = undoManager;
		
		setEnabled(false);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			undoManager.undo();
		} catch (CannotUndoException e1) {
		}

		// Runs whether or not the undo succeeded, so both actions always end up matching the
		// manager.
		updateEnabledState();
		redoAction.updateRedoState();
	}

	public void updateEnabledState() {
		if (undoManager.canUndo()) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}

	public void setRedoAction(RedoAction redoAction) {
		this.redoAction = redoAction;
	}
}
