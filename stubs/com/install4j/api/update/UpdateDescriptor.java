// Stand-in for com.install4j.api.update.UpdateDescriptor of the install4j runtime, which no registry serves.
// Written from the program's calls (app.update.CheckUpdateAction), not from the library.
package com.install4j.api.update;

import java.util.ArrayList;
import java.util.List;

/** The entries of an update descriptor (updates.xml). */
public class UpdateDescriptor {

    private final List<UpdateDescriptorEntry> entries;

    UpdateDescriptor(List<UpdateDescriptorEntry> entries) {
        this.entries = new ArrayList<>(entries);
    }

    /**
     * The entry to update with, or null if there is none. With no installation to match against,
     * the stand-in offers the entry with the highest newVersion; the caller compares it with its own
     * version.
     */
    public UpdateDescriptorEntry getPossibleUpdateEntry() {
        UpdateDescriptorEntry best = null;
        for (UpdateDescriptorEntry entry : entries) {
            if (!entry.getNewVersion().isEmpty()
                    && (best == null || compareVersions(entry.getNewVersion(), best.getNewVersion()) > 0)) {
                best = entry;
            }
        }
        return best;
    }

    /** Compares dotted versions part by part, numbers as numbers ("5.10" after "5.9"). */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("[.\\-_ ]");
        String[] pb = b.split("[.\\-_ ]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c = x.matches("\\d+") && y.matches("\\d+")
                    ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
