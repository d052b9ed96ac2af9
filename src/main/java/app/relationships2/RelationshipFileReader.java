/*
 * Parses a relationships XML file into a list of RelationshipData, one per relationship element
 * under the relationships wrapper, and looks entries up by name. loadFile must run before
 * getRelationships or findRelationship, since the list is null until then.
 */
package app.relationships2;

import app.project.xml.RootElementSource;
import app.project.xml.XmlDocumentLoader;
import app.relationships.HasDisplayName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import message.Messages;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import xmlutils.XmlUtils;

/**
 * Data on other relationships is loaded from an XML file into a collection.
 */
public class RelationshipFileReader {
	private List<HasDisplayName> relationships = null;
	public void loadFile(final String fileName) {
		try {
			// The list is replaced with a fresh empty one first, so a parse failure or missing
			// root leaves no entries rather than earlier ones.
			relationships = new ArrayList<HasDisplayName>();
			final RootElementSource scanner = new XmlDocumentLoader(fileName);
			final Element root = scanner.getRoot();
			if (root != null) {
				final List relationshipsList = 
						XmlUtils.getList(root, "relationships", "relationship");
				if (relationshipsList != null) {
					for(int i = 0; i < relationshipsList.size(); i++) {
						RelationshipData rel = new RelationshipData(
								(Element)relationshipsList.get(i));
						relationships.add(rel);
					}
				}
			}
		}
		catch(SAXException ex) {
			Messages.showError("Cannot get information from relationship file '" + fileName + "'\n\n" + ex);
		}
	}

	public List<HasDisplayName> getRelationships() {
		return relationships;
	}
	
	/**
	 * Matching ignores case under English rules: a name equal to an entry's name or display name,
	 * or to any of its synonyms' text, returns that entry, and the first entry that matches wins.
	 * For example "Friend" matches a display name "friend". A null name never matches, so null is
	 * returned.
	 */
	public RelationshipData findRelationship(final String name) {
		RelationshipData relationship = null;
		for(int i = 0; i < relationships.size(); i++) {
			final RelationshipData r = (RelationshipData)relationships.get(i);
			final String relName = r.getName().toLowerCase(Locale.ENGLISH);
			final String displayName = r.getDisplayName().toLowerCase(Locale.ENGLISH);
			if (name != null && (relName.equals(name.toLowerCase(Locale.ENGLISH)) || 
								 displayName.equals(name.toLowerCase(Locale.ENGLISH)))) {
				relationship = r;
				break;
			}
			final List<Element> synonyms = r.getSynonyms();
			for(int j = 0; j < synonyms.size(); j++) {
				Element synonym = synonyms.get(j);
				final String synonymName = synonym.getTextContent();
				if (name != null && 
						synonymName.toLowerCase(Locale.ENGLISH).equals(name.toLowerCase(Locale.ENGLISH))) {
					return r;
				}
			}
		}
		return relationship;
	}
	
}
