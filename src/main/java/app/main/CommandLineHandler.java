/*
 * Reads the first command-line argument and, for the registry-clearing switch, asks the user to
 * confirm, removes every persisted setting, reports the outcome and ends the process.
 */
package app.main;

import app.config.features.ProductInfo;

import dialogs.Dialogs;

import java.util.prefs.BackingStoreException;

import javax.swing.JOptionPane;

import message.Messages;

import persistence.PersistentSettings;

public class CommandLineHandler {

    protected void handleCommandLine(String[] args) {
        if (args.length > 0) {
            // Trimming and lower-casing lets variants such as " -ClearReg" match the switch.
            String arg = args[0].trim().toLowerCase();

            if (arg.equals("-clearreg")) {
                // remove all program info from registry;
                int option = Dialogs.yesNoCancelDialog("Clear " + ProductInfo.getApplicationName() + " settings from the registry?", "Do you want to clear all " + ProductInfo.getApplicationName() + " information from the registry?");

                // Only a Yes answer clears anything; No or Cancel return and startup carries on
                // normally.
                if (option == JOptionPane.YES_OPTION) {
                    try {
                        PersistentSettings.removeAll();                        
                        Messages.showInformation("All " + ProductInfo.getApplicationName() + " settings cleared from registry\n"
                                + "Please restart " + ProductInfo.getApplicationName());
                    } catch (BackingStoreException ex) {
                        Messages.showInformation("Problem removing settings\n" + ex);
                    } finally {
                        // Runs whether removal succeeded or threw, so the process always ends with
                        // code 0 once the user confirmed.
                        System.exit(0);
                    }
                }
            }
        }
    }

// end CommandLineHandler
}
