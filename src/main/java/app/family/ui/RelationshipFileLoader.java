package app.family.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import character.Gender;
import language.ResourceStrings;
import message.Messages;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.project.xml.RootElementSource;
import app.project.xml.XmlDocumentLoader;
import app.xml.NodeName;
import xmlutils.XmlUtils;

/**
 * Reads relationship entries from an XML file and keeps only those that fit the configured gender.
 * Call setGender before loadFile, because changing the gender later does not filter the list
 * again.
 */
public class RelationshipFileLoader {
	private Gender gender = null;
	private List<Relationship> relationships = null;

	public void loadFile(String filename) {
		try {
			// The list is reset on every load, so a failed or empty parse leaves an empty list
			// rather than null.
			this.relationships = new ArrayList<Relationship>();
			final RootElementSource scanner = new XmlDocumentLoader(filename);
			// got the relationship XML file, now search for list
			final Element root = scanner.getRoot();
			if (root != null) {
				parseRelationships(root);
			}
		} catch (SAXException ex) {
			// Only SAXException is caught and reported; any other exception reaches the caller.
			Messages.showError(ResourceStrings.getString(
					"CANNOT GET INFORMATION FROM RELATIONSHIP FILE {0}",
					filename)
					+ "\n\n" + ex);
		}
	}

	public List<Relationship> getRelationships() {
		return this.relationships;
	}

	/**
	 * Finds relationship item corresponding to given string.
	 * 
	 * @param in
	 *            string description of the relationship
	 * @return relationship corresponding to string or null if none found
	 */
	public Relationship findRelationship(String in) {
		// Matches case-insensitively on name or display name, then on synonyms; null input never
		// matches. The first entry that matches is returned.
		Relationship bestMatchingItem = null;
		for (int i = 0; i < this.relationships.size(); i++) {
			final Relationship item = this.relationships.get(i);
			final String name = item.getName().toLowerCase(Locale.ENGLISH);
			final String displayName = item.getDisplayName().toLowerCase(
					Locale.ENGLISH);
			if (in != null
					&& (name.equals(in.toLowerCase(Locale.ENGLISH)) || displayName
							.equals(in.toLowerCase(Locale.ENGLISH)))) {
				bestMatchingItem = item;
				break;
			} else {
				// Try matching synonyms
				final List<Element> synonyms = item.getSynonyms();
				for (int j = 0; j < synonyms.size(); j++) {
					final Element synonym = synonyms.get(j);
					final String synonymName = synonym.getTextContent();
					if (in != null
							&& synonymName.toLowerCase(Locale.ENGLISH).equals(
									in.toLowerCase(Locale.ENGLISH))) {
						return item;
					}
				}
			}
		}
		return bestMatchingItem;
	}

	/**
	 * Looks up the display name of the first matching Relationship object.
	 * Searches for an exact match on the relationship name (case-insensitive).
	 * 
	 * @param in
	 *            relationship name to search for
	 * @return display name of the matching relationship or an empty string if
	 *         none found
	 */
	public String lookupDisplayName(String in) {
		String value = "";
		Relationship rel;
		// Null or blank input returns the empty string. Only trimmed names are compared; display
		// names and synonyms are not checked.
		if (in != null && in.trim().length() > 0) {
			in = in.trim().toLowerCase(Locale.ENGLISH);
			for (final Iterator itr = this.relationships.iterator(); itr
					.hasNext();) {
				rel = (Relationship) itr.next();
				if (in.equals(rel.getName().trim().toLowerCase(Locale.ENGLISH))) {
					value = rel.getDisplayName();
					break;
				}
			}
		}
		return value;
	}

	private void parseRelationships(Element root) {
		List list = XmlUtils.getList(root, NodeName.relationships
				.getNodeName(), NodeName.relationship.getNodeName());

		if (list != null) {
			for (Object item : list) {
				final Element relElement = (Element) item;
				final Relationship rel = new Relationship(relElement);
				if (isForGender(rel, this.gender)) {
					this.relationships.add(rel);
				}
			}
		}
	}

	/**
	 * Checks whether relationship is appropriate for given gender.
	 * 
	 * @param item
	 * @param gender
	 * @return true if item matches gender
	 */
	private boolean isForGender(Relationship item, Gender gender) {
		// A null, Neuter or Unknown gender accepts every entry. Otherwise an entry fits if any
		// listed gender equals the target or is Unknown or Neuter. An entry with no genders never
		// fits a specific gender.
		boolean value = false;

		if (item == null) {
			value = false;
		} else if (gender == null || gender.equals(Gender.Neuter)
				|| gender.equals(Gender.Unknown)) {
			value = true;
		} else {
			final List<Element> genders = item.getGenders();
			for (int i = 0; i < genders.size(); i++) {
				final Element element = genders.get(i);
				final String gtext = element.getTextContent();
				final Gender test = Gender.parse(gtext);
				if (test.equals(gender) || test.equals(Gender.Unknown)
						|| test.equals(Gender.Neuter)) {
					value = true;
					break;
				}
			}
		}
		return value;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}
}
