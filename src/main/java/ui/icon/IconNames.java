/*
 * Collects icon names as string constants and offers getIcon to load one as a resource found
 * relative to this class. The private constructor keeps the class from being instantiated.
 */
package ui.icon;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconNames {

    /**
     * Most kinds have a singular and a plural name, such as CHAPTER and CHAPTERS. None of the
     * names carries a file extension.
     */
    public static final String CHAPTER = "Chapter";
    public static final String CHAPTERS = "Chapters";

    public static final String CHARACTER = "Character";
    /**
     * These variants extend the base name with a suffix, so that CHARACTER_MALE is "Character"
     * followed by "Male".
     */
    public static final String CHARACTER_MALE = "CharacterMale";
    public static final String CHARACTER_FEMALE = "CharacterFemale";
    public static final String CHARACTER_NEUTER = "CharacterNeuter";
    public static final String CHARACTER_UNKNOWN = "CharacterUnknown";
    public static final String CHARACTERS = "Characters";

    public static final String EVENT = "Event";
    public static final String EVENTS = "Events";

    public static final String CLICHES = "Cliches";
    public static final String PADDING = "Padding";

    public static final String REPEATED_WORDS = "RepeatedWords";
    public static final String REPEATED_PHRASES = "RepeatedPhrases";

    public static final String EXPORT = "Export";
    /**
     * Export names share the Export prefix and add a format or action suffix.
     */
    public static final String EXPORT_HTML = "ExportHtml";
    public static final String EXPORT_DOC = "ExportDoc";
    public static final String EXPORT_EPUB = "ExportEpub";
    public static final String EXPORT_PDF = "ExportPdf";
    public static final String EXPORT_RTF = "ExportRtf";
    public static final String EXPORT_SETUP = "ExportSetup";
    public static final String EXPORT_TEXT = "ExportText";

    public static final String IDEA = "Idea";
    public static final String IDEAS = "Ideas";

    public static final String LOCATION = "Location";
    public static final String LOCATIONS = "Locations";

    public static final String NOTE = "Note";
    public static final String NOTES = "Notes";

    public static final String PROP = "Prop";
    public static final String PROPS = "Props";

    public static final String OVERVIEW = "Overview";

    public static final String FRONT_MATTER = "FrontMatter";
    public static final String FRONT_MATTERS = "FrontMatters";

    public static final String BACK_MATTER = "BackMatter";
    public static final String BACK_MATTERS = "BackMatters";

    public static final String REFERENCE = "Reference";
    public static final String REFERENCES = "References";

    public static final String SCENE = "Scene";
    public static final String SCENE_PREVIEW = "ScenePreview";
    public static final String SCENES = "Scenes";

    public static final String STORY = "Story";

    public static final String SUBMISSION = "Submission";
    public static final String SUBMISSIONS = "Submissions";

    public static final String UNKNOWN = "Unknown";

    /**
     * Class.getResource resolves a name without a leading slash against this class's package, so
     * getIcon(CHAPTER) looks for a resource named Chapter next to IconNames. The name is used
     * exactly as given, with no extension added.
     */
    public static Icon getIcon(String name) {
        return new ImageIcon(IconNames.class.getResource(name));
    }

    /**
     * Private, so the class is used only through its constants and its static method.
     */
    private IconNames() {
        //  Do nothing
    }

}
