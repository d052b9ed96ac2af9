/*
 * Holds one relationship entry from a relationship list file. It reads the entry's name,
 * display_name, reciprocal, and synonym and antonym lists from the element once, at construction.
 * The getters return these stored values, not fresh reads of the element. getDisplayName gives the
 * text that the dialog stores as a row's description.
 */
package app.relationships.ui;

import java.util.Collections;
import java.util.List;

import app.relationships.HasDisplayName;

import app.xml.NodeName;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public final class Relationship implements HasDisplayName {
	private final Element element;
	private String _name = null;
	private String displayName = null;
	private String reciprocal = null;
	private List<Element> synonyms = null;
	private List<Element> antonyms = null;
	
	public Relationship(final Element element) {
		this.element = element;
		setName(XmlUtils.getText(getElement(), NodeName.name.getNodeName()));
		setDisplayName(XmlUtils.getText(getElement(), "display_name"));
		setReciprocal(XmlUtils.getText(getElement(), "reciprocal"));
		setSynonyms(XmlUtils.getList(getElement(), NodeName.synonyms.getNodeName(),
				NodeName.synonym.getNodeName()));
		setAntonyms(XmlUtils.getList(getElement(), NodeName.antonyms.getNodeName(),
				NodeName.antonym.getNodeName()));
	}
	
	void setName(final String name) {
		this._name = name;
	}
	
	void setReciprocal(final String reciprocal) {
		this.reciprocal = reciprocal;
	}
	
	/**
	 * A missing reciprocal reads as an empty string.
	 */
	public String getReciprocal() {
		return reciprocal == null ? "" : reciprocal;
	}
	
	public Element getElement() {
		return this.element;
	}
	
	public String getName() {
		return this._name;
	}
	
	/**
	 * Returns a read-only view over the stored list. RelationshipLoader matches names against the
	 * text content of these synonyms.
	 */
	public List<Element> getSynonyms() {
		return Collections.unmodifiableList(synonyms);
	}
	
	public List<Element> getAntonyms() {
		return Collections.unmodifiableList(antonyms);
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
