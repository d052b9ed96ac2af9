package app.prompts;

import file.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.context.AppPaths;
import app.story.WebFileDownloader;

/**
 * Holds a prompts directory and a file name template; listing files through this class also stores
 * both.
 */
public class PromptSetLoader implements PromptSetStore {

	private static final String PROMPT_TAG = "prompt";

	private String directory = AppPaths.getPromptsPath();

	/**
	 * Stays null until setFileName or a listing call supplies a template.
	 */
	private String fileTemplate = null;

	@Override
	public String getDirectory() {
		return this.directory;
	}

	@Override
	public String getFileName() {
		return this.fileTemplate;
	}

	/**
	 * Builds one Prompt per "prompt" element at any depth below root, in document order. Returns
	 * an empty list when there are none.
	 */
	public List<Prompt> parsePrompts(Element root) {

		List<Prompt> prompts = new ArrayList<Prompt>();

		NodeList list = root.getElementsByTagName(PromptSetLoader.PROMPT_TAG);
		for (int i = 0 ; i < list.getLength() ; i++) {
			Element promptElement = (Element) list.item(i);
			prompts.add(new Prompt(promptElement));
		}

		return prompts;
	}

	/**
	 * Returns the names of the prompt set files in the current directory that match
	 * the current file template.
	 *
	 * @return List of file names for prompts without path
	 */
	@Override
	public List<String> getFileNames() {
		return listFiles(this.fileTemplate);
	}

	/**
	 * Returns the text between the third-last and second-last dots. For example,
	 * "a.fantasy.prompts.xml" gives "fantasy". Returns "" when there are fewer than three such
	 * dots or one sits at index 0.
	 */
	String extractSegmentName(String fileName) {

		String result = "";

		int last = fileName.lastIndexOf('.');
		if (last > 0) {
			int end = fileName.substring(0, last - 1).lastIndexOf('.');
			if (end > 0) {
				int start = fileName.substring(0, end - 1).lastIndexOf('.');
				if (start > 0 && start < end) {
					result = fileName.substring(start + 1, end);
				}
			}
		}

		return result;
	}

	List<String> listFiles(final String nameTemplate) {
		return listFilesIn(nameTemplate, this.directory);
	}

	/**
	 * Stores the template and directory first, as a side effect. The listing itself reads the
	 * directory argument, not the stored field.
	 */
	List<String> listFilesIn(final String nameTemplate, final String directory) {
		setFileName(nameTemplate);
		setDirectory(directory);

		File dir = new File(directory);

		// Matches on the end of the name only: the template followed by the prompts file suffix.
		final String pattern = this.fileTemplate + AppPaths.getPromptsFileName();
		FilenameFilter filter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(pattern);
			}
		};
		String[] matches = dir.list(filter);
		if (matches == null) {
			matches = new String[0];
		}
		// Arrays.asList gives a fixed-size list, so callers cannot add to or remove from it.
		return Arrays.asList(matches);
	}

	/**
	 * Asks the downloader for every remote entry whose name ends in ".prompts.xml".
	 */
	public List<String> fetchRemotePromptSets() {

		WebFileDownloader utils = new WebFileDownloader();

		List<String> result = utils.findAll("http://www.prompt-library.example/v4/prompts", ".prompts.xml");

		return result;
	}

	/**
	 * Transforms the file name to a name without path for display and replaces
	 * underscores with spaces.
	 * @param fileName File name of a prompt set
	 * @return Display name of the prompt set
	 */
	@Override
	public String resolveFile(String fileName) {

		String result = getName(fileName);

		return result.replace("_", " ");
	}

	/**
	 * Transforms the file name to a name without path and without its trailing
	 * dot-separated segments, with underscores replaced by spaces.
	 * @param fileName Fully qualified name including path
	 * @return Name without path and trailing segments
	 */
	private String getName(String fileName) {

		String result = "";
		// Cuts at the third-last dot and drops any path. For example,
		// "/data/a_b.fantasy.prompts.xml" gives "a b". Returns "" with fewer than three dots.
		int position = fileName.lastIndexOf('.');

		if (position > 0) {
			position = fileName.substring(0,position-1).lastIndexOf('.');
			if (position > 0) {
				position = fileName.substring(0,position-1).lastIndexOf('.');
				if (position > 0) {
					// Falls back to a backslash only when the name has no forward slash. With
					// neither, the name is taken from index 0.
					int start = fileName.lastIndexOf('/');
					if (start < 0) {
						start = fileName.lastIndexOf('\\');
					}
					result = fileName.substring(start+1, position);
				}
			}
		}

		result = result.replace("_", " ");

		return result;
	}

	@Override
	public void setDirectory(String directory) {
		// An invalid path leaves the previous directory in place and shows an error.
		if (FileUtils.exists(directory) && FileUtils.isDirectory(directory)) {
			this.directory = directory;
		}
		else {
			Messages.showError("Cannot select directory '" + directory + "'");
		}
	}

	@Override
	public void setFileName(String nameTemplate) {
		this.fileTemplate = nameTemplate;
	}

}
