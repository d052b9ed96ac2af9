package readability;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import message.Messages;

/**
 * Shows the readability of the selected text of a text pane, or of its whole text when nothing
 * is selected.
 */
public class ReadabilityAction extends AbstractAction {

    /**
     * Replaced by the event source whenever that source is a text component.
     */
    private JTextComponent textComponent;

    public ReadabilityAction(JTextPane textPane) {
        super();
        this.textComponent = textPane;
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JTextComponent) {
            textComponent = (JTextComponent) e.getSource();
        }
        if (textComponent != null) {
            ReadabilityDialog dialog = new ReadabilityDialog();
            dialog.setText(getText());
            dialog.setVisible(true);
        }
    }

    /**
     * The document's plain text is read, not getText(), which gives HTML for an HTML pane.
     */
    private String getText() {
        String text = textComponent.getSelectedText();
        if (text == null || text.trim().isEmpty()) {
            Document document = textComponent.getDocument();
            try {
                text = document.getText(0, document.getLength());
            } catch (BadLocationException ex) {
                Messages.showError("Cannot get text for readability " + ex);
                text = "";
            }
        }
        return text;
    }
}
