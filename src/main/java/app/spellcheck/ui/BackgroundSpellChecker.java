package app.spellcheck.ui;

import com.wintertree.ssce.LexiconUpdateException;
import com.wintertree.ssce.MemTextLexicon;
import com.wintertree.ssce.PropSpellingSession;
import com.wintertree.util.UniCharacter;

import app.resources.ColorEvent;
import spelling.SpellCheckOptions;
import spelling.SpellEngine;
import spelling.words.SpellWord;
import spelling.words.WordTokenizer;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledDocument;

import logging.Logger;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.openide.util.Exceptions;

import text.TextUtils;

/**
 * BackgroundSpellChecker checks spelling in a Swing text component while it is
 * edited and scrolled. Words around edits and in the visible part of the
 * document are rechecked, and misspelled words are highlighted.
 */
public final class BackgroundSpellChecker implements CaretListener, DocumentListener, EventSubscriber
{
    /**
     * This is the maximum length of the text window read around an offset when finding a word.
     */
    private static final int MAX_SIZE = 200;
    /**
     * Flag set true while a recheck is in progress.
     */
    private boolean busy;
    /**
     * Text component that we're checking.
     */
    private JTextComponent textComponent;
    private final JScrollPane scrollPane;
    /**
     * Caret position, used to identify changes.
     */
    private int caretPosition;
    /**
     * List of words that are highlighted as misspelled.
     */
    private final List<WordHighlight> misspellings;
    /**
     *  The HighlightPainter used by the private methods
     */
    private Highlighter.HighlightPainter highlightPainter;
    /**
     * Spell checking session.
     */
    private static PropSpellingSession spellingSession;

    /**
     * getSpellingSession
     *
     * @return PropSpellingSession
     */
    protected static PropSpellingSession getSpellingSession()
    {
        return spellingSession;
    }

    /**
     * setSpellingSession
     *
     * @param aSpellingSession PropSpellingSession
     */
    protected static void setSpellingSession(PropSpellingSession aSpellingSession)
    {
        spellingSession = aSpellingSession;
    }

    private MemTextLexicon userLexicon;

    private final SpellCheckOptions settings;

    /**
     * Engine
     */
    private static SpellEngine engine = null;
    private final ViewportScrollListener scrollListener;
    /**
     * BackgroundSpellChecker constructor.
     */
    public BackgroundSpellChecker(JTextPane aTextPane, JScrollPane aScrollPane, SpellEngine engine)
    {
        // Order matters here. settings must exist before the default painter is built, the engine
        // before any word lookup, and the text component before its caret is read. Listeners are
        // attached last, in restart, once every field is set.
        settings = new SpellCheckerSettings();
        misspellings = new ArrayList<>();
        setEngine(engine);
        setTextComponent(aTextPane);
        scrollPane = aScrollPane;
        scrollListener = new ViewportScrollListener(aTextPane, scrollPane);
        scrollPane.getVerticalScrollBar().addAdjustmentListener(scrollListener);
        setHighlightPainter((Highlighter.HighlightPainter) null);
        subscribeEvents();
        restart();
    }

    /**
     * Caller may set the text component to be checked in the background.
     * @param aComponent JTextComponent
     */
    public void setTextComponent(JTextComponent aComponent)
    {
        textComponent = aComponent;
        // The caret position is recorded now so that the first caretUpdate has something to
        // compare against.
        setCaretPosition(textComponent.getCaret().getDot());
    }

    /**
     * Set the highlight painter that will be used. If null the default painter is used.
     * @param aHighlightPainter Highlighter.HighlightPainter
     */
    public void setHighlightPainter(Highlighter.HighlightPainter aHighlightPainter)
    {
        if (aHighlightPainter != null)
        {
            highlightPainter = aHighlightPainter;
        }
        else
        {
            highlightPainter = new SpellHighlightPainter(settings);
        }
    }

    /**
     * setEngine
     *
     * @param engine SpellEngine
     */
    public void setEngine(SpellEngine engine)
    {
        // The engine and session are static, so every instance shares them. Constructing another
        // checker replaces them for all existing checkers.
        BackgroundSpellChecker.engine = engine;
        setSpellingSession(BackgroundSpellChecker.engine.getSpellingSession());
        if (getSpellingSession() != null)
        {
            setUserLexicon(getSpellingSession().getTempLexicon());
        }
    }

    /**
     * Restart checking.
     */
    private void restart()
    {
        resume();
    }

    /**
     * Add EventBus subscriptions
     */
    private void subscribeEvents()
    {
        EventBus.subscribe(WordEvent.class, this);
        EventBus.subscribe(ColorEvent.class, this);
        EventBus.subscribe(SpellCheckStub.class, this);
    }

    /**
     * If a word changes, find all occurrences of it and recheck them;
     * otherwise recheck the visible text. Highlight color changes are
     * applied and stored.
     *
     * @param event Object
     */
    @Override
    public void onEvent(Object event)
    {
        if (event instanceof WordEvent)
        {
            // The session is reset before any recheck, so all checks below run against the reset
            // session.
            engine.resetSession();
            String word = ((WordEvent) event).getWord();
            // An empty word means the dictionary changed as a whole. In that case the list is
            // cleared and the visible text is rechecked rather than searched.
            if (word.length() > 0)
            {
                recheckAllOccurrences(word);
            }
            else
            {
                // the user dictionary changed and we should recheck everything
                SwingUtilities.updateComponentTreeUI(getTextComponent());
                misspellings.clear();
                refreshHighlights();
            }
        }
        else if (event instanceof ColorEvent)
        {
            // The color is applied only when the painter is a SpellHighlightPainter; it is
            // stored in either case.
            if (((ColorEvent) event).getItemName().equals("SPELL_CHECK_HIGHLIGHT_COLOR")
                    && getHighlightPainter() != null)
            {
                Color color = ((ColorEvent) event).getColor();
                setHighlightColor(color);
                try
                {
                    // The color is saved before the refresh, so an IOException skips the refresh
                    // but keeps the color already set on the painter.
                    settings.setProperty("SPELL_CHECK_HIGHLIGHT_COLOR", settings.colorToHex(color));
                    refreshHighlights();
                }
                catch (IOException ex)
                {
                   Messages.showError("Failed to set spell check spell checker highlight color()\n" + ex);
                }
            }
        }
        else if (event instanceof SpellCheckStub)
        {
                    SwingUtilities.updateComponentTreeUI(getTextComponent());
                    misspellings.clear();
                    refreshHighlights();
        }
    }

    /**
     * addMisspelling adds a word to the list of misspellings.
     *
     * @param word String the misspelled word
     * @param offset int the offset in the text component's document
     * @throws BadLocationException
     */
    public void addMisspelling(String word, int offset) throws BadLocationException
    {
        for (WordHighlight misspelling : misspellings)
        {
            // If the offset falls inside an existing highlight, that highlight is resized and no
            // second one is added. Its start is not moved. For example, a highlight at 10 with
            // length 4 covers 10 to 13; adding a 6-letter word at 12 makes it cover 10 to 15.
            if (offset >= misspelling.getOffset() && offset < misspelling.getOffset() + misspelling.getLength())
            {
                misspelling.setLength(word.length());
                return;
            }
        }
        WordHighlight misspelling = new WordHighlight(getTextComponent(), getHighlightPainter(), word, offset);
        misspellings.add(misspelling);
    }

    /**
     * Check for caret movement around misspelled words.
     *
     * @param ev CaretEvent
     */
    @Override
    public void caretUpdate(CaretEvent ev)
    {
        // busy is shared by the caret, insert and remove handlers. insertUpdate keeps it set until
        // its deferred task runs, so caret moves in between are skipped and caretPosition is not
        // updated for them.
        if (isBusy())
        {
            return;
        }
        if (!isBackgroundCheckEnabled())
        {
            return;
        }
        setBusy(true);
        int dotPosition = ev.getDot();
        if (dotPosition == getCaretPosition())
        {
            // busy must be cleared on every early return after it was set, or all later events
            // would be ignored.
            setBusy(false);
            return;
        }
        boolean recheckWord = false;
        StringBuffer word = new StringBuffer(1024);
        // get the word at the old caret position
        int wordStartPos = findWordStart(getTextComponent(), getCaretPosition(), word);
        if (wordStartPos >= 0)
        {
            // The word's end is inclusive, so a caret placed right after the last letter still
            // counts as inside the word.
            if (dotPosition < wordStartPos || dotPosition > wordStartPos + word.length())
            {
                // the caret has moved away from this word
                recheckWord = true;
            }
        }
        // if it looks like the caret has just moved by one character, see if we are coming out
        // of a word entirely.
        if (isCaretAdvanced(dotPosition, getCaretPosition())
                && getCaretPosition() > 0
                && getTextComponent().getDocument().getLength() >= getCaretPosition() + 2)
        {
            // get two characters, the one before the old caret position and the one at it
            String text = null;
            try
            {
                text = getTextComponent().getDocument().getText(getCaretPosition() - 1, 2);
            }
            catch (BadLocationException ex)
            {
                Messages.showError("Error updating caret\n\n" + ex);
            }
            if (text != null && isWordChar(text.charAt(0)) && !isWordChar(text.charAt(1)))
            {
                // we are coming out of a word and we need to recheck it
                wordStartPos = findWordStart(getTextComponent(), getCaretPosition() - 1, word);
                recheckWord = true;
            }
        }
        if (recheckWord)
        {
            checkWord(word.toString(), wordStartPos);
        }
        setCaretPosition(dotPosition);
        setBusy(false);
    }

    /**
     * Determine if the document caret has advanced by one character position.
     */
    private boolean isCaretAdvanced(int dotPosition, int caretPosition)
    {
        return dotPosition == caretPosition + 1;
    }

    /**
     * Not used here.
     * @param event DocumentEvent
     */
    @Override
    public void changedUpdate(DocumentEvent event)
    {
    }

    /**
     * This buffer is reused for every check so that no new one is allocated per word. Its contents
     * are not read in this class.
     */
    private final StringBuffer tempWordBuffer = new StringBuffer(1024);

    /**
     * Check one word.
     */
    public boolean checkWord(String aWord, int offset)
    {
        // The highlight length comes from the converted word, so if toDisplayWord changes the
        // length, the highlight follows the converted form.
        String word = engine.toDisplayWord(aWord);
        // pass in a temp buffer so we don't have to create a new one for every word
        int result = getSpellingSession().check(word, tempWordBuffer);
        // Bit 1 is folded into bit 2 so that the test below only has to look at 2 and 0x10. For
        // example, a result of 0x1 becomes 0x2 and 0x11 becomes 0x12.
        if ((result & 1) != 0)
        {
            // clear bit 1 and set bit 2 instead
            result &= ~1;
            result |= 2;
        }

        // Any result with 0x10 or 2 set counts as misspelled. Only a result of exactly 0 removes
        // an existing highlight. Any other non-zero result leaves the highlights as they are.
        if ((result & 0x10) != 0 ||
                (result & 2) != 0)
        {
            // include word as misspelled if it isn't already highlighted
            try
            {
                // a plural form of a known word is not highlighted
                if (!isPluralOfKnownWord(word))
                {
                    addMisspelling(word, offset);
                }
            }
            catch (BadLocationException e)
            {
                Messages.showError("Error while checking word '" + word + "' " + e);
            }
        }
        else if (result == 0)
        {
            if (isMisspelledRange(offset, offset + word.length()))
            {
                removeMisspellingAt(offset);
            }
        }
        return false;
    }

    /**
     * Does the word end with an "s" and is in fact a known word?
     * @param word String
     * @return boolean
     */
    private boolean isPluralOfKnownWord(String word)
    {
        boolean result = false;
        if (word.endsWith("s") || word.endsWith("S"))
        {
            // Exactly one trailing s or S is removed. A check result of 0 for the remainder means
            // the word is treated as a plural and left unhighlighted.
            String possibleSingle =  word.substring(0, word.length() - 1);
            if (getSpellingSession().check(possibleSingle) == 0)
            {
                // the word is the plural form of a known word so don't highlight it
                result = true;
            }
        }
        return result;
    }

    /**
     * Create a customized context menu populated with suggestions for the word at the indicated
     * location. If there is no word at the location, returns null.
     * @param x int coordinate of current mouse position
     * @param y int coordinate of current mouse position
     * @param ignoreAllLabel the label to use on the "Ignore All" menu item; if null the item is not added
     * @param addLabel the label to use on the "Add to Dictionary" menu item; if null the item is not added
     * @param noSuggestionsLabel item to be used when there are no suggestions; null means no item will be added
     * @return JPopupMenu the menu, may be null
     */
    public JPopupMenu createPopupMenu(int x, int y,
            String ignoreAllLabel, String addLabel, String noSuggestionsLabel)
    {
        // first of all, don't show a menu if there isn't a word at the point
        if (!isWordAtPoint(x, y))
        {
            return null;
        }
        JPopupMenu menu = new JPopupMenu();
        populateMenu(menu, x, y, ignoreAllLabel, addLabel, noSuggestionsLabel);
        return menu;
    }

    /**
     * Populate the menu with items for the word at the indicated location.
     * @param menu JPopupMenu
     * @param x int
     * @param y int
     * @param ignoreAllLabel String
     * @param addLabel String
     * @param noSuggestionsLabel String
     * @return boolean true if the menu had items added for a local word, false otherwise
     */
    public boolean populateMenu(JPopupMenu menu, int x, int y,
            String ignoreAllLabel, String addLabel, String noSuggestionsLabel)
    {
        TextUI ui = getTextComponent().getUI();
        Point pt = new Point(x, y);
        // get the document offset under the mouse
        int offset = ui.viewToModel(getTextComponent(), pt);
        StringBuffer word = new StringBuffer(1024);
        // get the start of the word containing the offset
        int wordStartPos = findWordStart(getTextComponent(), offset, word);
        if (wordStartPos < 0)
        {
            return false;
        }
        // get suggestions for the word from the spell checker
        List<String> suggestionsList = engine.getSuggestions(word.toString());
        if (suggestionsList.size() > 0)
        {
            // add each word returned to the menu
            for (int i = 0; i < suggestionsList.size(); i++)
            {
                // Each action keeps the word start and length from the moment the menu was built.
                // Edits made before an item is chosen are not reflected in them.
                menu.add(new ReplaceWordAction(suggestionsList.get(i),
                        wordStartPos, word.length()));
            }
            menu.addSeparator();
        }
        else
        {
            if (noSuggestionsLabel != null)
            {
                JMenuItem item = new JMenuItem(noSuggestionsLabel);
                item.setEnabled(false);
                menu.add(item);
                menu.addSeparator();
            }
        }
        if (ignoreAllLabel != null)
        {
            menu.add(new IgnoreWordAction(ignoreAllLabel, word.toString()));
        }
        if (addLabel != null && getUserLexicon() != null)
        {
           menu.add(new AddToUserDictionaryAction(addLabel + " \""
                    + word.toString() + "\"", word.toString()));
        }
        return true;
    }

    /**
     * Return the color that is being used to highlight misspelled words.
     * @return Color
     */
    public Color getHighlightColor()
    {
        if (getHighlightPainter() instanceof SpellHighlightPainter)
        {
            return ((SpellHighlightPainter)getHighlightPainter()).getColor();
        }
        return SpellCheckOptions.HIGHLIGHT_COLOR;
    }

    /**
     * Methods to implement DocumentListener.
     * @param ev DocumentEvent
     */
    @Override
    public void insertUpdate(DocumentEvent ev)
    {
        // bail out if we're already rechecking something
        if (isBusy())
        {
            return;
        }
        if (!isBackgroundCheckEnabled())
        {
            return;
        }
        // defer the recheck until the document event has been processed
        setBusy(true);
        // The recheck is deferred until this document event has finished. busy stays set
        // meanwhile, so further insertions before it runs are not rechecked one by one.
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // if just a single character was inserted,
                // recheck the words around it
                if (ev.getLength() <= 1)
                {
                    recheckAtCaret(ev.getOffset());
                }
                else
                {
                    // more text was inserted: drop all highlights and recheck the visible text
                    misspellings.forEach(WordHighlight::hide);
                    misspellings.clear();
                    refreshHighlights();
                }
                setBusy(false);
            }
        });
    }

    /**
     * Check the words in a range of text, adding new misspellings and removing
     * now-correct ones as necessary. The range is widened to cover the words
     * at its start and end.
     * @param offset int offset to start
     * @param length int number characters to check
     */
    protected void recheckRange(int offset, int length)
    {
        if (!isBackgroundCheckEnabled())
        {
            return;
        }
        String firstWord = getWordAt(getTextComponent(), offset);
        int firstWordStartPos = getWordStart(getTextComponent(), offset);
        String lastWord = getWordAt(getTextComponent(), offset + length - 1);
        int lastWordStartPos = getWordStart(getTextComponent(), offset + length - 1);
        int start = offset;
        int end = offset + length;
        if (firstWordStartPos >= 0 && firstWordStartPos < start)
        {
            start = firstWordStartPos;
        }
        if (lastWordStartPos >= 0)
        {
            // The end is widened to the end of the last word in the range. For example, offset 100
            // with length 50 ends at 149; if that is inside a 7-letter word starting at 145, end
            // becomes 152.
            end = lastWordStartPos + lastWord.length();
        }
        // the range lies within a single word
        if (firstWordStartPos >= 0 && lastWordStartPos >= 0 && firstWordStartPos == lastWordStartPos)
        {
            checkWord(firstWord, firstWordStartPos);
            return;
        }
        try
        {
            if (offset >= 0 && offset <= getTextComponent().getDocument().getLength())
            {
                String text = getTextComponent().getDocument().getText(start, end - start);
                recheckText(text, start);
            }
        }
        catch (BadLocationException e)
        {
            Logger.logMessage("Background spell check. Insert text error from " + start + " to " + end
                    + "\n" + e);
        }
    }

    /**
     * Recheck each word of text, whose words are positioned relative to textOffset,
     * adding or removing highlights according to the results.
     * @param text String
     * @param textOffset int
     */
    private void recheckText(String text, int textOffset)
    {
        WordTokenizer instance = new WordTokenizer();
        List<SpellWord> words = instance.getWords(text);
        for (SpellWord word : words)
        {
            checkWord(word.getText(), textOffset + word.getPosition());
        }
    }

    /**
     * Recheck the words around the indicated character position after a
     * single character has been inserted there.
     */
    private void recheckAtCaret(int characterPosition)
    {
        // get the indicated position and the offset before it
        int previousCharacterPosition = characterPosition - 1;
        StringBuffer word = new StringBuffer(1024);
        boolean recheckWord = false;
        // position of the word to recheck
        int wordPos = characterPosition;
        // is the character at the caret position part of a word?
         if (isWordChar(getCharAt(characterPosition)))
        {
            WordHighlight misspelledWord;
             // if the word at the caret is highlighted by us we want to recheck
            if (isMisspelledRange(previousCharacterPosition, characterPosition))
            {
                recheckWord = true;
            }
            // otherwise look for a misspelling starting after this character
            else if (!isMisspelledOffset(characterPosition)
                    && (misspelledWord = findMisspellingAt(characterPosition + 1)) != null)
            {
                // the following word is highlighted but not this character; let its
                // highlight start at this character
                recheckWord = true;
                try
                {
                    // A highlight that begins just after the inserted character is moved back to
                    // start on it. For example, a highlight at 11 with a character typed at 10
                    // becomes a highlight at 10.
                    misspelledWord.setOffset(characterPosition);
                }
                catch (BadLocationException e)
                {
                    Messages.showError("Error while setting offset to "
                            + characterPosition + "\n\n" + e);
                }
            }
        }
        else if (isWordChar(getCharAt(previousCharacterPosition)))
        {
            // A separator was typed right after a word. The word ending before it is rechecked,
            // and so is any word that now starts after it.
            wordPos = previousCharacterPosition;
            recheckWord = true;
            // the previous character is a word character but the one
            // we've inserted is not. If the character after the caret is part
            // of a word, then check the word starting at the character
            // after the one we're typing.
            if (isWordChar(getCharAt(characterPosition + 1)))
            {
                int wordStartPos = findWordStart(getTextComponent(), characterPosition + 1, word);
                checkWord(word.toString(), wordStartPos);
            }
        }
        if (recheckWord)
        {
            // recheck the word at position wordPos
            int wordStartPos = findWordStart(getTextComponent(), wordPos, word);
            checkWord(word.toString(), wordStartPos);
        }
    }

    /**
     * Get the character at the indicated position.
     * @param position int
     * @return char
     */
    private char getCharAt(int position)
    {
        // Negative positions, and positions that cannot be read, yield character 0. isWordChar
        // rejects that, so callers treat these positions as outside any word.
        char result = (char) 0x0;
        try
        {
            if (position >= 0)
            {
                result = getTextComponent().getDocument().getText(position, 1).charAt(0);
            }
        }
        catch (BadLocationException e)
        {
            // ignored
        }
        return result;
    }

    /**
     * Returns whether or not the text at the specified Point is highlighted
     * as a misspelled word by us.
     */
    public boolean isMisspelledAt(Point pt)
    {
        TextUI ui = getTextComponent().getUI();
        int offset = ui.viewToModel(getTextComponent(), pt);
        return isMisspelledOffset(offset);
    }

    /**
     * Call if the entire view changes or if the wordlist changes.
     * Rechecks the visible text.
     */
    private void refreshHighlights()
    {
        scrollListener.recheckVisibleText();
    }

    /**
     * Remove the indicated word from the array of misspellings.
     * If the word isn't in the array, this method does nothing.
     */

    public void removeMisspelling(String word)
    {
        // Only the first matching highlight is removed. Breaking right after the remove keeps the
        // loop from touching the changed list. hide() runs first so the highlight also leaves the
        // component.
        for (WordHighlight misspelling : misspellings)
        {
            if (misspelling.getWord().equals(word))
            {
                misspelling.hide();
                misspellings.remove(misspelling);
                break;
            }
        }
    }

    /**
     * Remove the indicated misspelled word from the array of misspellings.
     */
    public void removeMisspellingAt(int offset)
    {
        // As above, only the first highlight containing the offset is removed, and the loop ends
        // at once.
        for (WordHighlight misspelling : misspellings)
        {
            if (offset >= misspelling.getOffset()
                    && offset < misspelling.getOffset() + misspelling.getLength())
            {
                misspelling.hide();
                misspellings.remove(misspelling);
                break;
            }
        }
    }

    /**
     * removeUpdate
     *
     * @param ev DocumentEvent
     */
    @Override
    public void removeUpdate(DocumentEvent ev)
    {
        if (isBusy())
        {
            return;
        }
        setBusy(true);
        int cp = ev.getOffset();
        boolean recheckWord = false;
        int wordPos = cp;

        // the removal point is within a misspelling? recheck the word
        if (isMisspelledOffset(cp))
        {
            recheckWord = true;
        }
        // After a removal, cp is where the following text now begins. Both neighbours are examined
        // because the deletion may have joined them into one word.
        if (cp > 0 && isMisspelledOffset(cp - 1))
        {
            wordPos = cp - 1;
            recheckWord = true;
        }
        if (recheckWord)
        {
            StringBuffer word = new StringBuffer(1024);
            int wordStartPos = findWordStart(getTextComponent(), wordPos, word);
            checkWord(word.toString(), wordStartPos);
        }
        setBusy(false);
    }

    /**
     * Tell the caret listener to start listening for events. This is what you need to
     * do to turn background spell checking back on again when it has been previously
     * stopped.
     */
    public void resume()
    {
        // Swing keeps duplicate listeners, so calling resume twice without stop makes each event
        // be handled twice.
        getTextComponent().getDocument().addDocumentListener(this);
        getTextComponent().addCaretListener(this);
    }

    /**
     * Set the user dictionary.
     *
     * @param lex MemTextLexicon
     */
    public void setUserLexicon(MemTextLexicon lex)
    {
        userLexicon = lex;
    }

    /**
     * setHighlightColor
     * @param c Color
     */
    public void setHighlightColor(Color c)
    {
        if (getHighlightPainter() instanceof SpellHighlightPainter)
        {
            ((SpellHighlightPainter) getHighlightPainter()).setColor(c);
        }
    }

    /**
     * Tell the caret listener to stop listening for events. This is what you need to
     * do to turn background spell checking off when it is otherwise going on.
     */
    public void stop()
    {
        getTextComponent().getDocument().removeDocumentListener(this);
        getTextComponent().removeCaretListener(this);
    }

    /**
     * Return the first known misspelling that overlaps the range from start to end.
     * @param start int
     * @param end int
     * @return WordHighlight instance, or null if none
     */
    private WordHighlight findMisspellingInRange(int start, int end)
    {
        for (WordHighlight misspelling : misspellings)
        {
            int misspellingStart = misspelling.getOffset();
            int len = misspelling.getLength();
            // if range from start to end overlaps with this misspelled word at all, return it
            if ((start >= misspellingStart && start < misspellingStart + len)
                    || (end >= misspellingStart && end < misspellingStart + len)
                    || (misspellingStart >= start && misspellingStart <= end)
                    || (misspellingStart + len - 1 >= start && misspellingStart + len - 1 <= end))
            {
                return misspelling;
            }
        }
        return null;
    }

    private WordHighlight findMisspellingAt(int offset)
    {
        return findMisspellingInRange(offset, offset);
    }

    /**
     * Return true if offset falls within a word.
     * @param textComponent JTextComponent
     * @param offset int
     * @return boolean
     */
    protected boolean isWordCharAt(JTextComponent textComponent, int offset)
    {
        if (offset < 0 || offset >= textComponent.getDocument().getLength())
        {
            return false;
        }
        return isWordChar(getDocumentText(textComponent).charAt(offset));
    }

    /**
     * Return the word at offset. Works
     * equally if offset points anywhere within the word,
     * including beginning and end. Returns blank if offset is not on a
     * word character.
     * @param textComponent JTextComponent
     * @param offset int
     * @return String
     */
    protected String getWordAt(JTextComponent textComponent, int offset)
    {
        String result;
        if (offset < 0 || offset >= textComponent.getDocument().getLength())
        {
            result = "";
        }
        else
        {
            StringBuffer word = new StringBuffer(1024);
            int maxWordLen = 100;
            // This uses the same window and trimming rules as findWordStart, so the word returned
            // here matches the one found there for the same offset.
            int chunkStart = Math.max(0, offset - maxWordLen);
            int chunkLen = Math.min(textComponent.getDocument().getLength() - chunkStart,
                    MAX_SIZE);
            String chunk;
            try
            {
                chunk = textComponent.getDocument().getText(chunkStart, chunkLen);
            }
            catch (BadLocationException e)
            {
                Messages.showError("Error in getWordAtOffset()\n\n" + e);
                return "";
            }
            // position in current chunk
            int relOffset = offset - chunkStart;
            if (!isWordChar(chunk.charAt(relOffset)))
            {
                return "";
            }

            // move back to the start of the word
            int start = relOffset;
            while (start > 0 && isWordChar(chunk.charAt(start)))
            {
                start--;
            }
            // move forward to the first letter or digit
            while (start < chunk.length() && !UniCharacter.isLetterOrDigit(chunk.charAt(start)))
            {
                start++;
            }
            boolean isInitialism = false;
            if (collectWord(start, chunk, word))
            {
                // the word has embedded periods; treat it as an initialism unless it
                // contains a run of more than two letters or digits
                int nWordChars = 0;
                isInitialism = true;
                for (int i = 0; i < word.length(); i++)
                {
                    if (UniCharacter.isLetterOrDigit(word.charAt(i)))
                    {
                        nWordChars++;
                        if (nWordChars > 2)
                        {
                            // more than two letters in a row: this is a word and
                            // not an abbreviation
                            isInitialism = false;
                            break;
                        }
                    }
                    else
                    {
                        nWordChars = 0;
                    }
                }
            }
            boolean wordChanged = true;
            while (wordChanged && word.length() > 0)
            {
                char lastChar = word.charAt(word.length() - 1);
                wordChanged = false;
                if (UniCharacter.isApostrophe(lastChar))
                {
                    // keep a trailing apostrophe only if it follows an 's'
                    if (word.length() > 1 && Character.toLowerCase(word.charAt(word.length() - 2)) != 's')
                    {
                        // remove the trailing apostrophe character
                        word.setLength(word.length() - 1);
                        wordChanged = true;
                    }
                }
                if (lastChar == '.' && !isInitialism)
                {
                    word.setLength(word.length() - 1);
                    wordChanged = true;
                }
            }
            result = word.toString();
        }
        return result;
    }

    /**
     * Return the starting position of the word at offset. Works
     * equally if offset points anywhere within the word,
     * including beginning and end. Returns -1 if offset is not on a
     * word character.
     */
    protected int getWordStart(JTextComponent textComponent, int offset)
    {
        int result = -1;
        if (offset < 0 || offset >= textComponent.getDocument().getLength())
        {
            result = -1;
        }
        else
        {
            String text = getDocumentText(textComponent);
            if (!isWordChar(text.charAt(offset)))
            {
                return -1;
            }
            // Unlike findWordStart, leading apostrophes, periods and hyphens are not skipped here.
            // The result can therefore be earlier than the start findWordStart reports.
            for (int start = offset; start >= 0 && isWordChar(text.charAt(start)); start--)
            {
                result = start;
            }
        }
        return result;
    }

    /**
     * Return all the text in the document.
     * @param textComponent JTextComponent
     * @return String
     */
    private String getDocumentText(JTextComponent textComponent)
    {
        String result = "";
        try
        {
            // Every call copies the whole document. isWordCharAt and getWordStart do this on each
            // lookup.
            result = textComponent.getDocument().getText(0, textComponent.getDocument().getLength());
        }
        catch (BadLocationException ex)
        {
            Messages.showError("Error getting all text\n\n" + ex);
        }
        return result;
    }

    /**
     * Find the starting position and the word at offset.
     * Works equally if offset points anywhere within a word,
     * including beginning and end. Returns -1 if offset is not on a word character.
     * @param offset The offset used to determine the word characters.
     * @param word Buffer that will contain the determined word when this method returns,
     * if one was found.
     * @param textComponent JTextComponent
     * @return int the starting position of the word
     */
    protected int findWordStart(JTextComponent textComponent, int offset, StringBuffer word)
    {
        if (offset < 0 || offset >= textComponent.getDocument().getLength())
        {
            return -1;
        }
        int maxWordLen = 100;
        // The window starts up to 100 characters before the offset and is at most MAX_SIZE
        // characters long. For example, offset 250 in a 1000-character document reads 150 to 349,
        // giving relOffset 100. Offset 30 reads from 0, giving relOffset 30. Words that reach past
        // the window are cut short.
        int chunkStart = Math.max(0, offset - maxWordLen);
        int chunkLen = Math.min(textComponent.getDocument().getLength() - chunkStart,
                MAX_SIZE);
        String chunk;
        try
        {
            // get the text around the offset
            chunk = textComponent.getText(chunkStart, chunkLen);
        }
        catch (BadLocationException e)
        {
            Messages.showError("Error in findMisspelledWord()\n\n" + e);
            return -1;
        }
        // The buffer is cleared only from here on. On the range-check return above, it keeps
        // whatever the caller left in it.
        word.setLength(0);
        // position in current chunk
        int relOffset = offset - chunkStart;
        if (!isWordChar(chunk.charAt(relOffset)))
        {
            return -1;
        }

        // move back to the start of the word
        int start = relOffset;
        // The scan stops at the first non-word character or at window index 0. The forward scan
        // then skips leading apostrophes, periods and hyphens, so the returned start is always on
        // a letter or digit.
        while (start > 0 && isWordChar(chunk.charAt(start)))
        {
            start--;
        }
        // move forward to the first letter or digit
        while (start < chunk.length() && !UniCharacter.isLetterOrDigit(chunk.charAt(start)))
        {
            start++;
        }
        boolean isInitialism = false;
        // A word with an embedded period is treated as an initialism unless it has a run of three
        // or more letters or digits. For example, "e.g" stays an initialism, while "abc.de" does
        // not.
        if (collectWord(start, chunk, word))
        {
            // the word has embedded periods; treat it as an initialism unless it
            // contains a run of more than two letters or digits
            int nWordChars = 0;
            isInitialism = true;
            for (int i = 0; i < word.length(); i++)
            {
                if (UniCharacter.isLetterOrDigit(word.charAt(i)))
                {
                    nWordChars++;
                    if (nWordChars > 2)
                    {
                        // more than two letters in a row: this is a word and
                        // not an abbreviation
                        isInitialism = false;
                        break;
                    }
                }
                else
                {
                    nWordChars = 0;
                }
            }
        }
        // The loop repeats because trimming one character can expose another. For example,
        // "word.'" becomes "word." and then "word". "boys'" keeps its apostrophe. "etc." has no
        // embedded period, so it loses its final period.
        boolean wordChanged = true;
        while (wordChanged && word.length() > 0)
        {
            char lastChar = word.charAt(word.length() - 1);
            wordChanged = false;
            if (UniCharacter.isApostrophe(lastChar))
            {
                // keep a trailing apostrophe only if it follows an 's'
                if (word.length() > 1 && Character.toLowerCase(word.charAt(word.length() - 2)) != 's')
                {
                    // remove the trailing apostrophe character
                    word.setLength(word.length() - 1);
                    wordChanged = true;
                }
            }
            if (lastChar == '.' && !isInitialism)
            {
                word.setLength(word.length() - 1);
                wordChanged = true;
            }
        }
        // start is relative to the window, so chunkStart converts it back to a document offset.
        // Trailing trimming can make the word shorter than the text it spans, and callers use
        // word.length() as the highlight length.
        return start + chunkStart;
    }

    /**
     * Get a single word; return true if the word contained embedded dots that belong
     * to it such as IBM.COM .
     * @param start int starting position in the text
     * @param text String text to examine
     * @param word StringBuffer word collected
     * @return boolean true if there is an permissible internal period
     */
    private boolean collectWord(int start, String text, StringBuffer word)
    {
        boolean containsEmbeddedPeriods = false;
        for (int i = start; i < text.length() && isWordChar(text.charAt(i)); i++)
        {
            char c = text.charAt(i);
            word.append(c);
            // A period counts as embedded only with a letter or digit on both sides. The index
            // checks keep both neighbour reads inside the text. In "e.g." the middle period counts
            // but the final one does not.
            if (c == '.' && i > 0 && UniCharacter.isLetterOrDigit(text.charAt(i - 1))
                    && i < text.length() - 1 && UniCharacter.isLetterOrDigit(text.charAt(i + 1)))
            {
                containsEmbeddedPeriods = true;
            }
        }
        return containsEmbeddedPeriods;
    }

    /**
     * True if any character in the document between positions start to end
     * is part of a known misspelling.
     * @param start int
     * @param end int
     * @return boolean
     */
    protected boolean isMisspelledRange(int start, int end)
    {
        return findMisspellingInRange(start, end) != null;
    }

    /**
     * Returns true if the given character position within the text component
     * is part of a currently-known misspelling.
     * @param offset int
     * @return boolean
     */
    protected boolean isMisspelledOffset(int offset)
    {
        return isMisspelledRange(offset, offset);
    }

    /**
     * Return true if the character at the point x, y is a word character.
     * @param x int
     * @param y int
     * @return boolean
     */
    protected boolean isWordAtPoint(int x, int y)
    {
        TextUI ui = getTextComponent().getUI();
        Point pt = new Point(x, y);
        // get the document offset under the mouse
        int offset = ui.viewToModel(getTextComponent(), pt);
        String text = null;
        try
        {
            text = getTextComponent().getText(offset, 1);
        }
        catch (BadLocationException e)
        {
            Logger.logMessage(
                    "Cannot get text for background spell check.\n\n" + e);
        }
        // text couldn't be determined or is empty?
        if (text == null || text.length() == 0)
        {
            return false;
        }
        return isWordChar(text.charAt(0));
    }

    /**
     * Return true if character is a word character: letters, digits,
     * apostrophes, periods, and hyphens when compound words are allowed.
     * @param c char
     * @return true if is a word character
     */
    protected boolean isWordChar(char c)
    {
        // hyphens join compound words unless session option 4096 is set
        if (UniCharacter.isHyphen(c) && !spellingSession.getOption(4096))
        {
            return true;
        }
        // letters and digits
        return UniCharacter.isLetterOrDigit(c)
                // 'apostrophe'
                || UniCharacter.isApostrophe(c)
                // allow "etc." to be processed as one word
                || c == '.';
    }

    /**
     * Search the document for instances of word and recheck them.
     * @param word String
     */
    protected void recheckAllOccurrences(String word)
    {
        String text = getDocumentText(getTextComponent());
        StringBuffer tmpWord = new StringBuffer(1024);
        // This is a plain substring search, so matches inside longer words are found too. Each
        // match is resolved to its enclosing word, and that whole word is checked. word must be
        // non-empty, or the search position would never advance.
        for (int i = text.indexOf(word);
                i >= 0;
                i = text.indexOf(word, i + word.length()))
        {
            int wordStartPos = findWordStart(getTextComponent(), i, tmpWord);
            checkWord(tmpWord.toString(), wordStartPos);
        }
    }

    /**
     * isBackgroundCheckEnabled
     *
     * @return boolean
     */
    private boolean isBackgroundCheckEnabled()
    {
        boolean result = false;
        try
        {
            // If the option cannot be read, background checking is treated as off.
            result = settings.getBooleanOption("CHECK_IN_BACKGROUND_OPT");
        }
        catch (IOException ex)
        {
            Exceptions.printStackTrace(ex);
        }
        return result;
    }

    /**
     * Returns true while a recheck is in progress.
     */
    protected boolean isBusy()
    {
        return busy;
    }

    protected void setBusy(boolean busy)
    {
        this.busy = busy;
    }

    protected JTextComponent getTextComponent()
    {
        return textComponent;
    }

    protected int getCaretPosition()
    {
        return caretPosition;
    }

    protected void setCaretPosition(int caretPos)
    {
        caretPosition = caretPos;
    }

    protected Highlighter.HighlightPainter getHighlightPainter()
    {
        return highlightPainter;
    }

    protected MemTextLexicon getUserLexicon()
    {
        return userLexicon;
    }

    /**
     * ReplaceWordAction replaces the word with the chosen suggestion.
     */
    class ReplaceWordAction extends AbstractAction
    {
        private final int len;
        private final int offset;

        public ReplaceWordAction(String word, int offset, int len)
        {
            super(word);
            this.offset = offset;
            this.len = len;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // The first character and the attributes are read before the old word is removed.
                // This carries the capitalization and style over to the replacement. The highlight
                // is dropped first, while its offset still refers to the old word.
                String oldStart = getTextComponent().getText(offset, 1);
                // we'll be removing the highlight from the word we're replacing
                removeMisspellingAt(offset);
                // try to get the character attributes for the on-screen text
                AttributeSet attrs = null;
                if (getTextComponent().getDocument() instanceof StyledDocument)
                {
                    Element el = ((StyledDocument) getTextComponent().getDocument()).getCharacterElement(offset);
                    attrs = el.getAttributes();
                }
                String newWord = e.getActionCommand();
                if (TextUtils.startsUpperCase(oldStart))
                {
                    newWord = TextUtils.upperCaseStart(newWord);
                }
                // get rid of the old word
                getTextComponent().getDocument().remove(offset, len);
                // replace with our suggestion using the same attributes
                getTextComponent().getDocument().insertString(offset,  newWord, attrs);
            }
            catch (BadLocationException ex)
            {
                Messages.showError("Error in ReplaceWord\n\n" + ex);
            }
        }
    }

    /**
     * IgnoreWordAction ignores misspelling of this word  within the entire document.
     */
    class IgnoreWordAction extends AbstractAction
    {

        private final String word;

        public IgnoreWordAction(String label, String word)
        {
            super(label);
            this.word = word;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // The word goes into the session's temporary lexicon, which is the same lexicon
                // setEngine installs as the user lexicon.
                BackgroundSpellChecker.getSpellingSession().getTempLexicon().addWord(word);
            }
            catch (Exception ex)
            {
                Messages.showError("Can't add " + word + ": " + ex);
            }
            recheckAllOccurrences(word);
            // Every subscribed checker, including this one, receives this event and runs its own
            // recheck.
            EventBus.publish(new WordEvent());
        }
    }

    /**
     * ViewportScrollListener handles rechecking of text as the user scrolls it into view.
     */
    class ViewportScrollListener extends VisibleTextExtractor
    {

        public ViewportScrollListener(JTextPane aTextPane, JScrollPane aScrollPane)
        {
            super(aTextPane, aScrollPane);
        }

        /**
         * A scroll has occurred and we need to recheck the text.
         *
         * @param evt AdjustmentEvent
         */
        @Override
        public void adjustmentValueChanged(AdjustmentEvent evt)
        {
            // Events are ignored while the scrollbar is being dragged, and the text is checked
            // once when the drag ends.
            if (evt.getValueIsAdjusting())
            {
                return;
            }
            if (getStartOffset() >= 0 && getEndOffset() > 0)
            {
                // text is visible so recheck it
                recheckRange(getStartOffset(), getEndOffset() - getStartOffset());
            }
        }

        /**
         * recheckSpan
         *
         * @param start int
         * @param length int
         */
        private void recheckSpan(int start, int length)
        {
            if (start >= 0 && length > 0)
            {
                // text is visible so recheck it
                recheckRange(start, length);
            }
        }

        /**
         * recheckVisibleText
         */
        private void recheckVisibleText()
        {
            // get bounds of the visible text
            int start = getStartOffset();
            int end = getEndOffset();
            if (start >= 0 && end > start)
            {
                // text is visible so recheck it
                recheckSpan(start, end - start);
            }
        }
    }

    /**
     * AddToUserDictionaryAction adds a word to the user dictionary.
     */
    class AddToUserDictionaryAction extends AbstractAction
    {

        private final String word;

        public AddToUserDictionaryAction(String label, String word)
        {
            super(label);
            this.word = word;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                if (getUserLexicon() == null)
                {
                    Messages.showError("No user dictionary");
                    return;
                }
                engine.ignoreWord(word);
                getUserLexicon().addWord(word);
                removeMisspelling(word);
                recheckAllOccurrences(word);
                // This publication reaches this instance's onEvent as well, in addition to the
                // direct recheck above.
                EventBus.publish(new WordEvent());
            }
            catch (LexiconUpdateException ex)
            {
                Messages.showError("Problem adding '" + word + "' to user dictionary\n\n"
                        + ex);
            }
        }
    }
}
