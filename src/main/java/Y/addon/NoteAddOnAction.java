/*
 * Swing action that opens the add-on dialog and appends the chosen text to the editor. It runs
 * only when the unlock check passes; otherwise it shows an error naming the edition. Each run
 * builds a new dialog and controller, and the controller is kept so getSelectedText can be called
 * afterwards.
 */
package Y.addon;

import editor.DocumentEditorPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import message.Messages;

import app.strings.XorStrings;
import app.unlock.Unlocker;

public class NoteAddOnAction extends AbstractAction {
    private NoteAddOnController controller = null;
    private final DocumentEditorPanel editor;

    public NoteAddOnAction(DocumentEditorPanel winEditor) {
        editor = winEditor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (new Unlocker().isUnlocked()) {
            AddOnDialog view = new AddOnDialog();
            controller = new NoteAddOnController(new AddOnModel(), view);
            view.setVisible(true);
            // The text is read only after setVisible returns, and only if the dialog reports
            // isOkPressed(). It is added after the note's own text.
            if (view.isOkPressed()) {
                // An empty selection at the plain-text length puts the insertion point at the end
                // of the note.
                int end = editor.getPlainText().length();
                editor.select(end, end);
                editor.setHTMLText(getSelectedText());
            }
        } else {
            Messages.showError("Only " + XorStrings.EDITION_NAME + " writers can use the add-ons");
        }
    }

    public String getSelectedText() {
        // Throws until actionPerformed has run once on the unlocked path.
        if (controller == null) {
            throw new IllegalArgumentException("Controller is null");
        }
        String result = controller.getSelectedText();
        return result;
    }

}
