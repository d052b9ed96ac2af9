package accents;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import actions.MenuAction;
import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.settings2.Setting;
import app.swing.factory.ComponentFactory;

/**
 * Modal dialog showing a grid of accented characters. Clicking one closes the dialog;
 * pickCharacter then gives it.
 */
public class AccentPicker extends BaseDialog {

    /** Characters per row of the grid. */
    private static final int COLUMNS = 12;

    /**
     * The accented letters of Latin-1 (without the multiplication and division signs), the
     * common ones of Latin Extended-A and the Spanish opening marks.
     */
    private static final String ACCENTS = createAccents();

    /** The character clicked, or ' ' when none was. */
    private char pickedCharacter = ' ';

    public AccentPicker() {
        super(MenuAction.insertAccent.getText(), DialogSpec.AccentsDialog);
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill]"));
        add(createButtonPanel(), "wrap");
        hideCancelButton();
        finishLayout();
        // Modal, so the caller's setVisible(true) returns only after a character button hides the
        // dialog or the dialog is closed.
        setModal(true);
    }

    @Override
    public boolean exit() {
        return false;
    }

    /**
     * @return the character clicked, or ' ' when the dialog was closed without a click
     */
    public char pickCharacter() {
        return pickedCharacter;
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(ComponentFactory.createMigLayout("", "", ""));
        Font font = new Font(Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getString(), Font.PLAIN, 20);
        for (int i = 0; i < ACCENTS.length(); i++) {
            final char ch = ACCENTS.charAt(i);
            JButton button = ComponentFactory.createToolbarTextButton(Character.toString(ch));
            button.setFont(font);
            button.setToolTipText("U+" + String.format("%04X", (int) ch));
            button.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    pickedCharacter = ch;
                    // Hiding the dialog releases the modal setVisible(true) in the caller.
                    setVisible(false);
                }
            });
            if ((i + 1) % COLUMNS == 0) {
                panel.add(button, "wrap");
            } else {
                panel.add(button);
            }
        }
        return panel;
    }

    private static String createAccents() {
        StringBuilder result = new StringBuilder();
        for (char ch = '\u00C0'; ch <= '\u00FF'; ch++) {
            if (ch != '\u00D7' && ch != '\u00F7') {
                result.append(ch);
            }
        }
        result.append("\u0152\u0153\u0160\u0161\u017D\u017E\u0178\u00A1\u00BF");
        return result.toString();
    }
}
