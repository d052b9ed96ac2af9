/*
 * Builds a modal information dialog over the main window that shows the text with an icon, and
 * closes it with a one-shot Swing timer after the given number of milliseconds.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.Timer;

import app.main.MainWindow;
import app.resources.ImageUtils;
import app.swing.factory.ComponentFactory;

/**
 * Shows a modal information pop-up that closes itself after a given time.
 */
public class InfoDialog {
    
    public static void showInfo(
            final String text,
            final int displayMSeconds
            ) {
        // The third argument makes the dialog modal, so the setVisible(true) call at the end does
        // not return until the timer hides the dialog.
        final JDialog dialog = new JDialog(MainWindow.getInstance(), "", true);
        dialog.setLayout(new BorderLayout());
        dialog.setTitle("   " + "Information" + "  ");
        final JLabel label = ComponentFactory.createLabel(text);
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setIcon(ImageUtils.getResourceIcon("SaveDoc32"));
        dialog.add(label, "Center");
        dialog.setSize(250, 150);
        centerDialog(dialog);
        final Timer timer = new Timer(displayMSeconds, new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        });
        timer.setRepeats(false);
        // The timer starts before the dialog is shown, because once the modal dialog is visible
        // the calling code waits inside setVisible.
        timer.start();
        dialog.setVisible(true);
    }

    /**
     * Centers the dialog over the main window
     *
     * @param dialog the dialog to position
     */
    private static void centerDialog(final JDialog dialog) {
        dialog.setLocationRelativeTo(MainWindow.getInstance());
    }
}
