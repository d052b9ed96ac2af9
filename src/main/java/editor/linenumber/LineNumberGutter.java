package editor.linenumber;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.Utilities;

/**
 * Displays line numbers for a JTextComponent and highlights the number of the
 * line that holds the caret. The gutter registers itself as document, caret and
 * font listener of the text component.
*/
public final class LineNumberGutter extends JPanel
                                    implements PropertyChangeListener, CaretListener,
                                               DocumentListener {

    // alignment constants
    public static final float ALIGN_LEFT = 0.0f;
    public static final float ALIGN_CENTER = 0.5f;
    public static final float ALIGN_RIGHT = 1.0f;

	private final Color backgroundColor = Color.YELLOW;			// default gutter color
    private static final Border marginBorder =
			new MatteBorder(0, 0, 0, 2, Color.GRAY); // right=2
    /**
     * Preferred height is pinned near Integer.MAX_VALUE so the gutter always spans the full text
     * height, with headroom left so sums involving it stay inside the int range.
     */
    private static final int MAX_HEIGHT = Integer.MAX_VALUE - 1000000;  // padding

    // text component this gutter is pegged to
    private JTextComponent textComponent;

    // whether the gutter font follows changes of the text component's font
    private boolean updateFont;

    /** gap between the line numbers and the left and right edges of the gutter */
    private int borderGap;

    // color of the line number of the line that holds the caret
    private Color currentLineForeground;

    // alignment of the numbers: 0.0f left, 0.5f centre, 1.0f right
    private float digitAlignment;

    // minimum number of digits the gutter width is sized for
    private int minimumDisplayDigits;

    /** number of digits the current gutter width was computed for */
    private int currentDigits;

    /** last height of text component to check for line height changes */
    private int lastPreferredHeight;

    /** index of the line the caret was last on */
    private int lastCaretLine;

    // font metrics cache, keyed by font family and size
    private HashMap<String, FontMetrics> fontMetricsCache;


    public LineNumberGutter(JTextComponent component) {
        this(component, 3);
    }

    // @param minimumDisplayDigits the minimum 'width' characters to display line numbers
    public LineNumberGutter(JTextComponent component, int minimumDisplayDigits) {
        // The text component must be set first, since setBorderGap and setMinimumDisplayDigits
        // both call updateWidth, which reads its document.
        this.textComponent = component;
        // The font must be set before setBorderGap, because updateWidth measures the width of '0'
        // in the gutter font.
        setFont(component.getFont());
        setBorderGap(5);
        setCurrentLineForeground(Color.RED);
        setDigitAlignment(ALIGN_RIGHT);
        setMinimumDisplayDigits(minimumDisplayDigits);
        installListeners();
    }

    // add line numbering related listeners on text component
    void installListeners() {
    	textComponent.getDocument().addDocumentListener(this);
        textComponent.addCaretListener(this);
        // Only the "font" property is observed.
        textComponent.addPropertyChangeListener("font", this);
        setBackground(backgroundColor);
    }

    public boolean isUpdateFont() {
        return updateFont;
    }

    public void setUpdateFont(boolean updateFont) {
        this.updateFont = updateFont;
    }

    public int getBorderGap() {
        return borderGap;
    }

    public void setBorderGap(int borderGap) {
        this.borderGap = borderGap;
        Border inner = new EmptyBorder(0, borderGap, 0, borderGap);
        setBorder(new CompoundBorder(marginBorder, inner));
        // Resetting currentDigits forces updateWidth to recompute, because it skips when the digit
        // count is unchanged, yet the insets have just changed.
        currentDigits = 0;
        updateWidth();
    }

    public Color getCurrentLineForeground() {
        // A null colour falls back to the normal foreground.
        return currentLineForeground == null ? getForeground() : currentLineForeground;
    }

    public void setCurrentLineForeground(Color currentLineForeground) {
        this.currentLineForeground = currentLineForeground;
    }

    public float getDigitAlignment() {
        return digitAlignment;
    }

    public void setDigitAlignment(float digitAlignment) {
        this.digitAlignment = digitAlignment > 1.0f ? 1.0f : digitAlignment < 0.0f ? 0.0f : digitAlignment;
    }

    public int getMinimumDisplayDigits() {
        return minimumDisplayDigits;
    }

    public void setMinimumDisplayDigits(int minimumDisplayDigits) {
        this.minimumDisplayDigits = minimumDisplayDigits;
        updateWidth();
    }

    // calculate the width available for line number rendering. The insets
    // specified specifies left and right margins respectively
    private int getAvailableWidth(Insets insets) {
    	return getSize().width - insets.left - insets.right;
    }

    // model offset at the bottom of the clip area
    private int getEndOffset(Rectangle clip) {
    	return textComponent.viewToModel(new Point(0, clip.y + clip.height));
    }

    // model offset at the top of the clip area
    private int getStartOffset(Rectangle clip) {
    	return textComponent.viewToModel(new Point(0, clip.y));
    }

    // @see #setMinimumDisplayDigits(int)
    private void updateWidth() {
    	Element root = textComponent.getDocument().getDefaultRootElement();
        int lines = root.getElementCount();
        // For example, 1234 lines need 4 digits; a 9-line document still reserves the minimum, 3
        // by default.
        int digits = Math.max(String.valueOf(lines).length(), minimumDisplayDigits);

        // update only if number of digits has changed
        if (currentDigits != digits) {
             currentDigits = digits;

            // size the gutter by the width of '0' for each digit
            FontMetrics fontMetrics = getFontMetrics(getFont());
            // For example, with '0' 7 px wide and 3 digits, width is 21. With gap 5 the insets are
            // left 5 and right 2 + 5 = 7, so the preferred width is 33.
            int width = fontMetrics.charWidth('0') * digits;

            // add the left and right insets to the width
            Insets insets = getInsets();
            int preferredWidth = insets.left + insets.right + width;

            Dimension d = getPreferredSize();
            // setSize as well as setPreferredSize, so getAvailableWidth sees the new width on the
            // next paint without waiting for a layout pass.
            d.setSize(preferredWidth, MAX_HEIGHT);
            setPreferredSize(d);
            setSize(d);
        }
    }

    /**
     * Paints the number of each line that starts within the clip area.
     */
    @Override
    public void paintComponent(Graphics g) {
    	super.paintComponent(g);
        // Metrics come from the text component's font, so the baselines line up with the text
        // rows.
        FontMetrics fontMetrics = textComponent.getFontMetrics(textComponent.getFont());
        Insets margin = getInsets();
        Rectangle clip = g.getClipBounds();

        // model offsets of the rows within the clip area
        int rowStartOffset = getStartOffset(clip);
        int endOffset = getEndOffset(clip);

        // draw each row in the clip area
        while (rowStartOffset <= endOffset) {
            try {

                // update color
                if (isCurrentLine(rowStartOffset))
                    g.setColor(getCurrentLineForeground());
                else
                    g.setColor(getForeground());

                // get line number
                String lineNumber = getLineNumber(rowStartOffset);
                int stringWidth = fontMetrics.stringWidth(lineNumber);

                // bookkeeping
                int availableWidth = getAvailableWidth(margin);
                // For example, with available width 21, string width 14 and right alignment, x = 7
                // + left inset 5 = 12. Centred gives 3 + 5 = 8.
                int x = calculateX(availableWidth, stringWidth) + margin.left;
                int y = calculateBaselineY(rowStartOffset, fontMetrics);

                // draw the line number
                g.drawString(lineNumber, x, y);

                // move to the start of the next row
                rowStartOffset = Utilities.getRowEnd(textComponent, rowStartOffset) + 1;

            } catch(Exception e) {
                break;
            }
        }
    }

    // @param startOffset the offset to check if the caret is on the same line
    private boolean isCurrentLine(int startOffset) {
    	int caretPosition = textComponent.getCaretPosition();
        Element root = textComponent.getDocument().getDefaultRootElement();
        // Line indexes are compared, so every row of a wrapped line counts as current.
        return root.getElementIndex(startOffset) == root.getElementIndex(caretPosition);
    }

    // returns the line number if the row starts a new line, else an empty string
    protected String getLineNumber(int rowStartOffset) {
        Element root = textComponent.getDocument().getDefaultRootElement();

        int index = root.getElementIndex(rowStartOffset);
        Element line = root.getElement(index);

        if (line.getStartOffset() == rowStartOffset) {
        	// Element indexes are 0-based and displayed numbers are 1-based.
        	return String.valueOf(index + 1); 	// starting from 1
        }
        return "";
    }

    // @return the specific x-coordinate to start drawing the line number
    private int calculateX(int availableWidth, int stringWidth) {
    	return (int) ((availableWidth - stringWidth) * digitAlignment);
    }

    /**
     * Determines the baseline y-coordinate of the line number.
     * @param rowStartOffset the line start offset
     * @return the baseline for the row
     */
    private int calculateBaselineY(int rowStartOffset, FontMetrics fontMetrics) throws BadLocationException {
        Rectangle r = textComponent.modelToView(rowStartOffset);

        // bottom of the row
        int lineHeight = fontMetrics.getHeight();
        // The baseline is the row bottom minus the descent. For example, r.y 32, height 16 and
        // descent 4 give 44.
        int y = r.y + r.height;
        int descent = 0;

        // when the row height differs from the height of the text component's font,
        // the descent is the largest one of the fonts used by the elements of the line.
        // The font metrics are cached by font family and size.
        if (r.height == lineHeight) {
            descent = fontMetrics.getDescent();

        }
        else {

            // lazy instantiation
            if (fontMetricsCache == null)
            	fontMetricsCache = new HashMap<String, FontMetrics>();

        	Element root = textComponent.getDocument().getDefaultRootElement();
            int index = root.getElementIndex(rowStartOffset);
            Element line = root.getElement(index);

            for (int i = 0; i < line.getElementCount(); i++) {
                Element child = line.getElement(i);
                AttributeSet as = child.getAttributes();
                String fontFamily = (String) as.getAttribute(StyleConstants.FontFamily);
                Integer fontSize = (Integer) as.getAttribute(StyleConstants.FontSize);

                // For example, family Serif and size 12 give the key "Serif12". Entries are added
                // once per key and never removed.
                String key = fontFamily + fontSize;

                FontMetrics fm = fontMetricsCache.get(key);
                if (fm == null) {
                	Font font = new Font(fontFamily, Font.PLAIN, fontSize);
                    fm = textComponent.getFontMetrics(font);
                    fontMetricsCache.put(key, fm);
                }
                descent = Math.max(descent, fm.getDescent());
            }
        }
        return y - descent;
    }

    /**
     * Repaints the gutter when the caret moves to another line.
     * @param event
     * @see #isCurrentLine(int)
     */
    public void caretUpdate(CaretEvent event) {
    	int caretPosition = textComponent.getCaretPosition();
        Element root = textComponent.getDocument().getDefaultRootElement();

        // check if the caret is located on another line
        int currentLine = root.getElementIndex(caretPosition);
        // Repaints only when the caret changes line, not on every move within a line.
        // lastCaretLine starts at 0, the first line.
        if (lastCaretLine != currentLine) {
        	repaint();
            lastCaretLine = currentLine;
        }
    }

	public void changedUpdate(DocumentEvent event) {
		scheduleHeightCheck();

	}

	public void insertUpdate(DocumentEvent event) {
		scheduleHeightCheck();
	}

	public void removeUpdate(DocumentEvent event) {
		scheduleHeightCheck();

	}

    // Checks on the event dispatch thread, after pending events, whether the
    // preferred height of the text component has changed.
    private void scheduleHeightCheck() {
        // Deferred because document listeners run during the edit, before the text component's
        // size reflects it.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int preferredHeight = textComponent.getPreferredSize().height;
                if (lastPreferredHeight != preferredHeight) {
                    // Only edits that change the preferred height trigger a resize and repaint;
                    // typing within a line does not.
                    updateWidth();          // change in height signals new line occurred
                    repaint();              // thus changing the line number
                    lastPreferredHeight = preferredHeight;
                }
            }
        });
    }

    /**
     * On a font change of the text component, takes over the new font when
     * updateFont is set, else repaints.
     * @see #setUpdateFont(boolean)
     * @see #isUpdateFont()
     */
    public void propertyChange(PropertyChangeEvent event) {
        // The instanceof test also skips a null new value.
        if (event.getNewValue() instanceof Font) {
            if (updateFont) {
                Font newFont = (Font) event.getNewValue();
                setFont(newFont);
                // Resetting currentDigits forces updateWidth to resize for the new font even
                // though the digit count is unchanged.
                currentDigits = 0;
                updateWidth();
            }
            else {
                repaint();
            }
        }
    }
}
