/*
 * Supplies snapshot names, details, location and per-element text for a project file; setFileName
 * must come before the other calls.
 */
package app.snapshot;

import app.snapshot2.SavedSnapshotRow;

import java.util.List;

import org.w3c.dom.Element;

public interface SnapshotSource
{
    void setFileName(String fileName);

    List<String> listSnapshots();

    List<SavedSnapshotRow> listSnapshotDetails();

    String getPath();

    String getSnapshotText(String targetFileName, Element element);
}
