/*
 * Swing action that renders the whole component and prints it through ImageExporter. It writes to
 * the file name fixed at construction and rewrites that same file on each invocation.
 */
package app.storyline.export;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class PrintImageAction  extends AbstractAction {
    private final JComponent component;
    private final String fileName;

    public PrintImageAction (JComponent component, String fileName) {
        this.component = component;
        this.fileName = fileName;
    }

    @Override
    public void actionPerformed (ActionEvent e) {
        ImageExporter exporter = new ImageExporter();
        exporter.printImage (component, fileName);
    }
}
