package app.dialog;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import app.text.widgets.HtmlTextPane;
import language.ResourceStrings;

/**
 * This dialog displays the given text in a scrollable text pane. It may be shown modally or non-modally.
 */
public class HelpDialog extends BaseDialog {
    
    private HtmlTextPane textArea;
    private JScrollPane scrollPane;
    
    public HelpDialog(String persistentSetting, final String title, final String text){
        // The window title starts as the "PROMPT TESTER" string, and setContent then replaces it
        // with title. Position and size are stored under persistentSetting.
        super(ResourceStrings.getString("PROMPT TESTER"), persistentSetting, DialogSpec.HelpDialog.getHelpID(), DialogSpec.HelpDialog.getWidth(), DialogSpec.HelpDialog.getHeight());
        setContent(title, text);
    }
    
    /**
     * Constructs an instance with the given title and text to display
     *
     * @param title Title for the dialog
     * @param text text to display on this dialog
     */
    public HelpDialog(final String title, final String text) {
        super(ResourceStrings.getString("PROMPT TESTER"), DialogSpec.HelpDialog);
        setContent(title, text);
    }
    
    /**
     * Widgets must be created before they are added. The caret goes to 0 so the text shows from
     * the top.
     */
    private void setContent(final String title, final String text){
        initLayout();
        attachToDialog();
        setTitle(title);
        textArea.setText(text);
        textArea.setCaretPosition(0);
        hideCancelButton();
        
    }
    
    private void initLayout() {
        scrollPane = new JScrollPane();
        textArea = new HtmlTextPane();
        scrollPane.setViewportView(textArea);
    }
    
    private void attachToDialog() {
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }
}
