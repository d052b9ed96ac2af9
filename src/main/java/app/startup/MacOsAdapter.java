package app.startup;

import app.actions.ExitAction;
import app.main.MainWindow;
import app.project.OpenProjectAction;
import app.preferences.PreferencesPanel;
import app.story.AppUtils;
import app.story2.DocumentModel;
import app.story2.StoryDocument;
import app.ui.AboutAction;

import javax.swing.JFrame;

import logging.Logger;

import utils.Args;

/**
 * An adapter class which facilitates interaction with the OSX menu bar.
 */
public class MacOsAdapter {

    /** The main window for the application. */
    private MainWindow mainFrame = null;
    /** The data model for the current document. */
    private StoryDocument storyData = null;

    /**
     * Setup the OSX adapter if running on Mac.
     * @param frame The main frame for the app.
     * @param storyData The data model currently in use.
     */
    public void setupMacOs(final JFrame frame, final DocumentModel storyData) {
        // On other platforms this does nothing: no fields are set and no handlers are registered.
        if (AppUtils.isMac()) {
            // These casts throw ClassCastException unless the caller passes a MainWindow and a
            // StoryDocument.
            setMainFrame((MainWindow) frame);
            setStoryData((StoryDocument) storyData);
            // State is checked before the handlers are registered, so no handler is wired while
            // the window or document is null.
            checkState();
            registerForMacOSXEvents();
        }

    }

    /** Register the handlers for the OSX application menu events. */
    private void registerForMacOSXEvents() {
        try {
            // Handlers are found by method name, so renaming quit, about or loadFile breaks
            // registration. A lookup failure is only logged, and the remaining handlers in the
            // block are skipped.
            OsxEventHandlers.setQuitHandler(this, getClass().getDeclaredMethod(
                            "quit", (Class[]) null));
            OsxEventHandlers.setAboutHandler(this, getClass().getDeclaredMethod(
                            "about", (Class[]) null));
            OsxEventHandlers.setFileHandler(this, getClass().getDeclaredMethod(
                            "loadFile", String.class));
        } catch (NoSuchMethodException | SecurityException e) {
            Logger.logMessage("Error while registering the OSX Adapter" + e.getMessage());
        }
    }

    /**
     * Execute the file opening along the OSX model.
     * @param path The path of the file to open.
     */
    public void loadFile(final String path) {
        checkState();
        OpenProjectAction loader = new OpenProjectAction(getMainFrame(),
                getStoryData());
        // The open project is saved before the new one is loaded. The title changes only when
        // openProject returns non-null.
        loader.saveCurrentProject();
        if (loader.openProject(path, getStoryData()) != null) {
            getMainFrame().setTitle(path);
        }
    }

    /** Action to open the app preferences dialog. */
    protected void preferences() {
        checkState();
        PreferencesPanel dialog = new PreferencesPanel(getMainFrame());
        dialog.setVisible(true);
    }

    /** Process the results of a custom About Action. */
    protected void about() {
        // This handler does not call checkState, so it works before a window or document is set.
        AboutAction about = new AboutAction();
        about.actionPerformed(null);
    }

    /**
     * Process an OSX Quit.
     * @return Always false.
     */
    protected boolean quit() {
        checkState();
        ExitAction quit = new ExitAction(getMainFrame());
        quit.actionPerformed(null);
        return false;
    }

    /** Check that all required properties are set. */
    private void checkState() {
        Args.checkForNull(getMainFrame(), "Main Window Frame");
        Args.checkForNull(getStoryData(), "Story Data");
    }

    protected MainWindow getMainFrame() {
        return mainFrame;
    }

    protected void setMainFrame(MainWindow _frame) {
        mainFrame = _frame;
    }

    protected StoryDocument getStoryData() {
        return storyData;
    }

    protected void setStoryData(StoryDocument storyData) {
        this.storyData = storyData;
    }
}
