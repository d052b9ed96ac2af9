/*
 * Modal dialog that asks for the name to save an item under, prefilled with a default name and
 * explained by a read-only text area that quotes that name as an example. After it closes,
 * getEnteredName returns the trimmed field text, which exit empties unless OK was pressed.
 */
package app.dialog;

import java.awt.EventQueue;

import javax.swing.JComponent;

import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import widgets.field.LimitedTextField;
import widgets.textarea.MarginTextArea;

public class SaveItemNameDialog extends BaseDialog {
    private LimitedTextField nameField;
    private MarginTextArea   infoArea;
    private final String     originalName;

    public SaveItemNameDialog(String defaultName) {
        super(ResourceStrings.getString("EXPORT ITEM NAME"), DialogSpec.SaveItemNameDialog);
        setModal(true);

        originalName = defaultName;
        init();
        buildLayout();
    }

    @Override
    public boolean exit() {
        // On any close but OK the field is emptied, so getEnteredName then yields an empty string.
        if (!isOkPressed()) {
            nameField.setText("");
        }

        return false;
    }

    private void init() {
        nameField =  ComponentFactory.createTipField("", ResourceStrings.getString("NAME FOR THE SAVED ITEM"));
        nameField.setText(originalName);
        requestFocusLater(nameField);

        infoArea = ComponentFactory.createWrappingTextArea();
        infoArea.setEditable(false);

        infoArea.setText(
            ResourceStrings.getString("NAME FOR THE SAVED ITEM") + "\n" +
            "\n" +
            ResourceStrings.getString("THIS COULD BE THE ORIGINAL ITEM NAME PLUS SOME IDENTIFIER") + "\n" +
            "\n" +
            ResourceStrings.getString("E.G. {0} OLD", originalName) + "\n"
            );
    }

    @Override
    public void requestFocusLater(final JComponent component) {
        // Deferred until events already queued have run; the two select calls leave the caret
        // after the prefilled name with nothing selected, e.g. at offset 6 for a six-character
        // name.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                component.requestFocusInWindow();
                nameField.select(0, 0);
                nameField.select(originalName.length(), originalName.length());
            }
        });
    }

    private void buildLayout() {
        setLayout(ComponentFactory.createMigLayout("", "[][fill,grow]", "[][fill,grow][]"));

        add(ComponentFactory.createLabelWithTip(ResourceStrings.getString("SAVE ITEM NAME"), ResourceStrings.getString("TYPE THE NAME YOU WANT TO USE WHEN SAVING THIS ITEM")));
        add(nameField, "wrap");

        add(infoArea,  "span 2, grow 200, wrap");
        add(ComponentFactory.createLabel(""), "wrap");
    }

    public String getEnteredName() {
        // Leading and trailing spaces are dropped, so "  Draft  " yields "Draft".
        return nameField.getText().trim();
    }
}
