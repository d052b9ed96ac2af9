/*
 * Each time the action fires, it builds a new editor settings dialog, titled from the resource
 * strings, and shows it.
 */
package app.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.settings.editor.EditorSettingsDialog;
import language.ResourceStrings;

public class EditorSettingsAction extends AbstractAction {
    public EditorSettingsAction() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        EditorSettingsDialog dialog = new EditorSettingsDialog(ResourceStrings.getString("EDITOR SETTINGS"));
        dialog.setVisible(true);
    }
}
