/*
 * Selects the whole text of the invoking text component, or of the component given to the
 * constructor when the event source is not one.
 */
package app.editor.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

/**
 * Selects all text in the current text component
 */
public class SelectAllAction extends AbstractAction {

  private JTextComponent textComponent = null;

  public SelectAllAction(JTextComponent textComponent) {
    this.textComponent = textComponent;
    setEnabled(true);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() instanceof JTextComponent) {
      textComponent = (JTextComponent) e.getSource();
    }
    textComponent.requestFocusInWindow();
    // The selection is first collapsed to offset 0 and then extended to the text length, so
    // "hello" ends up selected from 0 to 5.
    textComponent.setSelectionStart(0);
    textComponent.setSelectionEnd(0);
    textComponent.setSelectionEnd(textComponent.getText().length());
    textComponent.requestFocusInWindow();
  }

}
