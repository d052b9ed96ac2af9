/*
 * Renders the difference between a left and a right text as HTML in a read-only text pane, using
 * the HtmlDiffer variant of diff-match-patch. The font face and size come from the control-text
 * settings at construction. showDiff must run after both texts are set, and it emits either a
 * colored, semantically cleaned diff or a fixed identical-text message.
 */
package app.snapshot.diff;

import java.util.LinkedList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import name.fraser.neil.plaintext.diff_match_patch;

import app.swing.factory.ComponentFactory;

import app.settings2.Setting;

/**
 * Displays information about differences between two sets of text.
 */
public class DiffPanel extends JPanel
{
    private String leftText;
    private String rightText;
    private JTextPane textPane;
    private String fontName = "Arial";
    private int fontSize = 16;
    private HtmlDiffer differ;

    public DiffPanel()
    {
        init();
        layoutComponents();
    }

    public void showDiff()
    {
        // init starts both texts as empty strings, so a side that was never set is diffed as
        // empty.
        LinkedList<diff_match_patch.Diff> diffs = differ.diff_main(leftText, rightText);

        // No diffs, or a single EQUAL diff, means the texts match; for example, two empty strings
        // give an empty list and the identical-text message.
        if ((diffs.size() < 1) || (diffs.size() == 1 && diffs.getFirst().operation == diff_match_patch.Operation.EQUAL)
            || (leftText == null) || (rightText == null))
        {
            textPane.setText(wrapInFont("The current text is identical to the selected snapshot",
                getFontSize()));
        }
        else
        {
            // Semantic cleanup merges small scattered edits into word-level runs before the HTML
            // is built.
            differ.diff_cleanupSemantic(diffs);
            String html = differ.diff_prettyHtml(diffs);
            html = wrapInFont(html, getFontSize());
            textPane.setText("<html><body>" + html + "</body></html>");
        }
    }

    private String fontTag(int fontSize)
    {
        return "<FONT face='" + getFontName() + "' size=" + fontSize + ">";
    }

    private String closeFontTag()
    {
        return "</FONT>";
    }

    private String getFontName()
    {
        return fontName;
    }

    private void setFontName(String fontName)
    {
        this.fontName = fontName;
    }

    private int getFontSize()
    {
        // Maps a point size onto the HTML font size scale of 1 to 7; with a setting of 14 the
        // stored size is 16, which falls in the up-to-18 band and yields 4.
        if (fontSize <= 8)
        {
            return 1;
        }
        else if (fontSize <= 10)
        {
            return 2;
        }
        else if (fontSize <= 14)
        {
            return 3;
        }
        else if (fontSize <= 18)
        {
            return 4;
        }
        else if (fontSize <= 22)
        {
            return 5;
        }
        else if (fontSize <= 28)
        {
            return 6;
        }

        return 7;
    }

    private String wrapInFont(String text, int fontSize)
    {
        return fontTag(fontSize) + text + closeFontTag();
    }

    protected String getLeftText()
    {
        return leftText;
    }

    public void setLeftText(String leftText)
    {
        this.leftText = leftText;
    }

    public String getRightText()
    {
        return rightText;
    }

    protected void setRightText(String rightText)
    {
        this.rightText = rightText;
    }

    private void init()
    {
        differ = new HtmlDiffer();
        setLeftText("");
        setRightText("");
        textPane = ComponentFactory.createMarginTextPane();
        textPane.setContentType("text/html");
        textPane.setEditable(false);

        setFontName(Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getString());
        // Two points are added to the configured control-text size before it is converted to the
        // HTML scale.
        setFontSize(2 + Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getInteger());
    }

    private void layoutComponents()
    {
        setLayout(
            ComponentFactory.createMigLayout("", "[grow,fill]",
                "[grow,fill][]"));
        JScrollPane scroll = ComponentFactory.getScrollPane();
        scroll.setViewportView(textPane);
        add(scroll, "wrap");
        add(ComponentFactory.getLabel(), "h 0:0:1, wrap");
    }

    private void setFontSize(int fontPointSize)
    {
        this.fontSize = fontPointSize;
    }
}
