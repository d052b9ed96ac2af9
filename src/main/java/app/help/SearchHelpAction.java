package app.help;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Each time the action fires it opens a new help search dialog.
 */
public class SearchHelpAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {

        SearchHelpDialog dialog = new SearchHelpDialog();
        dialog.setVisible(true);
    }
}
