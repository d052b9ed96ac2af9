/*
 * Opens a help topic through HelpManager with the browser option off and checks what the embedded
 * viewer loaded. showingViewer polls the Swing windows for a visible HelpDialog, and loadedPage
 * polls the JavaFX thread until the page's load worker has succeeded or failed. The viewer is
 * hidden in finally so a failed read doesn't leave it open.
 */
package helpviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.Test;

import app.addon.AddonKit;
import app.settings2.Setting;

/**
 * A help topic opens in the JavaFX help viewer, ".htm" added to the page name. The viewer is
 * modal and JavaFX paints through the event thread, so the page is read from the test thread.
 */
class HelpManagerTest {

    private static HelpDialog showingViewer() throws Exception {
        // Up to 100 polls 100 ms apart, about ten seconds, each reading the window list on the
        // event thread; if several viewers show, the last found wins, and null means none
        // appeared.
        for (int i = 0; i < 100; i++) {
            HelpDialog[] found = new HelpDialog[1];
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof HelpDialog && w.isShowing()) {
                        found[0] = (HelpDialog) w;
                    }
                }
            });
            if (found[0] != null) {
                return found[0];
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** The page's location, text and load state once its WebView has finished loading or failed. */
    private static String[] loadedPage(JFXPanel panel) throws Exception {
        // Up to 150 rounds; each asks the JavaFX thread for the state, waits up to ten seconds for
        // the answer, and sleeps 100 ms if loading is still under way.
        for (int i = 0; i < 150; i++) {
            CompletableFuture<String[]> state = new CompletableFuture<>();
            Platform.runLater(() -> {
                Scene scene = panel.getScene();
                // The scene root is taken as a HelpView whose first child is the WebView; a
                // missing scene, view or engine yields null, which counts as not done.
                WebView view = scene == null ? null
                        : (WebView) ((HelpView) scene.getRoot()).getChildrenUnmodifiable().get(0);
                WebEngine engine = view == null ? null : view.getEngine();
                Worker.State s = engine == null ? null : engine.getLoadWorker().getState();
                boolean done = s == Worker.State.SUCCEEDED || s == Worker.State.FAILED;
                // Location, the document's text content (null if there is no document) and the
                // state name, in that order.
                state.complete(done ? new String[] {engine.getLocation(),
                        engine.getDocument() == null ? null : engine.getDocument().getDocumentElement().getTextContent(),
                        s.name()} : null);
            });
            String[] result = state.get(10, TimeUnit.SECONDS);
            if (result != null) {
                return result;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("help page never loaded");
    }

    @Test
    void topicPageLoadsInTheViewer() throws Exception {
        Setting.USE_WEB_BROWSER.set(false);
        HelpManager.getInstance().setHelpDirectory("help");
        // invokeLater rather than invokeAndWait, because the viewer is modal and showing it would
        // block until it closed.
        SwingUtilities.invokeLater(() -> HelpManager.getInstance().showHelp("Introduction/index"));
        HelpDialog viewer = showingViewer();
        assertNotNull(viewer, "help viewer not shown");
        String[] page;
        try {
            page = loadedPage(AddonKit.find(viewer, JFXPanel.class));
        } finally {
            SwingUtilities.invokeAndWait(() -> viewer.setVisible(false));
        }
        // The location is the failure message, so a wrong page is named.
        assertEquals("SUCCEEDED", page[2], page[0]);
        // The page is resolved as a file URL under the help directory, with ".htm" added to the
        // topic name.
        assertTrue(page[0].startsWith("file:/") && page[0].endsWith("/help/Introduction/index.htm"), page[0]);
        assertTrue(page[1] != null && page[1].contains("This program helps you plan"), page[1]);
    }
}
