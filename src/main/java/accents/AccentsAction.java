/*
 * Inserts a character chosen in an AccentPicker into a text component, replacing any selected text
 * first. The component is taken from the event source when that is a JTextComponent. Otherwise the
 * one stored through setTextComponent is used, and later events keep reusing it.
 */
package accents;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import logging.Logger;

import utils.Args;

public class AccentsAction extends AbstractAction {
  private JTextComponent textComponent = null;

  @Override
  public void actionPerformed(ActionEvent e) {
    Object obj = e.getSource();
    if (obj instanceof JTextComponent) {
      setTextComponent((JTextComponent) obj);
    }
    Args.checkForNull(textComponent, "Cannot create accents action with null text component");

    AccentPicker accents = new AccentPicker();
    accents.setVisible(true);
    if (getTextComponent() != null) {
      char c = accents.pickCharacter();
      // A space from the picker counts as no choice, so nothing is removed or inserted.
      if (c != ' ') {
        try {
          // The selection is deleted before the insert so that the picked character replaces it
          // instead of appearing beside it.
          if (getTextComponent().getSelectedText() != null && getTextComponent().getSelectedText().length() > 0) {
            getTextComponent().getDocument().remove(getTextComponent().getSelectionStart(),
                getTextComponent().getSelectionEnd() - getTextComponent().getSelectionStart());
          }
          getTextComponent().getDocument().insertString(getTextComponent().getCaretPosition(), Character.toString(c),
              null);
        }
        catch (BadLocationException ex) {
          // A bad position is only logged, and the character is then not inserted.
          Logger.logMessage("Problem adding accent " + ex);
        }
      }
    }
  }

  public JTextComponent getTextComponent() {
    return textComponent;
  }

  public void setTextComponent(JTextComponent textComponent) {
    this.textComponent = textComponent;
  }
}
