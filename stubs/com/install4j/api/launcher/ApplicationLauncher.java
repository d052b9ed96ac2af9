// Stand-in for com.install4j.api.launcher.ApplicationLauncher of the install4j runtime, which no registry
// serves. Written from the program's calls (app.update.CheckUpdateAction), not from the library.
package com.install4j.api.launcher;

import java.io.IOException;

/**
 * Starts an installer application of the installation. This build has no install4j installation
 * and no updater, so launching is a stand-in that only reports that.
 */
public final class ApplicationLauncher {

    private ApplicationLauncher() {
    }

    /** Receives the launched application's end and its request to shut the program down. */
    public interface Callback {

        /** The launched application ended with this exit value. */
        void exited(int exitValue);

        /** The launched application asks the program to shut down. */
        void prepareShutdown();
    }

    /**
     * Stand-in: there is no updater application to start, so this starts nothing and throws an
     * IOException that says so; the callback is never called.
     */
    public static void launchApplication(String applicationId, String[] arguments, boolean blocking,
            Callback callback) throws IOException {
        throw new IOException("No updater application (id " + applicationId
                + ") is installed with this build; please download and install the new version by hand.");
    }
}
