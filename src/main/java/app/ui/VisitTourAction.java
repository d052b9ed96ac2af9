/*
 * Opens the product tour web page in a browser through WebBrowser when the action fires.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import web.WebBrowser;

public class VisitTourAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        new WebBrowser().visitUrl("http://www.writer-tools.example/tour5.php");
    }

}
