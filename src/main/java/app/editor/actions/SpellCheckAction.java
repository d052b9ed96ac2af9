package app.editor.actions;

import spelling.SpellCheckDialog;
import spelling.SpellCheckDoneEvent;
import spelling.SpellEngine;
import app.spellcheck.ui.SpellChecker;

import language.ResourceStrings;

import dialogs.Dialogs;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Checks spelling on the current page
 */
public class SpellCheckAction extends AbstractAction implements EventSubscriber {

  /**
   * Replaced by the event source whenever that source is a text component.
   */
  private JTextComponent textComponent = null;
  private final String _title;
  private SpellCheckDialog spellDialog;

  public SpellCheckAction(JTextComponent textComponent, String title) {
    super();
    this.textComponent = textComponent;
    this._title = title;
    subscribeEvents();
  }

  private void subscribeEvents() {
    EventBus.subscribe(SpellCheckDoneEvent.class, this);
  }

  @Override
  public void onEvent(Object event) {
    // Any open dialog from this action is exited and hidden when a check finishes.
    if (event instanceof SpellCheckDoneEvent) {
      if (spellDialog != null) {
        spellDialog.exit();
        spellDialog.setVisible(false);
      }
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() instanceof JTextComponent) {
      textComponent = (JTextComponent) e.getSource();
    }
    /**
     * Change the cursor
     */
    Cursor oldCursor = textComponent.getCursor();
    textComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    /**
     * Create the spell engine and initialize it
     */
    SpellEngine engine = new SpellChecker();
    engine.initialize();
    textComponent.setCursor(oldCursor);

    // Check for possible selection
    confirmSelectionCheck(textComponent);
    spellDialog = new SpellCheckDialog(engine, textComponent, _title);
    // pass the text which is to be spell checked through the front end
    if (spellDialog.checkText(getTextToCheck(textComponent))) {
      spellDialog.setVisible(true);
    } else {
      Messages.showInformation(ResourceStrings.getString("SPELL CHECK COMPLETE"),
          ResourceStrings.getString("NO MISSPELLED WORDS"));
    }
    // The dictionary is cleared once the dialog call returns.
    engine.clearDictionary();
  }

  /**
   * With a selection, any answer other than YES collapses it to 0, so the whole text is checked.
   */
  private void confirmSelectionCheck(JTextComponent component) {
    if (component.getSelectedText() != null) {
      /**
       * See if they want to spell check the current selection first
       */
      if (Dialogs.yesNoDialog(
          ResourceStrings.getString("YOU HAVE SELECTED SOME TEXT ON THIS SECTION")
          + "\n\n"
          + ResourceStrings.getString(
              "IF YOU SELECT YES ONLY THE SELECTED TEXT WILL BE SPELL-CHECKED")
          + "\n" + ResourceStrings.getString(
              "IF YOU SELECT NO THE WHOLE SECTION WILL BE SPELL-CHECKED")
          + "\n\n", ResourceStrings.getString("SPELL CHECK SELECTED TEXT ONLY")
          + "?", true) != JOptionPane.YES_OPTION) {
        component.setSelectionStart(0);
        component.setSelectionEnd(0);
      }
    }
  }

  /**
   * Prepare the string which is to be spell checked for consumption by the spell
   * checker.
   *
   * @return the string to be spell checked
   */
  private String getTextToCheck(JTextComponent textComponent) {
    // With no selection, the whole text is checked.
    String result = textComponent.getSelectedText();
    if (result == null) {
      result = textComponent.getText();
    }
    return result;
  }

}
