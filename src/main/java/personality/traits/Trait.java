/*
 * Holds one trait read from a <trait> element. The constructor copies the name, adjective and
 * adverb texts and keeps the synonym and antonym child elements as lists. TraitSet builds these
 * objects from traits.xml, and getAntonym resolves the first antonym back into a Trait of a given
 * set.
 */
package personality.traits;

import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**

 A personality trait. Consists of name, adjective, adverb, synonyms and antonyms.

 */
public final class Trait {

    private Element element = null;
    private String _name = null;
    private String adjective = null;
    private String adverb = null;
    private List<Element> synonyms = null;
    private List<Element> antonyms = null;

    public Trait (Element element) {
        // Fields are read once here; a later setElement replaces only the element and leaves the
        // name, adjective, adverb and lists as they were.
        this.element = element;
        setName(XmlUtils.getText(this.element, "name"));
        setAdjective(XmlUtils.getText(this.element, "adjective"));
        setAdverb(XmlUtils.getText(this.element, "adverb"));
        synonyms = XmlUtils.getList(this.element, "synonyms", "synonym");
        antonyms = XmlUtils.getList(this.element, "antonyms", "antonym");
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getAdjective() {
        return adjective;
    }

    public void setAdjective(String adjective) {
        this.adjective = adjective;
    }

    public String getAdverb() {
        return adverb;
    }

    public void setAdverb(String adverb) {
        this.adverb = adverb;
    }

    // List CANNOT be modified.

    public List<Element> getSynonyms() {
        // Returns a read-only view rather than a copy, so later changes to the stored list show
        // through it.
        return Collections.unmodifiableList(synonyms);
    }


    public void setSynonyms(List<Element> synonyms) {
        this.synonyms = synonyms;
    }


    public List<Element> getAntonyms() {
        return Collections.unmodifiableList(antonyms);
    }

    public void setAntonyms(List<Element> antonyms) {
        this.antonyms = antonyms;
    }

    boolean hasAntonyms() {
        // Requires a non-null antonyms list.
        return !antonyms.isEmpty();
    }

    /**
     *
     * @return The trait in the given set matching the first of the (possibly many) antonyms.
     */

    Trait getAntonym(TraitSet traitSet) {
        Trait antonym = null;
        // Only the first antonym is tried. Its text is looked up by name ignoring case, and null
        // is returned when it is absent, even if a later antonym would match.
        if (hasAntonyms()) {
            Element antonymElement = antonyms.get(0);
            antonym = traitSet.findTrait(antonymElement.getTextContent());
        }
        return antonym;
    }

}
