/*
 * Lists menu and button actions as enum constants, each bundling a lookup key, a label, a tool
 * tip, an icon name and a default keyboard shortcut. Labels and tool tips are either literal
 * English or ResourceStrings lookups, some filled in with TabLabels names, and all of them are
 * computed once when the enum class initializes. Default shortcuts are built from a key code plus
 * modifier masks from three private helpers, so the menu key follows the platform. At run time
 * getKeyStroke, getAccelerator, getKeyStroke2 and getShortcutText all go through the shortcut
 * store from ComponentFactory, keyed by the constant's key string, so the stroke in effect may
 * differ from getDefaultKeyStroke.
 */
package actions;

import app.model.TabLabels;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import language.ResourceStrings;
import text.TextUtils;

import app.swing.factory.ComponentFactory;

/**
 * An action that can appear on menu or button.
 */
public enum MenuAction {
    /**
     * The label joins the localized CREATE ADDON text, one space and the character tab label with
     * its first letter raised by TextUtils.upperCaseStart, and the tool tip feeds the same word
     * into its {0} placeholder. Masks are combined by addition, which equals a bitwise OR because
     * SHIFT_MASK (1) and CTRL_MASK (2) share no bits: on Windows or Linux this gives 3,
     * Shift+Ctrl+F8, and on macOS it gives Shift+Command+F8.
     */
    addonCharacter("addon-character", ResourceStrings.getString("CREATE ADDON") + " " +
            TextUtils.upperCaseStart(TabLabels.getCharacter()),
            ResourceStrings.getString("CREATE ADDON {0} TOOLTIP", TextUtils.upperCaseStart(TabLabels.getCharacter())),
            "CharacterAddon", KeyStroke.getKeyStroke(KeyEvent.VK_F8, shiftMask() + menuShortcutMask())),

    /**
     * The four alignment constants use literal English text rather than ResourceStrings, so their
     * labels do not change with the language. Alt plus the menu key keeps alignCenter apart from
     * copy (menu+C), findCliches (Alt+C) and textCompare (Shift+menu+C), since a KeyStroke
     * compares its modifiers as well as its key code.
     */
    alignCenter("center-justify", "Align Center", "Align text to the center",
            "AlignCenter", KeyStroke.getKeyStroke(KeyEvent.VK_C, altMask() + menuShortcutMask())),
    
    alignJustified("justify", "Align Justified", "Align text to left and right margins adding spaces as necessary",
            "AlignJustified", KeyStroke.getKeyStroke(KeyEvent.VK_J, altMask() + menuShortcutMask())),
    
    alignLeft("left-justify", "Align Left", "Align text to the left",
            "AlignLeft", KeyStroke.getKeyStroke(KeyEvent.VK_L, altMask() + menuShortcutMask())),
    
    alignRight("right-justify", "Align Right", "Align text to the right",
            "AlignRight", KeyStroke.getKeyStroke(KeyEvent.VK_R, altMask() + menuShortcutMask())),
    
    bold("font-bold", ResourceStrings.getString("SET SELECTED TO BOLD"),
            ResourceStrings.getString("SET SELECTED TEXT TO BOLD"),
            "Bold", KeyStroke.getKeyStroke(KeyEvent.VK_B, menuShortcutMask())),
    
    bookOutline("book-outline", ResourceStrings.getString("BOOK OUTLINE"),
            ResourceStrings.getString("BOOK OUTLINE TOOLTIP"),
            "StoryOutline", KeyStroke.getKeyStroke(KeyEvent.VK_F3, menuShortcutMask())),
    
    /**
     * Caret constants pass an empty icon name. Modifier 0 makes the bare key the shortcut, so
     * Home, End, Up and Down move by line, while the same arrow keys with the menu key move by
     * word or paragraph in the constants below.
     */
    caretBeginLine("caret-begin-line", "Line Start", "Move cursor to start of line",
            "", KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0)),
    
    caretBeginParagraph("caret-begin-paragraph", "Paragraph Start", "Move cursor to start of paragraph",
            "", KeyStroke.getKeyStroke(KeyEvent.VK_UP, menuShortcutMask())),
    
    caretDown("caret-down", "Down Line", "Move cursor down one line",
            "", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0)),
    
    caretEndLine("caret-end-line", "Line End", "Move cursor to end of line",
            "", KeyStroke.getKeyStroke(KeyEvent.VK_END, 0)),
    
    caretEndParagraph("caret-end-paragraph", "Paragraph End", "Move cursor to end of paragraph",
            "", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, menuShortcutMask())),
    
    caretNextWord("caret-next-word", "Next Word", "Move cursor to next word",
            "", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, menuShortcutMask())),
    
    caretPreviousWord("caret-previous-word", "Previous Word", "Move cursor to previous word",
            "", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, menuShortcutMask())),
    
    caretUp("caret-up", "Up Line", "Move cursor up one line",
            "", KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0)),

    /**
     * Link constants take the digit row with the menu key: chapter 1, scene 2, character 3, event
     * 4, location 5, prop 6, idea 7, note 8, reference 9. Each label and tool tip is a pattern
     * whose {0} placeholder is filled with the matching TabLabels name as it stands when the class
     * initializes. The same digits with Alt alone start the phrase finders, and 9 with Shift or
     * Alt added to the menu key opens the prompt set actions.
     */
    chapterLink("chapter-link", ResourceStrings.getString("ADD {0} LINK", TabLabels.getChapterLabel()),
            ResourceStrings.getString("ADD A LINK TO {0}", TabLabels.getChapterLabel()),
            "Chapter", KeyStroke.getKeyStroke(KeyEvent.VK_1, menuShortcutMask())),

    characterLink("character-link", ResourceStrings.getString("ADD {0} LINK", TabLabels.getCharacter()),
            ResourceStrings.getString("ADD A LINK TO {0}", TabLabels.getCharacter()),
            "Character", KeyStroke.getKeyStroke(KeyEvent.VK_3, menuShortcutMask())),

    copy("copy", ResourceStrings.getString("COPY TEXT TO CLIPBOARD"),
            ResourceStrings.getString("COPY SELECTED TEXT TO CLIPBOARD"),
            "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, menuShortcutMask())),
    
    cut("cut", ResourceStrings.getString("CUT SELECTED TEXT"),
            ResourceStrings.getString("CUT SELECTED TEXT"),
            "Cut", KeyStroke.getKeyStroke(KeyEvent.VK_X, menuShortcutMask())),
    
    editPromptSet("edit-prompt-set", ResourceStrings.getString("EDIT PROMPT SET"),
            ResourceStrings.getString("EDIT PROMPT SET TOOLTIP"),
            "EditPromptSet", KeyStroke.getKeyStroke(KeyEvent.VK_9, shiftMask() + menuShortcutMask())),

    /**
     * end and home use the menu key with End and Home, which keeps them apart from caretEndLine
     * and caretBeginLine, which take the bare keys.
     */
    end("end", ResourceStrings.getString("GO TO END"),
                    ResourceStrings.getString("GO TO END OF TEXT"),
            "End", KeyStroke.getKeyStroke(KeyEvent.VK_END, menuShortcutMask())),

    eventLink("event-link", ResourceStrings.getString("ADD {0} LINK", TabLabels.getEvent()),
            ResourceStrings.getString("ADD A LINK TO {0}", TabLabels.getEvent()),
            "Event", KeyStroke.getKeyStroke(KeyEvent.VK_4, menuShortcutMask())),

    /**
     * The export shortcuts follow a pattern. The modifier picks the target: Shift for background,
     * Alt for book and Shift+Alt for cover page. The function key picks the format: F5 setup, F6
     * Doc, F7 RTF, F8 ePub, F9 PDF, F10 HTML and F11 text.
     */
    exportBackgroundDOC("export-background-doc", "Export as Doc", "Export background as Doc (MS Word format)",
            "ExportDoc", KeyStroke.getKeyStroke(KeyEvent.VK_F6, shiftMask())),

    exportBackgroundEPUB("export-background-epub", "Export as ePub", "Export background as ePub (eReader format)",
                        "ExportEpub", KeyStroke.getKeyStroke(KeyEvent.VK_F8, shiftMask())),

    exportBackgroundHTML("export-background-html", "Export as HTML", "Export background as HTML (web page format)",
                        "ExportHtml", KeyStroke.getKeyStroke(KeyEvent.VK_F10, shiftMask())),

    exportBackgroundPDF("export-background-pdf", "Export as PDF", "Export background as PDF (Adobe Acrobat format)",
                        "ExportPdf", KeyStroke.getKeyStroke(KeyEvent.VK_F9, shiftMask())),

    exportBackgroundRTF("export-background-rtf", "Export as RTF", "Export background as RTF (word processor format)",
                "ExportRtf", KeyStroke.getKeyStroke(KeyEvent.VK_F7, shiftMask())),

    exportBackgroundSetup("export-background-setup", "Setup", "Export background setup",
            "ExportSetup", KeyStroke.getKeyStroke(KeyEvent.VK_F5, shiftMask())),

    exportBackgroundText("export-background-text", "Export as Text", "Export background as plain text (text editor format)",
            "ExportText", KeyStroke.getKeyStroke(KeyEvent.VK_F11, shiftMask())),

    exportBookDOC("export-book-doc", "Export as Doc", "Export book as Doc (MS Word format)",
                "ExportDoc", KeyStroke.getKeyStroke(KeyEvent.VK_F6, altMask())),

    exportBookEPUB("export-book-epub", "Export as ePub", "Export book as ePub (eReader format)",
                "ExportEpub", KeyStroke.getKeyStroke(KeyEvent.VK_F8, altMask())),

    exportBookHTML("export-book-html", "Export as HTML", "Export book as HTML (web page format)",
                "ExportHtml", KeyStroke.getKeyStroke(KeyEvent.VK_F10, altMask())),

    exportBookPDF("export-book-pdf", "Export as PDF", "Export book as PDF (Adobe Acrobat format)",
                "ExportPdf", KeyStroke.getKeyStroke(KeyEvent.VK_F9, altMask())),

    exportBookRTF("export-book-rtf", "Export as RTF", "Export book as RTF (word processor format)",
                "ExportRtf", KeyStroke.getKeyStroke(KeyEvent.VK_F7, altMask())),

    exportBookSetup("export-book-setup", "Setup", "Export Book Setup",
                    "ExportSetup", KeyStroke.getKeyStroke(KeyEvent.VK_F5, altMask())),

    exportBookText("export-book-text", "Export as Text", "Export book as plain text (text editor format)",
                "ExportText", KeyStroke.getKeyStroke(KeyEvent.VK_F11, altMask())),

    exportCoverPageDOC("export-cover-page-doc", "Export as Doc", "Export cover page as Doc (MS Word format)",
            "ExportDoc", KeyStroke.getKeyStroke(KeyEvent.VK_F6, shiftMask() + altMask())),

    exportCoverPageEPUB("export-cover-page-epub", "Export as ePub", "Export cover page as ePub (eReader format)",
            "ExportEpub", KeyStroke.getKeyStroke(KeyEvent.VK_F8, shiftMask() + altMask())),

    exportCoverPageHTML("export-cover-page-html", "Export as HTML", "Export cover page as HTML (web page format)",
            "ExportHtml", KeyStroke.getKeyStroke(KeyEvent.VK_F10, shiftMask() + altMask())),

    exportCoverPagePDF("export-cover-page-pdf", "Export as PDF", "Export cover page as PDF (Adobe Acrobat format)",
            "ExportPdf", KeyStroke.getKeyStroke(KeyEvent.VK_F9, shiftMask() + altMask())),

    exportCoverPageRTF("export-cover-page-rtf", "Export as RTF", "Export cover page as RTF (word processor format)",
            "ExportRtf", KeyStroke.getKeyStroke(KeyEvent.VK_F7, shiftMask() + altMask())),

    exportCoverPageSetup("export-cover-page-setup", "Setup", "Export cover page setup",
            "ExportSetup", KeyStroke.getKeyStroke(KeyEvent.VK_F5, shiftMask() + altMask())),

    exportCoverPageText("export-cover-page-text", "Export as Text", "Export cover page as plain text (text editor format)",
            "ExportText", KeyStroke.getKeyStroke(KeyEvent.VK_F11, shiftMask() + altMask())),
    
    /**
     * exportGeneralSetup does not follow the export pattern above: it adds the menu key to
     * Shift+F5, which separates it from exportBackgroundSetup (Shift+F5 alone) and storyBoard
     * (menu+F5).
     */
    exportGeneralSetup("export-general-setup", "Export Setup", "Settings common to all exporting",
                    "ExportSetup", KeyStroke.getKeyStroke(KeyEvent.VK_F5, shiftMask() + menuShortcutMask())),

    find("find", ResourceStrings.getString("FIND"),
                    ResourceStrings.getString("FIND"),
                    "Search", KeyStroke.getKeyStroke(KeyEvent.VK_F, menuShortcutMask())),
    
    findCliches("find-cliches", ResourceStrings.getString("CLICHES"),
                    ResourceStrings.getString("FIND CLICHES"),
                    "Cliches", KeyStroke.getKeyStroke(KeyEvent.VK_C, altMask())),

    /**
     * The three phrase finders share the RepeatedPhrases icon and differ in label, tool tip and
     * digit. Icon names are not unique here, as find, globalFind and webSearch also share Search.
     */
    find2WordPhrases("find-2-word-phrases", ResourceStrings.getString("TWO WORD PHRASES"),
                    ResourceStrings.getString("FIND REPEATED TWO WORD PHRASES"),
                    "RepeatedPhrases", KeyStroke.getKeyStroke(KeyEvent.VK_2, altMask())),
    
    find3WordPhrases("find-3-word-phrases", ResourceStrings.getString("THREE WORD PHRASES"),
                    ResourceStrings.getString("FIND REPEATED THREE WORD PHRASES"),
                    "RepeatedPhrases", KeyStroke.getKeyStroke(KeyEvent.VK_3, altMask())),
    
    find4WordPhrases("find-4-word-phrases", ResourceStrings.getString("FOUR WORD PHRASES"),
                    ResourceStrings.getString("FIND REPEATED FOUR WORD PHRASES"),
                    "RepeatedPhrases", KeyStroke.getKeyStroke(KeyEvent.VK_4, altMask())),

    findPadding("find-padding", ResourceStrings.getString("PADDING"),
                    ResourceStrings.getString("FIND UNNECESSARY PADDING IN TEXT"),
                    "Padding", KeyStroke.getKeyStroke(KeyEvent.VK_M, altMask())),

    findRepeatedWords("find-repeated-words", ResourceStrings.getString("REPEATED WORDS"),
                    ResourceStrings.getString("FIND REPEATED WORDS"),
                    "RepeatedWords", KeyStroke.getKeyStroke(KeyEvent.VK_R, altMask())),

    fullScreenEditor("full-screen-editor", "Full Screen Editor", "Show an editor with minimal distractions",
                    "FullScreen", KeyStroke.getKeyStroke(KeyEvent.VK_E, shiftMask() + menuShortcutMask())),
    
    globalFind("global-find", ResourceStrings.getString("GLOBAL FIND"),
            ResourceStrings.getString("GLOBAL FIND TOOLTIP"),
            "Search", KeyStroke.getKeyStroke(KeyEvent.VK_F10, menuShortcutMask())),

    globalReplace("global-replace", ResourceStrings.getString("GLOBAL REPLACE"),
            ResourceStrings.getString("GLOBAL REPLACE TOOLTIP"),
            "Replace", KeyStroke.getKeyStroke(KeyEvent.VK_F11, menuShortcutMask())),
    
    home("home", ResourceStrings.getString("GO TO START"),
                    ResourceStrings.getString("GO TO START OF TEXT"),
            "Home", KeyStroke.getKeyStroke(KeyEvent.VK_HOME, menuShortcutMask())),
    
    insertAccent("insert-accent", ResourceStrings.getString("ACCENTS"),
            ResourceStrings.getString("ACCENTS TOOLTIP"),
            "Accents", KeyStroke.getKeyStroke(KeyEvent.VK_K, menuShortcutMask())),

    insertUnicode("insert-unicode", ResourceStrings.getString("INSERT UNICODE CHARACTER"),
            ResourceStrings.getString("INSERT UNICODE CHARACTER TOOLTIP"),
            "Unicode", KeyStroke.getKeyStroke(KeyEvent.VK_D, menuShortcutMask())),

    importText("import-text", ResourceStrings.getString("IMPORT TEXT FROM FILE"),
            ResourceStrings.getString("IMPORT TEXT FROM FILE AND ADD AT CURSOR POSITION"),
            "ImportText", KeyStroke.getKeyStroke(KeyEvent.VK_M, menuShortcutMask())),

    insert("insert-content", "Insert", "Insert text from clipboard",
            "Home", KeyStroke.getKeyStroke(KeyEvent.VK_G, menuShortcutMask())),

    ideaLink("idea-link", ResourceStrings.getString("ADD {0} LINK", TabLabels.getIdeaLabel()),
            ResourceStrings.getString("ADD A LINK TO {0}", TabLabels.getIdeaLabel()),
            "Idea", KeyStroke.getKeyStroke(KeyEvent.VK_7, menuShortcutMask())),
    
    italic("font-italic", ResourceStrings.getString("SET SELECTED TO ITALIC"),
            ResourceStrings.getString("SET SELECTED TEXT TO ITALIC"),
            "Italic", KeyStroke.getKeyStroke(KeyEvent.VK_I, menuShortcutMask())),

    keyboardShortcuts("keyboard-shortcuts", "Show Keyboard Shortcuts", "Show current settings for keyboard shortcuts",
            "KeyboardShortcuts", KeyStroke.getKeyStroke(KeyEvent.VK_K, altMask())),

    locationLink("location-link", ResourceStrings.getString("ADD {0} LINK", TabLabels.getLocation()),
            ResourceStrings.getString("ADD A LINK TO {0}", TabLabels.getLocation()),
            "Location", KeyStroke.getKeyStroke(KeyEvent.VK_5, menuShortcutMask())),

    newProject("new-project", ResourceStrings.getString("NEW PROJECT"),
            ResourceStrings.getString("NEW PROJECT TOOLTIP"),
            "StoryNew", KeyStroke.getKeyStroke(KeyEvent.VK_N, menuShortcutMask())),
            
    noteLink("note-link", ResourceStrings.getString("ADD {0} LINK", TabLabels.getNote()),
            ResourceStrings.getString("ADD A LINK TO {0}", TabLabels.getNote()),
            "Note", KeyStroke.getKeyStroke(KeyEvent.VK_8, menuShortcutMask())),
    
    paste("paste", ResourceStrings.getString("PASTE TEXT FROM CLIPBOARD"),
            ResourceStrings.getString("PASTE TEXT FROM CLIPBOARD"),
            "Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, menuShortcutMask())),

    propLink("prop-link", ResourceStrings.getString("ADD {0} LINK", TabLabels.getPropLabel()),
            ResourceStrings.getString("ADD A LINK TO {0}", TabLabels.getPropLabel()),
            "Prop", KeyStroke.getKeyStroke(KeyEvent.VK_6, menuShortcutMask())),

    /**
     * Unlike addonCharacter, this label uses TabLabels.getCapitalizedCharacterLabel directly, and
     * the tool tip fills its {0} placeholder with the same capitalized word. Menu+F8 here and
     * Shift+menu+F8 on addonCharacter differ only by Shift.
     */
    randomCharacter("random-character", ResourceStrings.getString("CREATE RANDOM") + " " +
                                       TabLabels.getCapitalizedCharacterLabel(),
                    ResourceStrings.getString("RANDOM {0} TOOLTIP", TabLabels.getCapitalizedCharacterLabel()),
                    "Random", KeyStroke.getKeyStroke(KeyEvent.VK_F8, menuShortcutMask())),

    redo("redo", ResourceStrings.getString("REDO"), "Redo changes removed by undo",
            "Redo", KeyStroke.getKeyStroke(KeyEvent.VK_Y, menuShortcutMask())),
    
    referenceLink("reference-link", ResourceStrings.getString("ADD {0} LINK", TabLabels.getReferenceLabel()),
            ResourceStrings.getString("ADD A LINK TO {0}", TabLabels.getReferenceLabel()),
            "Reference", KeyStroke.getKeyStroke(KeyEvent.VK_9, menuShortcutMask())),

    replace("replace", ResourceStrings.getString("REPLACE"), "Replace text",
            "Replace", KeyStroke.getKeyStroke(KeyEvent.VK_R, menuShortcutMask())),

    readability("readability", ResourceStrings.getString("READABILITY"),
            ResourceStrings.getString("READABILITY TOOLTIP"),
            "Readability", KeyStroke.getKeyStroke(KeyEvent.VK_Q, menuShortcutMask())),

    saveProject("save-project", ResourceStrings.getString("SAVE"),
            ResourceStrings.getString("SAVE CURRENT PROJECT"),
            "SaveProject", KeyStroke.getKeyStroke(KeyEvent.VK_S, menuShortcutMask())),

    /**
     * saveProjectAs is bound to bare F12 with modifier 0, while wordFrequency uses menu+F12, so
     * the two strokes differ.
     */
    saveProjectAs("save-project-as", "Save As", "Save current project with new name",
            "SaveProject", KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0)),

    sceneLink("scene-link", ResourceStrings.getString("ADD {0} LINK", TabLabels.getSceneLabel()),
            ResourceStrings.getString("ADD A LINK TO {0}", TabLabels.getSceneLabel()),
            "Scene", KeyStroke.getKeyStroke(KeyEvent.VK_2, menuShortcutMask())),
    
    selectAll("select-all", ResourceStrings.getString("SELECT TEXT"),
            ResourceStrings.getString("SELECT ALL TEXT"),
            "SelectAllText", KeyStroke.getKeyStroke(KeyEvent.VK_A, menuShortcutMask())),

    spellCheck("spell-check", ResourceStrings.getString("SPELLING CHECKER"),
            ResourceStrings.getString("CHECK SPELLING"),
            "SpellCheck", KeyStroke.getKeyStroke(KeyEvent.VK_L, menuShortcutMask())),

    strikeThrough("strike-through", "Strikethrough", "Put a line through selected text",
            "StrikeThrough", KeyStroke.getKeyStroke(KeyEvent.VK_S, shiftMask() + menuShortcutMask())),

    subscript("subscript", ResourceStrings.getString("SUBSCRIPT"),
            "Create small letters below text line",
            "Subscript", KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, menuShortcutMask())),

    superscript("superscript", ResourceStrings.getString("SUPERSCRIPT"),
            "Create small letters above text line",
            "Superscript", KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, shiftMask() + menuShortcutMask())),

    storyBoard("story-board", ResourceStrings.getString("STORY BOARD"),
            ResourceStrings.getString("STORY BOARD TOOLTIP"),
            "StoryBoard", KeyStroke.getKeyStroke(KeyEvent.VK_F5, menuShortcutMask())),

    storylineEditor("storyline-editor", "Storyline Editor", "Shows who does what, where and when",
            "StorylineEditor", KeyStroke.getKeyStroke(KeyEvent.VK_F6, menuShortcutMask())),

    /**
     * The localized SHOW READABILITY text is passed through TextUtils.getSentenceCase before being
     * stored, so the label holds the converted form rather than the raw resource string.
     */
    storyReadability("story-readability", TextUtils.getSentenceCase(ResourceStrings.getString("SHOW READABILITY")),
            ResourceStrings.getString("SHOW READABILITY AND READING AGE"),
            "Readability", KeyStroke.getKeyStroke(KeyEvent.VK_F2, menuShortcutMask())),
    
    storyWordCount("story-word-count", ResourceStrings.getString("TOTAL WORD COUNT"),
            ResourceStrings.getString("TOTAL WORD COUNT TOOLTIP"),
            "WordCount", KeyStroke.getKeyStroke(KeyEvent.VK_F1, menuShortcutMask())),

    textCompare("text-compare", "Text Compare", "Compare text with previous versions",
            "CompareSnapshots", KeyStroke.getKeyStroke(KeyEvent.VK_C, shiftMask() + menuShortcutMask())),

    tidyTextRun("tidy-text", "Run Tidy Text", "Run tidy text using current settings",
            "TidyText", KeyStroke.getKeyStroke(KeyEvent.VK_T, shiftMask() + menuShortcutMask())),

    tidyTextSettings("tidy-text-settings", "Tidy Text Settings", "Set how text is changed. E.g. Remove duplicate spaces",
            "ConfigureTidyText", KeyStroke.getKeyStroke(KeyEvent.VK_O, shiftMask() + menuShortcutMask())),

    thesaurus("thesaurus", "Thesaurus", "Look up alternative words",
            "Thesaurus", KeyStroke.getKeyStroke(KeyEvent.VK_T, menuShortcutMask())),

    underline("font-underline", ResourceStrings.getString("UNDERLINE SELECTED"),
            ResourceStrings.getString("UNDERLINE SELECTED TEXT"),
            "Underline", KeyStroke.getKeyStroke(KeyEvent.VK_U, menuShortcutMask())),

    undo("undo", ResourceStrings.getString("UNDO"), "Undo changes to text",
            "Undo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, menuShortcutMask())),

    usePromptSet("use-prompt-set", ResourceStrings.getString("USE PROMPT SET"),
            ResourceStrings.getString("USE PROMPT SET TOOLTIP"),
            "UsePromptSet", KeyStroke.getKeyStroke(KeyEvent.VK_9, altMask() + menuShortcutMask())),
    
    /**
     * The web search constants build modifiers with a literal bitwise OR of InputEvent masks
     * instead of the helpers. ALT_MASK (8) | SHIFT_MASK (1) gives 9, the same value altMask() +
     * shiftMask() would give. No menu key is involved, so these strokes are the same on every
     * platform.
     */
    webDictionary("web-dictionary", ResourceStrings.getString("DICTIONARY"),
            ResourceStrings.getString("SEARCH INTERNET DICTIONARY FOR WORD OR PHRASE"),
            "Dictionary", KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK)),
    
    webEncyclopedia("web-encyclopedia", ResourceStrings.getString("ENCYCLOPEDIA"),
            ResourceStrings.getString("SEARCH INTERNET ENCYCLOPEDIA FOR WORD OR PHRASE"),
            "Encyclopedia", KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK)),
    
    webImage("web-image", ResourceStrings.getString("IMAGE"),
            ResourceStrings.getString("SEARCH THE INTERNET FOR AN IMAGE"),
            "Image", KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK)),

    webQuote("web-quote", ResourceStrings.getString("QUOTE"),
            ResourceStrings.getString("SEARCH WEB FOR QUOTE"),
            "Quote", KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK)),

    webRhyme("web-rhyme", ResourceStrings.getString("RHYME"),
            ResourceStrings.getString("SEARCH WEB FOR RHYME"),
            "Rhyme", KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK)),

    webSearch("web-search", ResourceStrings.getString("SEARCH"),
            ResourceStrings.getString("SEARCH THE INTERNET FOR WORD OR PHRASE"),
            "Search", KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK)),

    webThesaurus("web-thesaurus", "Thesaurus", "Search web thesaurus for text",
            "Thesaurus", KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK)),

    wordCount("word-count", ResourceStrings.getString("WORD COUNT"),
            ResourceStrings.getString("GET WORD COUNT"),
            "WordCount", KeyStroke.getKeyStroke(KeyEvent.VK_F1, menuShortcutMask())),

    wordFrequency("word-frequency", ResourceStrings.getString("WORD FREQUENCY"),
            ResourceStrings.getString("WORD FREQUENCY TOOLTIP"),
            "WordFrequency", KeyStroke.getKeyStroke(KeyEvent.VK_F12, menuShortcutMask())),
    
    writingTargets("writing-targets", ResourceStrings.getString("WRITING TARGETS"),
            ResourceStrings.getString("WRITING TARGETS TOOLTIP"),
            "Targets", KeyStroke.getKeyStroke(KeyEvent.VK_F7, menuShortcutMask()));

    /**
     * Each field starts with a default, but Java runs field initializers before the constructor
     * body, and the constructor sets all five, so these defaults are overwritten for every
     * constant.
     */
    private String key = "";
    private String text = "";
    private String toolTip = "";
    private String iconName = "";
    /**
     * Holds the declared default shortcut only; getDefaultKeyStroke returns it as is, and
     * getKeyStroke passes it to the shortcut store together with the key.
     */
    private KeyStroke keyStroke = null;

    /**
     * Get the menu shortcut mask for this platform.
     * @return the shortcut mask
     */
    private static int menuShortcutMask() {
        // Toolkit.getMenuShortcutKeyMask gives the platform's menu modifier, CTRL_MASK on Windows
        // and Linux and META_MASK (Command) on macOS. It is called while the enum constants are
        // built, once for each constant that uses it. In a headless environment it throws
        // HeadlessException, and initialization of MenuAction then fails. Static helpers like this
        // one can be called from constant initializers because they read no static fields, which
        // would not yet be set at that point.
        return Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    }

    /**
     * Get the Swing shift mask to use for shortcuts.
     * @return InputEvent.SHIFT_MASK
     */
    private static int shiftMask() {
        // Returns the older SHIFT_MASK, the same mask family that getMenuShortcutKeyMask returns,
        // so the two can be summed into one modifiers value.
        return InputEvent.SHIFT_MASK;
    }

    /**
     * Get the Swing alt mask to use for shortcuts.
     * @return InputEvent.ALT_MASK
     */
    private static int altMask() {
        // ALT_MASK is 8, a bit distinct from Shift (1), Ctrl (2) and Meta (4), so adding it to the
        // others never carries into another modifier.
        return InputEvent.ALT_MASK;
    }

    /**
     * Constructor with just the fields needed.
     * @param key the key
     * @param text default text
     * @param toolTipText default tool tip
     * @param iconName default icon name
     * @param keyStroke default key stroke
     */
    MenuAction(String key, String text, String toolTipText, String iconName, KeyStroke keyStroke) {
        // Enum constructors run once per constant, in declaration order, while the class
        // initializes. The setters store the arguments unchanged with no checks. No constant
        // passes null, and the empty icon names of the caret constants are kept as given.
        setKey(key);
        setText(text);
        setToolTipText(toolTipText);
        setIconName(iconName);
        setKeyStroke(keyStroke);
    }

    /**
     * Get the key that uniquely identifies this menu action.
     * It is used to look up the shortcut setting for this action.
     * @return the key
     */
    public String getKey() {
        // The key strings are all distinct and do not follow the constant names (alignCenter uses
        // center-justify). Renaming a constant therefore leaves the lookup key alone, while
        // editing a key string changes what getKeyStroke asks the shortcut store for.
        return key;
    }

    /**
     * Text to show on menu item or button.
     * @return default text
     */
    public String getText() {
        // Returns the string computed during class initialization. ResourceStrings and TabLabels
        // are not consulted again, so a later language or label change does not reach this value.
        return text;
    }

    /**
     * The tool tip to show when hovering over the menu item or button.
     * @return  default tool tip
     */
    public String getToolTipText() {
        return toolTip;
    }

    /**
     * Get the name of default icon file to use.
     * @return default icon name
     */
    public String getIconName() {
        return iconName;
    }

    /**
     * The short cut to use for this menu item or button, falling back to the default one.
     * @return the key stroke
     */
    public KeyStroke getKeyStroke() {
        // Each call goes through ComponentFactory.loadShortcuts() and then asks the result for the
        // stroke under key, handing over the declared keyStroke. Nothing is cached in this enum,
        // so getAccelerator, getKeyStroke2 and getShortcutText repeat that lookup every time they
        // are called.
        return ComponentFactory.loadShortcuts().getKeyStroke(key, keyStroke);
    }

    /**
     * The short cut declared with this constant, whatever the user has saved.
     * @return the default key stroke
     */
    public KeyStroke getDefaultKeyStroke() {
        // Bypasses the shortcut store entirely, so callers can compare the declared default with
        // the stroke currently in effect from getKeyStroke.
        return keyStroke;
    }

    /**
     * The short cut in effect, as a menu item's or button's key stroke.
     * @return the key stroke, the same as getKeyStroke()
     */
    public KeyStroke getKeyStroke2() {
        // Delegates to getKeyStroke, so it always yields the same stroke as getKeyStroke and
        // getAccelerator; a change to getKeyStroke changes all three.
        return getKeyStroke();
    }

    /**
     * The short cut in effect, as a menu item's accelerator.
     * @return the key stroke, the same as getKeyStroke()
     */
    public KeyStroke getAccelerator() {
        // Same delegation as getKeyStroke2, named for use as a menu item accelerator.
        return getKeyStroke();
    }

    /**
     * Set the key for this menu action.
     * @param key the key
     */
    protected void setKey(String key) {
        // The setters are protected, which in an enum makes them callable from this class and from
        // classes in package actions. Each constant is a single shared instance, so a change made
        // through a setter is seen everywhere the constant is used.
        this.key = key;
    }

    /**
     * Set the default text to use on menu item or button.
     * @param text the default text
     */
    protected void setText(String text) {
        // Stores the label as given; constants with ResourceStrings labels pass the already
        // looked-up text, not the resource key.
        this.text = text;
    }

    /**
     * Set the tool tip to use when hovering over the menu item or button.
     * @param toolTipText the tool tip
     */
    protected void setToolTipText(String toolTipText) {
        // The field is named toolTip while the accessor pair uses toolTipText; both refer to this
        // one value.
        this.toolTip = toolTipText;
    }

    /**
     * Set the name of the default icon file to use.
     * @param iconName the name of the icon
     */
    protected void setIconName(String iconName) {
        // Only the name is stored; no icon is loaded here, and an empty string is kept as is.
        this.iconName = iconName;
    }

    /**
     * Set the default shortcut to use.
     * @param keyStroke the default shortcut
     */
    protected void setKeyStroke(KeyStroke keyStroke) {
        // Changes only the declared default; getKeyStroke still consults the shortcut store and
        // merely passes this value along with the key.
        this.keyStroke = keyStroke;
    }

    /**
     * Get a description of the keyboard shortcut for this menu action.
     * @return description of the key stroke
     */
    public String getShortcutText() {
        // Turns the stroke in effect into readable text. Because it calls getKeyStroke, a null
        // from the shortcut store would throw NullPointerException at toString. For a stroke whose
        // toString is "shift ctrl pressed F8", the steps give "SHIFT CTRL PRESSED F8", then "SHIFT
        // CTRL  F8", then "SHIFT CTRL F8", and finally "SHIFT + CTRL + F8".
        String result = getKeyStroke().toString();
        // Upper-casing first lets the search for PRESSED match the word whatever case toString
        // wrote it in.
        result = result.toUpperCase().trim();
        // Removing PRESSED leaves a double space between the modifiers and the key, or a leading
        // space when there are no modifiers.
        result = result.replace("PRESSED", "");
        // One pass collapses the double space left by the removed word; without it the final
        // replacement would put two plus signs in a row.
        result = result.replaceAll("  ", " ");
        result = result.replace("-", " + ");
        // This second trim matters for strokes without modifiers: "pressed HOME" becomes " HOME"
        // after the removal, and without trimming again the last step would return " + HOME"
        // instead of "HOME".
        result = result.trim();
        // Every remaining single space becomes a plus separator, so this must run after the spaces
        // are collapsed and trimmed.
        return result.replaceAll(" ", " + ");
    }
}
