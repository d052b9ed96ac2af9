/*
 * Text area with a 10-pixel margin on every side, opaque painting, and selection, background and
 * text colors from the screen settings, applied once in init by each constructor.
 */
package widgets.textarea;

import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.text.Document;

import app.settings2.Setting;

public class MarginTextArea extends JTextArea {
    public MarginTextArea() {
        init();
        // updateUI reinstalls the look and feel after the colors are set; colors set this way are
        // not UI resources, so Swing keeps them.
        updateUI();
    }

    public MarginTextArea(Document doc) {
        super(doc);
        init();
        updateUI();
    }

    public MarginTextArea(Document doc, String text, int rows, int columns) {
        super(doc, text, rows, columns);
        init();
        updateUI();
    }

    public MarginTextArea(int rows, int columns) {
        super(rows, columns);
        init();
        updateUI();
    }

    public MarginTextArea(String text) {
        super(text);
        init();
        updateUI();
    }

    public MarginTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
        init();
        updateUI();
    }

    private void init() {
        setMargin(new Insets(10, 10, 10, 10));
        // Opaque, so the background color from the settings is actually painted.
        setOpaque(true);
        applyColors();
    }

    private void applyColors() {
        setSelectionColor(Setting.SCREEN_SELECTION_COLOR.getColor());
        setBackground(Setting.SCREEN_BACKGROUND_COLOR.getColor());
        setForeground(Setting.SCREEN_TEXT_COLOR.getColor());
    }
}
