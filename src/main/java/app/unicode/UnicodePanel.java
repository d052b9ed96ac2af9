/*
 * A 16 by 16 grid of buttons that shows one page of 256 code points. showPage relabels all 256
 * buttons for the given page, and every button is built once in init. A click records the button's
 * text as the selection, copies it to the system and local clipboards, then exits and hides the
 * parent dialog. Hiding the dialog lets the modal caller go on and read getSelectedText.
 */
package app.unicode;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import app.swing.factory.ComponentFactory;

import app.settings2.Setting;

import text.TextUtils;

import utils.Args;

public class UnicodePanel extends JPanel implements UnicodePageView
{
    private int selectedCharacter = -1;
    private Font font;
    private JButton[] characterButtons;
    private UnicodeDialog parentDialog;
    private String selectedText;

    public UnicodePanel(UnicodeDialog parent)
    {
        Args.checkArgument(parent, "Unicode dialog is null");

        parentDialog = parent;

        init();
    }

    @Override
    public void showPage(int page)
    {
        for(int y=0; y<16; y++)
        {
            for (int x=0; x<16; x++)
            {
                // We want to convert the character positional index to a
                // Unicode character value.
                int codePoint = page * 256 + y * 16 + x;
                // toChars returns two chars (a surrogate pair) for code points above 0xFFFF. The
                // dialog's LAST_PAGE keeps the value at or below MAX_CODE_POINT, which toChars
                // requires.
                char[] chars = Character.toChars(codePoint);
                characterButtons[y*16+x].setText(new String(chars));

                // The tooltip gives the index within the page, 0 to 255, not the code point. For
                // example, page 1 at y=2, x=3 reads "Character 35 from page 1".
                characterButtons[y*16+x].setToolTipText("Character " +
                    Integer.toString(y*16+x) + " " + "from page" +
                    " " + Integer.toString(page));

                characterButtons[y*16+x].setFont(font);
            }
        }
    }

    protected int getSelectedCharacter()
    {
        return selectedCharacter;
    }

    protected void setSelectedCharacter(int selectedCharacter)
    {
        this.selectedCharacter = selectedCharacter;
    }

    private void init()
    {
        // Starts empty, so getSelectedText never returns null before a click.
        selectedText = "";
        font = new Font(Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getString(),
            Font.PLAIN, 24);
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill]"));

        characterButtons = new JButton[256];
        for (int y=0; y<16; y++)
        {
            for(int x=0; x<16; x++)
            {
                characterButtons[y*16+x] = ComponentFactory
                    .createToolbarTextButton("");
                characterButtons[y*16+x].setFont(font);
                characterButtons[y*16+x].addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        JButton btn = (JButton)e.getSource();
                        // The button's label is the character showShowPage last gave it, so the
                        // selection is that character.
                        selectedText = btn.getText();
                        TextUtils.addToSystemClipboard(btn.getText());
                        TextUtils.addToLocalClipboard(btn.getText());

                        // exit is called before setVisible(false). Hiding the dialog ends the
                        // modal wait in the caller.
                        parentDialog.exit();
                        parentDialog.setVisible(false);
                    }
                });

                // Every 16th button, at x = 15, ends its row with "wrap", which makes 16 rows.
                if(x < 15)
                    add(characterButtons[y*16+x]);
                else
                    add(characterButtons[y*16+x], "wrap");
            }
        }
    }

    protected String getSelectedText()
    {
        return selectedText;
    }
}
