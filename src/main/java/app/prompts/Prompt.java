/*
 * Holds one prompt read from a prompt XML element: its text, help notes, response start and
 * whether a response is required. The text and the response start are rendered for a character
 * through HtmlText.formatForCharacter, using the name and gender set by setName and setGender.
 * These default to an empty name and Neuter. The three text getters remove trailing line feeds
 * before returning.
 */
package app.prompts;

import org.w3c.dom.Element;

import app.html.HtmlText;
import character.Gender;
import text.TextUtils;

import xmlutils.XmlUtils;

public final class Prompt {
	private String text = null;
	private String help = null;
	private String responseStart = null;
	private String name = "";
	private Gender gender = Gender.Neuter;
	private boolean responseRequired = true;
	
	private final static String TAG_PROMPT = "prompt";
	private final static String TAG_TEXT = "text";
	private final static String TAG_NOTES = "notes";
	private final static String TAG_RESPONSE_START = "responseStart";
	private final static String TAG_RESPONSE_REQUIRED = "responseRequired";
	
	/**
	 * Rejects null or any element not named prompt. responseRequired is false only when the
	 * responseRequired child's text, trimmed and upper-cased, is N: " n " turns it off, while
	 * empty text or "no" keeps it on.
	 */
	public Prompt(Element promptRoot) {
		if (promptRoot == null || !promptRoot.getNodeName().equals(TAG_PROMPT)) {
			throw new IllegalArgumentException("Prompt is not valid");
		}
		
		setText(XmlUtils.getText(promptRoot, TAG_TEXT));
		setHelp(XmlUtils.getText(promptRoot, TAG_NOTES));
		setResponseStart(XmlUtils.getText(promptRoot, TAG_RESPONSE_START));
		setResponseRequired(!XmlUtils.getText(promptRoot, TAG_RESPONSE_REQUIRED).trim().toUpperCase().equals("N"));
	}
	
	public String getText() {
		return TextUtils.removeTrailingLineFeeds(HtmlText.formatForCharacter(text, gender, name));
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getHelp() {
		return TextUtils.removeTrailingLineFeeds(help);
	}

	public void setHelp(String help) {
		this.help = help;
	}
	
	

	public String getResponseStart() {
		return TextUtils.removeTrailingLineFeeds(HtmlText.formatForCharacter(responseStart, gender, name));
	}

	public void setResponseStart(String response) {
		this.responseStart = response;
	}

	/**
	 * True when the help still has a non-whitespace character after trailing line feeds are
	 * removed.
	 */
	boolean hasHelp() {
		boolean result = false;
		if (getHelp().trim().length() > 0) {
			result = true;
		}
		return result;
	}
	
	void setGender(Gender g) {
		gender = g;
	}
	
	void setName(String s) {
		name = s;
	}

	boolean isResponseRequired() {
		return responseRequired;
	}

	public void setResponseRequired(boolean responseRequired) {
		this.responseRequired = responseRequired;
	}

}
