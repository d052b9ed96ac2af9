/*
 * Builds a white, bordered panel with an optional picture stacked above a prompt reading "Click to
 * create new" followed by the given text. The picture appears only when the named file exists. It
 * is shown by placing an HTML img tag in a label.
 */
package app.ui;

import file.FileUtils;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.swing.factory.ComponentFactory;

public class CreateItemPanel extends JPanel {
    
    private JLabel imageLabel;
    private final JLabel textLabel;
    private final String fileName;
    
    public CreateItemPanel(String fileName, String text) {
        setBackground(Color.WHITE);
        this.fileName = fileName;
        textLabel = ComponentFactory.createLabel("<HTML>Click to create new " + text + "</HTML>");
        // loadImage must run before layoutPanel, which adds imageLabel.
        loadImage();
        layoutPanel();
    }
    
    private void loadImage() {
        setBorder(ComponentFactory.createThinLineBorder());
        imageLabel = ComponentFactory.getLabel();
        if (FileUtils.exists(fileName)) {
            imageLabel.setText("<HTML><img src=\"file:" + fileName + "\">" + "</HTML>");
        }
    }
    
    private void layoutPanel() {
        setLayout(ComponentFactory.createMigLayout("", "[]", "0[]0"));
        add(imageLabel, "wrap");
        add(textLabel, "wrap");
    }
    
}
