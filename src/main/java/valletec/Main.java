/*
 * Starts the application: installs a default handler for uncaught exceptions, shows an error and
 * exits with status -1 if the Java version check fails, enables the macOS screen menu bar, then
 * builds and shows MainWindow with the command-line arguments on the Swing event thread.
 */
package valletec;

import app.main.MainWindow;
import app.main.UncaughtErrorHandler;

import app.story.JavaVersionChecker;
import app.story.VersionChecker;

import java.awt.EventQueue;

import message.Messages;

public class Main {
    /**
     *	Main entry point of the application.
     */
    public static void main(final String[] args) {
        // Installed first, so failures in the version check and on later threads without their own
        // handler reach it.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtErrorHandler());
        checkJavaVersion();
        
        // Set before MainWindow is built, because Swing reads it when the menu bar is created.
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                final MainWindow application = new MainWindow(args);
                application.setVisible(true);
            }

        });
    }

    /**
     * check the Java version meets minimum requirements
     */
    private static void checkJavaVersion() {
        final VersionChecker version = new JavaVersionChecker();
        
        if(!version.isJava15OrLater()) {
            final StringBuilder text = new StringBuilder();
            text.append("The Java version running is ").append(version.getJavaVersion()).append("\n");
            text.append(" but the minimum Java version needed is : ").append(1.5).append("\n");
            
            Messages.showError(text.toString());
            System.exit(-1);
        }
    }
}
