/*
 * Wraps one relationship element from the relationships XML file, reading its name, display name
 * and its synonym and antonym element lists in the constructor and handing them out through
 * getters. RelationshipFileReader builds one per entry and matches lookup names against these
 * values.
 */
package app.relationships2;

import java.util.Collections;
import java.util.List;

import app.relationships.HasDisplayName;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * A container for the data of one relationship read from the relationships XML file.
 */
public final class RelationshipData implements HasDisplayName {
	private final Element element;
	private String _name = null;
	private String displayName = null;
	private List<Element> synonyms = null;
	private List<Element> antonyms = null;
	
	public RelationshipData(final Element element) {
		this.element = element;
		setName(XmlUtils.getText(this.element, "name"));
		setDisplayName(XmlUtils.getText(this.element, "display_name"));
		setSynonyms(XmlUtils.getList(this.element, "synonyms", "synonym"));
		setAntonyms(XmlUtils.getList(this.element, "antonyms", "antonym"));
	}
	
	void setName(final String name) {
		_name = name;
	}
	
	public Element getElement() {
		return element;
	}

	public String getName() {
		return _name;
	}
	
	/**
	 * Returns a read-only view over the stored list rather than a copy, so callers cannot add or
	 * remove synonyms through it.
	 */
	public List<Element> getSynonyms() {
		return Collections.<Element>unmodifiableList(this.synonyms);
	}
	
	public List<Element> getAntonyms() {
		return Collections.<Element>unmodifiableList(this.antonyms);
	}
	
	public void setSynonyms(final List<Element> synonyms) {
		this.synonyms = synonyms;
	}
	
	public void setAntonyms(final List<Element> antonyms) {
		this.antonyms = antonyms;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}
		
	private void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}
		
}
