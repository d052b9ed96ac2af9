/*
 * Shows a read-only pane holding either the current text or the text a chosen snapshot holds for
 * the same element, beside an editable editor bound to the element. init lists the project's
 * snapshots once and labels each combo entry with its summary and whether its text matches the
 * current text; layoutComponents then arranges a two-column grid. Selecting an entry loads text by
 * combo index: index 0 is the current text and index n is the (n-1)th snapshot file. The diff
 * button compares the read-only pane against the editor.
 */
package app.snapshot;

import app.story.AppUtils;

import editor.DocumentEditorPanel;
import editor.EditorPanel;

import app.snapshot2.SavedSnapshotRow;
import app.snapshot2.SnapshotRow;

import app.swing.factory.ComponentFactory;

import app.snapshot.diff.DiffDialog;

import app.dialog.DialogSpec;

import app.settings2.Setting;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import message.Messages;

import org.w3c.dom.Element;

/**
 * Displays snapshot text and allows editing of the current text.
 */
public class SnapshotComparePanel extends JPanel
{
    private final Element element;

    private DocumentEditorPanel currentText;
    private EditorPanel textArea;
    private JComboBox snapshotCombo;
    private List<SavedSnapshotRow> snapshotDetails;
    private SnapshotFiles snapshotSource;
    private JButton showDiffButton;

    public SnapshotComparePanel(Element element)
    {
        this.element = element;
        init();
        layoutComponents();
    }

    private void init()
    {
        snapshotSource = new SnapshotFiles();
        // Snapshots are looked up for the project named in the current-project setting.
        snapshotSource.setFileName(Setting.CURRENT_PROJECT.getString());
        snapshotDetails = snapshotSource.listSnapshotDetails();

        List<Object> snapshotSummaries = new ArrayList<>();
        snapshotSummaries.add("Current Text");
        currentText = new DocumentEditorPanel();
        currentText.setElement(element);

        for (SnapshotRow detail : snapshotDetails)
        {
            // Each snapshot file is parsed here, so opening the panel reads every snapshot once.
            String text = getSnapshotText(
                snapshotSource.getPath() + FileUtils.getFileSeparator() + detail.getName());
            // currentText already holds the element's text, so each label ends in Same, Different
            // or No Text; for example "[Same]" appears when both texts match after trimming.
            final String summary = detail.toString() + "  [" + compareTexts(currentText.getText(),
                text) + "]";
            // One object a snapshot: snapshots saved in the same minute have equal summaries,
            // and the combo selects and indexes its items by equals.
            snapshotSummaries.add(new Object()
            {
                @Override
                public String toString()
                {
                    return summary;
                }
            });
        }

        snapshotCombo = new JComboBox<>(snapshotSummaries.toArray());

        textArea = new EditorPanel();
        // The read-only pane starts on the current text, matching the combo's initially selected
        // first entry.
        textArea.setText(currentText.getText());
        textArea.setEditable(false);

        snapshotCombo.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    selectSnapshot(snapshotCombo.getSelectedIndex());
                }
            }
        });

        showDiffButton = ComponentFactory.createButtonWithTip("Show Differences",
            "Show differences between snapshot and current text");
        showDiffButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The left side is whatever the read-only pane shows and the right side is the
                // editor, so deletions are text found only in the snapshot and insertions are text
                // found only in the current editor.
                DiffDialog dialog = new DiffDialog(textArea.getPlainText(),
                    currentText.getPlainText(), DialogSpec.DifferencesDialog, "Differences");
                dialog.setVisible(true);
            }
        });

    }

    public String getText()
    {
        return currentText.getText();
    }

    private void selectSnapshot(int index)
    {
        String text = null;
        // The file list is fetched again and indexed directly; it lines up with the combo entries
        // only while it keeps the same order and count as the list init read.
        List<String> files = snapshotSource.listSnapshots();

        if (index == 0)
        {
            text = currentText.getText();
        }
        else if (index > 0)
        {
            String fileName = files.get(index - 1);
            text = getSnapshotText(fileName);
        }

        // Null arrives when the snapshot file is missing, cannot be parsed or has no matching
        // element, and also for an index of -1, which the combo reports when nothing is selected.
        if (text == null)
        {
            Messages.showError("Could not get text.\nThe item wasn't present");
            textArea.setText("");
        }
        else
        {
            textArea.setText(text);
        }
    }

    /**
     * Get text for the selected saved project snapshot.
     *
     * @param fileName Name of file containing an XML project
     * @return Text corresponding to the element or null, if text wasn't found.
     */
    private String getSnapshotText(String fileName)
    {
        String text = snapshotSource.getSnapshotText(fileName, element);

        return text;
    }

    private void layoutComponents()
    {
        // Two growing columns and three rows, where only the middle text row grows; later
        // components fill cells left to right, with wrap ending a row and span x taking the full
        // width.
        setLayout(ComponentFactory.createMigLayout("", "[center,grow,fill][center,grow,fill]",
            "[][grow,fill][]"));
        add(ComponentFactory.createLabelWithTip("Selected Snapshot (Not Editable)",
            "Snapshot used for comparison"));
        add(ComponentFactory.createCenteredLabel("Current Text (Editable)"), "wrap");
        add(textArea, "");
        add(currentText.getEditorPane(), "wrap");
        // row 3
        add(ComponentFactory.createLabel("Select snapshot from this list."), "span x, wrap");
        add(snapshotCombo);
        add(showDiffButton, "w 100:150:200,wrap");
        // row 5
        add(ComponentFactory.createLabel(
            "Select text in snapshot and press " + getModifierKeyName() +
                "+C to copy text"), "span x, " +
            "wrap");
        // row 6
        add(ComponentFactory.createLabel(
            "Click on current text and press " + getModifierKeyName() + "+V to paste text at " +
                "cursor."), "span x, wrap");
    }

    private String getModifierKeyName()
    {
        return (AppUtils.isMac() ? "CMD" : "CTRL");
    }

    private String compareTexts(String textA, String textB)
    {
        String result;

        // Null on either side yields No Text before any trimming, so a missing snapshot text never
        // throws here.
        if ((textA == null) || (textB == null))
        {
            result = "No Text";
        }
        else
        {
            if (textB.trim().equals(textA.trim()))
            {
                result = "Same";
            }
            else
            {
                result = "Different";
            }
        }

        return result;
    }
}
