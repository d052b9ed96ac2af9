/*
 * Hosts a SpellStyleOptionsPanel in a dialog, starting from the style code it is given. exit tells
 * the panel first and returns false, and getStyle reads whatever code the panel holds at that
 * moment.
 */
package app.spellcheck.ui;

import java.awt.BorderLayout;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

public class SpellStyleDialog extends BaseDialog
{
    SpellStyleOptionsPanel panel;

    public SpellStyleDialog(String title, int style)
    {
        super(title, DialogSpec.SentryStyleDialog);
        createPanel(style);
        attachToDialog();
        finishLayout();
    }
    
    private void createPanel(int style)
    {
        panel = new SpellStyleOptionsPanel(style);
    }
    
    private void attachToDialog()
    {
        this.setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }
    
    @Override
    public boolean exit()
    {
        panel.exit();
        return false; // leave dialog open
    }

    public int getStyle()
    {
        return panel.getStyle();
    }
}
