// Stand-in for com.install4j.api.update.UpdateDescriptorEntry of the install4j runtime, which no registry
// serves. Written from the program's calls (app.update.CheckUpdateAction), not from the library.
package com.install4j.api.update;

/** One {@code <entry>} of an update descriptor (updates.xml). */
public class UpdateDescriptorEntry {

    private final String newVersion;

    UpdateDescriptorEntry(String newVersion) {
        this.newVersion = newVersion;
    }

    /** The version offered (the entry's newVersion attribute). */
    public String getNewVersion() {
        return newVersion;
    }
}
