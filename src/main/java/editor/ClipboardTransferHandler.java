/*
 * Moves text between an EditorPanel and the clipboards. Copy and cut send a plain-text version of
 * the selection to the system clipboard and the raw selection to a local clipboard, both through
 * TextUtils. Paste inserts text as HTML through a TextPaneEditorAdapter. If
 * TextUtils.winOwnsSystemClipBoard() is true, paste takes the local copy; otherwise it reads the
 * best text flavor. HTML flavors go through HtmlTextParser and normalizeText, and the string
 * flavor is used instead when the parse is empty or under half its length. The entity helpers turn
 * unwanted '&' characters into spaces without changing the text length.
 */
package editor;

import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.TransferHandler;

import message.Messages;

import text.TextUtils;

import app.html.HtmlText;
import app.ui.html.HtmlTextParser;
import app.ui.html.TextParser;

public class ClipboardTransferHandler extends TransferHandler implements TextNormalizer {

    /**
     * Copy and cut read the selection from this panel, and paste writes into this panel's text
     * pane; the component passed to each call is only type-checked.
     */
    private final EditorPanel textPane;

    ClipboardTransferHandler(EditorPanel textPane) {
        this.textPane = textPane;
    }

    /**
     * Makes the inherited protected createTransferable callable from outside the handler.
     */
    public Transferable buildTransferable(JComponent c) {
        return createTransferable(c);
    }

    @Override
    public boolean canImport(JComponent dest, DataFlavor[] flavors) {
        // Every import is accepted here, so a transfer with no text flavor is caught later, in
        // importData, which shows an error.
        return true;
    }

    @Override
    public void exportToClipboard(JComponent comp, Clipboard clip, int action) throws IllegalStateException {
        String text;
        switch (action) {
            case COPY:
                if (comp instanceof JTextPane) {
                    text = textPane.getSelectedText();
                    // The system clipboard gets the plain-text form from prepareClipboardText,
                    // while the local clipboard keeps the selection unchanged so a later paste
                    // inside the editor gets the original markup back.
                    TextUtils.addToSystemClipboard(prepareClipboardText(text));
                    TextUtils.addToLocalClipboard(text);
                }
                break;
            // Same as COPY, but the selection is then replaced with an empty string, which makes
            // this a cut.
            case MOVE:
                if (comp instanceof JTextPane) {
                    text = textPane.getSelectedText();
                    TextUtils.addToSystemClipboard(prepareClipboardText(text));
                    TextUtils.addToLocalClipboard(text);
                    ((JTextPane) comp).replaceSelection("");
                }
                break;
            default:
                break;
        }
    }

    private String prepareClipboardText(String text) {
        // Converts the possibly HTML selection to plain text for other applications.
        return HtmlText.toPlainTextChecked(text);
    }

    @Override
    public boolean importData(JComponent comp, Transferable transferable) {
        boolean result = true;
        // Saved so the finally block can restore it after the wait cursor.
        Cursor oldcursor = textPane.getTextPane().getCursor();
        textPane.getTextPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        DocumentHandler docHandler;
        // Stays 0 when nothing is inserted or reading fails, so the finally block then puts the
        // caret at the start of the document.
        int newLocation = 0;
        try {
            // Returns null when none of the offered flavors is text.
            DataFlavor bestTextFlavor = DataFlavor.selectBestTextFlavor(transferable.getTransferDataFlavors());
            if (bestTextFlavor != null) {
                String text;                
                if (TextUtils.winOwnsSystemClipBoard()) {  // prefer the local copy when this application owns the clipboard
                    text = TextUtils.getFromLocalClipboard();
                } else {
                    text = readBestFlavor(bestTextFlavor, transferable);
                }
                // A null or empty result leaves the document as it was.
                if (text != null && text.length() > 0) {
                    docHandler = new TextPaneEditorAdapter(textPane.getTextPane());
                    docHandler.setHTMLText(text);
                    // Read after insertion so the finally block can put the caret back at this
                    // position once updateUI has run.
                    newLocation = docHandler.getCaretPosition();
                }
            } else {
                Messages.showError("No text representation to show");
            }
        } catch (UnsupportedFlavorException | IOException e) {
            Messages.showError("Caught exception during paste\n\n" + e);
            result = false;
        } finally {
            // Runs on success and on failure, so the cursor is always restored.
            textPane.getTextPane().setCursor(oldcursor);
            textPane.updateUI();
            textPane.getTextPane().setCaretPosition(newLocation);
        }
        return result;
    }

    private boolean isStreamReader(Reader reader) {
        return reader instanceof InputStreamReader;
    }

    private String readBestFlavor(DataFlavor bestTextFlavor, Transferable transferable)
            throws UnsupportedFlavorException, IOException {
        String result;
        // The try-with-resources closes the reader before the string flavor is read below.
        try (Reader reader = bestTextFlavor.getReaderForText(transferable)) {
            // The HTML parser is used only when the reader is stream-based and the flavor's
            // display name contains "htm"; any other reader falls back to the string flavor.
            if (isStreamReader(reader) && bestTextFlavor.getHumanPresentableName().contains("htm")) {
                result = parseHtmlText(reader);
            } else {
                result = readStringData(transferable);
            }
        }
        String plainText = readStringData(transferable);
        // Example: a string flavor of 100 characters and a parsed result of 40 gives 50 > 40, so
        // the string flavor is used; a parsed result of 60 is kept.
        if (result == null || result.trim().isEmpty() || plainText.length() / 2 > result.length()) {
            // use text parser output only if it yields a result about the 
            // size of the string/plaintext flavor or more                       
            result = readStringData(transferable);
        }
        return result;
    }

    private String parseHtmlText(Reader reader) {
        String result;
        TextParser parser = new HtmlTextParser();
        parser.parse(reader);
        result = parser.getText();
        result = normalizeText(result);
        return result;
    }

    private String readStringData(Transferable contents) {
        String result = "";
        // Returns "" when there is no string flavor or reading it fails; a failure also shows an
        // error but does not throw.
        boolean hasTransferableText = (contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
        if (hasTransferableText) {
            try {
                if (contents != null) {
                    result = (String) contents.getTransferData(DataFlavor.stringFlavor);
                }
            } catch (UnsupportedFlavorException | IOException ex) {
                Messages.showError("Problems getting text from clipboard\n\n" + ex);
            }
        }
        return result;
    }

    @Override
    public String normalizeText(String text) {
        String result = text;
        // turn non-breaking space entities into plain spaces
        result = result.replace("&nbsp;", " ");
        return result;
    }

    @Override
    public void exportDone(JComponent source, Transferable data, int action) {
        // nothing needed here
    }

    /**
     * Each match replaces only the '&' with a space, which keeps the buffer length so the
     * matcher's positions stay valid. For example, "a&#9;b" becomes "a #9;b" and "&copy;" becomes
     * " copy;". Codes 1 to 31, zero or unparsable numeric forms, and names other than lt, gt,
     * apos, amp and quot are replaced.
     */
    protected String replaceInvalidEntities(String contents) {
        // The matcher runs over this mutable buffer, so each replacement is visible to the next
        // find().
        StringBuffer text = new StringBuffer(contents);
        Matcher m = Pattern.compile("&").matcher(text);
        while (m.find()) {
            // Everything from this '&' to the end of the buffer, so the checks below look only at
            // its prefix.
            String section = text.substring(m.start());
            int hashNumber = parseNumericEntity(section);
            // Example: "&#9;" gives 9 and is replaced, while "&#65;" gives 65 and is kept by the
            // last branch. "&#-5;" gives -5, which fails both numeric tests, so the "&#" prefix
            // keeps it.
            if (hashNumber > 0 && hashNumber < 32) {
                text.replace(m.start(), m.end(), " ");
            } else if (hashNumber == 0 && section.startsWith("&#")) {
                text.replace(m.start(), m.end(), " ");
            } else if (!((section.startsWith("&lt;"))
                    || (section.startsWith("&gt;"))
                    || (section.startsWith("&apos;"))
                    || (section.startsWith("&amp;"))
                    || (section.startsWith("&#"))
                    || (section.startsWith("&quot;"))
                    )) {
                text.replace(m.start(), m.end(), " ");
            }
        }
        return text.toString();
    }

    /**
     * Decimal only: the text between "&#" and the first ';' is parsed, or the whole rest if there
     * is no ';'. "&#65;" gives 65, while "&#x41;" or "&#65 a;" gives 0.
     */
    private int parseNumericEntity(String text) {
        int result = 0;
        try {
            if (text.startsWith("&#")) {
                // The ';' is searched to the end of the buffer, so in "&#9 and &lt;" it is the ';'
                // of the later entity. The parse of "9 and &lt" then fails, giving 0, and the '&'
                // is replaced.
                int pos = text.indexOf(';');
                String temp = text;
                if (pos >= 0) {
                    temp = text.substring(0, pos);
                }
                result = Integer.parseInt(temp.substring(2));
            }
        } catch (NumberFormatException nfe) {
            result = 0;
        }
        return result;
    }
}
