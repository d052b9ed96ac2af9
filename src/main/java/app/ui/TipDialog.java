/*
 * A dialog that shows one writing tip drawn at random from the WN_TIP section of the tips file. A
 * Next Tip button draws another, and a persistent checkbox controls showing tips at start-up. A
 * tip may carry a help marker, which showTip splits into the visible text and a help file name.
 * Otherwise the help falls back to the general page.
 */
package app.ui;

import app.context.AppPaths;

import app.dialog.BaseDialog;

import app.dialog.DialogSpec;

import app.dorvomex.StoryFileUtils;

import app.swing.factory.ComponentFactory;

import app.text.PersistentCheckBox;

import app.text.widgets.HtmlTextPane;

import app.settings2.Setting;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import utils.RandomUtils;

/**
 * Dialog that shows a random writing tip.
 */
public class TipDialog extends BaseDialog {

    /**
     * Marks where a tip's visible text ends and its help file name begins.
     */
    private static final String helpFileKey = "HELP_FILE";

    /**
     * Next tip button.
     */
    private JButton nextTipButton;

    /**
     * Scroll pane for text area.
     */
    private JScrollPane tipScrollPane;

    /**
     * Text area that shows writing tips.
     */
    private HtmlTextPane tipTextArea;

    /**
     * Show tips at start checkbox.
     */
    private PersistentCheckBox showAtStartCheckBox;

    /**
     *
     * @param frame
     */
    public TipDialog(JFrame frame) {
        super(frame, "Writing Tip", DialogSpec.TipDialog.getSection(), DialogSpec.TipDialog.getHelpID(),
                DialogSpec.TipDialog.getWidth(), DialogSpec.TipDialog.getHeight());
        init();
    }


    public TipDialog() {
        super("Writing Tip", DialogSpec.TipDialog);
        init();
    }

    private void init() {
        // The widgets must exist before attachToDialog adds them and before showTip fills the text
        // pane.
        initLayout();
        attachToDialog();
        String aText = loadRandomTip();
        showTip(aText);
        showAtStartCheckBox.initFromSettingWithText(Setting.TIPS_AT_START, "Show Tips At Start?");
    }


    private void initLayout() {
        showAtStartCheckBox = ComponentFactory.createPersistentCheckBoxWithTip("Show at start?", "Show tips at start up?");
        tipScrollPane = new JScrollPane();
        tipTextArea = new HtmlTextPane();
        nextTipButton = ComponentFactory.createButtonWithTip("Next Tip", "Click to see another tip");
        tipScrollPane.setViewportView(tipTextArea);
        
        nextTipButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                TipDialog.this.onNextTipClicked(evt);
            }

        });
    }
    
    private void attachToDialog() {
        setLayout(new MigLayout("", "[grow,fill]push[][]", "[grow,fill][]"));
        add(tipScrollPane, "span 3,wrap");
        add(ComponentFactory.getLabel());
        add(showAtStartCheckBox);
        add(nextTipButton, "wrap");
    }

    @Override
    public boolean exit() {
        // Writes the checkbox state back to its setting each time the dialog exits.
        showAtStartCheckBox.saveSettings();
        return false;
        
    }

    /**
     * Load a random tip from file.
     *
     * @return the tip text, or an empty string if no tip could be loaded
     */
    public String loadRandomTip() {
        // Stays empty when the file is missing or holds no tips. Each failure shows an error, and
        // showTip then leaves the shown tip as it was.
        String result = "";
        String dataFile = AppPaths.getIdeasPath() + AppPaths.getTipsFileName();
        if (FileUtils.exists(dataFile)) {
            List<String> sections = StoryFileUtils.readSectionEntries(dataFile, "WN_TIP");
            if (!sections.isEmpty()) {
                int index = RandomUtils.nextInt(sections.size());
                result = sections.get(index);
            } else {
                Messages.showError("Cannot get tips from " + dataFile);
            }
        } else {
            Messages.showError("Cannot find " + dataFile);
        }
        return result;
    }

    /**
     * Show text in text area.
     *
     * If the text contains HELP_FILE, the text before it is shown and the part
     * after the last ']' becomes the help file; otherwise the general help is
     * used.
     *
     * @param aText from a suitable tip file.
     */
    private void showTip(String aText) {
        if (valid(aText)) {
            if (aText.contains(helpFileKey)) {
                // For "Keep it short. HELP_FILE[x]advice.htm", endText is 15, so the shown text is
                // substring(0, 14), "Keep it short.", with the space dropped. The text after the
                // last ']' gives the help file "advice.htm".
                int startHelp = aText.lastIndexOf(']') + 1;
                int endText = aText.indexOf(helpFileKey);
                tipTextArea.setText(aText.substring(0, endText - 1));
                setHelpFile(aText.substring(startHelp));
            } else {
                tipTextArea.setText(aText);
                setHelpFile("help");
            }
        }
    }

    /**
     * If the marker is present but there is no ']', lastIndexOf gives -1, the check passes, and
     * showTip then uses the whole text as the help file name.
     */
    private boolean valid(String aText) {
        boolean result = true;
        if (aText == null || aText.trim().length() == 0) {
            return false;
        }
        if (aText.contains(helpFileKey)) {
            int startHelp = aText.lastIndexOf(']');
            // A tip that ends in ']' leaves no help name and is rejected: with length 20 and ']'
            // at 19, 20 <= 20.
            if (aText.length() <= (startHelp + 1)) {
                return false;
            }

        }
        return result;
    }

    private void onNextTipClicked(java.awt.event.ActionEvent evt) {
        String aText = loadRandomTip();
        showTip(aText);
    }

}
