/*
 * Handles exceptions no thread caught by printing the message, stack frames and thread description
 * to standard output and logging the same text through Logger.
 */
package app.main;

import java.util.Arrays;

import logging.Logger;

public class UncaughtErrorHandler implements Thread.UncaughtExceptionHandler{
      
    @Override
    public void uncaughtException(Thread t, Throwable e) {
        System.out.println("Uncaught Error: " + e.getMessage() + "\n" + Arrays.toString(e.getStackTrace()) + "\n" + t.toString());
        Logger.logMessage("Uncaught Error: " + e.getMessage() + "\n" + Arrays.toString(e.getStackTrace()) + "\n" + t.toString());
    }
}
