/*
 * Registers a toolkit-wide listener that, whenever a Dialog has closed, removes that dialog from
 * the private modalDialogs field Dialog declares, read by reflection. Nothing is installed on Java
 * versions below 1.6. Reflection failures are shown through Messages.showError instead of being
 * thrown.
 */
package app.main;

import app.story.AppUtils;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;

import message.Messages;

public class ModalDialogFixer {

	// When a dialog closes, removes it from its own "modalDialogs" list through reflection.
	protected void installDialogFixer() {
		if (AppUtils.getJavaVersion() < 1.6)
			return;

		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			@Override
			public void eventDispatched(AWTEvent event) {
				// Only WINDOW_CLOSED matters; opening, activation and closing-in-progress events
				// pass through.
				if (event.getID() != WindowEvent.WINDOW_CLOSED)
					return;

				Object source = event.getSource();
				if (!(source instanceof Dialog))
					return;

				Dialog dialog = (Dialog) source;
				try {
					Field f = Dialog.class.getDeclaredField("modalDialogs");
					f.setAccessible(true);
					if (f.get(dialog) instanceof AbstractList) {
						AbstractList modalDialogs = ((AbstractList) f.get(dialog));
						removeDialog(dialog, modalDialogs);
					} else if (f.get(dialog) instanceof ArrayList) {
						Messages.showError("Cannot remove dialogs " + f.get(dialog));
					}
				} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
					Messages.showError(ex.getMessage());
				}
			}

			private void removeDialog(Dialog dialog, AbstractList modalDialogs) {
				if (modalDialogs == null)
					return;

				// remove(Object) drops one occurrence per call, so looping until contains is false
				// clears duplicates too.
				while (modalDialogs.contains(dialog)) {
					modalDialogs.remove(dialog);
				}
			}

		}, AWTEvent.WINDOW_EVENT_MASK);
	}
}
