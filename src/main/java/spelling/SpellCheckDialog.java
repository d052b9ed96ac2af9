package spelling;

import java.awt.BorderLayout;

import javax.swing.text.JTextComponent;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import utils.Args;

/**
 * Allows checking a text component for spelling errors.
 *
 */
public class SpellCheckDialog extends BaseDialog {

   
	/** Spell engine used by the check panel.
	 */
    private final  SpellEngine engine;
     private final  JTextComponent textComponent; 
    private SpellCheckPanel checkPanel;

  /**
   * Creates a new spell dialog.
   * 
   * @param spellEngine contains spell check settings and related objects.
   * @param myTextView is the text component to check.
   * @param title is the title of the dialog.
   */
    public SpellCheckDialog(final SpellEngine spellEngine, JTextComponent myTextView,  final String title) {

        super(title, DialogSpec.SpellCheckDialog);
        engine = spellEngine;
        textComponent = myTextView;
        // Runs after both fields are assigned, because createCheckPanel passes them to the panel.
        initLayout();
        finishLayout();
    }


	private SpellCheckPanel createCheckPanel() {
        
        return new SpellCheckPanel(engine, textComponent);
	}

  

  private void initLayout() {

      checkPanel = createCheckPanel();
      
      setLayout(new BorderLayout());
      add(checkPanel, BorderLayout.CENTER);
      requestFocusLater(getOKButton());
      // The OK button gets focus and is the default button, so Enter activates it.
      getRootPane().setDefaultButton(getOKButton());
  }

    /**
     * Runs the spell checker on a given text without interaction.
     * 
     * @param text is the text to check for spelling.
     * @return result of checking the text.
     */
    public boolean checkText(String text) {
        // Null text is rejected here before it reaches the panel.
        Args.checkForNull(text, "Cannot check null text");
        return  checkPanel.hasMisspelledWord(text);
    }
}
