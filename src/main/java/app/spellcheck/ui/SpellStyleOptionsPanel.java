/*
 * Lets the user pick one underline style from three check boxes kept in a single ButtonGroup, so
 * selecting one clears the others. The code uses 0 straight, 1 wavy and 2 double, matching the
 * styles SpellHighlightPainter draws. The constructor's value chooses the initially selected box,
 * and each click rewrites the stored code.
 */
package app.spellcheck.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import message.Messages;

import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;

public class SpellStyleOptionsPanel extends JPanel
{
    private int style = 1;
    private PersistentCheckBox wavyLineBox = null;
    private PersistentCheckBox straightLineBox = null;
    private PersistentCheckBox doubleLineBox = null;
    private ButtonGroup buttonGroup = null;
    
    public SpellStyleOptionsPanel(int style)
    {
        this.style = style;
        initButtons();
        layoutPanel();
    }

    private void initButtons()
    {
        // The group must exist before createStyleCheckBox runs, because each box is added to it
        // there.
        buttonGroup = new ButtonGroup();
        wavyLineBox = createStyleCheckBox("Wavy Line", "Highlight errors with a wavy line");
        straightLineBox = createStyleCheckBox("Straight Line", "Highlight errors with a straight line");
        doubleLineBox = createStyleCheckBox("Double Line", "Highlight errors with a double straight line");
        
        switch (style)
        {
            case 0: // straight
                straightLineBox.setSelected(true); // highlight this style on screen
                break;
            case 1:
                wavyLineBox.setSelected(true);
                break;
            case 2:
                doubleLineBox.setSelected(true);
                break;
            default:
                // An unknown code shows an error and selects the wavy box, while style keeps the
                // code passed in until a box is clicked.
                Messages.showError("Invalid style " + style + "  Using default");
                wavyLineBox.setSelected(true);
                break;
        }
    }
    
    private PersistentCheckBox createStyleCheckBox(String text, String toolTipText)
    {
        PersistentCheckBox result = ComponentFactory.createPersistentCheckBoxWithTip(text, toolTipText);
        result.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The listener compares against the fields, which are assigned after this method
                // returns but before any click can fire it.
                PersistentCheckBox checkBox = (PersistentCheckBox) e.getSource();
                if (checkBox.equals(wavyLineBox))
                {
                    style = 1;
                }
                else if (checkBox.equals(straightLineBox))
                {
                    style = 0;
                }
                else if (checkBox.equals(doubleLineBox))
                {
                    style = 2;
                }
                else
                {
                    Messages.showError("Unknown checkbox. Using default");
                    style = 1;
                }
            }
        });
        // Each box starts unselected; initButtons selects one only after all three exist.
        result.setSelected(false);
        buttonGroup.add(result);
        return result;
    }
    
    
    private void layoutPanel()
    {
        setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));
        add(wavyLineBox, "wrap");
        add(straightLineBox, "wrap");
        add(doubleLineBox, "wrap");
    }
    
    public void exit()
    {
    }

    public int getStyle()
    {
        return style;
    }
}
