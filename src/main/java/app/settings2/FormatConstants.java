/*
 * Formatting key strings, fixed sizes and stateless static helpers that classify story XML
 * elements for formatting. Each is* predicate runs a chain of StoryXml type tests and returns true
 * on the first match, or false when none match. The predicates differ only in which element kinds
 * they accept, so the order of the tests never changes a result. The remaining helpers read
 * persisted settings or build folder paths under the current working directory.
 */
package app.settings2;

import app.config.features.ProductInfo;
import app.context.AppPaths;
import app.story.StoryXml;

import file.FileUtils;

import java.util.Calendar;

import org.w3c.dom.Element;

import persistence.PersistentSettings;

public class FormatConstants {

    //document formatting keys
    public static final String LINE_FEED = "\n";
    public static final String SPACING_SINGLE = "SPACING_SINGLE";
    public static final String SPACING_1_5 = "SPACING_1_5";
    public static final String SPACING_DOUBLE = "SPACING_DOUBLE";
    public static final String NAME_KEY = "NAME";
    public static final String SIZE_KEY = "SIZE";
    public static final String BOLD_KEY = "BOLD";
    public static final String ITALIC_KEY = "ITALIC";
    public static final String UNDERLINE_KEY = "UNDERLINE";
    public static final String ALIGN_LEFT = "ALIGN_LEFT";
    public static final String ALIGN_CENTER = "ALIGN_CENTER";
    public static final String ALIGN_RIGHT = "ALIGN_RIGHT";
    public static final String HEADING_ALIGNMENT_KEY = "OUTPUT/TEXT/HEADING/FONT/ALIGNMENT";
    public static final String ALIGN_JUSTIFY = "ALIGN_JUSTIFY";

    /**
     * These are HTML markup strings, unlike the plain newline in LINE_FEED.
     */
    public static final String NON_BREAKING_SPACE = "&nbsp;";
    public static final String LINE_BREAK_TAG = "<br />";
    public static final String DEFAULT_DATE_KEY = "DEFAULT_DATE";


    public static final int DEFAULT_INDENT = 20;
    public static final int PAGE_WIDTH = 72;

    public static final double LINE_SPACING = 1.5;

    /**
     * Reads the calendar stored under DEFAULT_DATE_KEY through PersistentSettings on every call;
     * nothing is cached here.
     */
    public static Calendar getDefaultDate() {
        return PersistentSettings.getCalendar(FormatConstants.DEFAULT_DATE_KEY);
    }

    /**
     * The name is the literal "blank" followed directly by whatever extension AppPaths returns; no
     * dot or separator is added here.
     */
    public static String createBlankName() {
        return "blank" + AppPaths.getWnwxExtension();
    }

    /**
     * Fixed at 100 rather than read from settings.
     */
    public static int getMaxCount() {
        return 100;
    }

    /**
     * True for eleven single-item kinds: chapter, matter item, scene, event, character, note,
     * idea, location, reference, submission and prop. Container elements such as the events list
     * are not accepted.
     */
    public static boolean isFormattable(Element element) {
        boolean result = false;

        if (StoryXml.isChapter(element)) {
            result = true;
        } else if (StoryXml.isMatterItem(element)) {
            result = true;
        } else if (StoryXml.isScene(element)) {
            result = true;
        } else if (StoryXml.isEvent(element)) {
            result = true;
        } else if (StoryXml.isCharacter(element)) {
            result = true;
        } else if (StoryXml.isNote(element)) {
            result = true;
        } else if (StoryXml.isIdea(element)) {
            result = true;
        } else if (StoryXml.isLocation(element)) {
            result = true;
        } else if (StoryXml.isReference(element)) {
            result = true;
        } else if (StoryXml.isSubmission(element)) {
            result = true;
        } else if (StoryXml.isProp(element)) {
            result = true;
        }

        return result;
    }

    /**
     * Accepts the same kinds as isFormattable except reference and submission, which leaves nine
     * kinds.
     */
    public static boolean isInlineFormattable(Element element) {
        boolean result = false;

        if (StoryXml.isChapter(element)) {
            result = true;
        } else if (StoryXml.isScene(element)) {
            result = true;
        } else if (StoryXml.isMatterItem(element)) {
            result = true;
        } else if (StoryXml.isEvent(element)) {
            result = true;
        } else if (StoryXml.isCharacter(element)) {
            result = true;
        } else if (StoryXml.isNote(element)) {
            result = true;
        } else if (StoryXml.isIdea(element)) {
            result = true;
        } else if (StoryXml.isLocation(element)) {
            result = true;
        } else if (StoryXml.isProp(element)) {
            result = true;
        }

        return result;
    }

    /**
     * Only scene, matter item and chapter elements count as text runs.
     */
    public static boolean isTextRun(Element element) {
        boolean result = false;

        if (StoryXml.isScene(element)) {
            result = true;
        } else if (StoryXml.isMatterItem(element)) {
            result = true;
        } else if (StoryXml.isChapter(element)) {
            result = true;
        }

        return result;
    }

    /**
     * Mostly container kinds, plus single chapters, front matter and back matter. References and
     * submissions containers are not included here, unlike isListItem.
     */
    public static boolean isSpecialBlock(Element element) {
        boolean result = false;

        if (StoryXml.isChapters(element)) {
            result = true;
        } else if (StoryXml.isChapter(element)) {
            result = true;
        } else if (StoryXml.isFrontMatter(element)) {
            result = true;
        } else if (StoryXml.isBackMatter(element)) {
            result = true;
        } else if (StoryXml.isEvents(element)) {
            result = true;
        } else if (StoryXml.isCharacters(element)) {
            result = true;
        } else if (StoryXml.isNotes(element)) {
            result = true;
        } else if (StoryXml.isIdeas(element)) {
            result = true;
        } else if (StoryXml.isLocations(element)) {
            result = true;
        } else if (StoryXml.isProps(element)) {
            result = true;
        }

        return result;
    }

    /**
     * Compared with isSpecialBlock, this adds the references and submissions containers and drops
     * front matter, back matter and props. A single chapter is accepted by both.
     */
    public static boolean isListItem(Element element) {
        boolean result = false;
        if (StoryXml.isEvents(element)) {
            result = true;
        } else if (StoryXml.isChapters(element)) {
            result = true;
        } else if (StoryXml.isChapter(element)) {
            result = true;
        } else if (StoryXml.isCharacters(element)) {
            result = true;
        } else if (StoryXml.isNotes(element)) {
            result = true;
        } else if (StoryXml.isIdeas(element)) {
            result = true;
        } else if (StoryXml.isLocations(element)) {
            result = true;
        } else if (StoryXml.isReferences(element)) {
            result = true;
        } else if (StoryXml.isSubmissions(element)) {
            result = true;
        }

        return result;
    }

    /**
     * Single-item kinds that match isFormattable without matter items and props.
     */
    public static boolean isParagraphLike(Element element) {
        boolean result = false;

        if (StoryXml.isEvent(element)) {
            result = true;
        } else if (StoryXml.isChapter(element)) {
            result = true;
        } else if (StoryXml.isScene(element)) {
            result = true;
        } else if (StoryXml.isCharacter(element)) {
            result = true;
        } else if (StoryXml.isNote(element)) {
            result = true;
        } else if (StoryXml.isIdea(element)) {
            result = true;
        } else if (StoryXml.isLocation(element)) {
            result = true;
        } else if (StoryXml.isReference(element)) {
            result = true;
        } else if (StoryXml.isSubmission(element)) {
            result = true;
        }

        return result;
    }

    /**
     * Container kinds only; the chapters container is absent, while references is present.
     */
    public static boolean isHeadingLike(Element element) {
        boolean result = false;

        if (StoryXml.isEvents(element)) {
            result = true;
        } else if (StoryXml.isCharacters(element)) {
            result = true;
        } else if (StoryXml.isNotes(element)) {
            result = true;
        } else if (StoryXml.isIdeas(element)) {
            result = true;
        } else if (StoryXml.isLocations(element)) {
            result = true;
        } else if (StoryXml.isReferences(element)) {
            result = true;
        } else if (StoryXml.isProps(element)) {
            result = true;
        }

        return result;
    }

    /**
     * True for any element StoryXml doesn't identify as the root. The element's content is never
     * examined, so a non-root element with no children still returns true.
     */
    public static boolean isNotEmpty(Element element) {
        boolean result = false;
        if (!StoryXml.isRoot(element)) {
            result = true;
        }
        return result;
    }

    /**
     * Delegates directly to ProductInfo's feature-1 flag.
     */
    public static boolean isFeatureEnabled() {
        return ProductInfo.isFeature1Enabled();
    }

    /**
     * The path ends with a separator so callers can append a file name directly. For example,
     * current directory /home/u with "/" gives /home/u/saved_story_items/.
     */
    public static String getSavedStoryItemsDirectory() {
        return
                FileUtils.getCurrentDirectory()
                        + FileUtils.getFileSeparator()
                        + "saved_story_items"
                        + FileUtils.getFileSeparator();
    }

    /**
     * Same pattern as the saved-items path, with the "templates" folder name.
     */
    public static String getTemplatesDirectory() {
        return
                FileUtils.getCurrentDirectory()
                        + FileUtils.getFileSeparator()
                        + "templates"
                        + FileUtils.getFileSeparator();
    }

    /**
     * Reads SCREEN_FONT_SIZE from Setting on each call.
     */
    public static int getScreenFontSize() {
        return Setting.SCREEN_FONT_SIZE.getInteger();
    }
}
