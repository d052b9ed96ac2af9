/*
 * Contract for snapshot handling: the keep limit, the autosave interval, listing a file's snapshot
 * paths, mapping a file name to a snapshot name, and deleting snapshots with a count returned.
 */
package app.snapshot2;

import java.util.List;

public interface SnapshotManager {

   void setMaxSnapshots(int max);

   int getMaxSnapshots();

   void setAutoSaveInterval(int interval);

   int getAutoSaveInterval();

   List<String> listSnapshots(String pathname);

   String getSnapshotFileName(String fileName);

   int deleteSnapshots(String fileName);

}
