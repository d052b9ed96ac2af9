/*
 * Form panel with two tip fields, one for a file name and one for the link text shown for it.
 * Pressing the mouse in the file name field opens a file chooser. A chosen name replaces the field
 * only if that file exists, so browsing cannot put a missing file into the field. The values are
 * read back through getFileName and getText.
 */
package app.link;

import app.swing.factory.ComponentFactory;

import widgets.field.LimitedTextField;

import language.ResourceStrings;

import file.FileUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JPanel;

public class FileLinkEditor extends JPanel {
    private LimitedTextField textField;
    private LimitedTextField fileNameField;

    public FileLinkEditor(String hRefFile, String hRefText) {
        // The fields are created in init, so it must run before the setters below or they would
        // hit null fields.
        init();

        setFileName(hRefFile);
        setText(hRefText);
        layoutComponents();
    }

    public String getText() {
        return textField.getText();
    }
    private void setText(String text) {
        this.textField.setText(text);
    }

    public String getFileName() {
        return fileNameField.getText();
    }
    private void setFileName(String fileName) {
        this.fileNameField.setText(fileName);
    }

    private void init() {
        textField = ComponentFactory.createTipField("", ResourceStrings.getString("ENTER FILE TEXT"));
        fileNameField = ComponentFactory.createTipField("", ResourceStrings.getString("ENTER FILE NAME"));

        // Uses mousePressed, so any press in the field, including one meant to place the caret,
        // opens the chooser.
        fileNameField.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                browseFileName();
            }

        });
    }


    private void browseFileName() {
        // The trimmed current name seeds the chooser. If the user cancels, chooseFile returns that
        // same name, which is then re-checked for existence.
        String fileName = chooseFile(this.fileNameField.getText().trim());
        if(FileUtils.exists(fileName)) {
            setFileName(fileName);
        }
    }

    private String chooseFile(String oldFileName) {
        // Only the last path segment is offered as the suggested name; for "/docs/a.txt" the
        // chooser gets "a.txt".
        String shortName = new File(oldFileName).getName();
        String fileName = FileUtils.getFileName("New File", "File To Link To", ".*", shortName);
        // A null or empty result, as on cancel, falls back to the old name so the field is not
        // cleared.
        if(null == fileName || fileName.length() == 0) {
            fileName = oldFileName;
        }
        return fileName;
    }

   private void layoutComponents() {
        // Two columns: a label column sized to content and a field column that grows and fills;
        // "wrap" after each field starts the next row.
        setLayout(ComponentFactory.createMigLayout("", "[][grow,fill]", ""));

        add(ComponentFactory.createTrailingLabel(ResourceStrings.getString("FILE NAME")), "alignx right");
        this.add(this.fileNameField, "wrap");

        add(ComponentFactory.createTrailingLabel(ResourceStrings.getString("TEXT")), "alignx right");
        this.add(this.textField, "wrap");
    }
}
