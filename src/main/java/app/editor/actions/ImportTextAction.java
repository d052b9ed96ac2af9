/*
 * Asks the user for a file and loads its text into a text pane as HTML. A text component that
 * fires the action replaces the one given to the constructor. With neither, the action throws
 * IllegalArgumentException. Every chosen file is read with the DOCX reader, whatever the file
 * filter allowed.
 */
package app.editor.actions;

import editor.TextPaneEditorAdapter;

import file.FileUtils;

import get.SupportedFilesFilter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.text.JTextComponent;

import io.documentimport.AbstractDocumentReader;
import io.documentimport.DocxDocumentReader;
import language.ResourceStrings;
import app.main.MainWindow;

/**
 * Imports text from a file at the current cursor position
 */
public class ImportTextAction extends AbstractAction {

  private JTextComponent textComponent = null;

  public ImportTextAction(JTextComponent textComponent) {
    this.textComponent = textComponent;
    setEnabled(true);
  }

  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    if (actionEvent.getSource() instanceof JTextComponent) {
      textComponent = (JTextComponent) actionEvent.getSource();
    }
    if (textComponent != null) {
      String fileName = FileUtils.getFileName(MainWindow.getInstance(),
          ResourceStrings.getString("IMPORT TEXT FROM FILE"),
          ".",
          ResourceStrings.getString("IMPORT"),
          new SupportedFilesFilter());
      // If no file name comes back, nothing is imported.
      if (fileName != null) {
        AbstractDocumentReader extractor = new DocxDocumentReader();
        // The component must be a JTextPane; any other JTextComponent fails this cast.
        importText((JTextPane) textComponent, extractor.getText(fileName));
        textComponent.updateUI();
      }
    } else {
      throw new IllegalArgumentException("Cannot import text. Text Component is null.");
    }
  }

  /**
   * Hands the text to a new TextPaneEditorAdapter through setHTMLText, so the text is treated as
   * HTML.
   */
  public void importText(JTextPane jTextPane, String text) {
    TextPaneEditorAdapter handler = new TextPaneEditorAdapter(jTextPane);
    handler.setHTMLText(text);
  }
}
