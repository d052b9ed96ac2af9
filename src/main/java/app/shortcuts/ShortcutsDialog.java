/*
 * Dialog showing the keyboard shortcuts table; the constructor builds the table panel, adds it to
 * the centre, finishes the layout and makes OK the default button with focus.
 */
package app.shortcuts;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;

import java.awt.BorderLayout;

public class ShortcutsDialog extends BaseDialog {
    private ShortcutsTablePanel tablePanel;

    public ShortcutsDialog() {
        super("Keyboard Shortcuts", DialogSpec.KeyboardShortcutsDialog);

        // Creates tablePanel, which attachToDialog then adds, so this call must come first.
        initLayout();
        attachToDialog();
        finishLayout();
        requestFocusLater(getOKButton());
        getRootPane().setDefaultButton(getOKButton());
    }

    private void initLayout() {
        tablePanel = new ShortcutsTablePanel();
    }

    private void attachToDialog() {
        setLayout(ComponentFactory.newBorderLayout());
        add(tablePanel, BorderLayout.CENTER);
    }
}
