/*
 * Gives every dialog of the application a fixed record of five values: a slash-separated section
 * string, a help topic ID, a default width and height in pixels, and an icon name. Each constant
 * is built through one of two constructors; the shorter one supplies an empty icon name and hands
 * over to the five-argument one, which checks the section and both sizes before storing them. All
 * fields are final and private, so the values are set once and read back only through the getters.
 * Most help IDs and some icon names come from calls on HelpTopic and MenuAction constants made
 * while this enum initializes, so those types are initialized first.
 */
package app.dialog;

import app.strings.XorStrings;
import app.ui.HelpTopic;
import actions.MenuAction;
import utils.Args;

/**
 * Section, help topic, default size and icon for each dialog.
 */
public enum DialogSpec {
    /**
     * The icon comes from the insertAccent menu action, so this dialog shows whatever icon that
     * action reports; the help ID is a literal page path rather than a HelpTopic lookup.
     */
    AccentsDialog                          ("DIALOG/ACCENTS", "The Editor/accented_characters.htm", 400, 400, MenuAction.insertAccent.getIconName()),
    /**
     * Opens at 1000 by 800 pixels, the same default as CompareDialog, JavaFXHelpDialog,
     * StorylineEditorDialog and UnicodeSelectorDialog.
     */
    AddonCharacterGenerator                ("DIALOG/GENERATE_ADDON_CHARACTER", HelpTopic.CharactersFromAddOns.getHelpFile(), 1000, 800, "CharacterAddon"),
    AnalysisDialog                         ("DIALOG/ANALYSIS",        "Writing Tools/word_frequency.htm", 800, 600, "TextAnalysis"),
    AppearanceDialog                       ("DIALOG/APPEARANCE",      HelpTopic.AppearanceSettings.getHelpFile(), 800, 700, "Appearance"),
    /**
     * Built with four arguments, so its icon name is the empty string; its section starts with
     * AUTO_SAVE, while every other entry's section starts with DIALOG.
     */
    AutoSaveDialog                         ("AUTO_SAVE/DIALOG/SETTINGS",  HelpTopic.AutoSave.getHelpFile(), 400, 200),
    BackgroundAddonDialog                  ("DIALOG/BACKGROUND_ADD_ON", HelpTopic.IntroductionToAddOns.getHelpFile(), 800, 600, "AddonNote"),
    BackgroundExportSetupDialog            ("DIALOG/BACKGROUND",      HelpTopic.ExportBackgroundDetails.getHelpFile(), 800, 400, "BackgroundDetails"),
    BookExportSetupDialog                  ("DIALOG/MANUSCRIPT",      HelpTopic.ExportBookSettings.getHelpFile(), 800, 600, "Book"),
    /**
     * One of the smallest defaults here, 300 by 150 pixels.
     */
    ChapterExportChoice                    ("DIALOG/CHAPTER/EXPORT_CHOICE", HelpTopic.ExportChaptersAndScenes.getHelpFile(), 300, 150, "Export"),
    ChapterStatisticsDialog                ("DIALOG/CHAPTER/STATISTICS", HelpTopic.ProjectWordCount.getHelpFile(),   400, 300, MenuAction.storyWordCount.getIconName()),
    /**
     * The help ID is a literal path with a leading slash, unlike the other literal paths such as
     * "The Editor/accented_characters.htm".
     */
    CharacterIconDialog                    ("DIALOG/CHARACTER/ICON",  "/Characters/icon.htm", 680, 480, "Character"),
    ClichesDialog                          ("DIALOG/CLICHES",         HelpTopic.Cliches.getHelpFile(), 500, 450, MenuAction.findCliches.getIconName()),
    ColorPickerDialog                      ("DIALOG/COLOR_PICKER", HelpTopic.ColorPicker.getHelpFile(), 640, 640, "Color"),
    CompareDialog                          ("DIALOG/COMPARE",         HelpTopic.TextCompare.getHelpFile(), 1000, 800, "CompareSnapshots"),
    ConfigureTextTidyDialog                ("DIALOG/TIDY_TEXT",       HelpTopic.IntroductionToTextTidy.getHelpFile(),  550, 650, MenuAction.tidyTextRun.getIconName()),
    CoverPageExportSetupDialog             ("DIALOG/COVER_PAGE",      HelpTopic.ExportCoverPage.getHelpFile(),  800, 450, "CoverPage"),
    CreateTimeline                         ("DIALOG/CREATE_HISTORICAL_EVENTS", HelpTopic.CharactersFromAddOns.getHelpFile(), 700, 400, "Event"),
    CritiqueDialog                         ("DIALOG/CRITIQUE",        HelpTopic.Critiques.getHelpFile(), 500, 450, "Critique"),
    DatePickerDialog                       ("DIALOG/DATE",            HelpTopic.DatePicker.getHelpFile(), 480, 600, "Date"),
    DialogPanel                            ("DIALOG/PANEL",           HelpTopic.HelpIndex.getHelpFile(), 600, 400, "Help"),
    DictionaryEditorDialog                 ("DIALOG/DICTIONARY_EDITOR", HelpTopic.ChangingDictionary.getHelpFile(), 400, 480, "SpellCheck"),
    DifferencesDialog                      ("DIALOG/TEXT_DIFFERENCES", HelpTopic.TextViewingDifferences.getHelpFile(), 800, 800, "TextDifferences"),
    EditorSettingsDialog                   ("DIALOG/EDITOR_SETTINGS", HelpTopic.EditorSettings.getHelpFile(), 480, 380, "EditorSettings"),
    EditEPUBSettingsDialog                 ("DIALOG/EDIT_EPUB_SETTINGS", HelpTopic.EditEBookMetaData.getHelpFile(), 700, 600, "EditEpubSettings"),
    EditFileLinkDialog                     ("DIALOG/EDIT_FILE_LINK",  "Links/file_links.htm", 400, 150, "FileLink"),
    EditWebLinkDialog                      ("DIALOG/EDIT_WEB_LINK",   HelpTopic.WebLinks.getHelpFile(), 400, 150, "HyperLink"),
    EventSummaryDialog                     ("DIALOG/EVENTS_SUMMARY",  HelpTopic.EventSummary.getHelpFile(), 700, 600, "Events"),
    ExportFontDialog                       ("DIALOG/EXPORT_FONT",     HelpTopic.ExportFonts.getHelpFile(), 450, 300, "Fonts"),
    /**
     * ExportSetupDialog and ExportBookTextDialog share the ExportSetup icon but have separate
     * sections, help topics and sizes.
     */
    ExportSetupDialog                      ("DIALOG/EXPORT_SETUP",    HelpTopic.ExportSetup.getHelpFile(), 800, 640, "ExportSetup"),
    ExportBookTextDialog                   ("DIALOG/EXPORT_BOOK_TEXT",    HelpTopic.ExportBookSettings.getHelpFile(), 400, 400, "ExportSetup"),
    FamilyRelationshipEditor               ("DIALOG/FAMILY_RELATIONSHIP_EDITOR", HelpTopic.FamilyRelationships.getHelpFile(), 600, 200, "Relationship"),
    FileListEditorDialog                   ("DIALOG/FILE_LIST_EDITOR", HelpTopic.Types.getHelpFile(), 500, 500, "Edit"),
    FindDialog                             ("DIALOG/FIND",            HelpTopic.Find.getHelpFile(), 500, 250, "Search"),
    GenerateCharacterText                  ("DIALOG/GENERATE_CHARACTER_TEXT",    HelpTopic.CreatingCharacters.getHelpFile(), 500, 600, "Description"),
    GeneratePersonalityText                ("DIALOG/GENERATE_PERSONALITY_TEXT",  HelpTopic.CreatingCharacters.getHelpFile(), 900, 600, "Personality"),
    GenerateHistoricalEvents               ("DIALOG/GENERATE_HISTORICAL_EVENTS", HelpTopic.CreatingCharacters.getHelpFile(), 950, 600, "History"),
    GenerateIdeasDialog                    ("DIALOG/GENERATE_IDEAS",  HelpTopic.CreatingIdeas.getHelpFile(), 700, 650, "Idea"),
    /**
     * GetComboItem and GetIntDialog pass no icon; they and the two list selectors below all point
     * at the general HelpIndex topic.
     */
    GetComboItem                           ("DIALOG/COMBO_SELECTOR",  HelpTopic.HelpIndex.getHelpFile(), 350, 300),
    GetIntDialog                           ("DIALOG/GET_INT",         HelpTopic.HelpIndex.getHelpFile(), 200, 130),
    /**
     * The single and multiple list selectors share the List icon and the narrow 200 by 400
     * default.
     */
    GetListItem                            ("DIALOG/LIST_SELECTOR",   HelpTopic.HelpIndex.getHelpFile(), 200, 400, "List"),
    GetListItems                           ("DIALOG/LIST_MULTI_SELECTOR", HelpTopic.HelpIndex.getHelpFile(), 200, 400, "List"),
    GlobalFindDialog                       ("DIALOG/GLOBAL_FIND",     HelpTopic.GlobalFind.getHelpFile(), 700, 400, "Search"),
    GlobalReplaceDialog                    ("DIALOG/GLOBAL_REPLACE",  "Find And Replace/global_replace.htm", 500, 200, "Search"),
    HelpDialog                             ("DIALOG/HELP",            HelpTopic.HelpIndex.getHelpFile(), 800, 600, "Help"),
    /**
     * Built without an icon; like the three entries after it, its section sits under
     * DIALOG/IMPORT/.
     */
    QuickImportDialog                      ("DIALOG/IMPORT/QUICK",    HelpTopic.AutomaticImporting.getHelpFile(), 600, 400),
    ImportAddSceneToChapterDialog          ("DIALOG/IMPORT/ADD_SCENE_TO_CHAPTER", HelpTopic.InteractiveImporting.getHelpFile(), 600, 500, "Import"),
    ImportSettingsDialog                   ("DIALOG/IMPORT/SETTINGS", HelpTopic.ImportSetup.getHelpFile(), 500, 450, "ImportSetup"),
    InteractiveDialog                      ("DIALOG/IMPORT/INTERACTIVE", HelpTopic.InteractiveImporting.getHelpFile(), 800, 600, "ImportInteractive"),
    JavaFXHelpDialog                       ("DIALOG/JAVAFX_HELP",     HelpTopic.HelpIndex.getHelpFile(), 1000, 800, "Help"),
    KeyboardShortcutsDialog                ("DIALOG/KEYBOARD_SHORTCUTS", HelpTopic.KeyboardShortcuts.getHelpFile(), 800, 800, "Help"),
    LinkSelectorDialog                     ("DIALOG/SELECT_LINK",     HelpTopic.Links.getHelpFile(), 500, 200, "Link"),
    StorylineEditorDialog                  ("DIALOG/STORYLINE_EDITOR", HelpTopic.IntroductionToStorylineEditor.getHelpFile(), 1000, 800, "StorylineEditor"),
    NameGeneratorDialog                    ("DIALOG/GENERATE_NAME",   HelpTopic.TheNamePicker.getHelpFile(), 700, 600, "Name"),
    NameInitialDialog                      ("DIALOG/EDIT_AUTHOR",     HelpTopic.References.getHelpFile(), 400, 160, "References"),
    NewProjectNameDialog                   ("DIALOG/NEW_PROJECT_NAME",    HelpTopic.CreatingProject.getHelpFile(), 400, 300),
    /**
     * This entry and the next carry identical section, help topic, size and icon values, so a
     * caller gets the same results from either constant.
     */
    OtherRelationshipEditor                ("DIALOG/OTHER_RELATIONSHIP/EDITOR",    HelpTopic.OtherRelationships.getHelpFile(), 600, 200, "Relationship"),
    OtherRelationshipEditorDialog          ("DIALOG/OTHER_RELATIONSHIP/EDITOR",    HelpTopic.OtherRelationships.getHelpFile(), 600, 200, "Relationship"),
    OutlineViewerDialog                    ("DIALOG/OUTLINE_VIEWER",  HelpTopic.BookOutline.getHelpFile(), 800, 600, "StoryOutline"),
    PaddingDialog                          ("DIALOG/PADDING",         HelpTopic.Padding.getHelpFile(), 500, 450),
    PersonalRelationshipEditor             ("DIALOG/PERSONAL_RELATIONSHIP/EDITOR",    HelpTopic.PersonalRelationships.getHelpFile(), 600, 300, "Relationship"),
    PictureSelectorDialog                  ("DIALOG/PICTURE_SELECTOR",    HelpTopic.CharacterPicture.getHelpFile(), 800, 600, "Picture"),
    PreferencesDialog                      ("DIALOG/PREFERENCES",     HelpTopic.Preferences.getHelpFile(),  540, 180, "Preferences"),
    ProjectReadabilityDialog               ("DIALOG/PROJECT/READABILITY", HelpTopic.ReadabilityOfABook.getHelpFile(), 800, 500, MenuAction.readability.getIconName()),
    ProjectWordCountDialog                 ("DIALOG/PROJECT/WORD_COUNT", HelpTopic.ProjectWordCount.getHelpFile(), 400, 600, MenuAction.storyWordCount.getIconName()),
    /**
     * The prompt dialogs from here to PromptSetViewerDialog all use the PromptSet icon but differ
     * in section, topic and size.
     */
    PromptEditorDialog                     ("DIALOG/PROMPT/EDITOR", HelpTopic.EditPromptSets.getHelpFile(), 700, 500, "PromptSet"),
    PromptSetEditorDialog                  ("DIALOG/PROMPT_SET/EDITOR", HelpTopic.EditPromptSets.getHelpFile(), 800, 500, "PromptSet"),
    PromptSetPickerDialog                  ("DIALOG/PROMPT_SET/PICKER", HelpTopic.UsingPromptSets.getHelpFile(), 300, 300, "PromptSet"),
    PromptTestDialog                       ("DIALOG/PROMPT_TEST",     HelpTopic.PromptSets.getHelpFile(), 600, 400, "PromptSet"),
    PromptTextDialog                       ("DIALOG/PROMPT_TEXT",     HelpTopic.PromptSets.getHelpFile(), 600, 400, "PromptSet"),
    PromptSetViewerDialog                  ("DIALOG/PROMPT_SET/VIEWER", HelpTopic.UsingPromptSets.getHelpFile(), 800, 600, "PromptSet"),
    QuickImportTypeDialog                  ("DIALOG/IMPORT_SECTION_TYPE", HelpTopic.AutomaticImporting.getHelpFile(), 500, 400, "Import"),
    RepeatedPhrasesDialog                  ("DIALOG/REPEATED_PHRASES", HelpTopic.RepeatedPhrases.getHelpFile(), 500, 450, "RepeatedPhrases"),
    RepeatedWordsDialog                    ("DIALOG/REPEATED_WORDS",  HelpTopic.RepeatedWords.getHelpFile(), 500, 450, "RepeatedWords"),
    ReplaceDialog                          ("DIALOG/REPLACE",         HelpTopic.GlobalFind.getHelpFile(), 800, 300, "Search"),
    RestoreFromSnapshotDialog              ("DIALOG/SNAPSHOT/RESTORE", HelpTopic.RestoringFromSnapshots.getHelpFile(), 600, 400, "Snapshot"),
    SaveItemNameDialog                     ("DIALOG/SAVE_ITEM_NAME",  HelpTopic.SavingAndLoadingItems.getHelpFile(), 400, 300, "Save"),
    SelectItemsDialog                      ("DIALOG/EDITOR_ITEMS",    HelpTopic.SceneSummaryEditorSelectItems.getHelpFile(), 300, 400, "SummaryEditor"),
    SentryConfigurationDialog              ("DIALOG/SENTRY/CONFIGURATION",    HelpTopic.SpellCheckerSettings.getHelpFile(), 640, 480, "SpellCheck"),
    SentryStyleDialog                      ("DIALOG/SENTRY/STYLE",    HelpTopic.SpellCheckerSettings.getHelpFile(), 300, 240, "SpellCheck"),
    /**
     * Built with four arguments, so getIconName returns the empty string.
     */
    SetConflictDialog                      ("DIALOG/CONFLICT/SET",    HelpTopic.ConflictChart.getHelpFile(), 600, 600),
    SearchHelpDialog                       ("DIALOG/SEARCH_HELP",     HelpTopic.FindingHelp.getHelpFile(),  600, 600, "Search"),
    SceneSelectorDialog                    ("DIALOG/SCENE_SELECTOR",  HelpTopic.StorylineEditorSceneSelector.getHelpFile(), 600, 600, "StorylineEditor"),
    SpellCheckDialog                       ("DIALOG/SPELL_CHECK",     HelpTopic.IntroductionToSpellChecking.getHelpFile(), 640, 480, "SpellCheck"),
    /**
     * At 1024 pixels this has the widest default width of all entries; its icon follows the
     * storyBoard menu action.
     */
    StoryBoardView                         ("DIALOG/STORY_BOARD",     HelpTopic.IntroductionToStoryBoard.getHelpFile(), 1024, 800, MenuAction.storyBoard.getIconName()),
    StoryBoardBackgroundDialog             ("DIALOG/STORY_BOARD/BACKGROUND", HelpTopic.StoryBoardColors.getHelpFile(), 400, 400, "SelectColor"),
    SummaryEditorDialog                    ("DIALOG/SUMMARY/EDITOR",  HelpTopic.SceneSummaryEditor.getHelpFile(), 1000, 600, "SummaryEditor"),
    TargetPanel                            ("DIALOG/TARGETS",         HelpTopic.IntroductionToWritingTargets.getHelpFile(), 400, 200, "Targets"),
    TraitValueEditorDialog                 ("DIALOG/TRAIT/VALUE_EDITOR", HelpTopic.PersonalityTraits.getHelpFile(), 500, 180, "Personality"),
    TextReadabilityDialog                  ("DIALOG/READABILITY",     HelpTopic.ReadabilityOfText.getHelpFile(), 640, 600, MenuAction.readability.getIconName()),
    ThesaurusDialog                        ("DIALOG/THESAURUS",       HelpTopic.IntroductionToThesaurus.getHelpFile(), 680, 480, MenuAction.thesaurus.getIconName()),
    TipDialog                              ("DIALOG/TIPS",            HelpTopic.Tips.getHelpFile(), 480, 300, "Help"),
    StorylineSelectorDialog                ("DIALOG/THEME_SELECTOR",  HelpTopic.StorylineEditorStorylineSelector.getHelpFile(), 800, 600, "StorylineEditor"),
    TitleGeneratorDialog                   ("DIALOG/CREATE_TITLE",    HelpTopic.CreatingATitle.getHelpFile(), 500, 300, "CreateTitle"),
    TraitListSelector                      ("DIALOG/TRAIT_SELECTOR",  HelpTopic.PersonalityTraits.getHelpFile(), 500, 200, "Personality"),
    TreePrintDialog                        ("DIALOG/TREE/PRINT",      HelpTopic.PrintingTree.getHelpFile(), 500, 500, "Tree"),
    UnicodeSelectorDialog                  ("DIALOG/UNCODE_SELECTOR",   HelpTopic.UnicodeCharacters.getHelpFile(), 1000, 800, "Unicode"),
    /**
     * The section is formed by joining a prefix with a constant from XorStrings when the enum
     * initializes, so it holds whatever that constant holds; the help ID is a literal path.
     */
    UnlockDATDialog                        ("DIALOG/GET_" + XorStrings.UNLOCK_DIALOG_KEY + "", "Unlocking/how_to_unlock.htm", 400, 240, "Unlock"),
    /**
     * The update dialogs from here to UpdatePromptSetsDialog use the Downloads topic and the
     * Download icon, except UpdateSummaryDialog, which has its own topic and icon.
     */
    UpdateAppearanceFilesDialog            ("DIALOG/UPDATE_APPEARANCE_FILES", HelpTopic.Downloads.getHelpFile(), 600, 600, "Download"),
    UpdateBackgroundStoryBoardImagesDialog ("DIALOG/UPDATE_BACKGROUND_STORY_BOARD_IMAGES", HelpTopic.Downloads.getHelpFile(), 600, 600, "Download"),
    UpdateBackgroundAddonFilesDialog       ("DIALOG/UPDATE_BACKGROUND_ADDON_FILES", HelpTopic.Downloads.getHelpFile(), 600, 600, "Download"),
    UpdateNamesDialog                      ("DIALOG/UPDATE_NAMES",    HelpTopic.Downloads.getHelpFile(), 600, 600, "Download"),
    UpdateOverviewDialog                   ("DIALOG/UPDATE_OVERVIEW", HelpTopic.Downloads.getHelpFile(), 400, 150, "Download"),
    UpdateSummaryDialog                    ("DIALOG/UPDATE_SUMMARY",  HelpTopic.SceneSummaryEditorSelectItems.getHelpFile(), 400, 150, "Summary"),
    UpdatePersonalityFilesDialog           ("DIALOG/UPDATE_PERSONALITY_FILES", HelpTopic.Downloads.getHelpFile(), 600, 600, "Download"),
    UpdatePromptSetsDialog                 ("DIALOG/UPDATE_PROMPT_SETS", HelpTopic.Downloads.getHelpFile(), 600, 600, "Download"),
    VisitSiteDialog                        ("DIALOG/VISIT_SITE",      HelpTopic.WebHelp.getHelpFile(), 400, 300, "WebLogo"),
    WebItemEditor                          ("DIALOG/WEB_ITEM_EDITOR", HelpTopic.WebSettings.getHelpFile(), 500, 400, "WebSettings"),
    /**
     * Shares the storyWordCount menu action icon with ChapterStatisticsDialog,
     * ProjectWordCountDialog and WordCountDialog.
     */
    WordsPerPageDialog                     ("DIALOG/WORDS_PER_PAGE",  HelpTopic.WordsPerPage.getHelpFile(), 300, 150, MenuAction.storyWordCount.getIconName()),
    WordCountDialog                        ("DIALOG/WORD_COUNT",   HelpTopic.IntroductionToWordCount.getHelpFile(), 300, 320, MenuAction.storyWordCount.getIconName()),
    /**
     * The semicolon ends the constant list; Java accepts the comma after the last constant, so
     * entries can be added or reordered without editing a neighbour.
     */
    ;

    /**
     * Never null, since the constructor checks it.
     */
    private final String section;          ///< section for the dialog
    /**
     * Stored exactly as passed, without the null check that section gets.
     */
    private final String helpId;           ///< help topic ID associated with this dialog
    /**
     * At least 1, enforced in the constructor.
     */
    private final int    width;            ///< default width in pixels
    /**
     * At least 1, enforced in the constructor.
     */
    private final int    height;           ///< default height in pixels
    /**
     * Empty for every constant built through the four-argument constructor.
     */
    private final String iconName;         ///< name of the icon to display

    /**
     * Used by entries that show no icon; passing the empty string means getIconName returns "" for
     * them rather than null.
     */
    DialogSpec(String section, String helpID, int width, int height) {
        this(section, helpID, width, height, "");
    }

    /**
     * Runs once per constant while DialogSpec initializes, so an exception from one of the Args
     * checks would surface as a failure to initialize the enum, not at a later lookup.
     */
    DialogSpec(String section, String helpID, int width, int height, String iconName) {
        // Only the section is checked for null; helpID and iconName are kept unchecked.
        Args.checkForNull(section);
        // The range 1 to Integer.MAX_VALUE covers every positive int, so only zero or a negative
        // width falls outside it; a value such as 400 lies inside.
        Args.checkInRange(width,  1, Integer.MAX_VALUE);
        Args.checkInRange(height, 1, Integer.MAX_VALUE);

        // The parameter helpID is stored in the field helpId; the getter keeps the helpID
        // spelling.
        this.section  = section;
        this.helpId   = helpID;
        this.width    = width;
        this.height   = height;
        this.iconName = iconName;
    }

    /**
     * Retrieve the section name for this item.
     *
     * @return section name
     */
    public String getSection() {
        // Never null, by the constructor's check.
        return section;
    }

    /**
     * Retrieve the help topic ID associated with this dialog.
     *
     * @return help topic ID
     */
    public String getHelpID() {
        // Either a help file obtained from a HelpTopic constant during initialization or a literal
        // page path, as with "Links/file_links.htm" for EditFileLinkDialog.
        return helpId;
    }

    /**
     * Retrieve the default width for the dialog box.
     *
     * @return width in pixels
     */
    public int getWidth() {
        // A default only; always positive by the constructor's range check, e.g. 800 for
        // AnalysisDialog.
        return width;
    }

    /**
     * Retrieve the default height for the dialog box.
     *
     * @return height in pixels
     */
    public int getHeight() {
        // A default only; always positive by the constructor's range check, e.g. 600 for
        // AnalysisDialog.
        return height;
    }

    /**
     * Retrieve the name of the icon to display in the dialog.
     *
     * May be the empty string.
     *
     * @return icon name
     */
    String getIconName() {
        // Package-private, so only code in app.dialog reads it; the empty string marks entries
        // built without an icon, such as GetIntDialog.
        return iconName;
    }
}
