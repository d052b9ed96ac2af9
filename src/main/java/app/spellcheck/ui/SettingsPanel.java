/*
 * Swing panel that edits the spell-checker options held by a SpellCheckerSettings instance. It
 * offers check boxes, a highlight colour picker, a highlight style dialog, a suggestions spinner
 * and a reset button. The constructor fills the widgets from the stored options, then lays them
 * out. Each check box click, a reset and exit() all go through saveSettings, which writes every
 * check box and the spinner back. Two options are stored as 'ignore' flags and are shown inverted
 * as 'count' boxes.
 */
package app.spellcheck.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import message.Messages;

import app.resources.ColorPickerPanel;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import app.text.PersistentSpinner;
import language.ResourceStrings;
import spelling.SpellCheckOptions;

public class SettingsPanel extends JPanel
{

    private ColorPickerPanel
            highlightColorButton = null;
    private JButton
            highlightStyleButton = null;
    private JButton
            resetButton = null;
    private PersistentCheckBox
            mixedCaseCheck      = null;
    private PersistentCheckBox
            mixedDigitsCheck    = null;
    private PersistentCheckBox
            domainNamesCheck    = null;
    private PersistentCheckBox
            allCapsCheck        = null;
    private PersistentCheckBox
            hyphenCheck         = null;
    private PersistentCheckBox
            backgroundCheck     = null;
    private SpellCheckerSettings
            settings            = null;

    private PersistentSpinner maxSuggestionsSpinner = null;

    /**
     * createComponents must run first, because layoutComponents adds the fields it assigns and
     * those start out null.
     */
    public SettingsPanel()
    {
        createComponents();
        layoutComponents();
    }

    private void createComponents()
    {
        // The properties behind SpellCheckerSettings are static, so this instance sees values
        // already loaded or changed by any other instance.
        settings = new SpellCheckerSettings();

        // The picker is seeded from getHighlightColor, but saveSettings never reads the picker
        // back, so this panel does not write the colour itself.
        highlightColorButton = new ColorPickerPanel("SPELL_CHECK_HIGHLIGHT_COLOR");
        highlightColorButton.setColor(settings.getHighlightColor());
        highlightColorButton.setText(ResourceStrings.getString("SET HIGHLIGHTER COLOR"));
        highlightColorButton.setToolTipText(ResourceStrings.getString("SET THE COLOR OF THE ERROR HIGHLIGHTER"));

        highlightStyleButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("SET HIGHLIGHTER STYLE"),
                ResourceStrings.getString("SET THE STYLE OF THE ERROR HIGHLIGHTER"));

        resetButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("RESET VALUES TO DEFAULTS"),
                ResourceStrings.getString("RESET VALUES TO DEFAULT SPELL CHECKER SETTINGS"));

        resetButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // resetToDefaults also writes the reset values out.
                resetToDefaults();
            }
        });

        backgroundCheck = createCheckBox(
                ResourceStrings.getString("SPELL CHECK TEXT IN BACKGROUND"),
                ResourceStrings.getString("HIGHLIGHT SPELLING ERRORS AS YOU WRITE"));

        mixedCaseCheck = createCheckBox(ResourceStrings.getString("COUNT MIXED CASE AS ERROR"),
                ResourceStrings.getString("COUNT WORDS WITH UNUSUAL CASE AS ERRORS"));

        mixedDigitsCheck = createCheckBox(
                ResourceStrings.getString("COUNT MIXED DIGITS AS ERROR"),
                ResourceStrings.getString("COUNT WORDS WITH DIGITS AS ERRORS"));

        domainNamesCheck = createCheckBox(
                ResourceStrings.getString("IGNORE DOMAIN NAMES"),
                ResourceStrings.getString("DONT COUNT DOMAIN NAMES AS ERRORS"));

        allCapsCheck = createCheckBox(
                ResourceStrings.getString("IGNORE ALL CAPITALS"),
                ResourceStrings.getString("DONT COUNT WORDS IN ALL CAPITALS AS ERRORS"));

        hyphenCheck = createCheckBox(
                ResourceStrings.getString("TREAT HYPHENS AS WORD SEPARATORS"),
                ResourceStrings.getString("WORD IS CORRECTLY SPELLED IF SUB-WORDS ARE CORRECTLY SPELLED"));

        highlightStyleButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Opens the style dialog seeded with the current severity. Once setVisible
                // returns, getStyle() goes to setSeverity, which updates the static field and
                // persists the value when it differs from the file.
                SpellStyleDialog dialog = new SpellStyleDialog(
                ResourceStrings.getString("SET HIGHLIGHTER STYLE"),
                settings.getSeverity());
                dialog.setVisible(true);

                settings.setSeverity(dialog.getStyle());
            }
        });

        // Reading an option can trigger the first load of the properties file. An IOException
        // therefore shows an error and leaves the remaining boxes as created, instead of failing
        // construction. For example, IGNORE_MIXED_CASE_OPT=false shows the mixed-case box ticked.
        try
        {
            // These value have to be inverted, they refer to ignore rather than count. 
            mixedCaseCheck.setSelected(
                    !settings.getBooleanOption("IGNORE_MIXED_CASE_OPT"));
            mixedDigitsCheck.setSelected(
                    !settings.getBooleanOption("IGNORE_MIXED_DIGITS_OPT"));

            // These options match the check boxes directly.
            backgroundCheck.setSelected(
                    settings.getBooleanOption("CHECK_IN_BACKGROUND_OPT"));
            domainNamesCheck.setSelected(
                    settings.getBooleanOption("IGNORE_DOMAIN_NAMES_OPT"));
            allCapsCheck.setSelected(
                    settings.getBooleanOption("IGNORE_ALL_CAPS_WORD_OPT"));
            hyphenCheck.setSelected(
                    settings.getBooleanOption("SPLIT_HYPHENATED_WORDS_OPT"));
        }
        catch (IOException ex)
        {
            Messages.showError(ResourceStrings.getString("PROBLEM INITIALISING CHECK BOXES {0}", ex));
        }

        // The step for the the number of suggestions spinner is 1
        maxSuggestionsSpinner = ComponentFactory.createPersistentSpinnerWithTip(ResourceStrings.getString("MAXIMUM NUMBER OF SUGGESTIONS"));
        // SpinnerNumberModel throws IllegalArgumentException if the initial value lies outside 1
        // to 100. MAX_SUGGESTIONS is forced into that range, with 8 as the fallback, when the
        // properties are first loaded.
        maxSuggestionsSpinner.setModel(new SpinnerNumberModel(settings.getMaxSuggestions(), 1, 100, 1));

        // Called after setModel because JSpinner.setModel can replace the default editor, which
        // would drop the read-only setting.
        makeSpinnerReadOnly(maxSuggestionsSpinner);
    }

    /**
     * The arrows become the only way to change the value. The cast relies on the editor being a
     * JSpinner.DefaultEditor, which the number editor created for a SpinnerNumberModel is.
     */
    private void makeSpinnerReadOnly(JSpinner spinner)
    {
        // Stop user typing in the editable component.
        JFormattedTextField ftf = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
        ftf.setEditable(false);
    }

    /**
     * JCheckBox.setSelected fires no action events, so the per-box save listeners stay silent
     * during the reset. saveSettings is called once at the end to persist all the values together.
     */
    private void resetToDefaults()
    {
        mixedCaseCheck.setSelected(false);
        mixedDigitsCheck.setSelected(false);
        backgroundCheck.setSelected(false);
        domainNamesCheck.setSelected(true);
        allCapsCheck.setSelected(false);
        hyphenCheck.setSelected(true);

        // saveSettings does not read the picker, so this colour reset is not part of what it
        // writes.
        highlightColorButton.setColor(SpellCheckOptions.HIGHLIGHT_COLOR);

        maxSuggestionsSpinner.setValue(8);
        saveSettings();
    }

    /**
     * The listener saves all settings on every click. Because setProperty skips unchanged keys, a
     * single toggle normally rewrites the file once, for the toggled option only.
     */
    private PersistentCheckBox createCheckBox(String text, String toolTipText)
    {
        PersistentCheckBox result = ComponentFactory.createPersistentCheckBoxWithTip(text, toolTipText);
        // Button settings are saved to file every time they are pressed.
        result.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                saveSettings();
            }
        });
        return result;
    }

    /**
     * Called from SettingsDialog.exit; this is the only place the spinner value is saved when the
     * user has not pressed reset, since the spinner has no listener of its own.
     */
    public void exit()
    {
        saveSettings();
    }

    /**
     * Each setProperty call rewrites the whole file only when its key changed, so a save with
     * nothing changed writes nothing. An IOException stops at the failing key and is shown as an
     * error.
     */
    private void saveSettings()
    {
        try
        {
            //These values have to be inverted as they refer to ignore rather than count.
            settings.setBooleanOption("IGNORE_MIXED_CASE_OPT", !mixedCaseCheck.isSelected());
            settings.setBooleanOption("IGNORE_MIXED_DIGITS_OPT", !mixedDigitsCheck.isSelected());

            // These options match the check boxes directly.
            settings.setBooleanOption("CHECK_IN_BACKGROUND_OPT", backgroundCheck.isSelected());
            settings.setBooleanOption("IGNORE_DOMAIN_NAMES_OPT", domainNamesCheck.isSelected());
            settings.setBooleanOption("IGNORE_ALL_CAPS_WORD_OPT", allCapsCheck.isSelected());
            settings.setBooleanOption("SPLIT_HYPHENATED_WORDS_OPT", hyphenCheck.isSelected());

            // A SpinnerNumberModel built from int arguments holds Integer values, so this cast
            // matches; resetToDefaults also sets an Integer.
            Integer suggestions = (Integer) maxSuggestionsSpinner.getValue();
            settings.setMaxSuggestions(suggestions);
        }
        catch (IOException ex)
        {
            Messages.showError("Problem saving check box selections " + ex);
        }
    }

    /**
     * In MigLayout, 'wrap' ends a row. The result is the reset button alone, then rows of two
     * controls, then the label beside the spinner. 'w 100:110:150' is the spinner's minimum,
     * preferred and maximum width.
     */
    private void layoutComponents()
    {

        this.setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));

        this.add(resetButton, "wrap");

        this.add(highlightColorButton);
        this.add(highlightStyleButton, "wrap");
        this.add(backgroundCheck);
        this.add(mixedCaseCheck, "wrap");
        this.add(mixedDigitsCheck);
        this.add(domainNamesCheck, "wrap");
        this.add(allCapsCheck);
        this.add(hyphenCheck, "wrap");

        this.add(ComponentFactory.createLabel(ResourceStrings.getString("MAXIMUM NUMBER OF SUGGESTIONS")), "align right");
        this.add(maxSuggestionsSpinner, "w 100:110:150, wrap");

    }
}
