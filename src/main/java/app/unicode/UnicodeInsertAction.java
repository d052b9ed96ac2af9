/*
 * Opens a UnicodeDialog and inserts the chosen character at the caret of a text component. The
 * component is the event source when that source is a JTextComponent; otherwise it is whatever
 * setTextComponent set earlier. The selection is read after setVisible returns, so the code relies
 * on the dialog being modal.
 */
package app.unicode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import logging.Logger;

import utils.Args;

public class UnicodeInsertAction extends AbstractAction
{
    private JTextComponent textComponent;

    public UnicodeInsertAction()
    {

    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();

        if(obj instanceof JTextComponent)
            setTextComponent((JTextComponent)obj);

        Args.checkForNull(getTextComponent(),
            "Call setTextComponent() first!");

        UnicodeDialog dialog = new UnicodeDialog(
            "Select UniCode Character");
        dialog.setVisible(true);

        String selection = dialog.getSelectedText();

        // An empty selection means the dialog closed without a click, so nothing is inserted.
        if(selection.length() > 0)
        {
            try
            {
                getTextComponent().getDocument().insertString(
                    getTextComponent().getCaretPosition(), selection, null);
            }

            catch(BadLocationException ex)
            {
                Logger.logMessage("Problem adding Unicode character. " + ex);
            }
        }
    }

    public JTextComponent getTextComponent()
    {
        return textComponent;
    }

    public void setTextComponent(JTextComponent textComponent)
    {
        this.textComponent = textComponent;
    }
}
