/*
 * Swing action that builds and shows the spell-checker settings dialog. After setVisible returns,
 * it publishes an empty WordEvent on the EventBus.
 */
package app.spellcheck.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;

/**
 * This will display the spell check settings dialog.
 */
public class SettingsAction extends AbstractAction
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        SettingsDialog dialog = new SettingsDialog("Spell Checker Settings");
        dialog.setVisible(true);
        EventBus.publish(new WordEvent());

    }
}
