/*
 * Opens the product web address with the full version appended as a Version query parameter, so
 * the page receives the running version.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.config.features.ProductInfo;

import web.WebBrowser;

public class VisitVersionUrlAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        new WebBrowser().visitUrl(ProductInfo.getURL() + "?Version=" + ProductInfo.getFullVersion());
    }
}
