/*
 * Contract for choosing a prompt set file and directory, and resolving titles to files.
 */
package app.prompts;

import java.util.List;

public interface PromptSetStore {
	String getFileName();
	void setFileName(String fileName);
	List<String> getFileNames();
	String resolveFile(String title);
	String getDirectory();
	void setDirectory(String path);
}
