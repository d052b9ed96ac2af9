// Stand-in for com.install4j.api.context.UserCanceledException of the install4j runtime, which no registry
// serves. Written from the program's calls (app.update.CheckUpdateAction), not from the library.
package com.install4j.api.context;

/** Thrown when the user cancels an install4j operation (the stand-in shows nothing to cancel). */
public class UserCanceledException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserCanceledException(String message) {
        super(message);
    }
}
