/*
 * Reads a relationship list file by name and wraps each relationships/relationship element in a
 * Relationship. load must run before getRelationships or findByName, since until then the list is
 * null. findByName matches a name or a synonym regardless of case, and the stored gender goes
 * through a check that accepts every entry.
 */
package app.relationships.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.project.xml.RootElementSource;
import app.project.xml.XmlDocumentLoader;

import character.Gender;

import message.Messages;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import xmlutils.XmlUtils;

/**
 * <p>
 * Loads all the relationships from an xml file.
 * </p>
 * It returns instances of "Relationship" instead of elements.
 * 
 */
public class RelationshipLoader {
	private Gender gender = null;
	private List<Relationship> relationships = null;
	
	public void load(final String fileName) {
		try {
			// The list is replaced before parsing starts, so after a SAXException it is empty or
			// holds the entries added before the failure.
			relationships = new ArrayList<>();
			final RootElementSource scanner = new XmlDocumentLoader(fileName);
			final Element root = scanner.getRoot();
			
			if (root != null) {
				final List myList = XmlUtils.getList(root, "relationships", "relationship");
				
				if (myList != null) {
					for (int i=0; i<myList.size(); i++) {
						final Element element = (Element)myList.get(i);
						relationships.add(new Relationship(element));
					}
				}
			}
		} catch (SAXException ex) {
			Messages.showError("Cannot get information from relationship file '" + fileName + "'\n\n" + ex);
		}
	}

	public List<Relationship> getRelationships() {
		return relationships;
	}
	
	/**
	 * An exact name match ends the search at once. A synonym match is kept, but the scan goes on,
	 * so a later name match replaces it, and among several synonym matches the last one wins.
	 * Example: if entry X lists the name as a synonym and a later entry Y has that name, Y is
	 * returned. A null name matches nothing and returns null.
	 */
	public Relationship findByName(final String name) {
		Relationship personalRelationship = null;
		
		for (int i=0; i<relationships.size(); i++) {
			final Relationship relationship = relationships.get(i);
			
			if (matchesGender(relationship, gender) == true) {
				// Lowercasing with Locale.ENGLISH keeps the comparison independent of the default
				// locale.
				if (name != null && relationship != null
						&& relationship.getName().toLowerCase(Locale.ENGLISH)
						.equals(name.toLowerCase(Locale.ENGLISH))) {
					personalRelationship = relationship;
					break;
				} else if (relationship != null) {
					final Relationship synonymMatch = hasSynonym(relationship, name);
					if (synonymMatch != null) {
						personalRelationship = synonymMatch;
					}
				}
			}
		}
		
		return personalRelationship;
	}
	
	public void setGender(Gender gender) {
		this.gender = gender;
	}
	
	// Every relationship currently matches, whatever the gender.
	private boolean matchesGender(Relationship candidate, final Gender gender) {
		return true;
	}
	
	/**
	 * Returns the candidate if any of its synonyms' text equals the name regardless of case, and
	 * null otherwise.
	 */
	private Relationship hasSynonym(final Relationship candidate,
			final String name) throws DOMException {
		Relationship relationship = null;
		final List<Element> synonyms = candidate.getSynonyms();
		
		for (int j=0; j<synonyms.size(); j++) {
			final Element synonym = synonyms.get(j);
			final String synonymName = synonym.getTextContent();
			
			if (name != null && synonymName.toLowerCase(Locale.ENGLISH)
					.equals(name.toLowerCase(Locale.ENGLISH))) {
				relationship = candidate;
				break;
			}
		}
		return relationship;
	}
}
