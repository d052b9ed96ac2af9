/*
 * Loads a project's root element by trying three sources in order: the converter's
 * parse-and-convert path, then snapshot restoration when that yields null, then the model's
 * previous root. It returns null only if all three fail.
 */
package story.loader;

import file.FileUtils;

import org.w3c.dom.Element;

import app.snapshot2.SnapshotRestorer;

import app.story2.DocumentModel;
import app.story2.ElementAccessor;

public class ProjectRootLoader {
    
    public Element loadRoot(DocumentModel projectData, String fileName) {
        Element root = null;
        // The previous root is captured before loading so it can serve as the last fallback.
        Element oldRoot = projectData.getRoot();
        if (FileUtils.exists(fileName)) {
            ElementAccessor converter = new LegacyProjectConverter(projectData);
            root = converter.createElement(fileName);
        }
        if (FileUtils.exists(fileName) && root == null) {
            // Failed to load the file using XML parser.
            SnapshotRestorer restorer = new SnapshotRestorer();
            restorer.setFileName(fileName);
            // Restoration is attempted only when at least one snapshot of this file exists.
            if (restorer.countSnapshots(fileName) > 0) {
                root = restorer.restoreProjectIfDamaged();
            }
        }
        if (root == null && oldRoot != null)  {
            root = oldRoot;
        }
        return root;
    }
}
