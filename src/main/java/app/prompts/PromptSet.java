/*
 * Wraps the root element of a prompt set document and reads its creator, title, summary, help and
 * prompts from child elements. When loading from a file fails to parse, an error message is shown
 * and root stays null. After that, every accessor throws IllegalArgumentException through
 * checkLoaded.
 */
package app.prompts;

import java.util.ArrayList;
import java.util.List;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.project.xml.RootElementSource;
import app.project.xml.XmlDocumentLoader;
import app.xml.NodeName;
import xmlutils.XmlUtils;

public class PromptSet {
	private Element root = null;
	
	private final static String TAG_PROMPT = "prompt";
	private final static String TAG_CREATOR = "creator";
	private final static String TAG_SUMMARY = "summary";
	private final static String TAG_HELP = "help";

	public PromptSet(String fileName) {
		
		try {
			final RootElementSource scanner = new XmlDocumentLoader(fileName);
			this.root = scanner.getRoot();
		} catch (SAXException ex) {
			Messages.showError(
					"Cannot get information from prompt set '"+ fileName +"'\n\n"
							+ ex);
		}
	}

	/**
	 * Fails at once on a null root, whereas the file constructor only fails when an accessor is
	 * first called.
	 */
	public PromptSet(Element root) {
		this.root = root;

		checkLoaded();
	}

	public String getAuthor() {
		checkLoaded();
		return XmlUtils.getText(root, TAG_CREATOR);
	}

	public String getTitle() {
		checkLoaded();
		return XmlUtils.getText(root, NodeName.title.getNodeName());
	}

	public String getSummary() {
		checkLoaded();
		return XmlUtils.getText(root, TAG_SUMMARY);
	}
	
	public String getHelp() {
		checkLoaded();
		return XmlUtils.getText(root, TAG_HELP);
	}

	private void checkLoaded() {
		if (root == null) {
			throw new IllegalArgumentException("Invalid prompt set");
		}

	}
	
	public List<Prompt> getPrompts() {
		checkLoaded();
		
		final List<Prompt>result = new ArrayList<>();
		// Finds prompt elements at any depth below the root, in document order; with none, the
		// result is an empty list.
		final NodeList list = root.getElementsByTagName(TAG_PROMPT);
		for (int i = 0; i < list.getLength(); i++) {
			Element promptElement = (Element) list.item(i);
			result.add(new Prompt(promptElement));
		}
		return result;
	}
}
