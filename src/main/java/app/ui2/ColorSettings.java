package app.ui2;

import java.awt.Color;

import app.export.panels.TextOptionsPanel;
import app.settings2.Setting;

import persistence.PersistentSettings;

/**
 * Read-only access to the export settings (colours, text case, line spacing, which sections and
 * parts are written) for the document writers. Nothing is stored here: every value is read, on
 * each call, from the persistent setting that the export setup panels write, so a change in the
 * setup dialog applies to the next export.
 */
public final class ColorSettings {

    /**
     * The suffix that the background sections panel adds to a section's key for its check box.
     */
    private static final String INCLUDE_SUFFIX = "/INCLUDE";

    private ColorSettings() {
    }

    /**
     * @return whether the export setup dialog is shown before an export
     */
    public static boolean isSetupDialogEnabled() {
        return Setting.SHOW_EXPORT_SETUP.getBoolean();
    }

    /**
     * @return whether the pictures of the tabs (characters, locations, notes ...) are exported,
     *         i.e. whether an item's picture path is handed to the writers
     */
    public static boolean includeTabImages() {
        return Setting.OUTPUT_TAB_PICTURES.getBoolean();
    }

    /**
     * @return whether pictures linked inside the text are exported
     */
    public static boolean includeImages() {
        return Setting.OUTPUT_LINK_PICTURES.getBoolean();
    }

    /**
     * @return the colour of large headings (the "Heading 1" style)
     */
    public static Color getHeading1Color() {
        return Setting.TEXT_HEADING_FONT_COLOR.getColor();
    }

    /**
     * @return the colour of small headings (the "Heading 2" style)
     */
    public static Color getHeading2Color() {
        return Setting.TEXT_SUBHEADING_FONT_COLOR.getColor();
    }

    /**
     * @return the colour of body text (the "Normal" style)
     */
    public static Color getNormalColor() {
        return Setting.TEXT_BODY_FONT_COLOR.getColor();
    }

    /**
     * @return the text case of large headings, a TextCase value
     */
    public static int getHeadingCase() {
        return Setting.OUTPUT_HEADING_CASE.getInteger();
    }

    /**
     * @return the text case of small headings, a TextCase value
     */
    public static int getHeading2Case() {
        return Setting.OUTPUT_SUBHEADING_CASE.getInteger();
    }

    /**
     * @return the number of empty lines written after a large heading
     */
    public static int getHeading1SpacingLines() {
        return Setting.LINES_AFTER_HEADING.getInteger();
    }

    /**
     * @return the number of empty lines written after a small heading
     */
    public static int getHeading2SpacingLines() {
        return Setting.LINES_AFTER_SUBHEADING.getInteger();
    }

    /**
     * @return the line spacing of the background details (overview, characters, notes ...):
     *         1.0, 1.5 or 2.0
     */
    public static double getLineSpacing() {
        return getSpacing(Setting.BACKGROUND_LINE_SPACING_1_5, Setting.BACKGROUND_LINE_SPACING_2);
    }

    /**
     * @return the line spacing of exported characters; they are background details
     */
    public static double getCharacterLineSpacing() {
        return getLineSpacing();
    }

    /**
     * @return the line spacing of exported ideas; they are background details
     */
    public static double getIdeaLineSpacing() {
        return getLineSpacing();
    }

    /**
     * @return the line spacing of the book's chapters: 1.0, 1.5 or 2.0
     */
    public static double getChapterLineSpacing() {
        return getSpacing(Setting.BOOK_LINE_SPACING_1_5, Setting.BOOK_LINE_SPACING_2);
    }

    /**
     * @return the line spacing of the book's scenes, which is the book's line spacing
     */
    public static double getSceneLineSpacing() {
        return getChapterLineSpacing();
    }

    /**
     * The three spacing buttons are exclusive; single spacing is chosen when neither of the other
     * two is.
     */
    private static double getSpacing(Setting oneAndAHalf, Setting twice) {
        double result = 1.0;
        if (twice.getBoolean()) {
            result = 2.0;
        } else if (oneAndAHalf.getBoolean()) {
            result = 1.5;
        }
        return result;
    }

    /**
     * @return whether the word for a chapter is written before its number and title
     */
    public static boolean isShowChapterLabel() {
        return Setting.OUTPUT_CHAPTER_ITEM_NAME.getBoolean();
    }

    /**
     * @return whether chapter numbers are written before the title
     */
    public static boolean isShowChapterNumber() {
        return Setting.OUTPUT_CHAPTERS_NUMBERS.getBoolean();
    }

    /**
     * @return whether chapter titles are written
     */
    public static boolean isShowChapterTitle() {
        return Setting.OUTPUT_CHAPTERS_TITLE.getBoolean();
    }

    /**
     * @return whether the chapters' text is written
     */
    public static boolean isShowChapterDescription() {
        return Setting.OUTPUT_CHAPTERS_TEXT.getBoolean();
    }

    /**
     * @return whether a new page follows each chapter ("new page after each" of the chapter
     *         options)
     */
    public static boolean isUsePageBreaks() {
        return PersistentSettings.getBoolean(Setting.OUTPUT_CHAPTERS.getRegistryKey() + "/"
                + TextOptionsPanel.EACH_KEY, TextOptionsPanel.DEFAULT_NEW_PAGE_AFTER_EACH);
    }

    /**
     * @return whether a separator is written between chapters
     */
    public static boolean isChapterBreakEnabled() {
        return Setting.OUTPUT_CHAPTERS_SEPARATORS_SHOW.getBoolean();
    }

    /**
     * @return the separator written between chapters
     */
    public static String getChapterBreakText() {
        return Setting.OUTPUT_CHAPTERS_SEPARATORS_TEXT.getString();
    }

    /**
     * @return whether the word for a scene is written before its number and title
     */
    public static boolean isSceneLabelIncluded() {
        return Setting.OUTPUT_SCENE_ITEM_NAME.getBoolean();
    }

    /**
     * @return whether scene numbers are written before the title
     */
    public static boolean isSceneNumberIncluded() {
        return Setting.OUTPUT_SCENES_NUMBERS.getBoolean();
    }

    /**
     * @return whether scene titles are written
     */
    public static boolean isSceneTitleIncluded() {
        return Setting.OUTPUT_SCENES_TITLE.getBoolean();
    }

    /**
     * @return whether the scenes' text is written
     */
    public static boolean isSceneTextIncluded() {
        return Setting.OUTPUT_SCENES_TEXT.getBoolean();
    }

    /**
     * @return whether a new page follows each scene
     */
    public static boolean isNewPageAfterEachScene() {
        return PersistentSettings.getBoolean(Setting.OUTPUT_SCENES.getRegistryKey() + "/"
                + TextOptionsPanel.EACH_KEY, TextOptionsPanel.DEFAULT_NEW_PAGE_AFTER_EACH);
    }

    /**
     * @return whether a new page follows the last scene of a chapter
     */
    public static boolean isNewPageAfterLastScene() {
        return PersistentSettings.getBoolean(Setting.OUTPUT_SCENES.getRegistryKey() + "/"
                + TextOptionsPanel.LAST_KEY, true);
    }

    /**
     * @return whether a separator is written between scenes
     */
    public static boolean isSceneBreakEnabled() {
        return Setting.OUTPUT_SCENES_SEPARATORS_SHOW.getBoolean();
    }

    /**
     * @return the separator written between scenes
     */
    public static String getSceneBreakText() {
        return Setting.OUTPUT_SCENES_SEPARATORS_TEXT.getString();
    }

    /**
     * @return whether the chapter summaries are part of the background details
     */
    public static boolean isChapterSummariesIncluded() {
        return Setting.OUTPUT_CHAPTERS_SUMMARY.getBoolean();
    }

    /**
     * @return whether the scene summaries are part of the background details
     */
    public static boolean isSceneSummariesIncluded() {
        return Setting.OUTPUT_SCENES_SUMMARY.getBoolean();
    }

    /**
     * The sections of the background details are chosen with check boxes stored under the
     * section's key plus "/INCLUDE".
     */
    private static boolean isIncluded(Setting section) {
        return PersistentSettings.getBoolean(section.getRegistryKey() + INCLUDE_SUFFIX,
                section.getBooleanDefault());
    }

    /**
     * @return whether the overview is part of the background details
     */
    public static boolean isOverviewIncluded() {
        return isIncluded(Setting.OUTPUT_OVERVIEW);
    }

    /**
     * @return whether the characters are part of the background details
     */
    public static boolean isCharactersIncluded() {
        return isIncluded(Setting.OUTPUT_CHARACTERS);
    }

    /**
     * @return whether the events are part of the background details
     */
    public static boolean isEventsIncluded() {
        return isIncluded(Setting.OUTPUT_EVENTS);
    }

    /**
     * @return whether the locations are part of the background details
     */
    public static boolean isLocationsIncluded() {
        return isIncluded(Setting.OUTPUT_LOCATIONS);
    }

    /**
     * @return whether the props are part of the background details
     */
    public static boolean isPropsIncluded() {
        return isIncluded(Setting.OUTPUT_PROPS);
    }

    /**
     * @return whether the notes are part of the background details
     */
    public static boolean isNotesIncluded() {
        return isIncluded(Setting.OUTPUT_NOTES);
    }

    /**
     * @return whether the ideas are part of the background details
     */
    public static boolean isIdeasIncluded() {
        return isIncluded(Setting.OUTPUT_IDEAS);
    }

    /**
     * @return whether the references are part of the background details
     */
    public static boolean isReferencesIncluded() {
        return isIncluded(Setting.OUTPUT_REFERENCES);
    }

    /**
     * @return whether the submissions are part of the background details
     */
    public static boolean isSubmissionsIncluded() {
        return isIncluded(Setting.OUTPUT_SUBMISSIONS);
    }
}
