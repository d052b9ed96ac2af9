package app.prompts;

import message.Messages;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.project.xml.RootElementSource;
import app.project.xml.XmlDocumentLoader;

public class PromptSetReader {

	/**
	 * Get root element from prompts file.
	 *
	 * @param fileName Name of prompt set file to read and parse
	 * @return Parsed prompt set root element or null if there was a problem
	 */
	public Element readPromptSetRoot(String fileName) {
		Element result = null;
		try {
			// Only SAXException is caught. The error is shown and null is returned, so callers
			// must check for null.
			RootElementSource scanner = new XmlDocumentLoader(fileName);
			result = scanner.getRoot();

		} catch (SAXException ex) {
			Messages.showError("Cannot get information from prompt set '" + fileName + "'\n\n" + ex);
		}

		return result;
	}

}
