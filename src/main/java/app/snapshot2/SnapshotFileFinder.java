package app.snapshot2;

import app.context.AppPaths;
import file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import logging.Logger;

/**
 * This class allows auto save snapshots to be found given a
 * base file name
 *
 */
public class SnapshotFileFinder
{
	/**
	 * Directory where targetted files are found.
	 */
	private String directory = null;
	/**
	 * Base filename for targetted files.
	 */
	private final String baseName;
	/**
	 * List of available files.
	 */
	private List<String> fileList;

	/**
	 * Constructor.
	 * @param fileName Absolute or relative path for the base filename.
	 */
	public SnapshotFileFinder(final String fileName)
	{
		// A null name is rejected here so that the File constructor below always gets a value.
		if (fileName == null){
			throw new IllegalArgumentException("File name is null");
		}
		File f = new File(fileName);
		// Snapshots are named after a file, so an existing directory cannot serve as the base
		// name.
		if (f.isDirectory()){
			throw new IllegalArgumentException("File '" + fileName + "' is not a file");
		}
		// A bare file name has no parent. The literal "." stands in for it, and accept() later
		// compares parents against that same string.
		directory = f.getParent();	// might still be null
		if (directory == null){
			directory = ".";
		}
		baseName = f.getName();
		if (baseName == null){
			throw new IllegalArgumentException("File " + fileName + "' not valid");
		}

	}

	/**
	 * Returns true if the given absolute file path is a save snapshot of this story.
	 * @param fileName Absolute filename to be tested.
	 * @return True results from:
	 * - fileName parent directory is equal to directory
	 * - fileName starts with base name
	 * - The base name is immediately followed by a '.',
	 * 	 a set of digits and the snapshot file extension.
	 */
	public boolean accept(final String fileName)
	{
		boolean result = false;
		File f = new File(fileName);
		String dir = f.getParent();
		if (dir == null){
			throw new IllegalArgumentException("File '" + fileName + "' has no directory.");
		}
		// All three tests must pass. The directory and base-name tests ignore case.
		if (sameDirectory(dir, directory) &&
			startsWithBaseName(f.getName()) && 
			matchesSnapshotName(f.getName()))
		{
			result = true;
		}
		return result;
	}

	/**
	 * @param dir1 First directory to be compared.
	 * @param dir2 Second directory to be compared.
	 * @return True if directories are equal, not taking
	 * character case into account.
	 */
	private boolean sameDirectory(final String dir1, final String dir2){
		assert dir1 != null;
		return dir1.equalsIgnoreCase(dir2);
	}

	private boolean startsWithBaseName(final String name)
	{
		boolean result = false;
		if (name.toUpperCase().startsWith(baseName.toUpperCase())){
			result = true;
		}
		return result;
	}

	private boolean matchesSnapshotName(final String name)
	{
		boolean result = false;
		File f = new File(name);
		String testName = f.getName();
		// At least six characters must follow the base name before the tail is examined. Any
		// shorter name never matches.
		if (testName.length() >= baseName.length() + 6){
			String end = testName.substring(baseName.length());
			// The end has a '.', digits and the snapshot extension.
			if (end.charAt(0) != '.'){
				return false;
			}
			if (!end.toUpperCase().endsWith(AppPaths.getSnapshotExtension().toUpperCase())){
				return false;
			}
			// Every character between the leading '.' and the snapshot extension must be a digit,
			// as in base name + ".00000012" + extension.
			for (int i = 1; i < (end.length() - AppPaths.getSnapshotExtension().length()); i++){
				if (!Character.isDigit(end.charAt(i))){
					return false;
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * List all available snapshot files.
	 * @return A list of absolute file names.
	 */
	public List<String> listStoryFiles()
	{
        // The list is rebuilt on every call, so results from an earlier call are dropped.
        fileList = new ArrayList<String>();
        File dir = new File(directory);
        // list() returns null when the directory is missing or unreadable. In that case the result
        // stays empty.
        String[] files = dir.list();
		if (files != null){
	        for (int i = 0; i < files.length; i++){
				if (accept(directory + FileUtils.getFileSeparator() + files[i])){
	                getFileList().add(directory + System.getProperty("file.separator") + files[i]);
	            }
	        }
		}
        return getFileList();
    }

	/**
	 * @return Highest snapshot file number found.
	 */
	public int findHighestStoryNumber()
	{
		// Starting at zero means a directory with no snapshots yields 0, and the next snapshot
		// becomes number 1.
		int highestNumber = 0;
        File dir = new File(directory);
        String[] files = dir.list();
		if (files != null){
	        for (int i = 0; i < files.length; i++){
				if (accept(directory + FileUtils.getFileSeparator() + files[i])){
					int fileNumber = parseStoryNumber(files[i]);
					if (fileNumber > highestNumber){
						highestNumber = fileNumber;
					}
	            }
	        }
		}
		return highestNumber;
	}

	private int parseStoryNumber(final String aFileName)
	{
		int number = 0;
		// Names shorter than the snapshot extension yield 0 without logging.
		if (aFileName != null && aFileName.length() >= AppPaths.getSnapshotExtension().length()){
			String fileName = aFileName.toLowerCase(Locale.ENGLISH);
			if (fileName.toLowerCase().endsWith(AppPaths.getSnapshotExtension().toLowerCase())){
				// Take off the snapshot extension.
				fileName = fileName.substring(0, 
					fileName.length() - AppPaths.getSnapshotExtension().length());
				
				// Get the file number.
				String numberString = "";
				// Trailing digits are collected from right to left, so "story.00000012" gives
				// "00000012", which parses to 12.
				for (int position = fileName.length() - 1; position >= 0; position --){
					if (Character.isDigit(fileName.charAt(position))){
						numberString = fileName.charAt(position) + numberString;
					} else {
						break;
					}
				}
				if (numberString.length() > 0){
					// A run of digits beyond the int range makes parseInt throw
					// NumberFormatException.
					number = Integer.parseInt(numberString);
				} else {
					Logger.logMessage("Cannot parse number it has 0 digits.");
				}
			}
			return number;
		} else {
			return 0;
		}
	}

	/**
	 * @return the fileList
	 */
	private List<String> getFileList()
	{
		return this.fileList;
	}

}
