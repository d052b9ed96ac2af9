// Stand-in for com.install4j.api.update.ApplicationDisplayMode of the install4j runtime, which no registry
// serves. Written from the program's calls (app.update.CheckUpdateAction), not from the library.
package com.install4j.api.update;

/** How an update check presents itself; the stand-in shows no progress either way. */
public enum ApplicationDisplayMode {
    GUI
}
