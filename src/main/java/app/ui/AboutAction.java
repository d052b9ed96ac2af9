/*
 * Shows an information message built from product details: the name, a tagline, an extra line only
 * when ProductInfo.getType() returns 16, the company, a beta prefix when isFeature16Enabled is
 * true, and the full version.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.config.features.ProductInfo;

import message.Messages;

public class AboutAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        String aText = ProductInfo.getApplicationName() + "\n\nCreative Writing Software\n\n";
        if (ProductInfo.getType() == 16) {
            aText += "From First Idea to Final Manuscript\n\n";
        }
        aText += "Created by " + ProductInfo.getCompanyName() + "\n\n";
        if (ProductInfo.isFeature16Enabled()) {
            aText += "Beta Version ";
        }
        aText += "Version " + ProductInfo.getFullVersion();
        Messages.showInformation(aText);
    }

}
