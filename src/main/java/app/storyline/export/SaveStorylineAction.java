/*
 * Swing action that asks FileNameChooser for a PNG name, which appends .png and confirms any
 * overwrite. It then saves the whole component and shows a confirmation message. A cancelled or
 * declined choice yields null, and nothing is written.
 */
package app.storyline.export;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import message.Messages;

/** Saves the storyline as a PNG file.*/
public class SaveStorylineAction extends AbstractAction {
    private final JComponent component;

    public SaveStorylineAction(JComponent component) {
        this.component = component;
    }

    @Override
    public void actionPerformed (ActionEvent e) {
        String fileName = new FileNameChooser().chooseFileName ("Save Storyline", "Save as PNG file");
        if (fileName != null) {
            ImageExporter exporter = new ImageExporter();
            exporter.saveImage(component, fileName);
            Messages.showInformation("Saved storyline as '" + fileName + "'");
        }
    }
}
