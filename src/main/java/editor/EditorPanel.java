/*
 * Builds the text editor panel: an undoable text pane inside a scroll pane, with selection
 * history, a right-click popup, undo/redo, font, colors, caret style, line spacing and background
 * spell checking wired onto it. The constructor's order matters, because init() creates the pane,
 * the HTML handler and the carets that every later step uses. Content goes in and out as HTML
 * through the DocumentHandler. setText replaces content without recording it in the undo history.
 * The spell engine is held in a static field that is created once under LOCK. EventBus events
 * either re-apply the font or pause and resume background checking.
 */
package editor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.accessibility.Accessible;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.undo.UndoManager;

import app.story.AppUtils;
import app.settings2.ColorPalette;
import app.settings2.Setting;
import app.editor.actions.RedoAction;
import app.editor.actions.UndoAction;
import app.settings.editor.BlockCaret;
import app.swing.factory.ComponentFactory;
import message.Messages;
import mru.MRUEntries;
import app.config.ConfigSection;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.openide.util.Exceptions;
import persistence.PersistentSettings;
import spelling.SpellEngine;
import app.spellcheck.ui.BackgroundSpellChecker;
import app.spellcheck.ui.SpellChecker;
import app.spellcheck.ui.SpellCheckerSettings;
import app.spellcheck.ui.WordEvent;
import story.session.CurrentProject;
import utils.Args;

/**
 * EditorPanel is the GUI for the text editor
 */
public final class EditorPanel extends TextEditorComponent implements Accessible, EventSubscriber {
  /**
   * Guards the one-time creation of the static spell engine.
   */
  private static final Object LOCK = new Object();
  /**
   * Selections longer than this are cut to this many characters before they are recorded.
   */
  private static final int MAX_SELECTED_TEXT_LENGTH = 128;
  private JPopupMenu popup;
  private DefaultStyledDocument editorDocument;
  private UndoManager undoManager = null;
  private UndoEditListener undoListener = null;
  private UndoAction undoAction = null;
  private RedoAction redoAction = null;
  private UndoableTextPane textPane = null;
  /**
   * Recent selections, stored under the selected-text setting's registry key and fed by the caret
   * listener in the constructor.
   */
  private final MRUEntries recentSelections = new MRUEntries(
      Setting.EDITOR_SELECTED_TEXT.getRegistryKey(), 20);
  private BackgroundSpellChecker backgroundChecker = null;
  /**
   * Static, so the first panel creates it and later panels reuse it; see initSpellEngine.
   */
  private static SpellEngine spellEngine;
  private SpellCheckerSettings backgroundOptions = null;
  private JScrollPane scrollPane;
  /**
   * The pane's own caret, kept so that updateCaret can switch back from the block caret.
   */
  private Caret defaultCaret;
  private Caret blockCaret;
  private DocumentHandler textHandler;

  /**
   * Creates the editor panel
   */
  public EditorPanel() {
    super();
    // Must run first, because it creates textPane, textHandler and the carets that every step
    // below uses.
    init();
    ((AbstractDocument) textPane.getDocument()).setDocumentFilter(new TabExpandingFilter());
    textPane.setDragEnabled(true);
    // Captured after the filter is set, so getStyledDocument returns the same document the tab
    // filter was installed on.
    editorDocument = (DefaultStyledDocument) textPane.getDocument();
    textPane.addCaretListener(new CaretListener() {
      @Override
      public void caretUpdate(CaretEvent e) {
        // Mark and dot differ only when a range is selected; a plain caret move records nothing.
        if (e.getMark() != e.getDot()) {
          String text = textPane.getSelectedText();
          // A 300-character selection is stored as its first 128 characters; shorter ones are
          // stored whole.
          if (text.length() > 0 && text.length() > MAX_SELECTED_TEXT_LENGTH) {
            text = text.substring(0, MAX_SELECTED_TEXT_LENGTH);
          }
          recentSelections.addEntry(text);
        }
      }
    });
    popup = createPopupMenu();
    // Both press and release are checked because the platform decides which one reports the popup
    // trigger.
    textPane.addMouseListener(new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent evt) {
        // popup is null after clearPopup(), and then a right-click shows nothing.
        if (evt.isPopupTrigger() && popup != null) {
          popup.show(textPane, evt.getX(), evt.getY());
        }
      }

      @Override
      public void mouseReleased(MouseEvent evt) {
        if (evt.isPopupTrigger() && popup != null) {
          popup.show(textPane, evt.getX(), evt.getY());
        }
      }
    });
    textPane.addFocusListener(new FocusAdapter() {
      @Override
      public void focusGained(FocusEvent e) {
        CurrentProject.loadCurrentProjectRoot();
      }
    });
    // The panel itself takes no focus; the text pane inside it does.
    setFocusable(false);
    initUndoRedo();
    addUndoKeyListener();
    subscribeEvents();
    applyFont();
    // False only when this call created the engine and its initialize() failed; then no background
    // checker or spell popup is attached.
    if (initSpellEngine()) {
      // Use this spell checker to highlight misspellings
      backgroundChecker = new BackgroundSpellChecker(getTextPane(), getScrollPane(),
          spellEngine);
      textPane.addMouseListener(new SpellCheckPopupListener(backgroundChecker));
    }
    initColors();
    applyLineSpacing();
  }

  /**
   * Creates the engine on the first call only; later calls skip the block and return true whatever
   * the first initialization returned.
   */
  private boolean initSpellEngine() {
    boolean result = true;
    synchronized (LOCK) {
      if (spellEngine == null) {
        spellEngine = new SpellChecker();
        result = spellEngine.initialize();
        // Set only on the panel that created the engine; on other panels it stays null, so onEvent
        // ignores WordEvents there.
        backgroundOptions = new SpellCheckerSettings();
      }
    }
    return result;
  }

  /**
   * Drops the popup menu with all added menus
   */
  public void clearPopup() {
    this.popup = null;
  }

  private void subscribeEvents() {
    EventBus.subscribe(ConfigSection.class, this);
    EventBus.subscribe(WordEvent.class, this);
  }

  @Override
  public void onEvent(Object event) {
    if (event instanceof ConfigSection) {
      ConfigSection fce = (ConfigSection) event;
      // Only the font name or size sections re-apply the font; other config sections are ignored.
      if (fce.getSection().equals(Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getRegistryKey())
          || fce.getSection().equals(
              Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getRegistryKey())) {
        applyFont();
      }
    } else if (event instanceof WordEvent) {
      try {
        if (backgroundOptions != null) {
          // Read on each WordEvent: true resumes background checking and false stops it; an
          // IOException shows an error and leaves the checker as it was.
          boolean check = backgroundOptions.getBooleanOption("CHECK_IN_BACKGROUND_OPT");
          if (check) {
            if (backgroundChecker != null) { // backgrounds spell checker may not be active
              backgroundChecker.resume();
            }
          } else {
            if (backgroundChecker != null) {
              backgroundChecker.stop();
            }
          }
        }
      } catch (IOException ex) {
        Messages.showError("Problem getting option\n\n" + ex);
      }
    }
  }

  public void stopSpellCheck() {
    if (backgroundChecker != null) {
      backgroundChecker.stop();
    }
  }

  /**
   * The setting is a line-spacing multiplier. setLineSpacing subtracts 1, so 1.5 becomes 0.5
   * extra spacing.
   */
  private void applyLineSpacing() {
    setLineSpacing(Setting.SCREEN_LINE_SPACING.getFloat().floatValue());
  }

  private void initColors() {
    final JTextPane textPane = getTextPane();
    if (textPane != null) {
      textPane.setSelectionColor(Setting.SCREEN_SELECTION_COLOR.getColor());
      textPane.setBackground(Setting.SCREEN_BACKGROUND_COLOR.getColor());
      textPane.setForeground(Setting.SCREEN_TEXT_COLOR.getColor());
      textPane.setCaretColor(Setting.SCREEN_TEXT_COLOR.getColor());
      textPane.updateUI();
    }
  }

  private void applyFont() {
    // Always PLAIN; name and size come straight from the settings.
    Font font = new Font(Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getString(), Font.PLAIN,
        Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getInteger());
    textPane.setFont(font);
  }

  @Override
  public String getPlainText() {
    return textPane.getText();
  }

  @Override
  public void updateUI() {
    initColors();
    applyLineSpacing();
    // Re-read on every UI update, so a change to the fat caret setting takes effect without
    // rebuilding the panel.
    updateCaret();
    textPane.updateUI();
    super.updateUI();
  }

  private void updateCaret() {
    if (PersistentSettings.getBoolean(ColorPalette.FAT_CARET_KEY, false)) {
      getTextPane().setCaret(blockCaret);
    } else {
      getTextPane().setCaret(defaultCaret);
    }
  }

  /**
   * Sets line spacing on every paragraph: 1.0 gives 0 extra and 2.0 gives 1.0. The selection is
   * captured first and restored after.
   */
  @Override
  public void setLineSpacing(float spacing) {
    if (textPane == null) {
      return;
    }
    int oldStart = textPane.getSelectionStart();
    int oldEnd = textPane.getSelectionEnd();
    StyledDocument doc = textPane.getStyledDocument();
    MutableAttributeSet attr = new SimpleAttributeSet();
    StyleConstants.setLineSpacing(attr, spacing - 1.0f);
    // Covers the whole document and merges (replace is false), so other paragraph attributes are
    // kept.
    doc.setParagraphAttributes(0, doc.getLength(), attr, false);
    textPane.updateUI();
    textPane.setSelectionStart(oldStart);
    textPane.setSelectionEnd(oldEnd);
  }

  @Override
  public void setPlainText(String plainText) {
    String text = plainText;
    // The text goes in at the selection start in the logical style found there, and the selected
    // text stays in place; with a selection from 5 to 8, inserting "abc" leaves offsets 5 to 8
    // selected over the new "abc".
    int oldStart = textPane.getSelectionStart();
    int oldEnd = textPane.getSelectionEnd();
    if (oldStart >= 0) {
      try {
        StyledDocument doc = textPane.getStyledDocument();
        doc.insertString(oldStart, text, doc.getLogicalStyle(oldStart));
        textPane.setSelectionStart(oldStart);
        textPane.setSelectionEnd(oldEnd);
      } catch (BadLocationException ex) {
        // The exception is only logged, and the content stays unchanged.
        Exceptions.printStackTrace(ex);
      }
    } else {
      textPane.setText(text);
    }
  }

  private void addUndoKeyListener() {
    textPane.addKeyListener(new KeyAdapter() {

      @Override
      public void keyReleased(KeyEvent e) {
        // Acts on key release: Ctrl+Z undoes and Ctrl+Y redoes through the manager directly, so
        // the undo and redo actions' enabled states are not refreshed here.
        if (e.isControlDown()) {
          if (e.getKeyCode() == KeyEvent.VK_Z) {
            if (undoManager.canUndo()) {
              undoManager.undo();
            }
          } else if (e.getKeyCode() == KeyEvent.VK_Y && undoManager.canRedo()) {
            undoManager.redo();
          }
        }
      }

    });
  }

  private void initUndoRedo() {
    undoManager = new UndoManager();
    // At most 300 edits are kept.
    undoManager.setLimit(300);
    textPane.setUndoManager(undoManager);
    undoAction = new UndoAction(getUndoManager());
    textPane.setUndoAction(undoAction);
    redoAction = new RedoAction(getUndoManager());
    textPane.setRedoAction(redoAction);
    // The two actions are linked so that each refreshes the other's enabled state after it runs.
    getUndoAction2().setRedoAction(getRedoAction2());
    getRedoAction2().setUndoAction(getUndoAction2());
    undoListener = new UndoEditListener(getUndoManager(),
        getUndoAction2(), getRedoAction2());
    textPane.setUndoListener(undoListener);
  }

  public UndoManager getUndoManager() {
    return undoManager;
  }

  public UndoEditListener getUndoListener() {
    return undoListener;
  }

  @Override
  public void setText(String newText) {
    // Both actions must exist because their states are refreshed below; initUndoRedo creates them
    // in the constructor.
    if (getUndoAction2() == null) {
      throw new IllegalStateException("Undo Action is null");
    }
    if (getRedoAction2() == null) {
      throw new IllegalStateException("Redo Action is null");
    }
    // The listener is detached so the replacement is not recorded, history is cleared with both
    // actions refreshed, and the listener is added back afterwards.
    getStyledDocument().removeUndoableEditListener(getUndoListener());
    getUndoManager().discardAllEdits();
    getUndoAction2().updateEnabledState();
    getRedoAction2().updateRedoState();
    // Each U+FFFD replacement character becomes a space.
    final String text = newText.replace('\ufffd', ' ');
    replaceText(text);
    getStyledDocument().addUndoableEditListener(getUndoListener());
  }

  /**
   * Replaces the whole content of the text pane with the given text.
   */
  public void replaceText(String text) {
    // The pane is cleared first, so empty text leaves it empty without any call to setHTMLText.
    textPane.setText(""); // Clear before inserting the new text
    if (text.length() > 0) {
      // Tabs become the application's tab string before the HTML is loaded.
      textHandler.setHTMLText(
          text.replace("\t", AppUtils.getTabString()));
    }
    textPane.requestFocusInWindow();
  }

  /**
   * Gets the entire text on this editor as HTML
   */
  @Override
  public String getText() {
    return textHandler.getHTMLText();
  }

  /**
   * Gets any text currently selected
   */
  @Override
  public String getSelectedText() {
    String result = "";
    int start = getTextPane().getSelectionStart();
    int end = getTextPane().getSelectionEnd();
    // With no range selected the result is ""; otherwise it is the handler's text for offsets
    // start to end.
    if (end > start) {
      result = textHandler.getTextRange(start, end);
    }
    return result;
  }

  /**
   * Returns a reference to the actual JTextPane
   */
  @Override
  public JTextPane getTextPane() {
    return textPane;
  }

  private JPopupMenu createPopupMenu() {
    return new JPopupMenu();
  }

  /**
   * Adds the given menu to the popup menu assigned to the right-click area
   *
   * @param menu may not be null.
   */
  @Override
  public void addToolComponent(JComponent menu) {
    Args.checkForNull(menu, "Menu is null");
    // Throws once clearPopup() has been called.
    Args.checkForNull(popup, "Popup Menu is null");
    popup.add(menu);
  }

  public RedoAction getRedoAction2() {
    return redoAction;
  }

  public UndoAction getUndoAction2() {
    return undoAction;
  }

  private void init() {
    setBorder(null);
    textPane = new UndoableTextPane();
    textHandler = new TextPaneEditorAdapter(textPane);
    // Read before updateCaret below, which may replace it with the block caret.
    defaultCaret = textPane.getCaret();
    blockCaret = new BlockCaret();
    updateCaret();
    setLayout(ComponentFactory.newBorderLayout());
    setOpaque(false);
    scrollPane = ComponentFactory.getScrollPane();
    scrollPane.setViewportView(textPane);
    add(scrollPane, BorderLayout.CENTER);
    // Clipboard and drag transfers on the pane go through a handler bound to this panel.
    final ClipboardTransferHandler handler = new ClipboardTransferHandler(this);
    textPane.setTransferHandler(handler);
  }

  @Override
  public DefaultStyledDocument getStyledDocument() {
    return editorDocument;
  }

  @Override
  public void setStyledDocument(DefaultStyledDocument document) {
    // Only the field returned by getStyledDocument changes; the pane keeps its own document.
    editorDocument = document;
  }

  @Override
  public JMenuBar getMenuBar() {
    return null;
  }

  public Action[] getActions() {
    return textPane.getActions();
  }

  public JScrollPane getScrollPane() {
    return scrollPane;
  }

  @Override
  public void setEditable(boolean state) {
    getTextPane().setEditable(state);
  }

  public int getCaretPosition() {
    return getTextPane().getCaretPosition();
  }

  void setCaretPosition(int caretPosition) {
    getTextPane().setCaretPosition(caretPosition);
  }

  void discardUndoHistory() {
    // Clears the history without refreshing the undo and redo actions' enabled states.
    getUndoManager().discardAllEdits();
  }

  @Override
  public AbstractAction getRedoAction() {
    return getRedoAction2();
  }

  @Override
  public AbstractAction getUndoAction() {
    return getUndoAction2();
  }
}
