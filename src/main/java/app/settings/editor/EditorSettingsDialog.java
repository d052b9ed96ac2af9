/*
 * Shows the editor options as persistent spinners and check boxes: tab width, scroll speed, line
 * indenting, toolbar button groups and a wide text insertion point. The constructor records the
 * starting scroll speed, then initLayout builds each control and loads its stored value,
 * attachToDialog places them in a scrolling two-column panel, and finishLayout completes the
 * dialog. That order matters because attachToDialog adds the fields that initLayout creates. exit
 * saves every control, refreshes the main window, and asks for a restart when a toolbar group was
 * clicked or the scroll speed changed.
 */
package app.settings.editor;

import app.main.MainWindow;

import app.text.PersistentCheckBox;
import app.text.PersistentSpinner;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import language.ResourceStrings;

import message.Messages;

import app.dialog.DialogSpec;

import app.dialog.BaseDialog;

import app.swing.factory.ComponentFactory;

import app.settings2.ColorPalette;
import app.settings2.Setting;

public class EditorSettingsDialog extends BaseDialog
{
    private PersistentSpinner   tabWidthSpinner;
    private PersistentSpinner   scrollSpeedSpinner;
    private PersistentCheckBox  indentNextLineCheck;
    private PersistentCheckBox  quickButtonsCheck;
    private PersistentCheckBox  boldItalicUnderlineCheck;
    private PersistentCheckBox  superscriptSubscriptCheck;
    private PersistentCheckBox  paragraphFormatCheck;
    private PersistentCheckBox  undoRedoCheck;
    private PersistentCheckBox  wideInsertionPointCheck;
    private JScrollPane         scrollPane;
    /**
     * Clamped scroll speed taken before any control exists; exit compares the spinner's final
     * value against it.
     */
    int                         initialScrollSpeed;
    /**
     * Set by clicks on four of the toolbar check boxes and by a changed scroll speed in exit. A
     * click that is later undone still counts.
     */
    boolean                     restartRequired = false;

    public EditorSettingsDialog(final String title)
    {
        super (title, DialogSpec.EditorSettingsDialog);
        // Read here, before the spinner is built, so user edits made in the dialog can be detected
        // later.
        initialScrollSpeed = getScrollSpeedSetting();
        initLayout();
        attachToDialog();
        finishLayout();
    }

    private int getScrollSpeedSetting()
    {
        // Clamp to the spinner's range
        int result = Setting.DEFAULT_SCROLL_SPEED.getInteger();
        // Keeps the value inside the spinner's 1..100 range, because SpinnerNumberModel throws
        // IllegalArgumentException when its start value is outside its bounds: a stored 0 becomes
        // 1 and a stored 250 becomes 100.
        if (result < 1)
            result = 1;
        if (result > 100)
            result = 100;
        return result;

    }

    private void initLayout ()
    {
        scrollPane = ComponentFactory.createScrollPanel();

        tabWidthSpinner = ComponentFactory.createPersistentSpinner();
        tabWidthSpinner.initFromSetting(Setting.DEFAULT_TAB_WIDTH);
        // The model starts at the setting's default, within 0..80 in steps of 1. loadSettings runs
        // after setModel so that what it applies lands in the final model rather than in one that
        // setModel would replace.
        tabWidthSpinner.setModel(new SpinnerNumberModel(Setting.DEFAULT_TAB_WIDTH
                .getIntegerDefault().intValue(), 0, 80, 1));
        tabWidthSpinner.loadSettings();
        tabWidthSpinner.setToolTipText(ResourceStrings.getString("SELECT SPACES PER TAB"));

        scrollSpeedSpinner = ComponentFactory.createPersistentSpinner();
        scrollSpeedSpinner.initFromSetting(Setting.DEFAULT_SCROLL_SPEED);
        // The same clamp is applied again here, so the model always starts at a legal value.
        scrollSpeedSpinner.setModel(new SpinnerNumberModel(getScrollSpeedSetting(), 1, 100, 1));
        scrollSpeedSpinner.loadSettings();
        scrollSpeedSpinner.setToolTipText("Editor scroll speed.  1=very slow  100=very fast");

        indentNextLineCheck = ComponentFactory.createPersistentCheckBoxWithTip(
                ResourceStrings.getString("INDENT NEXT LINE")+"?",  
                ResourceStrings.getString("INDENTED WHEN ENTER PRESSED"));
        indentNextLineCheck.initFromSetting(Setting.EDITOR_INDENT_LINES);
        indentNextLineCheck.loadSettings();

        quickButtonsCheck = ComponentFactory.createPersistentCheckBoxWithTip(
                "Show Quick Buttons?",  
                "Select to show quick buttons on editor toolbar?");
        quickButtonsCheck.initFromSetting(Setting.EDITOR_QUICK_BUTTONS);
        quickButtonsCheck.loadSettings();
        // This box shows its own restart notice on every click, and it does not set
        // restartRequired.
        quickButtonsCheck.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { Messages.showInformation("Please restart program to apply change to quick buttons."); } });

        boldItalicUnderlineCheck = ComponentFactory.createPersistentCheckBoxWithTip(
                "Show Bold/Italic/Underline Buttons?",  
                "Select to show Bold/Italic/Underline buttons on editor toolbar?");
        boldItalicUnderlineCheck.initFromSetting(Setting.EDITOR_BOLD_ITALIC_UNDERLINE_BUTTONS);
        boldItalicUnderlineCheck.loadSettings();
        // Any click marks a restart as needed, even when the box ends in its original state.
        boldItalicUnderlineCheck.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { restartRequired  = true; } });

        superscriptSubscriptCheck = ComponentFactory.createPersistentCheckBoxWithTip(
                "Show Superscript/Subscript/StrikeThrough Buttons?",  
                "Select to show Superscript/subscript/StrikeThrough buttons on editor toolbar?");
        superscriptSubscriptCheck.initFromSetting(Setting.EDITOR_SUBSCRIPT_SUPERSCRIPT_STRIKETHROUGH_BUTTONS);
        superscriptSubscriptCheck.loadSettings();
        superscriptSubscriptCheck.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { restartRequired  = true; } });

        paragraphFormatCheck = ComponentFactory.createPersistentCheckBoxWithTip(
                "Show Paragraph Format Buttons?",  
                "Select to show paragraph format buttons on editor toolbar?");
        paragraphFormatCheck.initFromSetting(Setting.EDITOR_PARAGRAPH_FORMAT_BUTTONS);
        paragraphFormatCheck.loadSettings();
        paragraphFormatCheck.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { restartRequired  = true; } });

        undoRedoCheck = ComponentFactory.createPersistentCheckBoxWithTip(
                "Show Undo/Redo Buttons?",  
                "Select to show undo and redo buttons on editor toolbar?");
        undoRedoCheck.initFromSetting(Setting.EDITOR_UNDO_REDO_BUTTONS);
        undoRedoCheck.loadSettings();
        undoRedoCheck.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { restartRequired  = true; } });

        wideInsertionPointCheck = ComponentFactory.createPersistentCheckBoxWithTip(
                ResourceStrings.getString("USE WIDE INDICATOR")+"?",
                ResourceStrings.getString("SET WIDE TEXT INSERTION POINT") );
        // Stored under the colour palette's caret key with a default of false, rather than through
        // a Setting constant.
        wideInsertionPointCheck.init(ColorPalette.FAT_CARET_KEY, false);
        wideInsertionPointCheck.loadSettings();
}

    private void attachToDialog()
    {
        setLayout(ComponentFactory.newBorderLayout());
        // The scroll pane's view is cast to JPanel; any other view type would throw
        // ClassCastException here.
        JPanel panel = (JPanel)scrollPane.getViewport().getView();
        // Two columns: a label column and a growing fill column. The "wrap" constraint ends a row,
        // and "span 2" or "span x" lets a check box take the whole row.
        panel.setLayout(ComponentFactory.createMigLayout("", "[][grow,fill]", ""));
        panel.add(ComponentFactory.createLabel(ResourceStrings.getString("SET NUMBER OF SPACES PER TAB")));
        panel.add(tabWidthSpinner, "wrap");
        panel.add(indentNextLineCheck, "span 2"+", wrap");
        panel.add(quickButtonsCheck, "span x, wrap");
        panel.add(boldItalicUnderlineCheck, "span x, wrap");
        panel.add(superscriptSubscriptCheck, "span x, wrap");
        panel.add(paragraphFormatCheck, "span x, wrap");
        panel.add(undoRedoCheck, "span x, wrap");
        panel.add(wideInsertionPointCheck, "span 2"+", wrap");
        panel.add(ComponentFactory.createLabel("Scroll bar speed (1=v.slow 100=v.fast)"));
        panel.add(scrollSpeedSpinner, "wrap");
        add(scrollPane, BorderLayout.CENTER);
     }

    @Override
    public boolean exit()
    {
        // The parent's exit runs first, and its result is ignored; all the saves follow it.
        super.exit();
        tabWidthSpinner.saveSettings();
        scrollSpeedSpinner.saveSettings();
        indentNextLineCheck.saveSettings();
        quickButtonsCheck.saveSettings();
        boldItalicUnderlineCheck.saveSettings();
        superscriptSubscriptCheck.saveSettings();
        paragraphFormatCheck.saveSettings();
        undoRedoCheck.saveSettings();
        wideInsertionPointCheck.saveSettings();
        // Refreshes the UI of the main window's whole component tree once the saves are done.
        SwingUtilities.updateComponentTreeUI(MainWindow.getInstance());
        // The spinner holds an Integer from its int-based model, and it is unboxed for the
        // comparison. For example, a start of 10 and a final 25 forces the restart notice.
        if(initialScrollSpeed != (Integer)scrollSpeedSpinner.getValue())
            restartRequired = true;
        if(restartRequired )
            Messages.showInformation("Please restart program to apply changes.");
        // Returns false every time, whatever was saved.
        return false;
    }
 }
