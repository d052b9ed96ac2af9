/*
 * Turns a <personality> element's trait list into prose. describe drops trait entries whose name
 * matches no name, adjective or adverb in traits.xml. It keeps up to maxTraits entries with the
 * largest distance from 50, sorts them most extreme first, and writes one sentence for the first
 * trait and paired sentences for the rest, with intensity words chosen by value band.
 * describeTraitList separately lists just the unknown entries, each with a mild or extreme note.
 * Name and gender come through setters and should be set before describing, because
 * describeTraitList dereferences gender whenever any unknown trait exists.
 */
package personality.traits;

import character.Gender;

import app.html.HtmlText;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

import app.xml.NodeName;

/**

 Builds a descriptive paragraph of a personality.

 */
public class PersonalityDescriber {

    /**
     * Upper bound on how many known traits describe puts into the text.
     */
    private final int maxTraits;
    /**
     * Null until setGender; describeTraitList calls gender.getPronoun(), so this must be set
     * before that call whenever unknown traits are present.
     */
    private Gender gender = null;
    /**
     * Stays null until setName receives a non-null name.
     */
    private String name = null;
    private final TraitSet traitSet;
    /**
     * Subject placeholders for the paired sentences, chosen through pickPhrase.
     */
    private final String[] pronounPlaceholders = new String[] {"<name>", "<hesheit>"};

    /**
     * Phrase pools: pickPhrase indexes each array by (value + 1) modulo its length, so the same
     * value always yields the same word and each array must be non-empty.
     */
    private final String[] negationPhrases = new String[] {"not at all", "not in any way", "not even remotely"};
    private final String[] notVeryPhrases = new String[] {"not very"};
    private final String[] slightPhrases = new String[] {"slightly", "fairly"};
    private final String[] moderatePhrases = new String[] {"moderately", "quite", "somewhat"};
    private final String[] veryPhrases = new String[] {"very"};
    private final String[] extremePhrases = new String[] {"exceptionally", "extremely"};
    private final String[] superlativeAdjectives = new String[] {"main", "distinguishing", "primary", "outstanding"};
    private final String[] traitNouns = new String[] {"feature", "characteristic", "trait"};

    /**
     * The trait vocabulary is read from traits.xml once per instance and is consulted by
     * filterUnknownTraits, intensityPhrase and Trait.getAntonym.
     */
    public PersonalityDescriber(int maxTraits) {

        this.maxTraits = maxTraits;
        traitSet = new TraitSet();
        traitSet.load("traits.xml");
    }

    public String describe(Element personality) {
        String description = null;
        List<Element> traitList = XmlUtils.getList(personality, "traits", "trait");
        // Entries unknown to traitSet are removed before selection so they cannot take one of the
        // maxTraits places; they are reported only through describeTraitList.
        List<Element> extraTraits = filterUnknownTraits(traitList);
        traitList.removeAll(extraTraits);
        List<Element> extremes = selectExtremes(traitList, maxTraits);
        description = buildDescription(extremes);
        return description;
    }


    /**
     * When the list is longer than max, returns the max most extreme entries in descending order;
     * otherwise returns all of them in their original order. buildDescription re-sorts either way,
     * and the work is done on a copy so the caller's list is untouched.
     */
    private List<Element> selectExtremes(List<Element> list, int max) {
        assert max >= 0;
        List<Element> extremeList = new ArrayList<Element>();
        List<Element> copy = new ArrayList<Element>(list);
        if (max < copy.size()) {
            for (int i = 0; i < max; i++) {
                Element ex = findMostExtreme(copy);
                extremeList.add(ex);
                // Removing the chosen element lets the next findMostExtreme call pick the
                // runner-up.
                copy.remove(ex);
            }
        }
        else {
            extremeList = new ArrayList<Element>();
            extremeList.addAll(copy);
        }

        assert extremeList.size() <= max;
        return extremeList;
    }

    /**
     * Traits have a value from 0 to 100. 50 is normal.
     * 'Extreme' means highest deviation from 50.
     *
     * @param list The traits, i.e. Elements.
     * @return The most extreme trait.
     */

    private Element findMostExtreme(List<Element> list) {
        // The list must be non-empty because its first entry is the starting candidate. Only a
        // strictly larger deviation replaces it, so ties keep the earlier entry: values 20 and 85
        // give deviations 30 and 35 and 85 wins, while 20 and 80 (both 30) keep 20.
        Element extreme = list.get(0);
        int extremeValue = XmlUtils.getInt(extreme, NodeName.value.getNodeName());
        extremeValue = normalize(extremeValue);
        for (int i = 1; i < list.size(); i++) {
            Element trait = list.get(i);
            int newValue = XmlUtils.getInt(trait, NodeName.value.getNodeName());
            newValue = normalize(newValue);
            if (newValue > extremeValue) {
                extremeValue = newValue;
                extreme = trait;
            }
        }
        return extreme;
    }

    /**
     * Normalise value from 0 to 100 to 0 to 50.
     */

    private int normalize(int value) {
        // Example: 15 and 85 both map to 35; values outside 0..100 give deviations above 50 and
        // still compare normally.
        return Math.abs(value - 50);
    }

    private String buildDescription(List<Element> traits) {
        String text = "";
        // Sorting puts the most extreme trait first, which buildSentences hands to
        // describeFirstTrait as the headline sentence.
        List<Element> sortedTraits = sortByExtremeness(traits);
        List<String> sentences = buildSentences(sortedTraits);
        for (String sentence : sentences) text += sentence;
        return text;
    }

    // Collects the traits which are not in our trait file.

    private List<Element> filterUnknownTraits(List<Element> traitList) {
        assert traitList != null;
        List<Element> result = new ArrayList<Element>();
        for (Element traitElement : traitList) {
            String name = XmlUtils.getText(traitElement, "name");
            // Duplicates are added only once because result.contains compares the elements
            // themselves.
            if ((!containsTrait(traitSet.getTraits(), name)) && (!result.contains(traitElement))) result.add(traitElement);
        }
        return result;
    }

    /**
     * Returns whether or not this trait is in our trait list.
     *
     * @param aName The name, adjective or adverb form of this trait as used in the personality description.
     * @return Whether this trait is known to our program.
     */

    private boolean containsTrait(List<Trait> traits, String aName) {
        boolean result = false;
        // aName must be non-null. Matching ignores case and surrounding spaces on both sides, so "
        // Brave " matches a trait whose adjective is "brave".
        String name = aName.toUpperCase().trim();
        for (Trait trait : traits) {
            if ((trait.getAdjective().toUpperCase().trim().equals(name))
                    || (trait.getAdverb().toUpperCase().trim().equals(name))
                    || (trait.getName().toUpperCase().trim().equals(name))) {
                    result = true;
                    break;
            }
        }
        return result;
    }

    /**
     * Lists only entries unknown to traits.xml: A, B and C become "<Pronoun> has A, B and C", a
     * single entry gives "<Pronoun> has A", and no unknown entries give an empty string.
     */
    public String describeTraitList(Element personality) {
        String result = "";
        List<Element> extraTraits = filterUnknownTraits(XmlUtils.getList(personality, "traits", "trait"));
        int count = 0;
        for (Element traitElement : extraTraits) {
            // Count 0 opens the sentence with the pronoun, middle entries get a comma, and the
            // last gets " and ".
            if (count== 0) result += TextUtils.upperCaseStart(gender.getPronoun()) + " has " + describeTrait(traitElement);
            else if ((count + 1) != extraTraits.size()) result += ", " + describeTrait(traitElement);
            else result += " and " + describeTrait(traitElement);
            count++;
        }
        return result;
    }



    private String describeTrait(Element traitElement) {
        // The name is used as written in the personality; a value of 25 appends " (mild)".
        String result = XmlUtils.getText(traitElement, "name");
        if (! comparativeFor(XmlUtils.getInt(traitElement,NodeName.value.getNodeName())).isEmpty())
            result += " (" + comparativeFor(XmlUtils.getInt(traitElement,NodeName.value.getNodeName())) + ")";
        return result;
    }

    /**
     * Builds complete sentences from a list of sorted traits.
     *
     * @param sortedTraits The traits, sorted in order.
     * @return List of complete sentences.
     */

    private List<String> buildSentences(List<Element> sortedTraits) {
        List<String> result = new ArrayList<String>();
        // With no traits the list stays empty and the description is the empty string.
        if (!sortedTraits.isEmpty()) {
            result.add(describeFirstTrait(sortedTraits.get(0)));
            // subList skips the first trait so it is described only once.
            if (sortedTraits.size() > 1) result.add(buildPairedSentences(sortedTraits.subList(1, sortedTraits.size())));
        }
        return result;
    }

    private String buildPairedSentences(List<Element> sortedTraits) {
        StringBuilder builder = new StringBuilder(512);
        int i = 0;
        Element element;
        // Five traits give the groups (0,1), (2,3) and (4). Each group ends with a full stop; the
        // blank line goes only between groups, never after the last.
        while (i < sortedTraits.size()) {
            element = sortedTraits.get(i);
            // Since i advances by 2 from 0, (i + 1) % 2 is always 1 here, so the subject
            // placeholder is always <hesheit>.
            builder.append(TextUtils.upperCaseStart(HtmlText.formatForCharacter(pickPhrase(i, pronounPlaceholders),gender,name)))
                    .append(" is ").append(intensityPhrase(element));
            if ((i + 1) < sortedTraits.size()) {
                element = sortedTraits.get(i + 1);
                builder.append(" and is ").append(intensityPhrase(element));
            }
            builder.append('.');
            if ((i+2) < sortedTraits.size()) builder.append(TextUtils.NEW_LINE).append(TextUtils.NEW_LINE);
            i += 2;
        }
        // The joined text is passed through formatForCharacter and capitalised once more as a
        // whole.
        return TextUtils.upperCaseStart(HtmlText.formatForCharacter(builder.toString(),gender,name));
    }

    /**
     * If the value is below 40 and an antonym is available, the antonym is described
     * instead, with the value reversed.
     * @param traitElement
     *
     * @return Intensity phrase describing this trait, such as 'fairly compliant'.
     */

    private String intensityPhrase(Element traitElement) {
        assert traitElement != null;

        // Lookup is by trait name only, so an entry recognised earlier through its adjective or
        // adverb alone yields an empty phrase here.
        Trait trait = traitSet.findTrait(XmlUtils.getText(traitElement, "name"));
        int value = XmlUtils.getInt(traitElement, NodeName.value.getNodeName());
        if ( (trait!=null) && (value < 40) && trait.hasAntonyms() ) {
            // Example: a value of 25 whose first antonym is found becomes that antonym at 75,
            // giving "very" plus the antonym's adjective; if the antonym is not in the set, the
            // trait and value stay and 25 gives "slightly".
            Trait antonym = trait.getAntonym(traitSet);
            if (antonym!=null) {
                trait = antonym;
                value = 100 - value;
            }
        }
        return (trait==null ? "":intensityPhrase(value) + " " + trait.getAdjective());
    }

    private String describeFirstTrait(Element element) {
        assert element != null;
        // Example: value 85 selects superlativeAdjectives[86 % 4 = 2] and traitNouns[86 % 3 = 2],
        // giving "<name>'s primary trait is that <hesheit> is exceptionally ...".
        int value = XmlUtils.getInt(element,NodeName.value.getNodeName());
        String text = "<name>" + "\'s " + pickPhrase(value, superlativeAdjectives) + " " + pickPhrase(value, traitNouns) + " is that <hesheit> is "
                        + intensityPhrase(element) + "." + TextUtils.NEW_LINE + TextUtils.NEW_LINE;
        return TextUtils.upperCaseStart(HtmlText.formatForCharacter(text,gender,name));
    }

    /**
     * Bands: below 20 gives "very mild", 20 to 29 "mild", 71 to 79 "extreme", and 90 and above
     * "very extreme"; every other value returns the empty string, which describeTrait treats as no
     * note.
     */
    private String comparativeFor(int value) {
        String comparative = "";
        if (value < 20) comparative = "very mild";
        else if (value < 30) comparative = "mild";
        else if ((value > 70) && (value < 80)) comparative = "extreme";
        else if (value >= 90) comparative = "very extreme";
        return comparative;
    }

    /**
     * Makes a phrase which describes disposition on a 0 --> 100 scale.
     *
     * @param value Disposition.
     * @return Phrase describing disposition.
     */

    private String intensityPhrase(int value) {
        // Examples: 5 gives negationPhrases[6 % 3 = 0] "not at all"; 50 gives moderatePhrases[51 %
        // 3 = 0] "moderately"; 100 gives extremePhrases[101 % 2 = 1] "extremely". Values above 100
        // also land in the last band.
        String comparative = "";
        if (value < 10) comparative = pickPhrase(value, negationPhrases);
        else if (value < 20) comparative = pickPhrase(value, notVeryPhrases);
        else if (value < 40) comparative = pickPhrase(value, slightPhrases);
        else if (value < 60) comparative = pickPhrase(value, moderatePhrases);
        else if (value < 80) comparative = pickPhrase(value, veryPhrases);
        else comparative = pickPhrase(value, extremePhrases);
        return comparative;
    }


    public void setGender(Gender gender) {
        this.gender = gender;
    }


    public void setName(String name) {
        // A null name is ignored and the previous name is kept.
        if (name != null ) this.name = name.trim();
    }

    // Repeatedly find most extreme trait.

    private List<Element> sortByExtremeness(List<Element> traits) {
        // Selection sort: it repeatedly takes the most extreme entry from a copy, giving
        // descending deviation with ties in original order; the cost grows with the square of the
        // list size.
        List<Element> sorted = new ArrayList<Element>();
        List<Element> copy = new ArrayList<Element>(traits);
        int length = traits.size();
        for (int i = 0; i < length; i++) {
            Element extreme = findMostExtreme(copy);
            // With i equal to the current size, add(i, ...) appends.
            sorted.add(i,extreme);
            copy.remove(extreme);
        }
        return sorted;
    }

    private String pickPhrase(int traitValue, String[] text) {
        assert traitValue >= 0;
        // Neighbouring values rotate through the array; for example, 40 in a three-word array
        // picks index 41 % 3 = 2. A value below -1 would give a negative index, which the
        // assertion guards.
        int index = ((traitValue + 1) % text.length);
        assert index >=0 && index < text.length;
        return text[index];
    }
}
