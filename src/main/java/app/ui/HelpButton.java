/*
 * A flat, icon-only button that opens the help page for its stored ID when clicked. The ID is read
 * at click time, so setHelpId can retarget the button later. Its tooltip text is turned into HTML,
 * a standard hint is appended, and the result is passed to a balloon tip.
 */
package app.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import app.resources.ImageUtils;

import app.swing.factory.ComponentFactory;

import helpviewer.HelpManager;

/**
 * Button that shows the help page for its help ID.
 */
public final class HelpButton extends JButton {

    private String helpId = null;
    private String toolTipText;

    public HelpButton(String id, String toolTip) {
        setHelpId(id);
        // setToolTip has to run before styleButton, which reads toolTipText and passes it to
        // showBalloonTip again.
        setToolTip(toolTip);
        styleButton();
        // This 30x30 preferred size replaces the 34x34 one set in styleButton, because it runs
        // afterwards.
        setPreferredSize(new Dimension(30, 30));
        setIcon(ImageUtils.getIcon("Help16"));
        setText("");
        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                HelpManager.getInstance().showHelp(getHelpID());
            }

        });
    }

    public String getHelpID() {
        return helpId;
    }

    public void setHelpId(String id) {
        if (id == null) {
            throw new IllegalArgumentException("Help ID cannot be null");
        }
        helpId = id;
    }

    private void styleButton() {
        setBorder(null);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setMargin(ComponentFactory.createInsets(2, 2, 2, 2));
        setMaximumSize(ComponentFactory.createDimension(100, 100));
        setMinimumSize(ComponentFactory.createDimension(20, 20));
        setPreferredSize(ComponentFactory.createDimension(34, 34));
        ComponentFactory.showBalloonTip(this, getToolTip());
    }

    protected String getToolTip() {
        return toolTipText;
    }

    /**
     * Format tooltip and add helpful tip for getting more help.
     */
    private void setToolTip(String t) {
        // t must not be null, and its newlines become <br>. A blank tip gets only the help hint,
        // with no blank lines in front.
        String text = "<html>" + t.replace("\n", "<br>");
        if (t.trim().length() > 0) {
            text += "<br><br>";
        }
        text += "Click <img src=\"file:Help16.png\"> for more help</html>";
        toolTipText = text;
        ComponentFactory.showBalloonTip(this, getToolTip());
    }
}
