/*
 * Lets the user pick a new value for the color setting given at construction, starting from its
 * current color. A null choice leaves the setting alone, while a different color is stored and a
 * NullFormatListener is published on the EventBus.
 */
package app.textstyle;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.editor.actions.NullFormatListener;
import app.story.ColorChooser;
import app.settings2.Setting;
import language.ResourceStrings;

import org.bushe.swing.event.EventBus;

public class SetColorAction extends AbstractAction {
    private final Setting colorSetting;

    public SetColorAction(Setting setting) {
        this.colorSetting = setting;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // see what color is currently set
        Color color = colorSetting.getColor();
        color = ColorChooser.chooseColor(color, ResourceStrings.getString("SET COLOR"));

        if (color != null) {
            // only fire change event if there actually WAS a change
            if (!color.equals(colorSetting.getColor())) {
                colorSetting.setColor(color);
                EventBus.publish(new NullFormatListener());
            }
        }
    }
}
