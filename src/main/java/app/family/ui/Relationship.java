/*
 * Wraps one relationship definition element and copies its name, display name, male and female
 * reciprocal texts, and its synonym and gender element lists into fields when constructed. Later
 * changes to the element are not seen, because nothing reads it again. getReciprocal chooses
 * between the two reciprocal texts by gender. The loader uses the synonym and gender lists when it
 * matches and filters relationships.
 */
package app.family.ui;

import java.util.Collections;
import java.util.List;

import character.Gender;
import app.relationships.HasDisplayName;
import app.xml.NodeName;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public final class Relationship implements HasDisplayName {

	private final Element element;
	private String name = null;
	private String displayName = null;
	private String reciprocalMale = null;
	private String reciprocalFemale = null;
	private List<Element> synonyms = null;
	private List<Element> genders = null;

	/**
	 * Each value is read once here from a child of the element. The element itself is kept only so
	 * that getElement can return it.
	 */
	public Relationship(Element element) {
		this.element = element;
		setName(XmlUtils.getText(this.getElement(), NodeName.name
				.getNodeName()));
		setDisplayName(XmlUtils.getText(this.getElement(),
				NodeName.display_name.getNodeName()));
		setReciprocalFemale(XmlUtils.getText(this.getElement(),
				NodeName.reciprocal_female.getNodeName()));
		setReciprocalMale(XmlUtils.getText(this.getElement(),
				NodeName.reciprocal_male.getNodeName()));
		setSynonyms(XmlUtils.getList(this.getElement(),
				NodeName.synonyms.getNodeName(), NodeName.synonym.getNodeName()));
		setGenders(XmlUtils.getList(this.getElement(),
				NodeName.genders.getNodeName(), NodeName.gender.getNodeName()));
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReciprocalFemale(String reciprocalFemale) {
		this.reciprocalFemale = reciprocalFemale;
	}

	public void setReciprocalMale(String reciprocalMale) {
		this.reciprocalMale = reciprocalMale;
	}

	public Element getElement() {
		return this.element;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Male gives the male reciprocal and Female gives the female one. Any other gender, such as
	 * Neuter, gives "". The result is never null because both getters map null to "". The gender
	 * must not be null, since equals is called on it.
	 */
	public String getReciprocal(Gender gender) {
		String reciprocal = "";
		if (gender.equals(Gender.Male)) {
			reciprocal = getReciprocalMale();
		} else if (gender.equals(Gender.Female)) {
			reciprocal = getReciprocalFemale();
		}
		return reciprocal;
	}

	/**
	 * A missing value becomes "", so callers can test the length without a null check.
	 */
	public String getReciprocalMale() {
		return this.reciprocalMale == null ? "" : this.reciprocalMale;
	}

	public String getReciprocalFemale() {
		return this.reciprocalFemale == null ? "" : this.reciprocalFemale;
	}

	public List<Element> getSynonyms() {
		// The caller gets a read-only view of the stored list. Collections.unmodifiableList throws
		// NullPointerException if that list is null.
		return Collections.unmodifiableList(synonyms);
	}

	public List<Element> getGenders() {
		return Collections.unmodifiableList(genders);
	}

	public void setSynonyms(List<Element> synonyms) {
		this.synonyms = synonyms;
	}

	public void setGenders(List<Element> genders) {
		this.genders = genders;
	}

	/**
	 * Unlike the reciprocal getters, this returns the stored value as it is, so it may be null.
	 */
	@Override
	public String getDisplayName() {
		return displayName;
	}

	private void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
