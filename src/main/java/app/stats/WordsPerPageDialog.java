/*
 * Lets the user set the words-per-page value with one persistent spinner. The constructor builds
 * the spinner and loads its stored value, lays it out beside a label and a note showing the
 * standard value, and finishes the dialog. exit writes the spinner back to storage.
 */
package app.stats;

import app.text.PersistentSpinner;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import app.swing.factory.ComponentFactory;

import app.settings2.Setting;

public class WordsPerPageDialog extends BaseDialog
{
    private PersistentSpinner wordsPerPageField;

    public WordsPerPageDialog()
    {
        super("Set Words Per Page", DialogSpec.WordsPerPageDialog);

        initLayout();
        layoutFields();
        finishLayout();
    }

    @Override
    public boolean exit()
    {
        // Saves the spinner's value without calling the parent's exit, then returns false.
        wordsPerPageField.saveSettings();
        return false;
    }

    private void initLayout()
    {
        wordsPerPageField = ComponentFactory.createPersistentSpinner();
        // Keyed by the setting's registry key, with its current value passed as a string default.
        wordsPerPageField.init(Setting.WORDS_PER_PAGE.getRegistryKey(),
                ""+Setting.WORDS_PER_PAGE.getLong());
        wordsPerPageField.loadSettings();
        // A 50-pixel minimum and a 100-pixel preferred width, both 20 high, keep the spinner
        // readable in the growing column.
        wordsPerPageField.setMinimumSize(new Dimension(50, 20));
        wordsPerPageField.setPreferredSize(new Dimension(100, 20));
    }

    private void layoutFields()
    {
        setLayout(ComponentFactory.createMigLayout("", "[align right][grow, fill]", "[]"));
        add(ComponentFactory.createLabelWithTip("Words Per Page", "Set how any words are on an average page"), "align right");
        add(wordsPerPageField, "wrap");
        // Shows the setting's built-in default so the user can compare it with the stored value.
        JLabel label = ComponentFactory.createLabel("N.B. Standard Words Per Page="+Setting.WORDS_PER_PAGE.getLongDefault());
        label.setForeground(Color.DARK_GRAY);
        add(label, "align left,span 2, wrap");
    }
}
