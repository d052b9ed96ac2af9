package app.story2;

import java.io.IOException;

import storage.FileHandler;
import app.snapshot2.SnapshotManager2;
import autosave.AutoSaveManager;
import message.Messages;

import org.w3c.dom.Element;

/**
 * Handles file write and backup operations, plus some basic sanity checks.
 */
public class StoryFileSaver {
	private final DocumentModel storyData;

	public StoryFileSaver(DocumentModel someData) {
		storyData = someData;
	}

	/**
	 * Save a root element to disk.
	 * 
	 * Do some basic sanity checks, write the file to disk, record the file
	 * name and checksum, and make a backup for safety.
	 * 
	 * Checks for null argument and ensures filename is proper. If there is a
	 * problem then this method throws IllegalArgumentException() as this
	 * situation should never occur, and the editor cannot continue.
	 * 
	 * Memory errors are reported to the user. Write errors are thrown to the caller.
	 * 
	 * @param fileName
	 *            A non-null, valid file path and name.
	 * @param rootElement
	 *            Non-null root element of the entire document.
	 * @throws IOException
	 */
	public void save(String fileName, Element rootElement) throws IOException {
		// Null and blank names are rejected before anything touches disk. Whitespace-only names
		// such as "  " count as blank.
		if (fileName == null) {
			throw new IllegalArgumentException("Error. FileName cannot be null"); //$NON-NLS-1$
		}
		if (rootElement == null) {
			throw new IllegalArgumentException("Error. Element cannot be null"); //$NON-NLS-1$
		}
		if (fileName.trim().isEmpty()) {
			throw new IllegalArgumentException("Error. Filename is '" + fileName + "'"); //$NON-NLS-1$
		}

		try {
			writeFile(fileName, rootElement);
			// The file name and checksum are recorded only after the first write returns. If it
			// throws, neither is updated.
			storyData.setFileName(fileName);
			storyData.setCheckSum(new TextChecksum().checksumElement(rootElement));

			SnapshotManager2 backup = new SnapshotManager2();

			// Save a backup only if the backup mechanism is set up
			if (backup.getMaxSnapshots() > 0) {
				// The backup gets its name from fileName and holds the same root element.
				String backupFile = backup.getSnapshotFileName(fileName);
				writeFile(backupFile, rootElement);
			}

			// Delete old autosave files to cleanup if needed.
			new AutoSaveManager().deleteOldSnapshots(fileName);

		} catch (IOException ex) {
			// Write failures are passed on, and each caller reports them to the user.
			throw ex;
		} catch (OutOfMemoryError oom) {
			// Running out of memory while saving is also caught and reported instead of
			// propagating.
			Messages.showError(
					"Memory problem \n" + "Please save, then exit " + " then close down some other \n" + "applications to free up some memory.\n\n" + oom); //$NON-NLS-1$
		}

	}

	public void writeFile(String fileName, Element rootElement) throws IOException {
		new FileHandler().writeXml(fileName, rootElement);
	}

}
