/*
 * Swing action that asks an update server for a newer release, confirms with the user in two
 * dialogs and then launches a separate updater application. fetchUpdateEntry must run first: it
 * returns the candidate entry or null and sets checkFailed. actionPerformed reads that flag so a
 * failed check shows only its error, not the up-to-date message. When the updater asks the program
 * to close, a ShutdownEvent is published on the event bus.
 */
package app.update;

import app.config.features.ProductInfo;
import app.main.ShutdownEvent;

import com.install4j.api.context.UserCanceledException;
import com.install4j.api.launcher.ApplicationLauncher;
import com.install4j.api.update.ApplicationDisplayMode;
import com.install4j.api.update.UpdateChecker;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;

import dialogs.Dialogs;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import message.Messages;

import org.bushe.swing.event.EventBus;

public class CheckUpdateAction extends AbstractAction {

    /**
     * True only after the latest fetchUpdateEntry call hit an error; it is reset at the start of
     * each check.
     */
    private boolean checkFailed;

 
    @Override
    public void actionPerformed(ActionEvent e) {
        UpdateDescriptorEntry entry = fetchUpdateEntry();
        if (entry != null) {
            if (confirmUpdate(entry)) {
                try {
                    // The updater reports back through this callback: exited is treated as a
                    // cancelled update, and prepareShutdown means this program must close so the
                    // update can run.
                    ApplicationLauncher.Callback callback = new ApplicationLauncher.Callback() {
                        @Override
                        public void exited(int exitValue) {
                            Messages.showInformation("Update Cancelled...");
                        }
                        @Override
                        public void prepareShutdown() {
                            // Shutdown and start update.
                            Messages.showInformation("Click to shut down and start update");
                            EventBus.publish(new ShutdownEvent());
                        }
                    };

                    String varId = "823"; // Id of the updater application
                    // Launched with no command-line arguments; an IOException from the launch is
                    // reported as an error.
                    ApplicationLauncher.launchApplication(varId, null, false, callback);

                } catch (IOException ex) {
                    Messages.showError("Cannot check for updates\n" + ex);
                }
            } 
        } else if (!checkFailed) {
            // No update
            Messages.showInformation("You are using the latest version of " 
                    + ProductInfo.getApplicationName() + " " + ProductInfo.getMajorVersion());
        }
    }

    /** Check if an update is available. If so, return the update entry.
     * @return The update entry, or null if there is none
     */
    private UpdateDescriptorEntry fetchUpdateEntry() {
        UpdateDescriptorEntry result = null;
        // Cleared before each attempt so that an earlier failure cannot hide a later up-to-date
        // result.
        checkFailed = false;
       
        try {
            UpdateDescriptor updateDescriptor = UpdateChecker.getUpdateDescriptor("http://www.updates.example/downloads/release5/updates.xml", ApplicationDisplayMode.GUI);
            // A null entry means the descriptor offers no applicable update.
            result = updateDescriptor.getPossibleUpdateEntry();
            if (result != null) {
                String newVersion = result.getNewVersion();
                String currentVersion = app.config.features.ProductInfo.getFullVersion();
                // Double-check that we don't offer to update the version we're already using.
                if (newVersion.equals(currentVersion)) {
                    result = null;
                }
            }
        } catch (UserCanceledException ex) {
            checkFailed = true;
            Messages.showError("Problem checking for update\n" + ex);
        } catch (IOException ex) {
            checkFailed = true;
            Messages.showError("Problem checking for update\n" + ex);
        } catch (IllegalArgumentException ex) {
            checkFailed = true;
            Messages.showError("Problem checking for update\n" + ex);
        }
        
        return result;
    }
    
    /* Show the current and new versions and ask whether to update;
     * if Yes selected, then prompt to confirm closing the program.
     * Return true if both prompts are answered with Yes.
     */
    private boolean confirmUpdate(UpdateDescriptorEntry entry) {
        boolean result = false;
        
        // Any answer other than Yes at either prompt returns false.
        int option = Dialogs.yesNoCancelDialog(
                "Current version  : " + app.config.features.ProductInfo.getFullVersion() + "\n" +
                "New version        : " + entry.getNewVersion() + "\n\n" +
                "Do you want to update?" + "\n",
                "Update Available");
        if (option == JOptionPane.YES_OPTION) {
            option = Dialogs.yesNoCancelDialog(
                "To update WriteItNow must be closed. Continue?",
                "Program must close first");
            if (option == JOptionPane.YES_OPTION) {
                result = true;
            }
        }
        
        return result;
    }

}
