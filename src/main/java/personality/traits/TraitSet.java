/*
 * Loads the <trait> entries under the root's <traits> element of an XML file into Trait objects,
 * and serves them as a read-only list or by case-insensitive name lookup.
 */
package personality.traits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import message.Messages;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import xmlutils.XmlUtils;

import app.project.xml.RootElementSource;
import app.project.xml.XmlDocumentLoader;

/**

 A set of personality traits.

 */
public class TraitSet {

    private List<Trait> traits = null;

    public void load(String fileName) {
        try {
            // The list is replaced before parsing, so a parse failure or a missing root leaves an
            // empty list rather than null; getTraits and findTrait need load to have run first.
            traits = new ArrayList<Trait>();
            RootElementSource scanner = new XmlDocumentLoader(fileName);
            Element root = scanner.getRoot();
            if (root != null) {
                List<Element> list = XmlUtils.getList(root, "traits", "trait");
                for (int i = 0; i < list.size(); i++) {
                    traits.add(new Trait(list.get(i)));
                }
            }
        }
        catch (SAXException ex) {
            Messages.showError("Cannot get information from traits file '" + fileName + "'\n\n" + ex);
        }
    }

    public List<Trait> getTraits() {
        return Collections.unmodifiableList(traits);
    }

    public Trait findTrait(String name) {
        Trait trait = null;
        for (int i = 0; i < traits.size(); i++) {
            Trait candidate = traits.get(i);
            // Matches only the name, not the adjective or adverb, and returns the first match; a
            // null name finds nothing.
            if (  name != null && candidate.getName().toLowerCase(Locale.ENGLISH).equals(name.toLowerCase(Locale.ENGLISH))) {
                trait = candidate;
                break;
            }
        }
        return trait;
    }
}
