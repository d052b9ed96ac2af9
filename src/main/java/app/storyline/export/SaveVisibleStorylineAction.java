/*
 * Swing action that asks FileNameChooser for a PNG name, which appends .png and confirms any
 * overwrite. It then saves only the visible rectangle of the component and reports the name. A
 * null choice skips saving.
 */
package app.storyline.export;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import message.Messages;

public class SaveVisibleStorylineAction extends AbstractAction {
    private final JComponent component;

    public SaveVisibleStorylineAction(JComponent component) {
        this.component = component;
    }

    @Override
    public void actionPerformed (ActionEvent e) {
        String fileName = new FileNameChooser().chooseFileName ("Save Visible Storyline", "Save as PNG file");
        if (fileName != null) {
            ImageExporter exporter = new ImageExporter();
            exporter.saveVisibleImage (component, fileName);
            Messages.showInformation("Saved visible storylines as '" + fileName + "'");
        }
    }
}
