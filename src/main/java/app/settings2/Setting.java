/*
 * Defines each persisted application option as one enum constant that pairs a typed default value,
 * a slash-separated key into PersistentSettings, and optional display text for the user interface.
 * Reads and writes go through typed accessors that first check the runtime class of the constant's
 * default and then call PersistentSettings with the key, passing the default as the fallback
 * argument on reads. Each constant is therefore bound to the one value type of its default, and an
 * accessor of the wrong type throws IllegalArgumentException. Storing a new current project also
 * stores the project's folder and publishes a ProjectPath event on the EventBus, and
 * getProjectFolderPath turns that stored folder back into a slash-terminated path. Some defaults
 * and display texts are computed once, when the enum loads, from the screen size, resource
 * strings, other constants or values already stored.
 */
package app.settings2;

import app.appearance.LabelPosition;
import app.context.AppPaths;
import app.model.ElementType;
import app.screen.EditorColor;
import app.story2.ProjectPath;
import app.storyline.CardWidthOption;
import app.storyline.export.SceneCardSize;
import app.storyline.model.StorylineCardSize;
import app.textcase.TextCase;
import app.config.features.ProductInfo;

import language.ResourceStrings;

import file.FileUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;

import org.bushe.swing.event.EventBus;

import persistence.PersistentSettings;

/**
 * The constructor arguments are the default value, the persistence key and, optionally, display
 * text. The class of the default (Boolean, String, Integer, Long, Float or Color among the
 * literals here) decides which getter and setter pair works for the constant. Constants are built
 * in declaration order, so a constant whose arguments read another constant, such as the screen
 * font and storyline entries below, must stay declared after it.
 */
public enum Setting {
    /**
     * Integer defaults like these must be read with getInteger and written with setInteger;
     * getLong or getBoolean on them throws IllegalArgumentException, because the check is made on
     * the default's class, not on what is stored.
     */
    AUTO_SAVE_COUNT(20, "AUTO_SAVE/COUNT"),
    AUTO_SAVE_INTERVAL(0, "AUTO_SAVE/INTERVAL"),
    /**
     * The three spacing flags for each output type are separate keys. As shipped, exactly one flag
     * in each trio defaults to true (single spacing for background, double for book), but nothing
     * in this enum stops several from being set at once.
     */
    BACKGROUND_LINE_SPACING_1(true, "OUTPUT/TEXT/BODY/BACKGROUND/LINE_SPACING_1"),
    BACKGROUND_LINE_SPACING_1_5(false, "OUTPUT/TEXT/BODY/BACKGROUND/LINE_SPACING_1_5"),
    BACKGROUND_LINE_SPACING_2(false, "OUTPUT/TEXT/BODY/BACKGROUND/LINE_SPACING_2"),
    BOOK_LINE_SPACING_1(false, "OUTPUT/TEXT/BODY/BOOK/LINE_SPACING_1"),
    BOOK_LINE_SPACING_1_5(false, "OUTPUT/TEXT/BODY/BOOK/LINE_SPACING_1_5"),
    BOOK_LINE_SPACING_2(true, "OUTPUT/TEXT/BODY/BOOK/LINE_SPACING_2"),
    BOOK_FIRST_PAGE_TITLE(true, "OUTPUT/TEXT/BODY/BOOK/FIRST_PAGE_TITLE"),
    BOOK_FIRST_PAGE_AUTHOR(true, "OUTPUT/TEXT/BODY/BOOK/FIRST_PAGE_AUTHOR"),
    CONVERT_HYPHENS(false, "OUTPUT/CONVERT_HYPHENS"),

    /**
     * Each cover field is a String paired with a Boolean flag whose key is the field's key plus
     * /SHOW; the text fields default to empty and every show flag to true.
     */
    COVER_NAME("", "OUTPUT/COVER/NAME"),
    COVER_NAME_SHOW(true, "OUTPUT/COVER/NAME/SHOW"),
    COVER_PEN_NAME("", "OUTPUT/COVER/PEN_NAME"),
    COVER_PEN_NAME_SHOW(true, "OUTPUT/COVER/PEN_NAME/SHOW"),
    COVER_ADDRESS1("", "OUTPUT/COVER/ADDRESS1"),
    COVER_ADDRESS1_SHOW(true, "OUTPUT/COVER/ADDRESS1/SHOW"),
    COVER_ADDRESS2("", "OUTPUT/COVER/ADDRESS2"),
    COVER_ADDRESS2_SHOW(true, "OUTPUT/COVER/ADDRESS2/SHOW"),
    COVER_ADDRESS3("", "OUTPUT/COVER/ADDRESS3"),
    COVER_ADDRESS3_SHOW(true, "OUTPUT/COVER/ADDRESS3/SHOW"),
    COVER_ADDRESS4("", "OUTPUT/COVER/ADDRESS4"),
    COVER_ADDRESS4_SHOW(true, "OUTPUT/COVER/ADDRESS4/SHOW"),
    COVER_ADDRESS5("", "OUTPUT/COVER/ADDRESS5"),
    COVER_ADDRESS5_SHOW(true, "OUTPUT/COVER/ADDRESS5/SHOW"),
    COVER_BLOG("", "OUTPUT/COVER/BLOG"),
    COVER_BLOG_SHOW(true, "OUTPUT/COVER/BLOG/SHOW"),
    COVER_WEB_SITE("", "OUTPUT/COVER/WEB_SITE"),
    COVER_WEB_SITE_SHOW(true, "OUTPUT/COVER/WEB_SITE/SHOW"),
    COVER_EMAIL("", "OUTPUT/COVER/EMAIL"),
    COVER_EMAIL_SHOW(true, "OUTPUT/COVER/EMAIL/SHOW"),
    COVER_PHONE("", "OUTPUT/COVER/PHONE"),
    COVER_PHONE_SHOW(true, "OUTPUT/COVER/PHONE/SHOW"),
    COVER_MOBILE("", "OUTPUT/COVER/MOBILE"),
    COVER_MOBILE_SHOW(true, "OUTPUT/COVER/MOBILE/SHOW"),
    /**
     * These are five independent keys, and nothing here makes them mutually exclusive; the shipped
     * defaults set both ROUND_1000 and NONE to true.
     */
    COVER_WORD_COUNT_ROUND_10(false, "OUTPUT/COVER/WORD_COUNT/ROUND_10"),
    COVER_WORD_COUNT_ROUND_100(false, "OUTPUT/COVER/WORD_COUNT/ROUND_100"),
    COVER_WORD_COUNT_ROUND_1000(true, "OUTPUT/COVER/WORD_COUNT/ROUND_1000"),
    COVER_WORD_COUNT_EXACT(false, "OUTPUT/COVER/WORD_COUNT/EXACT"),
    COVER_WORD_COUNT_NONE(true, "OUTPUT/COVER/WORD_COUNT/NONE"),

    CURRENT_HELP_TARGET("getting started", "CURRENT/HELP_TARGET"),
    /**
     * The default is the literal example followed by whatever AppPaths.getWnwxExtension returns,
     * evaluated once at load. Writing this constant through set(String) also updates
     * PROJECT_FOLDER and publishes an event.
     */
    CURRENT_PROJECT("example" + AppPaths.getWnwxExtension(), "CURRENT/PROJECT"),
    CURRENT_THEME_NAME(ProductInfo.getThemeName(), "CURRENT/THEME_NAME"),

    /**
     * The default is taken from AppPaths when the enum loads, so it reflects the environment at
     * that moment rather than when the setting is later read.
     */
    DICTIONARY_DEFAULT(AppPaths.getEnUsDictionaryPath(), "DICTIONARY/DEFAULT"),
    DEFAULT_TAB_WIDTH(4, "DEFAULT_TAB_WIDTH"),
    DEFAULT_SCROLL_SPEED(32, "EDITOR/DEFAULT_SCROLL_BAR_SPEED"), // Scroll bar speed for text editors
    MAIN_WINDOW_HEIGHT(600, "DIALOG/MAIN_WINDOW/HEIGHT"),
    MAIN_WINDOW_WIDTH(800, "DIALOG/MAIN_WINDOW/WIDTH"),
    EDITOR_INDENT_LINES(false, "EDITOR/INDENT/LINES"),
    EDITOR_QUICK_BUTTONS(true, "EDITOR/QUICK_BUTTONS"),
    EDITOR_BOLD_ITALIC_UNDERLINE_BUTTONS(true, "EDITOR/BOLD_ITALIC_UNDERLINE_BUTTONS"),
    EDITOR_SUBSCRIPT_SUPERSCRIPT_STRIKETHROUGH_BUTTONS(true, "EDITOR/SUBSCRIPT_SUPERSCRIPT_STRIKETHROUGH_BUTTONS"),
    EDITOR_PARAGRAPH_FORMAT_BUTTONS(true, "EDITOR/PARAGRAPH_FORMAT_BUTTONS"),
    EDITOR_UNDO_REDO_BUTTONS(true, "EDITOR/UNDO_REDO_BUTTONS"),
    EDITOR_SELECTED_TEXT("", "EDITOR/SELECTED_TEXT"),
    EVENT_SUMMARY_POINT_SIZE(4, "EVENT/SUMMARY/POINT_SIZE"),
    EXPORT_FOLDER(".", "EXPORT/FOLDER"),
    FIND_TEXT("", "FIND/TEXT"),
    FIND_REPLACEMENT("", "FIND/REPLACEMENT"),
    FILE_LINK_DIRECTORY(".", "FILE_LINK/DIRECTORY"),
    /**
     * The default is a standard Java charset name held as a plain String; nothing here checks that
     * a stored replacement names a valid charset.
     */
    FILE_TYPE("ISO-8859-1", "FILE_TYPE"),

    FOOTER_FIRST_PAGE_LEFT(false, "OUTPUT/FOOTER/FIRST_PAGE_LEFT"),
    FOOTER_FIRST_PAGE_CENTER(true, "OUTPUT/FOOTER/FIRST_PAGE_CENTER"),
    FOOTER_FIRST_PAGE_RIGHT(false, "OUTPUT/FOOTER/FIRST_PAGE_RIGHT"),
    FOOTER_FIRST_PAGE_BOOK_TITLE(false, "OUTPUT/FOOTER/FIRST_PAGE/BOOK/TITLE"),
    FOOTER_FIRST_PAGE_SECTION_TITLE(true, "OUTPUT/FOOTER_FIRST_PAGE/SECTION/TITLE"),
    FOOTER_FIRST_PAGE_PAGE_NUMBER(false, "OUTPUT/FOOTER/FIRST_PAGE/PAGE/NUMBER"),
    FOOTER_FIRST_PAGE_PAGES(false, "OUTPUT/FOOTER/FIRST_PAGE/PAGES"),
    /**
     * Constants named ODD are stored under LEFT_PAGES keys and EVEN under RIGHT_PAGES keys. The
     * key string, not the constant name, identifies the stored value, so renaming a constant
     * leaves stored data reachable, but editing a key string leaves values saved under the old key
     * unread.
     */
    FOOTER_ODD_PAGES_LEFT(false, "OUTPUT/FOOTER/LEFT_PAGES/LEFT"),
    FOOTER_ODD_PAGES_CENTER(true, "OUTPUT/FOOTER/LEFT_PAGES/CENTER"),
    FOOTER_ODD_PAGES_RIGHT(false, "OUTPUT/FOOTER/LEFT_PAGES/RIGHT"),
    FOOTER_ODD_PAGES_STORY_TITLE(false, "OUTPUT/FOOTER/LEFT_PAGES/STORY_TITLE"),
    FOOTER_ODD_PAGES_SECTION_TITLE(true, "OUTPUT/FOOTER/LEFT_PAGES/SECTION_TITLE"),
    FOOTER_ODD_PAGES_PAGE_NUMBER(true, "OUTPUT/FOOTER/LEFT_PAGES/PAGE_NUMBER"),
    FOOTER_ODD_PAGES_PAGES(false, "OUTPUT/FOOTER/LEFT_PAGES/PAGES"),
    FOOTER_EVEN_PAGES_LEFT(false, "OUTPUT/FOOTER/RIGHT_PAGES/LEFT"),
    FOOTER_EVEN_PAGES_CENTER(true, "OUTPUT/FOOTER/RIGHT_PAGES/CENTER"),
    FOOTER_EVEN_PAGES_RIGHT(false, "OUTPUT/FOOTER/RIGHT_PAGES/RIGHT"),
    FOOTER_EVEN_PAGES_STORY_TITLE(false, "OUTPUT/FOOTER/RIGHT_PAGES/STORY_TITLE"),
    FOOTER_EVEN_PAGES_SECTION_TITLE(true, "OUTPUT/FOOTER/RIGHT_PAGES/SECTION_TITLE"),
    FOOTER_EVEN_PAGES_PAGE_NUMBER(true, "OUTPUT/FOOTER/RIGHT_PAGES/PAGE_NUMBER"),
    FOOTER_EVEN_PAGES_PAGES(false, "OUTPUT/FOOTER/RIGHT_PAGES/PAGES"),
    /**
     * This holds a String default, so only getString and set(String) accept it.
     */
    FULL_SCREEN_EDITOR("Full Screen editor", "FULL_SCREEN_EDITOR"),
    HEADER_FIRST_PAGE_LEFT(false, "OUTPUT/HEADER/FIRST_PAGE/LEFT"),
    HEADER_FIRST_PAGE_CENTER(true, "OUTPUT/HEADER/FIRST_PAGE/CENTER"),
    HEADER_FIRST_PAGE_RIGHT(false, "OUTPUT/HEADER/FIRST_PAGE/RIGHT"),
    HEADER_FIRST_PAGE_STORY_TITLE(true, "OUTPUT/HEADER/FIRST_PAGE/STORY_TITLE"),
    HEADER_FIRST_PAGE_SECTION_TITLE(false, "OUTPUT/HEADER/FIRST_PAGE/SECTION_TITLE"),
    HEADER_FIRST_PAGE_PAGE_NUMBER(false, "OUTPUT/HEADER/FIRST_PAGE/PAGE_NUMBER"),
    HEADER_FIRST_PAGE_PAGES(false, "OUTPUT/HEADER/FIRST_PAGE/PAGES"),
    HEADER_ODD_PAGES_LEFT(false, "OUTPUT/HEADER/LEFT_PAGES/LEFT"),
    HEADER_ODD_PAGES_CENTER(true, "OUTPUT/HEADER/LEFT_PAGES/CENTER"),
    HEADER_ODD_PAGES_RIGHT(false, "OUTPUT/HEADER/LEFT_PAGES/RIGHT"),
    HEADER_ODD_PAGES_STORY_TITLE(true, "OUTPUT/HEADER/LEFT_PAGES/STORY_TITLE"),
    HEADER_ODD_PAGES_SECTION_TITLE(false, "OUTPUT/HEADER/LEFT_PAGES/SECTION_TITLE"),
    HEADER_ODD_PAGES_PAGE_NUMBER(false, "OUTPUT/HEADER/LEFT_PAGES/PAGE_NUMBER"),
    HEADER_ODD_PAGES_PAGES(false, "OUTPUT/HEADER/LEFT_PAGES/PAGES"),
    HEADER_EVEN_PAGES_LEFT(false, "OUTPUT/HEADER/RIGHT_PAGES/LEFT"),
    HEADER_EVEN_PAGES_CENTER(true, "OUTPUT/HEADER/RIGHT_PAGES/CENTER"),
    HEADER_EVEN_PAGES_RIGHT(false, "OUTPUT/HEADER/RIGHT_PAGES/RIGHT"),
    HEADER_EVEN_PAGES_STORY_TITLE(true, "OUTPUT/HEADER/RIGHT_PAGES/STORY_TITLE"),
    HEADER_EVEN_PAGES_SECTION_TITLE(false, "OUTPUT/HEADER/RIGHT_PAGES/SECTION_TITLE"),
    HEADER_EVEN_PAGES_PAGE_NUMBER(false, "OUTPUT/HEADER/RIGHT_PAGES_PAGE/NUMBER"),
    HEADER_EVEN_PAGES_PAGES(false, "OUTPUT/HEADER/RIGHT_PAGES/PAGES"),
    /**
     * Computed from the default screen size when the enum class initialises; e.g. a 1920x1080
     * screen gives HELP_HEIGHT 1000 and HELP_WIDTH 1900. Toolkit.getScreenSize throws
     * HeadlessException when no display is available, which would stop the whole enum from
     * loading.
     */
    HELP_HEIGHT(Toolkit.getDefaultToolkit().getScreenSize().height - 80, "HELP/HEIGHT"),
    HELP_WIDTH(Toolkit.getDefaultToolkit().getScreenSize().width - 20, "HELP/WIDTH"),
    /**
     * In the three-argument form the third string becomes the display text returned by
     * getDisplayText; it plays no part in the stored key.
     */
    HIGHLIGHT_SELECTED_TAB(false, "SCREEN/HIGHLIGHT_SELECTED_TAB", "Highlighed Selected Tab"),
    ICON_SIZE(24, "ICON_SIZE"),
    IGNORE_COMMON_WORDS(true, "SPELL_CHECKER/IGNORE_COMMON_WORDS"),

    INCLUDE_FOREWORD(true, "OUTPUT/INCLUDE_FOREWORD"),
    INCLUDE_TOC(true, "OUTPUT/INCLUDE_TOC"),

    IMPORT_CHAPTER_BREAK_TEXT("***", "IMPORT_CHAPTER_BREAK_TEXT"),
    IMPORT_SCENE_BREAK_TEXT("---", "IMPORT_SCENE_BREAK_TEXT"),
    IMPORT_KEEP_START_SPACES(true, "IMPORT/KEEP_START_SPACES"),
    IMPORT_REPLACE_START_SPACES(false, "IMPORT/REPLACE_START_SPACES"),
    IMPORT_USE_TIDY_TEXT(false, "IMPORT/USE_TIDY_TEXT"),
    IMPORT_START_SPACE_COUNT(5, "IMPORT/START_SPACE_COUNT"),
    IMPORT_HEADING_IS_SECTION_START(true, "IMPORT/HEADING_IS_SECTION_START"),
    IMPORT_UNDERLINE_IS_SECTION_START(true, "IMPORT/UNDERLINE_IS_SECTION_START"),
    IMPORT_BOLD_IS_SECTION_START(true, "IMPORT/BOLD_IS_SECTION_START"),

    LAST_BACKGROUND_ADDON("", "ADDON/LAST_BACKGROUND"),
    LAST_PROMPT_SET_FILE("", "PROMPT_SET/LAST_FILE"),
    LINES_AFTER_HEADING(1, "OUTPUT/TEXT/HEADING/FONT/LINES_AFTER_HEADING"),
    LINES_AFTER_SUBHEADING(1, "OUTPUT/TEXT/HEADING/FONT/LINES_AFTER_SUBHEADING"),

    OVERVIEW_DIVIDER_LOCATION(200, "OVERVIEW/DIVIDER_LOCATION"),
    /**
     * Display text is looked up through ResourceStrings once, at enum initialisation, so a later
     * change of language does not update it unless setDisplayText is called.
     */
    OUTPUT_ABOUT_AUTHOR(false, "OUTPUT/ABOUT_AUTHOR", ResourceStrings.getString("ABOUT THE AUTHOR")),
    OUTPUT_ACKNOWLEDGEMENT(false, "OUTPUT/ACKNOWLEDGEMENT", ResourceStrings.getString("ACKNOWLEDGEMENT")),
    OUTPUT_AFTERWORD(false, "OUTPUT/AFTERWORD", ResourceStrings.getString("AFTERWORD")),
    OUTPUT_BIBLIOGRAPHY(false, "OUTPUT/BIBLIOGRAPHY", ResourceStrings.getString("BIBLIOGRAPHY")),

    OUTPUT_CHAPTERS_SEPARATORS_SHOW(false, "OUTPUT/CHAPTERS/SEPARATORS/SHOW"),
    OUTPUT_CHAPTERS_SEPARATORS_TEXT("***", "OUTPUT/CHAPTERS/SEPARATORS/TEXT"),

    /**
     * Labels are joined from ElementType's sentence-case names and resource strings; e.g. if those
     * resolved to Chapters, and and Scenes, OUTPUT_CHAPTERS_SCENES would be labelled Chapters and
     * Scenes.
     */
    OUTPUT_CHAPTERS(true, "OUTPUT/CHAPTERS", ElementType.chapters.getSentenceCaseName()),
    OUTPUT_CHAPTERS_SCENES(true, "OUTPUT/CHAPTERS_SCENES",
            ElementType.chapters.getSentenceCaseName() + " " + ResourceStrings.getString("AND") + " " + ElementType.scenes.getSentenceCaseName()),
    /**
     * Uses the same key as OUTPUT_CHAPTERS_SCENES, so both constants read and write one stored
     * Boolean and differ only in their display text.
     */
    OUTPUT_CHAPTERS_SCENES_INCLUDE(true, "OUTPUT/CHAPTERS_SCENES",
            "Include " + ElementType.chapters.getSentenceCaseName() + " " + ResourceStrings.getString("AND") + " " + ElementType.scenes.getSentenceCaseName() + " in export"),

    /**
     * OUTPUT_TOC_INCLUDE and INCLUDE_TOC use different keys (OUTPUT/TOC and OUTPUT/INCLUDE_TOC)
     * with different defaults, so they are stored independently.
     */
    OUTPUT_TOC_INCLUDE(false, "OUTPUT/TOC", "Include table of contents in export"),
    OUTPUT_TOC_TEXT("Table of Contents", "OUTPUT/TOC/TEXT", ResourceStrings.getString("TABLE OF CONTENTS")),

    OUTPUT_CHAPTERS_NUMBERS(true, "OUTPUT/CHAPTERS/NUMBERS", ElementType.chapter.getSentenceCaseName() + " " + ResourceStrings.getString("NUMBERS")),
    OUTPUT_CHAPTER_ITEM_NAME(true, "OUTPUT/CHAPTERS/ITEM_NAME", ElementType.chapter.getSentenceCaseName() + " Name "),
    OUTPUT_SCENE_ITEM_NAME(true, "OUTPUT/SCENES/ITEM_NAME", ElementType.scene.getSentenceCaseName() + " Name "),
    OUTPUT_CHAPTERS_TEXT(true, "OUTPUT/CHAPTERS/TEXT",
            ElementType.chapters.getSentenceCaseName() + " " + ResourceStrings.getString("TEXT")),
    OUTPUT_CHAPTERS_SUMMARY(true, "OUTPUT/CHAPTERS/SUMMARY", ElementType.chapter.getSentenceCaseName() + " " + "Summaries"),
    OUTPUT_CHAPTERS_TITLE(true, "OUTPUT/CHAPTERS/TITLE",
            ElementType.chapters.getSentenceCaseName() + " " + ResourceStrings.getString("TITLE")),
    OUTPUT_CHARACTERS(false, "OUTPUT/CHARACTERS", ElementType.characters.getSentenceCaseName()),

    OUTPUT_COVER_PAGE(false, "OUTPUT/COVER_PAGE", ResourceStrings.getString("COVER PAGE")),
    OUTPUT_COVER_PICTURE(false, "OUTPUT/COVER_PICTURE", ResourceStrings.getString("COVER PICTURE")),

    OUTPUT_DEDICATION(false, "OUTPUT/DEDICATION", ResourceStrings.getString("DEDICATION")),
    OUTPUT_EPILOGUE(false, "OUTPUT/EPILOGUE", ResourceStrings.getString("EPILOGUE")),
    OUTPUT_EVENTS(false, "OUTPUT/EVENTS", ElementType.events.getSentenceCaseName()),
    OUTPUT_FOREWORD(true, "OUTPUT/FOREWORD", ResourceStrings.getString("FOREWORD")),
    OUTPUT_IDEAS(false, "OUTPUT/IDEAS", ElementType.ideas.getSentenceCaseName()),
    OUTPUT_INDEX(false, "OUTPUT/INDEX", ResourceStrings.getString("INDEX")),
    OUTPUT_INTRODUCTION(false, "OUTPUT/INTRODUCTION", ResourceStrings.getString("INTRODUCTION")),
    OUTPUT_LOCATIONS(false, "OUTPUT/LOCATIONS", ElementType.locations.getSentenceCaseName()),
    OUTPUT_PROPS(false, "OUTPUT/PROPS", ElementType.props.getSentenceCaseName()),
    OUTPUT_NOTES(false, "OUTPUT/NOTES", ElementType.notes.getSentenceCaseName()),
    OUTPUT_OVERVIEW(false, "OUTPUT/OVERVIEW", ElementType.overview.getSentenceCaseName()),
    OUTPUT_BACKGROUND_WITH_BOOK(false, "OUTPUT/BACKGROUND_WITH_BOOK",
            "Export Background Details with Book (N.B. Book+Background uses Book's line spacing)"),
    OUTPUT_COVER_PAGE_WITH_BOOK(false, "OUTPUT/COVER_PAGE_WITH_BOOK",
            "Export Cover Page with Book (E.g. title, word count, author details etc.)"),

    OUTPUT_FRONT_MATTER_INCLUDE(true, "OUTPUT/FRONT_MATTER/INCLUDE", ResourceStrings.getString("INCLUDE FRONT MATTER")),

    OUTPUT_BACK_MATTER(false, "OUTPUT/BACK_MATTER", ResourceStrings.getString("BACK MATTER")),
    OUTPUT_BACK_MATTER_INCLUDE(true, "OUTPUT/BACK_MATTER/INCLUDE", ResourceStrings.getString("INCLUDE BACK MATTER")),
    OUTPUT_BACK_MATTER_INCLUDE_HEADING_TEXT(true, "OUTPUT/BACK_MATTER/INCLUDE_HEADING_TEXT", ResourceStrings.getString("INCLUDE TITLE TEXT")),
    OUTPUT_BACK_MATTER_INCLUDE_BODY_TEXT(true, "OUTPUT/BACK_MATTER/INCLUDE_BODY_TEXT", ResourceStrings.getString("INCLUDE TEXT")),
    OUTPUT_FRONT_MATTER_INCLUDE_HEADING_TEXT(true, "OUTPUT/FRONT_MATTER/INCLUDE_HEADING_TEXT", ResourceStrings.getString("INCLUDE TITLE TEXT")),
    OUTPUT_FRONT_MATTER_INCLUDE_BODY_TEXT(true, "OUTPUT/FRONT_MATTER/INCLUDE_BODY_TEXT", ResourceStrings.getString("INCLUDE TEXT")),
    OUTPUT_PREFACE(false, "OUTPUT/PREFACE", ResourceStrings.getString("PREFACE")),
    OUTPUT_PROLOGUE(false, "OUTPUT/PROLOGUE", ResourceStrings.getString("PROLOGUE")),
    OUTPUT_PUBLISHERS_NOTES(false, "PUBLISHERS/NOTES", ResourceStrings.getString("PUBLISHERS NOTES")),
    OUTPUT_REFERENCES(false, "OUTPUT/REFERENCES", ElementType.references.getSentenceCaseName()),

    OUTPUT_SCENES(true, "OUTPUT/SCENES", ElementType.scenes.getSentenceCaseName()),
    OUTPUT_SCENES_TEXT(true, "OUTPUT/SCENES/TEXT",
            ElementType.scenes.getSentenceCaseName() + " " + ResourceStrings.getString("TEXT")),
    OUTPUT_SCENES_TITLE(true, "OUTPUT/SCENES/TITLE",
            ElementType.scenes.getSentenceCaseName() + " " + ResourceStrings.getString("TITLE")),
    OUTPUT_SCENES_SUMMARY(true, "OUTPUT/SCENES/SUMMARY", ElementType.scene.getSentenceCaseName() + " " + ResourceStrings.getString("SUMMARIES")),
    OUTPUT_SCENES_NUMBERS(true, "OUTPUT/SCENES/NUMBERS", ElementType.scene.getSentenceCaseName() + " " + ResourceStrings.getString("NUMBERS")),
    OUTPUT_SUBMISSIONS(false, "OUTPUT/SUBMISSIONS", ElementType.submissions.getSentenceCaseName()),
    OUTPUT_BACKGROUND_SECTIONS(false, "OUTPUT/BACKGROUND_SECTIONS", ResourceStrings.getString("BACKGROUND SECTIONS")),
    OUTPUT_NUMBER_EACH_SECTION(true, "OUTPUT/NUMBER_EACH_SECTION"),

    /**
     * Page size and margins are plain Integer settings; no code here ties them to
     * OUTPUT_PAGE_SIZE, so changing the size name leaves these numbers as they were.
     */
    OUTPUT_PAGE_HEIGHT(15840, "OUTPUT/PAGE/HEIGHT"),
    OUTPUT_PAGE_WIDTH(12240, "OUTPUT/PAGE/WIDTH"),
    OUTPUT_PAGE_SIZE("LETTER", "OUTPUT/PAGE/SIZE"),

    OUTPUT_MARGIN_BOTTOM(2160, "OUTPUT/MARGIN/BOTTOM"),
    OUTPUT_MARGIN_LEFT(1440, "OUTPUT/MARGIN/LEFT"),
    OUTPUT_MARGIN_RIGHT(1440, "OUTPUT/MARGIN/RIGHT"),
    OUTPUT_MARGIN_TOP(1440, "OUTPUT/MARGIN/TOP"),

    OUTPUT_TAB_PICTURES(true, "OUTPUT/PICTURES/INCLUDE_TAB_IMAGES"),
    OUTPUT_LINK_PICTURES(true, "OUTPUT/PICTURES/INCLUDE_LINK_IMAGES"),
    OUTPUT_WEB_LINKS(true, "OUTPUT/LINKS/INCLUDE_WEB_LINKS"),
    OUTPUT_HEADING_CASE(TextCase.TitleCase.getValue(), "OUTPUT/TEXT/HEADING/CASE"),
    OUTPUT_SUBHEADING_CASE(TextCase.TitleCase.getValue(), "OUTPUT/TEXT/SUBHEADING/CASE"),
    OUTPUT_FILENAME(true, "OUTPUT/FILENAME"),

    OUTPUT_SCENES_SEPARATORS_SHOW(false, "OUTPUT/SCENES/SEPARATORS/SHOW"),
    OUTPUT_SCENES_SEPARATORS_TEXT("---", "OUTPUT/SCENES/SEPARATORS/TEXT"),

    TEXT_ALIGN_CENTER(false, "OUTPUT/TEXT/ALIGN_CENTER"),
    TEXT_ALIGN_JUSTIFY(false, "OUTPUT/TEXT/ALIGN_JUSTIFY"),
    TEXT_ALIGN_LEFT(true, "OUTPUT/TEXT/ALIGN_LEFT"),
    TEXT_ALIGN_RIGHT(false, "OUTPUT/TEXT/ALIGN_RIGHT"),
    /**
     * These hold java.awt.Color defaults and are accessed through getColor and setColor. Their
     * keys must stay exactly as written if existing stored values are to be read.
     */
    TEXT_COLOR_HIGHLIGHT(Color.YELLOW, "TEXT/COLOR/BACKROUND"),
    TEXT_COLOR_FOREGROUND(Color.BLACK, "TEXT/COLOR/FOREROUND"),

    PATTERN_MAXIMUM_WORDS(20, "PATTERN_MAXIMUM_WORDS"),

    PROMPT_NEEDS_RESPONSE(true, "PROMPT_SET/NEEDS_RESPONSE"),

    RELATIONSHIP_ZOOM(100, "RELATIONSHIPS/ZOOM"),

    SCREEN_FONT_SIZE(14, "SCREEN/FONT/POINT_SIZE"),
    SCREEN_FONT_FAMILY("Arial", "SCREEN/FONT/FAMILY"),
    /**
     * A Float default (1.0F), so only getFloat and setFloat accept this constant; getInteger or
     * getLong would throw.
     */
    SCREEN_LINE_SPACING(1.0F, "SCREEN/LINE_SPACING"),
    /**
     * Copies SCREEN_FONT_FAMILY's default rather than its stored value, so the fallback is Arial
     * whatever family the user has chosen. getStringDefault can be called here because
     * SCREEN_FONT_FAMILY is declared above and already constructed.
     */
    SCREEN_FONT_CONTROL_TEXT_NAME(Setting.SCREEN_FONT_FAMILY.getStringDefault(), "SCREEN/FONT/CONTROL/TEXT_NAME"),

    SCREEN_SELECTION_COLOR(EditorColor.SelectionColor.getColor(), "SCREEN/SELECTION/COLOR"),
    SCREEN_BACKGROUND_COLOR(EditorColor.BackgroundColor.getColor(), "SCREEN/BACKGROUND_COLOR"),
    SCREEN_FOREGROUND_COLOR(EditorColor.ForegroundColor.getColor(), "SCREEN/FOREGROUND_COLOR"),

    STORYLINE_SCENE_CARD_SIZE(SceneCardSize.Medium.getIndex(), "STORYLINE/SCENE/CARD_SIZE"),
    STORYLINE_CARD_SIZE(StorylineCardSize.Medium.getIndex(), "STORYLINE/ITEM/CARD_SIZE"),
    STORYLINE_CONNECTION_SIZE(CardWidthOption.Medium.getIndex(), "STORYLINE/CONNECTION/SIZE"),
    /**
     * Unlike the font copies, this calls getColor, so the default is whatever
     * SCREEN_BACKGROUND_COLOR held in PersistentSettings when the enum loaded, with EditorColor's
     * background as the fallback. resetToDefault later writes that captured value back, not a
     * fixed colour.
     */
    STORYLINE_BACKGROUND_COLOR(Setting.SCREEN_BACKGROUND_COLOR.getColor(), "STORYLINE/BACKGROUND/COLOR"),

    /**
     * Boolean.TRUE and the literal true both produce a Boolean default, so getBoolean and
     * set(boolean) apply to either form.
     */
    STORYLINE_SHOW_TIMES(Boolean.TRUE, "STORYLINE/SHOW/TIMES"),
    STORYLINE_SHOW_DATES(Boolean.TRUE, "STORYLINE/SHOW/DATES"),
    PROJECT_ALWAYS_SAVE_ON_EXIT(Boolean.TRUE, "PROJECT/ALWAYS_SAVE_ON_EXIT"),
    PROJECT_FOLDER(".", "PROJECT/FOLDER"),

    /**
     * Takes SCREEN_FONT_SIZE's default Integer (14) at load; the sub-text size below subtracts 2
     * from it and gets 12.
     */
    SCREEN_FONT_CONTROL_TEXT_SIZE(Setting.SCREEN_FONT_SIZE.getIntegerDefault(), "SCREEN/FONT/CONTROL/TEXT_SIZE"),
    SCREEN_FONT_WINDOW_TITLE_TEXT_NAME(Setting.SCREEN_FONT_FAMILY.getStringDefault(), "SCREEN/FONT/WINDOW_TITLE/TEXT_NAME"),
    SCREEN_FONT_WINDOW_TITLE_TEXT_SIZE(Setting.SCREEN_FONT_SIZE.getIntegerDefault(), "SCREEN/FONT/WINDOW_TITLE/TEXT_SIZE"),
    SCREEN_FONT_SUB_TEXT_NAME(Setting.SCREEN_FONT_FAMILY.getStringDefault(), "SCREEN/FONT/SUB_TEXT/NAME"),
    SCREEN_FONT_SUB_TEXT_SIZE(Setting.SCREEN_FONT_SIZE.getIntegerDefault() - 2, "SCREEN/FONT/SUB_TEXT/POINT_SIZE"),
    SCREEN_FONT_MENU_TEXT_NAME(Setting.SCREEN_FONT_FAMILY.getStringDefault(), "SCREEN/FONT/MENU_TEXT/NAME"),
    SCREEN_FONT_MENU_TEXT_SIZE(Setting.SCREEN_FONT_SIZE.getIntegerDefault(), "SCREEN/FONT/MENU_TEXT/POINT_SIZE"),
    SCREEN_FONT_TREE_TEXT_NAME(Setting.SCREEN_FONT_FAMILY.getStringDefault(), "SCREEN/FONT/TREE_TEXT/NAME"),
    SCREEN_FONT_TREE_TEXT_SIZE(Setting.SCREEN_FONT_SIZE.getIntegerDefault(), "SCREEN/FONT/TREE_TEXT/POINT_SIZE"),
    SETTINGS_AM_PM(true, "SETTINGS/AM_PM"),
    SETTINGS_CONFIRM_TREE_DRAG_AND_DROP(false, "SETTINGS/CONFIRM_TREE_DRAG_AND_DROP"),
    /**
     * 0L makes this a Long setting, read with getLong and written with setLong; setInteger would
     * throw here because it checks for an Integer default.
     */
    SESSION_WORD_COUNT(0L, "SESSION/WORD_COUNT"),
    SHOW_STORY_SAVED_DIALOG(true, "SHOW_STORY_SAVED_DIALOG"),
    SHOW_EXPORT_SETUP(false, "OUTPUT/SHOW_SETUP"),
    SHOW_ID_COLOR(false, "TREE/SHOW_ID_COLOR"),
    SHOW_RELATIONSHIP_ICONS(true, "TREE/SHOW_RELATIONSHIP_ICONS"),

    SHOW_SCENE_PREVIEW(true, "SCENE/SHOW_PREVIEW"),
    SHOW_PRINT_PREVIEW(true, "PRINTER/SHOW_PREVIEW"),
    SHOW_PRINT_SETUP(true, "PRINTER/SHOW_SETUP"),


    /**
     * The default is the empty string, which getString passes as the fallback argument.
     */
    PROJECTS_RECENT("", "PROJECTS/RECENT"),
    HELP_HISTORY_LOCATION("", "HELP/HISTORY/LOCATION"),

    STORY_BOARD_SHOW_CARD_STORY_STRUCTURE(false, "STORY_BOARD/SHOW_STRUCTURE"),
    STORY_BOARD_SHOW_CARD_READING_AGE(false, "STORY_BOARD/SHOW_STATS"),
    STORY_BOARD_SHOW_CARD_TEXT(false, "STORY_BOARD/SHOW_TEXT"),
    STORY_BOARD_SHOW_CARD_SUMMARY(true, "STORY_BOARD/SHOW_SUMMARY"),
    STORY_BOARD_CARD_COLOR_HEADING(true, "STORY_BOARD/CARD_COLOR_HEADING"),
    STORY_BOARD_BACKGROUND_COLOR(Color.WHITE, "STORY_BOARD/BACKGROUND/COLOR"),
    STORY_BOARD_BACKGROUND_IMAGE_FILE("corkboard.jpg", "STORY_BOARD/BACKGROUND/IMAGE_FILE"),
    STORY_BOARD_SHOW_CARD_DETAILS(false, "STORY_BOARD/CARD_DETAILS/SHOW"),
    STORY_BOARD_ZOOM(100, "STORY_BOARD/ZOOM"),
    STORY_BOARD_SHOW_PERCENTAGE_WORDS(false, "STORY_BOARD/PERCENTAGE_WORDS/SHOW"),

    TARGET_SHOW_WORDS(true, "TARGET/SHOW_WORDS_WRITTEN"),
    TARGET_SHOW_TIME(true, "TARGET/SHOW_ELAPSED_TIME"),
    TARGET_HOURS(1, "TARGET/HOURS"),
    TARGET_MINUTES(0, "TARGET/MINUTES"),
    TARGET_WORDS(500, "TARGET/WORDS"),
    SCREEN_TEXT_COLOR(EditorColor.ForegroundColor.getColor(), "SCREEN/TEXT_COLOR"),
    /**
     * This constant and the other *_FONT constants hold only a key prefix ending in a slash. The
     * entries below append a suffix to it, e.g. OUTPUT/TEXT/FOOTER/FONT/ plus NAME gives
     * OUTPUT/TEXT/FOOTER/FONT/NAME, so each prefix constant must be declared before the constants
     * that use it.
     */
    TEXT_FOOTER_FONT("", "OUTPUT/TEXT/FOOTER/FONT/"),
    TEXT_FOOTER_FONT_NAME("Courier New", TEXT_FOOTER_FONT.getRegistryKey() + "NAME"),
    TEXT_FOOTER_BOLD(false, TEXT_FOOTER_FONT.getRegistryKey() + "BOLD"),
    TEXT_FOOTER_ITALIC(false, TEXT_FOOTER_FONT.getRegistryKey() + "ITALIC"),
    TEXT_FOOTER_UNDERLINE(false, TEXT_FOOTER_FONT.getRegistryKey() + "UNDERLINE"),
    TEXT_FOOTER_POINT_SIZE(10, TEXT_FOOTER_FONT.getRegistryKey() + "POINT_SIZE"),
    TEXT_HEADER_FONT("", "OUTPUT/TEXT/HEADER/FONT/"),
    TEXT_HEADER_BOLD(false, TEXT_HEADER_FONT.getRegistryKey() + "BOLD"),
    TEXT_HEADER_FONT_NAME("Courier New", TEXT_HEADER_FONT.getRegistryKey() + "NAME"),
    TEXT_HEADER_ITALIC(false, TEXT_HEADER_FONT.getRegistryKey() + "ITALIC"),
    TEXT_HEADER_UNDERLINE(false, TEXT_HEADER_FONT.getRegistryKey() + "UNDERLINE"),
    TEXT_HEADER_POINT_SIZE(10, TEXT_HEADER_FONT.getRegistryKey() + "POINT_SIZE"),
    TEXT_HEADING_FONT("", "OUTPUT/TEXT/HEADING/FONT/"),
    TEXT_HEADING_BOLD(false, TEXT_HEADING_FONT.getRegistryKey() + "BOLD"),
    TEXT_HEADING_FONT_NAME("Times New Roman", TEXT_HEADING_FONT.getRegistryKey() + "NAME"),
    TEXT_HEADING_ITALIC(false, TEXT_HEADING_FONT.getRegistryKey() + "ITALIC"),
    TEXT_HEADING_UNDERLINE(true, TEXT_HEADING_FONT.getRegistryKey() + "UNDERLINE"),
    TEXT_HEADING_POINT_SIZE(20, TEXT_HEADING_FONT.getRegistryKey() + "POINT_SIZE"),
    TEXT_HEADING_FONT_COLOR(Color.BLACK, TEXT_HEADING_FONT.getRegistryKey() + "COLOR"),
    TEXT_BODY_FONT("", "OUTPUT/TEXT/BODY/FONT/"),
    TEXT_BODY_BOLD(false, TEXT_BODY_FONT.getRegistryKey() + "BOLD"),
    TEXT_BODY_FONT_NAME("Times New Roman", TEXT_BODY_FONT.getRegistryKey() + "NAME"),
    TEXT_BODY_ITALIC(false, TEXT_BODY_FONT.getRegistryKey() + "ITALIC"),
    TEXT_BODY_UNDERLINE(false, TEXT_BODY_FONT.getRegistryKey() + "UNDERLINE"),
    TEXT_BODY_POINT_SIZE(12, TEXT_BODY_FONT.getRegistryKey() + "POINT_SIZE"),
    TEXT_BODY_FONT_COLOR(Color.BLACK, TEXT_BODY_FONT.getRegistryKey() + "COLOR"),
    TEXT_SUBHEADING_FONT("", "OUTPUT/TEXT/SUBHEADING/FONT/"),
    TEXT_SUBHEADING_BOLD(false, TEXT_SUBHEADING_FONT.getRegistryKey() + "BOLD"),
    TEXT_SUBHEADING_FONT_NAME("Times New Roman", TEXT_SUBHEADING_FONT.getRegistryKey() + "NAME"),
    TEXT_SUBHEADING_ITALIC(false, TEXT_SUBHEADING_FONT.getRegistryKey() + "ITALIC"),
    TEXT_SUBHEADING_UNDERLINE(true, TEXT_SUBHEADING_FONT.getRegistryKey() + "UNDERLINE"),
    TEXT_SUBHEADING_POINT_SIZE(16, TEXT_SUBHEADING_FONT.getRegistryKey() + "POINT_SIZE"),
    TEXT_SUBHEADING_FONT_COLOR(Color.BLACK, TEXT_SUBHEADING_FONT.getRegistryKey() + "COLOR"),

    TIDY_TEXT_INDENT_FIRST_PARAGRAPH(false, "TIDY_TEXT/INDENT_FIRST_PARAGRAPH"),
    TIDY_TEXT_INDENT_PARAGRAPH_SPACES(8, "TIDY_TEXT/INDENT_PARAGRAPH_SPACES"),
    TIDY_TEXT_REMOVE_EXTRA_SPACES(true, "TIDY_TEXT/REMOVE_EXTRA_SPACES"),
    TIDY_TEXT_CHANGE_PARAGRAPH_INDENTS(false, "TIDY_TEXT/CHANGE_PARAGRAPH_INDENTS"),
    TIDY_TEXT_CHANGE_PARAGRAPH_LINES(false, "TIDY_TEXT/CHANGE_PARAGRAPH_LINES"),
    TIDY_TEXT_PARAGRAPH_LINES(1, "TIDY_TEXT/PARAGRAPH_LINES"),
    TIDY_TEXT_CONVERT_ELLIPSES(true, "TIDY_TEXT/CONVERT_ELLIPSIS"),
    TIDY_TEXT_CONVERT_HYPHENS_TO_N_DASH(false, "TIDY_TEXT/CONVERT_HYPHENS_TO_N_DASH"),
    TIDY_TEXT_CONVERT_HYPHENS_TO_M_DASH(false, "TIDY_TEXT/CONVERT_HYPHENS_TO_M_DASH"),
    TIDY_TEXT_SMART_QUOTES(true, "TIDY_TEXT/SMART_QUOTES"),
    TIDY_TEXT_SHOW_FINISHED_MESSAGE(true, "TIDY_TEXT/SHOW_FINISHED_MESSAGE"),
    THESAURUS_SHOW_DETAIL(false, "THESAURUS/SHOW_DETAIL"),

    TIPS_AT_START(false, "TOOLTIPS/SHOW_AT_START"),
    TOOLTIP_POPUPS(true, "TOOLTIPS/SHOW_POPUPS"),

    TREE_SHOW_ICONS(true, "TREE/SHOW_ICONS"),
    TREE_SHOW_CHAPTER_NUMBERS(true, "TREE/SHOW_CHAPTER_NUMBERS"),
    TREE_SHOW_SCENE_NUMBERS(true, "TREE/SHOW_SCENE_NUMBERS"),
    /**
     * Defaults come from LabelPosition.Hide.getValue(); the class of the value it returns fixes
     * which typed getter works for these three constants.
     */
    TREE_SHOW_CHAPTER_STORY_STRUCTURE(LabelPosition.Hide.getValue(), "TREE/SHOW_CHAPTER_STORY_STRUCTURE"),
    TREE_SHOW_SCENE_STORY_STRUCTURE(LabelPosition.Hide.getValue(), "TREE/SHOW_SCENE_STORY_STRUCTURE"),
    TREE_SHOW_CHARACTER_ROLE(LabelPosition.Hide.getValue(), "TREE/SHOW_CHARACTER_ROLE"),

    /**
     * USE_INCHES and USE_CENTIMETRES are separate Boolean keys; only their defaults (true and
     * false) select one unit, and nothing here keeps the two opposite.
     */
    USE_INCHES(true, "UNITS/USE_INCHES", ResourceStrings.getString("USE INCHES")),
    USE_CENTIMETRES(false, "UNITS/USE_CENTIMETRES", ResourceStrings.getString("USE CENTIMETRES")),
    USE_PROMPT_TEXT(true, "USE_PROMPT_TEXT"),
    USE_RESPONSE_TEXT(true, "USE_RESPONSE_TEXT"),
    USE_WEB_BROWSER(false, "USE_WEB_BROWSER"),
    UPDATE_WORD_TARGET_ON_EXIT(false, "SETTINGS/UPDATE_WORD_TARGET_ON_EXIT"),

    VISIBLE_OVERVIEW(true, "VISIBLE/OVERVIEW", ResourceStrings.getString("SHOW") + " " + ElementType.overview.getSentenceCaseName()),
    VISIBLE_CHARACTERS(true, "VISIBLE/CHARACTERS", ResourceStrings.getString("SHOW") + " " + ElementType.characters.getSentenceCaseName()),
    VISIBLE_FRONT_MATTER(true, "VISIBLE/FRONTMATTER", ResourceStrings.getString("SHOW") + " " + ElementType.frontMatter.getSentenceCaseName()),
    VISIBLE_MATTER_ITEM(true, "VISIBLE/MATTERITEM",
            ResourceStrings.getString("SHOW") + " " + ElementType.matterItem.getSentenceCaseName()),
    VISIBLE_CHAPTERS(true, "VISIBLE/CHAPTERS", ResourceStrings.getString("SHOW") + " " + ElementType.chapters.getSentenceCaseName()),
    VISIBLE_BACK_MATTER(true, "VISIBLE/BACKMATTER",
            ResourceStrings.getString("SHOW") + " " + ElementType.backMatter.getSentenceCaseName()),
    VISIBLE_SCENES(true, "VISIBLE/SCENES", ResourceStrings.getString("SHOW") + " " + ElementType.scenes.getSentenceCaseName()),
    VISIBLE_EVENTS(true, "VISIBLE/EVENTS", ResourceStrings.getString("SHOW") + " " + ElementType.events.getSentenceCaseName()),
    VISIBLE_LOCATIONS(true, "VISIBLE/LOCATIONS", ResourceStrings.getString("SHOW") + " " + ElementType.locations.getSentenceCaseName()),
    VISIBLE_IDEAS(true, "VISIBLE/IDEAS", ResourceStrings.getString("SHOW") + " " + ElementType.ideas.getSentenceCaseName()),
    VISIBLE_NOTES(true, "VISIBLE/NOTES", ResourceStrings.getString("SHOW") + " " + ElementType.notes.getSentenceCaseName()),
    VISIBLE_PROPS(true, "VISIBLE/PROPS", ResourceStrings.getString("SHOW") + " " + ElementType.props.getSentenceCaseName()),
    VISIBLE_CHARTS(true, "VISIBLE/CHARTS", ResourceStrings.getString("SHOW CHARTS")),
    VISIBLE_REFERENCES(true, "VISIBLE/REFERENCES", ResourceStrings.getString("SHOW") + " " + ElementType.references.getSentenceCaseName()),
    VISIBLE_SUBMISSIONS(true, "VISIBLE/SUBMISSIONS", ResourceStrings.getString("SHOW") + " " + ElementType.submissions.getSentenceCaseName()),

    WORD_COUNT_INCLUDE_CHAPTERS(true, "WORD_COUNT/INCLUDE/CHAPTERS"),
    WORD_COUNT_INCLUDE_CHAPTER_SUMMARY(false, "WORD_COUNT/INCLUDE/CHAPTER_SUMMARY"),
    WORD_COUNT_INCLUDE_CHARACTERS(false, "WORD_COUNT/INCLUDE/CHARACTERS"),
    WORD_COUNT_INCLUDE_EVENTS(false, "WORD_COUNT/INCLUDE/EVENTS"),
    WORD_COUNT_INCLUDE_IDEAS(false, "WORD_COUNT/INCLUDE/IDEAS"),
    WORD_COUNT_INCLUDE_LOCATIONS(false, "WORD_COUNT/INCLUDE/LOCATIONS"),
    WORD_COUNT_INCLUDE_PROPS(false, "WORD_COUNT/INCLUDE/PROPS"),
    WORD_COUNT_INCLUDE_NOTES(false, "WORD_COUNT/INCLUDE/NOTES"),
    WORD_COUNT_INCLUDE_OVERVIEW(false, "WORD_COUNT/INCLUDE/OVERVIEW"),
    WORD_COUNT_INCLUDE_FRONT_MATTER(false, "WORD_COUNT/INCLUDE/FRONT_MATTER"),
    WORD_COUNT_INCLUDE_SCENES(true, "WORD_COUNT/INCLUDE/SCENES"),
    WORD_COUNT_INCLUDE_SCENE_SUMMARY(false, "WORD_COUNT/INCLUDE/SCENE_SUMMARY"),
    WORD_COUNT_INCLUDE_BACK_MATTER(false, "WORD_COUNT/INCLUDE/BACK_MATTER"),
    WORD_COUNT_INCLUDE_TITLES(false, "WORD_COUNT/INCLUDE/TITLES"),
    /**
     * A Long default of 250L, so callers must use getLong and setLong, not the Integer accessors.
     */
    WORDS_PER_PAGE(250L, "WORD_COUNT/WORDS_PER_PAGE");

    /**
     * Set only in the constructor; its runtime class is what every typed accessor and
     * resetToDefault test.
     */
    private Object defaultValue;
    /**
     * The key passed to every PersistentSettings call; set(String) also compares it to detect the
     * current-project constant.
     */
    private String registryKey;
    /**
     * Empty for constants made with the two-argument constructor; it is the only field that
     * setDisplayText changes after construction.
     */
    private String displayText;

    /**
     * Delegates to the three-argument constructor with empty display text.
     */
    Setting(Object aDefault, String aRegistryKey) {
        this(aDefault, aRegistryKey, "");
    }

    Setting(Object aDefault, String aRegistryKey, String aText) {
        defaultValue = aDefault;
        registryKey = aRegistryKey;
        displayText = aText;
    }

    /**
     * Returns the raw default with no type check; callers that need a typed value use the
     * get*Default methods below.
     */
    public Object getDefault() {
        return defaultValue;
    }

    /**
     * Each get*Default method casts the default when its class matches and otherwise throws
     * IllegalArgumentException. None of them consults PersistentSettings, so they report the
     * shipped value, not the stored one, and constants above can call them during their own
     * construction.
     */
    public String getStringDefault() {
        if (defaultValue instanceof String) {
            return (String) defaultValue;
        }
        throw new IllegalArgumentException("Cannot get String default value");
    }

    public boolean getBooleanDefault() {
        if (defaultValue instanceof Boolean) {
            return (Boolean) defaultValue;
        }
        throw new IllegalArgumentException("Cannot get non-boolean default value");
    }

    /**
     * Returns the boxed Integer, whereas getInteger returns a primitive int.
     */
    public Integer getIntegerDefault() {
        if (defaultValue instanceof Integer) {
            return (Integer) defaultValue;
        }
        throw new IllegalArgumentException("Cannot get non-Integer default value");
    }

    public Long getLongDefault() {
        if (defaultValue instanceof Long) {
            return (Long) defaultValue;
        }
        throw new IllegalArgumentException("Cannot get non-Long default value");
    }

    public Color getColorDefault() {
        if (defaultValue instanceof Color) {
            return (Color) defaultValue;
        }
        throw new IllegalArgumentException("Cannot get non-Color default value");
    }

    /**
     * Works only for a Font default; none of the literal defaults in this enum is a Font, so it
     * throws for those constants.
     */
    public Font getDefaultFont() {
        if (defaultValue instanceof Font) {
            return (Font) defaultValue;
        }
        throw new IllegalArgumentException("Cannot get non-Font default value");
    }

    /**
     * Also used by the font constants above to build their child keys.
     */
    public String getRegistryKey() {
        return registryKey;
    }

    /**
     * Passes registryKey and the Boolean default to PersistentSettings.getBoolean. The type check
     * runs before any read, so a call of the wrong type fails even when a value of that type is
     * stored.
     */
    public boolean getBoolean() {
        if (defaultValue instanceof Boolean) {
            return PersistentSettings.getBoolean(registryKey, (Boolean) defaultValue);
        }
        throw new IllegalArgumentException("Cannot get non-boolean value");
    }

    public String getString() {
        if (defaultValue instanceof String) {
            return PersistentSettings.get(registryKey, (String) defaultValue);
        }
        throw new IllegalArgumentException("Cannot get non-String value");
    }

    /**
     * Same pattern as getBoolean for Integer defaults, returning a primitive int.
     */
    public int getInteger() {
        if (defaultValue instanceof Integer) {
            return PersistentSettings.getInt(registryKey, (Integer) defaultValue);
        }
        throw new IllegalArgumentException("Cannot get non-integer value");
    }

    /**
     * Same pattern for Long defaults; the value from PersistentSettings.getLong is returned as is.
     */
    public Long getLong() {
        if (defaultValue instanceof Long) {
            return PersistentSettings.getLong(registryKey, (Long) defaultValue);
        }
        throw new IllegalArgumentException("Cannot get non-Long value");
    }

    public Float getFloat() {
        if (defaultValue instanceof Float) {
            return PersistentSettings.getFloat(registryKey, (Float) defaultValue);
        }
        throw new IllegalArgumentException("Cannot get non-Float value");
    }

    /**
     * Same pattern for Color defaults. STORYLINE_BACKGROUND_COLOR calls it on
     * SCREEN_BACKGROUND_COLOR during enum initialisation, so it already reads PersistentSettings
     * while constants are still being built.
     */
    public Color getColor() {
        if (defaultValue instanceof Color) {
            return PersistentSettings.getColor(registryKey, (Color) defaultValue);
        }
        throw new IllegalArgumentException("Cannot get non-Color value");
    }

    public Font getFont() {
        if (defaultValue instanceof Font) {
            return PersistentSettings.getFont(registryKey, (Font) defaultValue);
        }
        throw new IllegalArgumentException("Cannot get non-Font value");
    }

    /**
     * Writes only when the default is Boolean, so the stored type matches what getBoolean reads;
     * resetToDefault reaches this overload through unboxing.
     */
    public void set(boolean aValue) {
        if (defaultValue instanceof Boolean) {
            PersistentSettings.putBoolean(registryKey, aValue);
        } else {
            throw new IllegalArgumentException("Cannot set non-boolean value");
        }
    }

    /**
     * Turns a project path into the folder that holds it, with forward slashes and a trailing
     * slash. E.g. C:\books\story1, a file, gives the parent C:\books and then C:/books/; a bare
     * name with no folder part has no parent, so getParent returns null and the current directory
     * is used.
     */
    private String toFolderPath(String aFilename) {
        String result;
        // An existing directory is kept whole. Anything else, including a path that does not exist
        // yet, is treated as a file and cut to its parent.
        if (FileUtils.isDirectory(aFilename)) {
            result = aFilename;
        } else {
            result = new File(aFilename).getParent();
        }
        // Missing or empty parents fall back to the current directory, as does an input of exactly
        // ./ or .\ that exists as a directory. A bare . is not in this list and passes through,
        // ending up as ./.
        if (result == null || result.isEmpty() || result.equals("./") || result.equals(".\\")) {
            result = FileUtils.getCurrentDirectory();
        }
        // Backslashes become forward slashes before the trailing-slash test, so C:\books ends as
        // C:/books/ rather than C:\books\/.
        result = result.replace("\\", "/");
        if (!result.endsWith("/")) {
            result += "/";
        }
        return result;
    }

    /**
     * For CURRENT_PROJECT, the folder of the new value is stored in PROJECT_FOLDER and a
     * ProjectPath event is published, in that order, before the project name itself is stored. For
     * any other String constant the value is simply stored. The key is tested before the type, and
     * CURRENT_PROJECT's default is a String, so that branch always goes on to the put.
     */
    public void set(String aValue) {
        // Compares key strings, so any constant whose key equals CURRENT/PROJECT would take this
        // path; in this enum only CURRENT_PROJECT has that key.
        if (registryKey.equals(Setting.CURRENT_PROJECT.getRegistryKey())) {
            String folder = toFolderPath(aValue);
            // PROJECT_FOLDER has a different key, so this nested call stores the folder and does
            // not re-enter this branch.
            PROJECT_FOLDER.set(folder);

            // Publishes the project path itself, not its folder; e.g. C:\books\story1 is sent as
            // C:/books/story1.
            publishProjectChanged(aValue);
        }
        if (defaultValue instanceof String) {
            PersistentSettings.put(registryKey, aValue);
        } else {
            throw new IllegalArgumentException("Cannot set non-String value");
        }
    }

    /**
     * Converts backslashes and publishes a ProjectPath on the EventBus; an empty value publishes
     * nothing.
     */
    private void publishProjectChanged(String aNewProject) {
        String newProject = normalizeSlashes(aNewProject);
        if (newProject != null && !newProject.isEmpty()) {
            EventBus.publish(new ProjectPath(newProject));
        }
    }

    /**
     * The write-side match of getInteger: the check is on the default's class, so this works only
     * for constants with an Integer default. setLong, setFloat, setColor and setFont below follow
     * the same pattern for their own types.
     */
    public void setInteger(Integer aValue) {
        if (defaultValue instanceof Integer) {
            PersistentSettings.putInt(registryKey, aValue);
        } else {
            throw new IllegalArgumentException("Cannot set non-Integer value");
        }
    }

    public void setLong(Long aValue) {
        if (defaultValue instanceof Long) {
            PersistentSettings.putLong(registryKey, aValue);
        } else {
            throw new IllegalArgumentException("Cannot set non-Long value");
        }
    }

    public void setFloat(Float aValue) {
        if (defaultValue instanceof Float) {
            PersistentSettings.putFloat(registryKey, aValue);
        } else {
            throw new IllegalArgumentException("Cannot set non-Float value");
        }
    }

    public void setColor(Color aValue) {
        if (defaultValue instanceof Color) {
            PersistentSettings.putColor(registryKey, aValue);
        } else {
            throw new IllegalArgumentException("Cannot set non-Color value");
        }
    }

    public void setFont(Font aValue) {
        if (defaultValue instanceof Font) {
            PersistentSettings.putFont(registryKey, aValue);
        } else {
            throw new IllegalArgumentException("Cannot set non-Font value");
        }
    }

    /**
     * Writes the shipped default back through the setter that matches its class; a default of any
     * other class throws. CURRENT_PROJECT therefore resets through set(String): the example
     * project name has no folder part, so unless a directory of that name exists, PROJECT_FOLDER
     * becomes the current directory, and a ProjectPath event is published.
     */
    public void resetToDefault() {
        // Casting to Boolean selects set(boolean) through unboxing, not set(String).
        if (defaultValue instanceof Boolean) {
            set((Boolean) defaultValue);
        } else if (defaultValue instanceof String) {
            set((String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            setInteger((Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            setLong((Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            setFloat((Float) defaultValue);
        } else if (defaultValue instanceof Color) {
            setColor((Color) defaultValue);
        } else if (defaultValue instanceof Font) {
            setFont((Font) defaultValue);
        } else {
            throw new IllegalArgumentException("Cannot set default value");
        }
    }

    /**
     * Returns an empty string for constants built without a label.
     */
    public String getDisplayText() {
        return displayText;
    }

    /**
     * Changes the label on the shared enum constant for every caller in the program. The new text
     * is not persisted, so the next start uses the constructor's text again.
     */
    public void setDisplayText(String aDisplayText) {
        displayText = aDisplayText;
    }

    /**
     * Only swaps backslashes for forward slashes; it adds no trailing slash.
     */
    private static String normalizeSlashes(String s) {
        return s.replace("\\", "/");
    }

    /**
     * Resolves PROJECT_FOLDER to a folder path ending in a slash. An empty or nonexistent stored
     * folder, or one that is just . or ./, is replaced by the current directory. E.g. the default
     * . exists, passes the first test and is then replaced by the current directory; a stored
     * C:\books that exists becomes C:/books/.
     */
    public static String getProjectFolderPath() {
        String result = PROJECT_FOLDER.getString();
        // FileUtils.exists catches a folder that was deleted or moved after it was stored; the
        // current directory is the fallback.
        if (result == null || result.isEmpty() || !FileUtils.exists(result)) {
            result = FileUtils.getCurrentDirectory();
        }
        result = normalizeSlashes(result);
        // Tested after the slash conversion, so a stored .\ arrives here as ./ and is replaced as
        // well.
        if (result.equals("./") || result.equals(".")) {
            // Replace a relative current-directory path with the current directory
            result = normalizeSlashes(FileUtils.getCurrentDirectory());
        }
        result = normalizeSlashes(result);
        // Guarantees the trailing slash so callers can append a file name directly, e.g. C:/books/
        // plus story1 gives C:/books/story1.
        if (!result.endsWith("/")) {
            result += "/";
        }
        return result;
    }

}
