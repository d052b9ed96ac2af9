/*
 * Builds the name for the next auto-save snapshot of a story, and lists, counts and deletes
 * existing snapshots. Each call creates a fresh SnapshotFileFinder to scan the directory, so no
 * file state is kept between calls. The limits on snapshot count and auto-save interval are stored
 * in Setting values, and negative values are rejected.
 */
package app.snapshot2;

import app.context.AppPaths;
import app.settings2.Setting;
import file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Controls the use of the SnapshotFileFinder class.
 *
 */
public class SnapshotManager2 implements SnapshotManager
{
	public SnapshotManager2()
	{
		super();
	}

	@Override
	public String getSnapshotFileName(final String fileName)
	{
		if (fileName == null){
			throw new IllegalArgumentException("File name is null");
		}
		String storyName = fileName;

		// If the file name is only space, return "".
		storyName = storyName.trim();
		// A name of only spaces gives the empty string without touching the file system.
		if (storyName.isEmpty()){
			return storyName;
		}

		// If no directory is given, the user directory is used.
		File f = new File(storyName);
		// A bare name is resolved against user.dir so the finder scans a real directory, e.g.
		// "story" becomes the user directory, a separator and "story".
		if (f.getParent() != null){
			storyName = f.getParent() + System.getProperty("file.separator") + f.getName();
		} else {
			storyName = System.getProperty("user.dir") + System.getProperty("file.separator") + f.getName();
		}
		// The number is looked up from the trimmed and resolved name.
		storyName = storyName + "." + padNumber(storyName);
		// Result is the base, a dot, an eight-digit number and the snapshot extension, e.g. a
		// highest existing number of 3 gives story.00000004 followed by the extension.
		storyName = storyName + AppPaths.getSnapshotExtension();
		return storyName;
	}

	/**
	 * @param fileName Base file name.
	 * @return Padded snapshot number
	 */
	private String padNumber(final String fileName)
	{
		// The next number is one above the highest found, so an empty directory starts at 1;
		// padding keeps names equal in length, and numbers longer than eight digits are left as
		// they are.
		String result = "" + (1 + findHighestNumber(fileName));
		while (result.length() < 8){
			result = "0" + result;
		}
		return result;
	}

	/**
	 * @param storyName File name, absolute path.
	 * @return Highest snapshot file number
	 */
	private int findHighestNumber(final String storyName)
	{
		// Null or empty gives 0; otherwise the finder constructor throws IllegalArgumentException
		// for a path that names a directory.
		if (storyName == null || storyName.isEmpty()){
			return 0;
		} else {
			SnapshotFileFinder finder = new SnapshotFileFinder(storyName);
			return finder.findHighestStoryNumber();
		}
	}

	public int countFiles(final String storyName)
	{
		// Only null or empty strings return early; a name made of spaces is passed to the finder
		// unchanged.
		if (storyName == null || storyName.isEmpty()){
			return 0;
		} else {
			SnapshotFileFinder finder = new SnapshotFileFinder(storyName);
			return finder.listStoryFiles().size();
		}
	}

	@Override
	public List<String> listSnapshots(final String fileName)
	{
		if (fileName == null || fileName.trim().length() == 0){
			throw new IllegalArgumentException("Filename '" + fileName + "' is invalid");
		}
		SnapshotFileFinder finder = new SnapshotFileFinder(fileName);
		List<String> files = new ArrayList<String>();
		// Inserting each file at index 0 returns the finder's listing in reverse order.
		for (String file: finder.listStoryFiles()){
			files.add(0, file);
		}

		return files;
	}

	@Override
	public int deleteSnapshots(final String fileName)
	{
		if (fileName == null || fileName.trim().length() == 0){
			throw new IllegalArgumentException("Filename '" + fileName + "' is invalid");
		}
		int result = 0;
		List<String> files = listSnapshots(fileName);
		for (String file: files){
			// Only deletions that FileUtils reports as successful are counted, so the result can
			// be lower than the number listed.
			if (FileUtils.deleteFile(file)){
				result = result + 1;
			}
		}
		return result;
	}

	String intToString(final int count)
	{
		if(count < 0){
			throw new IllegalArgumentException();
		}
		return Integer.toString(count);
	}

	@Override
	public void setMaxSnapshots(final int keep)
	{
		// Zero is accepted; a negative value throws before the setting changes.
		if (keep < 0){
			throw new IllegalArgumentException("Number of Snapshots to keep is " + keep);
		}
		Setting.AUTO_SAVE_COUNT.setInteger(keep);
	}

	@Override
	public int getMaxSnapshots()
	{
		return Setting.AUTO_SAVE_COUNT.getInteger();
	}

	@Override
	public void setAutoSaveInterval(final int interval)
	{
		if (interval < 0){
			throw new IllegalArgumentException("Auto save interval is " + interval);
		}
		Setting.AUTO_SAVE_INTERVAL.setInteger(interval);
	}

	@Override
	public int getAutoSaveInterval()
	{
		return Setting.AUTO_SAVE_INTERVAL.getInteger();
	}
}
