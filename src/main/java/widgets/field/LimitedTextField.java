/*
 * Single-line text field capped at 255 characters that follows color changes published on the
 * EventBus. setText cuts its input at the first line break and then at 255 characters. Every edit
 * to the document also goes through a filter that trims each line to 255 characters and drops
 * everything after the first line. Each keystroke is reported to Words, and the field subscribes
 * itself to three color events, updating foreground, background or selection color when one
 * arrives.
 */
package widgets.field;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

import events.BackgroundChanged;
import events.SelectionChanged;
import events.TextColorChanged;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import persistence.PersistentSettings;

import app.settings2.Setting;

import app.screen.EditorColor;

import targets.Words;

public final class LimitedTextField
        extends JTextField
        implements EventSubscriber {
    private static final int MAX_LENGTH = 255;

    public LimitedTextField() {
        this("");
    }

    public LimitedTextField(String text) {
        this(text, "");
    }

    @Override
    public void setToolTipText(String toolTipText) {
        super.setToolTipText(toolTipText);
    }

    public LimitedTextField(String aText, String toolTipText) {
        // Both text and toolTipText must be non-null, because tidy and the length check call
        // methods on them directly; an empty tip leaves no tooltip set.
        setText(aText);
        if (toolTipText.length() > 0) {
            setToolTipText(toolTipText);
        }
        init();
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(TextColorChanged.class, this);
        EventBus.subscribe(BackgroundChanged.class, this);
        EventBus.subscribe(SelectionChanged.class, this);
    }

    @Override
    public void setText(String aText) {
        super.setText(tidy(aText));
    }

    private void init() {
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                // Key listeners run before Swing's key bindings insert the character, so the text
                // and caret passed here do not yet include the typed key.
                Words.checkIfWordTyped(LimitedTextField.this.getText(), LimitedTextField.this.getCaretPosition(), e);
            }
        });
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof TextColorChanged) {
            Color textColor = Setting.SCREEN_TEXT_COLOR.getColor();
            // The caret takes the text color too, so it stays visible against the background.
            setForeground(textColor);
            setCaretColor(textColor);
        } else if (event instanceof BackgroundChanged) {
            setBackground(Setting.SCREEN_BACKGROUND_COLOR.getColor());
        } else if (event instanceof SelectionChanged) {
            setSelectionColor(
                    PersistentSettings.getColor(Setting.SCREEN_SELECTION_COLOR.getRegistryKey(), EditorColor.SelectionColor.getColor()));
        }
    }

    private String tidy(String text) {
        String result = text;
        // A newline is looked for first; text is cut at a carriage return only when it has no
        // newline at all.
        int pos = text.indexOf('\n');

        if (pos < 0) {
            pos = text.indexOf('\r');
        }

        if (pos >= 0) {
            result = text.substring(0, pos);
        }

        if (result.length() > MAX_LENGTH) {
            result = result.substring(0, MAX_LENGTH);
        }
        return result;
    }

    @Override
    protected Document createDefaultModel() {
        return new LimitedDocument();
    }

    private class LimitedDocument extends PlainDocument {
        public LimitedDocument() {
            setDocumentFilter(new LineAndLengthFilter(1, MAX_LENGTH));
        }
    }

    private class LineAndLengthFilter extends DocumentFilter {
        private final int maxRows;
        private final int maxCols;

        public LineAndLengthFilter(int maxRows, int maxCols) {
            this.maxRows = maxRows;
            this.maxCols = maxCols;
        }

        public void insertString(FilterBypass fb, int offset,
                                 String str, AttributeSet attr)
                throws BadLocationException {
            // Insertions go through replace with a zero-length removal, so both paths get the same
            // trimming.
            replace(fb, offset, 0, str, attr);
        }

        public void replace(FilterBypass fb, int offset, int length,
                            String str, AttributeSet attrs)
                throws BadLocationException {
            Document doc = fb.getDocument();
            fb.replace(offset, length, str, attrs);

            Element root = doc.getDefaultRootElement();
            for (int index = 0; index < root.getElementCount(); index++) {
                Element e = root.getElement(index);
                // One is subtracted for the line's closing newline. A 300-character line gives 300
                // and, with maxCols 255, loses its last 45 characters.
                int lineLength = e.getEndOffset() - e.getStartOffset() - 1;
                if (lineLength > maxCols)
                    fb.remove(e.getStartOffset() + maxCols,
                            lineLength - maxCols);
            }

            // remove also invalid rows

            if (root.getElementCount() > maxRows) {
                // Example with maxRows 1: for ab, newline, cd the root ends at 6 and the second
                // row starts at 3, so 3 characters from offset 2 go (the newline plus cd), leaving
                // ab.
                int offsetInvalidRow = root.getElement(maxRows).getStartOffset();
                fb.remove(offsetInvalidRow - 1,
                        root.getEndOffset() - offsetInvalidRow);
            }
        }
    }
}
