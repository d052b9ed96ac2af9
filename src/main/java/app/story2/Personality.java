/*
 * Builds a list of Trait objects from the trait children under a traits child of a person element.
 * Each call to setElement replaces the list with one rebuilt from the new element. toString prints
 * one line per trait, followed by a blank line when there is any trait.
 */
package app.story2;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

/* Responsibility: Manage PersonalityTraits
Example:
    <traits>
        <trait>
            <name>Responsible</name>
            <value>50</value>
        </trait>
    </traits>
 */
public class Personality {

    private Element element = null;
    private List<Trait> traits = null;

    public Personality( Element element ) {
        setElement(element);
    }
    public final void setElement(Element element) {
        // A null element is rejected before any field changes.
        if (element == null) {
            throw new IllegalArgumentException("Personality Element is null");
        }
        this.element = element;
        List list = XmlUtils.getList(this.element, "traits", "trait");
        // A fresh list replaces the old one, so traits from an earlier element are not kept.
        setTraits(new ArrayList<>());
        for( int i = 0; i < list.size(); i++) {
            Element traitElement = (Element) list.get(i);
            // Trait validates its name and value, so a blank name or a value outside 0 to 100
            // throws out of this loop and setElement fails.
            Trait trait = new Trait(traitElement);
            this.getTraits().add(trait);
        }
    }
    public List<Trait> getTraits() {
        return traits;
    }
    public void setTraits(List<Trait> traits) {
        this.traits = traits;
    }
    @Override
    public String toString() {
        StringBuilder text1 = new StringBuilder(1024);
        for( Trait trait : traits ) {
            text1.append(trait.toString());
            text1.append(TextUtils.NEW_LINE);
        }
        // The separating line break is added only when something was written; with no traits the
        // result is "".
        if ( text1.length() > 0) {
            text1.append(TextUtils.NEW_LINE);
        }
        return text1.toString();
    }
}
