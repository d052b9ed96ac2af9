/*
 * Resolves display labels for the story's tab sections from persistent settings, falling back to
 * built-in defaults, and offers variants that upper-case the first letter. Every key is
 * upper-cased with the English locale before PersistentSettings is consulted, so "text/chapter"
 * and "TEXT/CHAPTER" name one setting. Most named getters pass a "text/..." key and a NodeName
 * default to get(tag, defaultValue), which also replaces a blank stored value with the default.
 * The capitalized getters either repeat that call or reuse the plain getter, then apply
 * TextUtils.upperCaseStart.
 */
package app.model;

import java.util.Locale;

import app.xml.NodeName;

import persistence.PersistentSettings;

import text.TextUtils;

public class TabLabels {
    /**
     * Element tag names that isElementTag accepts; matching ignores case, so the order here does
     * not change the result.
     */
    public static final String [] ELEMENT_TAGS = {
            "chapter", "character", "scene", "event",
            "location", "prop", "note", "idea",
            "reference"
    };

    private TabLabels() {
    }

    /**
     * Linear scan that stops at the first case-insensitive match: "Scene" returns true, "scenes"
     * returns false, and a null tag returns false because equalsIgnoreCase(null) is false.
     */
    public static boolean isElementTag(String tagName) {
        boolean result = false;
        for (String tab : ELEMENT_TAGS) {
            if (tab.equalsIgnoreCase(tagName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Front and back matter have no NodeName default, so a literal label is used; with nothing
     * stored the result is "Front Matter", which already starts upper-case.
     */
    public static String getCapitalizedFrontMatterLabel() {
        return TextUtils.upperCaseStart(
                get("text/frontMatter", "Front Matter"));

    }

    public static String getCapitalizedBackMatterLabel() {
        return TextUtils.upperCaseStart(
                get("text/backMatter", "Back Matter"));
    }

    /**
     * With no stored value, or only a blank one, under "TEXT/OVERVIEW" this returns the overview
     * node name from NodeName.
     */
    public static String getOverviewLabel() {
        return get("text/overview",
                NodeName.overview.getNodeName());
    }

    public static String getCapitalizedOverviewLabel() {
        return TextUtils.upperCaseStart(
                get("text/overview",
                        NodeName.overview.getNodeName()));
    }

    public static String getOverviewsLabel() {
        return get("text/overviews",
                NodeName.overview.getNodeName());
    }

    public static String getCapitalizedOverviewsLabel() {
        return TextUtils.upperCaseStart(
                get("text/overviews",
                        NodeName.overview.getNodeName()));
    }

    /**
     * Charts use a literal "charts" default; the capitalized form below reuses this getter, so
     * both read the same "TEXT/CHARTS" key.
     */
    public static String getChartsLabel() {
        return get("text/charts", "charts");
    }

    public static String getCapitalizedChartsLabel() {
        return TextUtils.upperCaseStart(getChartsLabel());
    }

    public static String getChapterLabel() {
        return get("text/chapter",
                NodeName.chapter.getNodeName());
    }

    public static String getCapitalizedChapterLabel() {
        return TextUtils.upperCaseStart(
                get("text/chapter",
                        NodeName.chapter.getNodeName()));
    }

    public static String getChaptersLabel() {
        return get("text/chapters",
                NodeName.chapters.getNodeName());
    }

    public static String getCapitalizedChaptersLabel() {
        return TextUtils.upperCaseStart(
                get("text/chapters",
                        NodeName.chapters.getNodeName()));
    }

    public static String getSceneLabel() {
        return get("text/scene",
                NodeName.scene.getNodeName());
    }

    public static String getCapitalizedSceneLabel() {
        return TextUtils.upperCaseStart(
                get("text/scene",
                        NodeName.scene.getNodeName()));
    }

    public static String getScenesLabel() {
        return get("text/scenes", NodeName.scenes.getNodeName());
    }

    public static String getCapitalizedScenesLabel() {
        return TextUtils.upperCaseStart(
                get("text/scenes",
                        NodeName.scenes.getNodeName()));
    }

    /**
     * Returns the stored singular character label, or the character node name when none or a blank
     * one is stored.
     */
    public static String getCharacter() {
        return get("text/character",
                NodeName.character.getNodeName());
    }

    public static String getCapitalizedCharacterLabel() {
        return TextUtils.upperCaseStart(
                get("text/character",
                        NodeName.character.getNodeName()));
    }

    public static String getCharactersLabel() {
        return get("text/characters",
                NodeName.characters.getNodeName());
    }

    public static String getCapitalizedCharactersLabel() {
        return TextUtils.upperCaseStart(
                get("text/characters",
                        NodeName.characters.getNodeName()));
    }

    public static String getEvent() {
        return get("text/event",
                NodeName.event.getNodeName());
    }

    public static String getCapitalizedEventLabel() {
        return TextUtils.upperCaseStart(getEvent());
    }

    public static String getEventsLabel() {
        return get("text/events",
                NodeName.events.getNodeName());
    }

    public static String getCapitalizedEventsLabel() {
        return TextUtils.upperCaseStart(getEventsLabel());
    }

    public static String getLocation() {
        return get("text/location",
                NodeName.location.getNodeName());
    }

    public static String getCapitalizedLocationLabel() {
        return TextUtils.upperCaseStart(getLocation());
    }

    public static String getLocationsLabel() {
        return get("text/locations",
                NodeName.locations.getNodeName());
    }

    public static String getCapitalizedLocationsLabel() {
        return TextUtils.upperCaseStart(getLocationsLabel());
    }

    public static String getIdeaLabel() {
        return get("text/idea",
                NodeName.idea.getNodeName());
    }

    public static String getCapitalizedIdeaLabel() {
        return TextUtils.upperCaseStart(getIdeaLabel());
    }

    public static String getIdeasLabel() {
        return get("text/ideas",
                NodeName.ideas.getNodeName());
    }

    public static String getCapitalizedIdeasLabel() {
        return TextUtils.upperCaseStart(getIdeasLabel());
    }

    public static String getSubmissionLabel() {
        return get("text/submission",
                NodeName.submission.getNodeName());
    }

    public static String getCapitalizedSubmissionLabel() {
        return TextUtils.upperCaseStart(getSubmissionLabel());
    }

    public static String getSubmissionsLabel() {
        return get("text/submissions",
                NodeName.submissions.getNodeName());
    }

    public static String getCapitalizedSubmissionsLabel() {
        return TextUtils.upperCaseStart(getSubmissionsLabel());
    }

    public static String getSummary() {
        return get("text/summary",
                NodeName.summary.getNodeName());
    }

    public static String getCapitalizedSummaryLabel() {
        return TextUtils.upperCaseStart(getSummary());
    }

    public static String getReferenceLabel() {
        return get("text/reference",
                NodeName.reference.getNodeName());
    }

    public static String getCapitalizedReferenceLabel() {
        return TextUtils.upperCaseStart(getReferenceLabel());
    }

    public static String getReferencesLabel() {
        return get("text/references",
                NodeName.references.getNodeName());
    }

    public static String getCapitalizedReferencesLabel() {
        return TextUtils.upperCaseStart(getReferencesLabel());
    }

    public static String getNote() {
        return get("text/note",
                NodeName.note.getNodeName());
    }

    public static String getCapitalizedNoteLabel() {
        return TextUtils.upperCaseStart(getNote());
    }

    public static String getPropLabel() {
        return get("text/prop",
                NodeName.prop.getNodeName());
    }

    public static String getCapitalizedPropLabel() {
        return TextUtils.upperCaseStart(getPropLabel());
    }

    public static String getNotesLabel() {
        return get("text/notes",
                NodeName.notes.getNodeName());
    }

    public static String getPropsLabel() {
        return get("text/props",
                NodeName.props.getNodeName());
    }

    public static String getCapitalizedNotesLabel() {
        return TextUtils.upperCaseStart(getNotesLabel());
    }

    public static String getCapitalizedPropsLabel() {
        return TextUtils.upperCaseStart(getPropsLabel());
    }

    /**
     * Stores a label under the upper-cased tag, so a later get with any casing of the same tag
     * reads it back; no blank check is applied when storing.
     */
    public static void put(String tag, String value) {
        String uTag = tag.toUpperCase(Locale.ENGLISH);
        PersistentSettings.put(uTag, value);
    }

    /**
     * One-argument lookup with an empty default: a missing or blank label yields "" rather than
     * the tag itself. The tag is upper-cased here and again in the two-argument get, which leaves
     * it unchanged.
     */
    public static String get(String tag) {
        String uTag = tag.toUpperCase(Locale.ENGLISH);
        return get(uTag, "");
    }

    /**
     * Boolean settings share the same upper-cased key space as the labels; the default applies
     * when nothing is stored.
     */
    public static boolean getBoolean(String tag, boolean defaultValue) {
        String uTag = tag.toUpperCase(Locale.ENGLISH);
        return PersistentSettings.getBoolean(uTag, defaultValue);
    }

    public static void putBoolean(String tag, boolean value) {
        String uTag = tag.toUpperCase(Locale.ENGLISH);
        PersistentSettings.putBoolean(uTag, value);
    }

    /**
     * Capitalized form of get(tag), so it shares that method's empty default and blank fallback.
     */
    public static String getCapitalized(String tag) {
        return TextUtils.upperCaseStart(get(tag));
    }

    /**
     * Central lookup behind every named getter. Upper-casing uses Locale.ENGLISH so keys do not
     * depend on the user's locale; under a Turkish default locale, "text/idea" would otherwise map
     * to a key with a dotted capital I.
     */
    public static String get (String tag, String defaultValue) {
        String uTag = tag.toUpperCase(Locale.ENGLISH);
        String value = PersistentSettings.get(uTag, defaultValue);
        // Example: if "TEXT/CHAPTER" holds "   ", trim leaves length 0 and the NodeName chapter
        // name is returned instead of the spaces.
        if (value.trim().length() == 0) {
            // A blank stored label falls back to the default.
            value = defaultValue;
        }
        return value;
    }
}
