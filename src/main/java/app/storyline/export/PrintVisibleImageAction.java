/*
 * Swing action that renders only the component's visible rectangle and prints it through
 * ImageExporter. It writes to the file name fixed at construction and rewrites that file each
 * time.
 */
package app.storyline.export;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class PrintVisibleImageAction extends AbstractAction {
    private final JComponent component;
    private final String fileName;

    public PrintVisibleImageAction (JComponent component, String fileName) {
        this.component = component;
        this.fileName = fileName;
    }

    @Override
    public void actionPerformed (ActionEvent e) {
        ImageExporter exporter = new ImageExporter();
        exporter.printVisibleImage (component, fileName);
    }
}
