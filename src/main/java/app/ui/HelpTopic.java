/*
 * Names each help page the application can open and maps it to a relative path made of a folder
 * and an .htm file name. The path is fixed in the constructor through a private setter, so callers
 * can only read it with getHelpFile. Several constants share a folder, and a few share the same
 * page.
 */
package app.ui;

public enum HelpTopic {
    
    /**
     * Paths keep their spaces and capitals exactly as written, and changing a string changes which
     * page that constant requests.
     */
    Acknowledgements("Acknowledgements/people_who_have_helped.htm"),
    InsertAccentedCharacter("Accents/inserting_an_accented_character.htm"),
    UnicodeCharacters("The Editor/unicode_characters.htm"),
    /**
     * WordFrequency opens a page in Writing Tools, while FindingWordFrequency further down opens a
     * different page in the Word Frequency folder.
     */
    WordFrequency("Writing Tools/word_frequency.htm"),
    CharactersFromAddOns("Add Ons/creating_characters_from_add_ons.htm"),
    IntroductionToAddOns("Add Ons/introduction_to_add_ons.htm"),
    AddingAndDeletingItems("Adding and Deleting Items/introduction_to_adding_and_deleting_items.htm"),
    IntroductionToBackMatter("Back Matter/introduction_to_back_matter.htm"),
    IntroductionToBackingUp("Backing Up/introduction_to_backing_up.htm"),
    Chapters("Chapters and Scenes/Chapters.htm"),
    IntroctionsToChaptersAndScenes("Chapters And Scenes/introduction_to_chapters_and_scenes.htm"),
    Scenes("Chapters and Scenes/Scenes.htm"),
    FamilyRelationships("Characters/family.htm"),
    /**
     * CharacterIcons and CharacterPicture both open the picture selector page, so editing that
     * path affects both.
     */
    CharacterIcons("The Picture Selector/pictures.htm"),
    /**
     * Index points at a top-level page with no folder, unlike HelpIndex, FAQ and ColorPicker,
     * whose index.htm files sit in their own folders.
     */
    Index("index.htm"),
    IntroductionToCharacters("Characters/introduction_to_characters.htm"),
    OtherRelationships("Characters/other.htm"),
    PersonalRelationships("Characters/personal.htm"),
    PersonalityTraits("Characters/traits.htm"),
    CharacterPicture("The Picture Selector/pictures.htm"),
    ColorPicker("Color Picker/index.htm"),
    TextCompare("Compare/index.htm"),
    TextViewingDifferences("Compare/viewing_differences.htm"),
    CompletionStatus("Completion Status/getting_started.htm"),
    /**
     * Storylines sits among the other entries here but opens a page in The Storyline Editor
     * folder, next to the storyline editor constants further down.
     */
    Storylines("The Storyline Editor/storylines_and_lines.htm"),
    CreatingAManuscript("Creating A Manuscript/introduction_to_creating_a_manuscript.htm"),
    CreatingATitle("Creating A Title/how_to_create_a_title.htm"),
    CreatingAnEBook("Creating An eBook/introduction_To_creating_an_ebook.htm"),
    CreatingCharacters("Creating Characters/introduction_to_creating_characters.htm"),
    CreatingIdeas("Ideas/creating_ideas.htm"),
    CreatingNames("Creating Names/introduction_to_creating_names.htm"),
    TheNamePicker("Creating Names/the_name_picker.htm"),
    Cliches("Critiques/cliches.htm"),
    Critiques("Critiques/introduction_to_critiques.htm"),
    Padding("Critiques/padding.htm"),
    RepeatedPhrases("Critiques/repeated_phrases.htm"),
    RepeatedWords("Critiques/repeated_words.htm"),
    EventSummary("Events/event_summary_screen.htm"),
    IntroductionToEvents("Events/introduction_to_events.htm"),
    ExportBackgroundDetails("Exporting/background_details.htm"),
    ExportBookSettings("Exporting/book_settings.htm"),
    ExportCoverPage("Exporting/cover_page.htm"),
    ExportChaptersAndScenes("Exporting/export_settings_for_chapters_and_scenes.htm"),
    ExportSetup("Exporting/export_setup.htm"),
    ExportFonts("Exporting/fonts.htm"),
    IntroductionToExporting("Exporting/introduction_to_exporting.htm"),
    FAQ("FAQ/index.htm"),
    Find("Find And Replace/find_in_editor.htm"),
    GlobalFind("Find And Replace/global_find.htm"),
    GlobalReplace("Find And Replace/global_replace.htm"),
    FindAndReplace("Find And Replace/introduction_to_find_and_replace.htm"),
    FindingHelp("Finding Help/introduction.htm"),
    IntroductionToFrontMatter("Front Matter/introduction_to_front_matter.htm"),
    HelpIndex("Help About Help/index.htm"),
    HelpMenus("Help About Help/the_help_menu.htm"),
    Tips("Help About Help/tips.htm"),
    WebHelp("Help About Help/web_site.htm"),
    CreateIdeasTool("Ideas/create_ideas_tool.htm"),
    IntroductionToIdeas("Ideas/introduction_to_ideas.htm"),
    IdentifyingColors("Identifying Color/introduction_to_identifying_colors.htm"),
    AutomaticImporting("Importing/automatic_importing.htm"),
    Importing("Importing/index.htm"),
    InteractiveImporting("Importing/interactive_importing.htm"),
    ImportSetup("Importing/setup_options.htm"),
    IntroductionToInstalling("Installing/introduction_to_installing.htm"),
    Upgrading("Installing/upgrading.htm"),
    Introduction("Introduction/index.htm"),
    KeyboardShortcuts("Keyboard Shortcuts/index.htm"),
    FileLinks("Links/file_links.htm"),
    Links("Links/introduction_to_links.htm"),
    WebLinks("Links/web_links.htm"),
    IntroductionToLocations("Locations/introduction_to_locations.htm"),
    IntroductionToNavigating("Navigating/introduction_to_navigating.htm"),
    IntroductionToNotes("Notes/introduction_to_notes.htm"),
    EditEBookMetaData("Overview/edit_ebook_metadata.htm"),
    IntroductionToOverview("Overview/introduction_to_the_overview.htm"),
    PrintMenu("Printing/the_print_menu.htm"),
    EditPromptSets("Prompt Sets/editing_prompt_sets.htm"),
    PromptSets("Prompt Sets/index.htm"),
    IntroductionToPromptSets("Prompt Sets/introduction_to_prompt_sets.htm"),
    UsingPromptSets("Prompt Sets/using_prompt_sets.htm"),
    IntroductionToProps("Props/introduction_to_props.htm"),
    IntroductionToReadability("Readability/introduction_to_readability.htm"),
    ReadabilityOfABook("Readability/showing_the_readability_of_a_book.htm"),
    ReadabilityOfText("Readability/showing_the_readability_of_text.htm"),
    References("References/index.htm"),
    IntroductionToReferences("References/introduction_to_references.htm"),
    IntroductionToSaving("Saving/introduction_to_saving.htm"),
    SavingAndLoadingItems("Saving/saving_and_loading_items.htm"),
    SceneSummaryEditor("Summary Editor/index.htm"),
    SceneSummaryEditorSelectItems("Summary Editor/selecting_items.htm"),
    IntroductionToSnapshots("Snapshots/introduction_to_snapshots.htm"),
    RestoringFromSnapshots("Snapshots/restoring_a_project_from_a_snapshot.htm"),
    ChangingDictionary("Spell Checking/changing_the_spell_checking_dictionary.htm"),
    IntroductionToSpellChecking("Spell Checking/introduction_to_spell_checking.htm"),
    IntroductionToSubmissions("Submissions/introduction_to_submissions.htm"),
    IntroductionToTextTidy("Tidy Text/introduction.htm"),
    DatePicker("The Date Picker/index.htm"),
    IntroductionToTheEditor("The Editor/introduction_to_the_editor.htm"),
    Downloads("The File Menu/downloads.htm"),
    IntroductionToFileMenu("The File Menu/introduction_to_the_file_menu.htm"),
    IntroductionToMainMenus("The Main Menus/introduction_to_the_main_menus.htm"),
    IntroductionToMainScreenAreas("The Main Screen Areas/introduction_to_the_main_screen_areas.htm"),
    BookSections("The Main Tabs/book_sections.htm"),
    ConflictChart("The Main Tabs/conflict_chart.htm"),
    EventsChart("The Main Tabs/events_chart_1.htm"),
    IntroductionToMainTabs("The Main Tabs/introduction_to_the_main_tabs.htm"),
    RelationshipsChart("The Main Tabs/relationships_chart.htm"),
    Preferences("The Preferences Dialog/preferences.htm"),
    AppearanceSettings("The Settings Menu/appearance.htm"),
    AutoSave("The Settings Menu/auto_save.htm"),
    EditorSettings("The Settings Menu/editor_settings.htm"),
    /**
     * Types is listed among the Settings Menu pages but opens a page in its own Types folder.
     */
    Types("Types/table_of_contents.htm"),
    IntroductionToSettingsMenu("The Settings Menu/introduction_to_the_settings_menu.htm"),
    SpellCheckerSettings("The Settings Menu/spell_checker_settings.htm"),
    WebSettings("The Settings Menu/web_settings.htm"),
    StoryBoardColors("The Story Board/changing_colors.htm"),
    IntroductionToStoryBoard("The Story Board/introduction_to_the_story_board.htm"),
    IntroductionToStorylineEditor("The Storyline Editor/introduction_to_the_storyline_editor.htm"),
    StorylineEditorSceneSelector("The Storyline Editor/the_scene_selector.htm"),
    StorylineEditorStorylineSelector("The Storyline Editor/the_storyline_selector.htm"),
    IntroductionToThesaurus("The Thesaurus/introduction_to_the_thesaurus.htm"),
    IntroductionToTree("The Tree/introduction_to_the_tree.htm"),
    PrintingTree("The Tree/printing_the_tree.htm"),
    TransferringToNewComputer("Transferring To A New Computer/introduction_to_transferring_to_a_new_computer.htm"),
    Unlocking("Unlocking/index.htm"),
    CreatingProject("What Is A Project/creating_a_new_project.htm"),
    IntroductionToProjects("What Is A Project/introduction_to_projects.htm"),
    IntroductionToWordCount("Word Count/introduction_to_the_word_count.htm"),
    ProjectWordCount("Word Count/project_word_count.htm"),
    WordsPerPage("Word Count/words_per_page.htm"),
    FindingWordFrequency("Word Frequency/finding_word_frequencies.htm"),
    WritingAdvice("Writing Advice/index.htm"),
    WritingTargets("Writing Targets/index.htm"),
    IntroductionToWritingTargets("Writing Targets/introduction_to_writing_targets.htm"),
    BookOutline("Writing Tools/book_outline.htm"),
    NewIn5("What Is New In Version 5/major_changes.htm"),
    PcMacDifferences("Pc and Mac Differences/introduction.htm"),
    IntroductionToWritingTools("Writing Tools/introduction_to_writing_tools.htm");
    
    /**
     * Set only in the constructor; the field is not final, but its setter is private, so nothing
     * outside the enum can change it.
     */
    private String helpFile;
    
    HelpTopic(String helpFile) {
        setHelpFile(helpFile);
    }
    
    public String getHelpFile() {
        return helpFile;
    }
    
    private void setHelpFile(String helpFile) {
        this.helpFile = helpFile;
    }
}
