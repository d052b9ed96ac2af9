/*
 * Opens a thesaurus dialog for the selected word, or the word at the caret, and replaces that word
 * in the text when a matching WordReplacement event arrives on the EventBus. getSelectedWord
 * supplies the word, always in lower case. The dialog's size and position are read from persistent
 * settings before it is shown and written back after setVisible returns. A replacement is accepted
 * only for the element given to setElement, which is also passed to the synonym and antonym
 * lookups behind getSynonyms and getAntonyms.
 */
package app.editor.actions;

import editor.WordReplacement;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import text.TextUtils;

import app.screen.ThesaurusDialog;

import actions.MenuAction;
import app.settings2.Setting;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;
import app.lookup.antonym.AntonymLookup;
import app.lookup.synonym.SynonymLookup;
import app.main.MainWindow;

/**
 * Looks up and returns a list of synonyms for a given word
 */
public class ThesaurusAction extends AbstractAction implements EventSubscriber {

  private JTextComponent textComponent = null;
  private final SynonymLookup synonymLookup;
  private final AntonymLookup antonymLookup;
  private Element element;

  public ThesaurusAction(JTextComponent textComponent) {
    super();
    this.textComponent = textComponent;
    synonymLookup = new SynonymLookup();
    antonymLookup = new AntonymLookup();
    setEnabled(true);
    subscribeEvents();
  }

  private void subscribeEvents() {
    EventBus.subscribe(WordReplacement.class, this);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The invoking component replaces the stored one, so a later onEvent works on the component
    // that last ran this action.
    if (e.getSource() instanceof JTextComponent) {
      textComponent = (JTextComponent) e.getSource();
    }
    ThesaurusDialog dialog = new ThesaurusDialog(MainWindow.getInstance(),
        MenuAction.thesaurus.getText(),
        "./thesaurus/file_properties.xml", Setting.DICTIONARY_DEFAULT.getString());
    dialog.setText(getSelectedWord());
    dialog.setSize(PersistentSettings.getInt(DialogSpec.ThesaurusDialog.getSection() + "/"
        + "WIDTH", DialogSpec.ThesaurusDialog.getWidth()),
        PersistentSettings.getInt(DialogSpec.ThesaurusDialog.getSection() + "/"
            + "HEIGHT", DialogSpec.ThesaurusDialog.getHeight()));
    // With no saved position, the dialog goes 90 pixels right of and 60 below the main window; a
    // window at (100, 50) puts it at (190, 110).
    dialog.setLocation(ComponentFactory.createPoint(
        PersistentSettings.getInt(DialogSpec.ThesaurusDialog.getSection() + "/"
            + "X_POSITION",
            MainWindow.getInstance().getX() + 90),
        PersistentSettings.getInt(DialogSpec.ThesaurusDialog.getSection() + "/"
            + "Y_POSITION",
            MainWindow.getInstance().getY() + 60)));
    dialog.setFontName(Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getString());
    // Two points above the control text size; a setting of 12 gives 14.
    dialog.setFontSize(2 + Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getInteger());
    dialog.setVisible(true);
    // Read after setVisible returns, so the saved geometry is wherever the dialog was left.
    PersistentSettings.putInt(
        DialogSpec.ThesaurusDialog.getSection() + "/" + "WIDTH", dialog.getWidth());
    PersistentSettings.putInt(
        DialogSpec.ThesaurusDialog.getSection() + "/" + "HEIGHT", dialog.getHeight());
    PersistentSettings.putInt(
        DialogSpec.ThesaurusDialog.getSection() + "/" + "X_POSITION", dialog.getX());
    PersistentSettings.putInt(
        DialogSpec.ThesaurusDialog.getSection() + "/" + "Y_POSITION", dialog.getY());
  }

  private String getSelectedWord() {
    String selectedWord = "";
    if (textComponent != null) {
      selectedWord = textComponent.getSelectedText();
      if (selectedWord == null) {
        selectedWord = "";
      }
      // A null or blank selection falls back to the word at the caret; if that lookup throws, an
      // error is shown and the blank string is kept.
      if (selectedWord.trim().isEmpty()) {
        try {
          selectedWord = TextUtils.getCursorWord(textComponent);
        } catch (BadLocationException ex) {
          Messages.showError("Cannot get text for thesaurus "
              + ex);
        }
      }
    }
    return selectedWord.toLowerCase();
  }

  public List<String> getSynonyms() {
    return synonymLookup.getSynonyms(getSelectedWord());
  }

  public String getSynonymSource() {
    return synonymLookup.getTargetWord();
  }

  public String getAntonymSource() {
    return antonymLookup.getTargetWord();
  }

  public List<String> getAntonyms() {
    return antonymLookup.getAntonyms(getSelectedWord());
  }

  @Override
  public void onEvent(Object event) {
    if (event instanceof WordReplacement) {
      final Element selected = ((WordReplacement) event).getElement();
      // Events for other elements are ignored; only the element set through setElement counts.
      if (selected.equals(getElement())) {
        if (textComponent != null) {
          final String newWord = ((WordReplacement) event).getNewWord();
          final String oldWord = ((WordReplacement) event).getOldWord();
          // The selected word is lowercased, so the comparison with oldWord ignores case.
          if (wordsMatch(getSelectedWord(), oldWord)) {
            try {
              int wordStart = findWordStart();
              // A start of -1 means the caret is at or past the end of the text, and then nothing
              // is replaced.
              if (wordStart >= 0) {
                final Document doc = textComponent.getDocument();
                // Removes oldWord's length from the word start and inserts newWord there; for "big
                // dog" with the caret at 6, the start is 4, "dog" is removed and the new word goes
                // in at 4.
                doc.remove(wordStart, oldWord.length());
                doc.insertString(wordStart, newWord,
                    null);
              }
            } catch (BadLocationException ex) {
              Messages.showError("Problem replacing '" + oldWord
                  + "' with '" + newWord + "\n" + ex);
            }
          }
        }
      }
    }
  }

  private boolean wordsMatch(String oldWord, String selected) {
    return oldWord.equalsIgnoreCase(selected);
  }

  private int findWordStart() {
    boolean done;
    int selectedWordStart = textComponent.getCaretPosition();
    // A caret equal to the text length fails this test, so a word ending at the very end of the
    // text gives -1.
    if (selectedWordStart >= 0 && selectedWordStart < textComponent.getText().length()) {
      try {
        done = false;
        while (!done) {
          if (selectedWordStart == 0) {
            done = true;
          } else {
            String character = textComponent.getText(selectedWordStart - 1, 1);
            // Steps left while the preceding character is a letter, a digit or an apostrophe, so
            // "don't" counts as one word.
            if (Character.isLetterOrDigit(character.charAt(0)) || character.charAt(0) == '\'') {
              selectedWordStart--;
            } else {
              // this is a newline, punctuation mark or space so we are done
              done = true;
            }
          }
        }
      } catch (BadLocationException ex) {
        // After this error, the offset reached so far is still returned.
        Messages.showError("Offset " + selectedWordStart
            + " is not valid\n" + ex);
      }
    } else {
      selectedWordStart = -1;
    }
    return selectedWordStart;
  }

  protected Element getElement() {
    return element;
  }

  public void setElement(Element element) {
    this.element = element;
    // The same element is handed to both lookups, so their results follow the current element.
    synonymLookup.setElement(element);
    antonymLookup.setElement(element);
  }

}
