package app.startup;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.OpenFilesEvent;
import java.awt.desktop.OpenFilesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.Logger;

/**
 * Connects the application menu events of the operating system (quit, about, open a file) to
 * methods of a target object through java.awt.Desktop. A handler that the platform does not
 * offer is not registered.
 */
public final class OsxEventHandlers {

    private OsxEventHandlers() {
    }

    /**
     * The method takes no arguments and returns a boolean: true lets the quit go on, false
     * cancels it.
     */
    public static void setQuitHandler(final Object target, final Method handler) {
        if (isSupported(Desktop.Action.APP_QUIT_HANDLER)) {
            handler.setAccessible(true);
            Desktop.getDesktop().setQuitHandler(new QuitHandler() {
                @Override
                public void handleQuitRequestWith(QuitEvent e, QuitResponse response) {
                    Object result = invoke(target, handler);
                    if (Boolean.TRUE.equals(result)) {
                        response.performQuit();
                    } else {
                        response.cancelQuit();
                    }
                }
            });
        }
    }

    /**
     * The method takes no arguments.
     */
    public static void setAboutHandler(final Object target, final Method handler) {
        if (isSupported(Desktop.Action.APP_ABOUT)) {
            handler.setAccessible(true);
            Desktop.getDesktop().setAboutHandler(new AboutHandler() {
                @Override
                public void handleAbout(AboutEvent e) {
                    invoke(target, handler);
                }
            });
        }
    }

    /**
     * The method takes the path of the file to open as a String; it is called once per file.
     */
    public static void setFileHandler(final Object target, final Method handler) {
        if (isSupported(Desktop.Action.APP_OPEN_FILE)) {
            handler.setAccessible(true);
            Desktop.getDesktop().setOpenFileHandler(new OpenFilesHandler() {
                @Override
                public void openFiles(OpenFilesEvent e) {
                    for (File file : e.getFiles()) {
                        invoke(target, handler, file.getPath());
                    }
                }
            });
        }
    }

    private static boolean isSupported(Desktop.Action action) {
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action);
    }

    private static Object invoke(Object target, Method handler, Object... args) {
        Object result = null;
        try {
            result = handler.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logger.logMessage("Error while handling the OSX event " + handler.getName() + ": " + e);
        }
        return result;
    }
}
