/*
 * ActionSet builds a registry of Swing actions keyed by string, alongside a second map from the
 * same keys to key strokes, so menus, toolbars and keymaps can fetch both by name. The constructor
 * loads the shortcut source first and then registers the basic, web-menu, export and text actions
 * against a fresh text pane, and builds the key stroke table last. addEditorActions and
 * addLinkActions are called later with a real editor pane. They add more entries and replace some
 * earlier ones under the same keys. Every stored key stroke is resolved through keyStrokeSource,
 * so saved shortcuts take precedence over the defaults written here. createKeymap then binds each
 * key that has both an action and a stroke into a component's keymap. The tidy, full-screen and
 * text-component action tables are static, so all instances share them.
 */
package actions;

import app.find.FindTextAction;
import app.find.TextComponentAction;

import app.webmenu.DictionaryItem;
import app.webmenu.EncyclopediaItem;
import app.webmenu.ImageItem;
import app.webmenu.QuoteItem;
import app.webmenu.RhymeItem;
import app.webmenu.SearchItem;
import app.webmenu.ThesaurusItem;
import app.webmenu.WebMenuItem;

import app.story2.DocumentModel;

import app.prompts.OpenFileAction;

import readability.ReadabilityAction;
import readability.StoryReadabilityAction;

import app.storyline.export.OpenStorylineEditorAction;

import app.textstyle.AlignCenterAction;
import app.textstyle.AlignJustifiedAction;
import app.textstyle.AlignLeftAction;
import app.textstyle.AlignRightAction;
import app.textstyle.CharacterBackgroundColorAction;
import app.textstyle.CharacterForegroundColorAction;
import app.textstyle.ClearCharacterBackgroundAction;
import app.textstyle.ClearForegroundAction;
import app.textstyle.StrikeThroughAction;
import app.textstyle.SubscriptAction;
import app.textstyle.SuperscriptAction;

import app.critique.CritiqueAction;
import app.critique.PaddingAction;
import app.critique.RepeatedPhrasesAction;
import app.critique.RepeatedWordsAction;

import app.ui.cliche.ClichesAction;

import outline.BookOutlineAction;

import app.swing.factory.ComponentFactory;

import app.main.MainWindow;

import app.project.SaveProjectAction;

import storyboard.OpenStoryBoardAction;

import app.writing.TargetsAction;

import app.shortcuts.ShowShortcutsAction;

import app.addon.AddCharacterAction;
import app.addon.RandomCharacterAction;

import app.action.ShowIntroductionAction;

import app.story.AppUtils;

import app.config.features.ProductInfo;

import app.model.TabLabels;

import app.xml.NodeName;

import language.ResourceStrings;

import accents.AccentsAction;

import app.unicode.UnicodeInsertAction;

import app.editor.actions.ActionDelegate;
import app.editor.actions.FindOrReplaceAction;
import app.editor.actions.ImportTextAction;
import app.editor.actions.SelectAllAction;
import app.editor.actions.SpellCheckAction;
import app.editor.actions.ThesaurusAction;
import app.editor.actions.FullScreenEditAction;

import app.ui.link.AddLinkAction;
import app.ui.link.SceneLinkAction;

import app.tidy.action.OpenTidyDialogAction;
import app.tidy.action.TidyTextAction;

import app.snapshot.CompareTextAction;

import webmenu.WebMenuAction;

import app.link.HyperLinkAction;
import app.link.InsertLinkAction;
import app.link.PictureLinkAction;

import app.export.action.BookExportSetupAction;
import app.export.action.DocxExportAction;
import app.export.action.EpubExportAction;
import app.export.action.HtmlExportAction;
import app.export.action.PdfExportAction;
import app.export.action.RtfExportAction;
import app.export.action.TxtExportAction;

import export.background.BackgroundExportAction;
import export.background.DocBackgroundExportAction;
import export.background.EpubBackgroundExportAction;
import export.background.HtmlBackgroundExportAction;
import export.background.PdfBackgroundExportAction;
import export.background.RtfBackgroundExportAction;
import export.background.TxtBackgroundExportAction;

import export.cover.DocCoverPageExportAction;
import export.cover.EpubCoverPageExportAction;
import export.cover.HtmlCoverPageExportAction;
import export.cover.PdfCoverPageExportAction;
import export.cover.RtfCoverPageExportAction;
import export.cover.TxtCoverPageExportAction;
import export.cover.CoverPageSetupAction;

import app.export.ui.OpenExportSetupAction;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.StyledEditorKit;

import logging.Logger;

import message.Messages;

import persistence.PersistentSettings;

import shortcuts.HandleKeyStrokesInterface;

import utils.Args;

/**
 * This is a container for all actions for the
 * main program. Reference to each action can be
 * obtained from this class, and then applied
 * to menu items, tool-bars etc.
 *
 */
public final class ActionSet {
    /**
     * Single instance of global {@link TidyTextAction} used.
     */
    private static final TidyTextAction tidyTextAction = new TidyTextAction();

    /**
     * Single instance of Full Screen Edit action.
     */
    private static final FullScreenEditAction fullScreenAction = new FullScreenEditAction();

    /**
     * These names serve both as action keys and as shortcut file keys in addKeyStrokes. Their
     * actions are only registered by addEditorActions, so until that runs they have a key stroke
     * but no action.
     */
    public static final String CHARACTER_FOREGROUND_COLOR = "CharacterForegroundColor";
    public static final String CHARACTER_FOREGROUND_CLEAR = "CharacterForegroundClear";

    public static final String CHARACTER_BACKGROUND_COLOR = "CharacterBackgroundColor";
    public static final String CHARACTER_BACKGROUND_CLEAR = "CharacterBackgroundClear";

    /**
     * Set once in the constructor before any action is added, because every key stroke store reads
     * it, some of them twice.
     */
    private final HandleKeyStrokesInterface keyStrokeSource;

    /**
     * Map of strings defining actions
     * to the action itself.
     */
    private final Map actions;

    /**
     * Map of strings defining actions
     * to the Key Stroke that can trigger the
     * actions. For example, "ctrl C" might be
     * mapped to the action to copy selected text
     * to the clipboard.
     */
    private final Map keyStrokes;

    /**
     * Stored mapping of labels to the
     * text component's own actions.
     */
    private static Map textComponentActions = null;

    /**
     * Non-null after construction; most project-level actions below are built around this same
     * model.
     */
    private final DocumentModel projectData;

    /**
     * Creates the actions for the given project.
     */
    public ActionSet(DocumentModel projectData) {
        // Checked before any field or action is created, since nearly every action built below
        // holds projectData.
        Args.checkForNull(projectData, "Cannot create ActionSet with null storyData");

        this.projectData = projectData;
        // Both maps must exist before the first put: putAction and putKeyStroke throw
        // IllegalArgumentException when their map is null.
        actions = new HashMap();
        keyStrokes = new HashMap();

        // Loaded before addBasicActions, because putActionWithKeyStroke and putActionIfAbsent
        // consult it straight away.
        keyStrokeSource = ComponentFactory.loadShortcuts();

        addBasicActions();

        addWebMenuActions();

        addExportActions();

        // A stand-alone margin pane lets pane-based actions such as spell check, readability and
        // thesaurus exist before any editor is shown. addEditorActions later replaces those
        // entries with versions bound to the real editor pane.
        JTextPane textPane = ComponentFactory.createMarginTextPane();

        addTextActions(textPane);

        // Runs last so that the key stroke table covers every MenuAction entry. Entries
        // already given a key stroke above are looked up again and stored under the same key.
        addKeyStrokes();
    }

    /**
     * Returns the class-wide instance, so every ActionSet and every caller share one
     * TidyTextAction and any state it keeps.
     */
    public TidyTextAction getTidyTextAction() {
        return tidyTextAction;
    }

    /**
     * Class-wide like the tidy action: the same FullScreenEditAction is registered in every
     * ActionSet.
     */
    public FullScreenEditAction getFullScreenAction() {
        return fullScreenAction;
    }

    /**
     * Add key-strokes for all Actions that have existing Actions.
     */
    public void addKeyStrokes() {
        // The platform's menu shortcut modifier is added to ALT_MASK for the defaults below. On a
        // platform where that modifier is Ctrl, the foreground colour default is Ctrl+Alt+T.
        final int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        // Key strokes are stored for every MenuAction entry, whether or not an action exists
        // for it. createKeymap only binds keys that also have an action.
        for (MenuAction actionKey : MenuAction.values()) {
            // If the source yields a null stroke for an entry, putKeyStroke throws
            // IllegalArgumentException and the constructor fails at that entry.
            putKeyStrokeForAction(actionKey);
        }

        // Here the action key and the shortcut file key are the same string, so both lookups in
        // putKeyStroke read the same saved setting.
        putKeyStrokeWithFileKey(CHARACTER_FOREGROUND_COLOR,
                CHARACTER_FOREGROUND_COLOR,
                KeyStroke.getKeyStroke(KeyEvent.VK_T, menuMask + KeyEvent.ALT_MASK));
        putKeyStrokeWithFileKey(CHARACTER_FOREGROUND_CLEAR,
                CHARACTER_FOREGROUND_CLEAR,
                KeyStroke.getKeyStroke(KeyEvent.VK_X, menuMask + KeyEvent.ALT_MASK));
        putKeyStrokeWithFileKey(CHARACTER_BACKGROUND_CLEAR,
                CHARACTER_BACKGROUND_CLEAR,
                KeyStroke.getKeyStroke(KeyEvent.VK_G, menuMask + KeyEvent.ALT_MASK));
        putKeyStrokeWithFileKey(CHARACTER_BACKGROUND_COLOR,
                CHARACTER_BACKGROUND_COLOR,
                KeyStroke.getKeyStroke(KeyEvent.VK_B, menuMask + KeyEvent.ALT_MASK));
        // The action key "Critique" differs from the file key "critique". The stroke is first
        // resolved under "critique" with the Ctrl/Cmd+Alt+W default. putKeyStroke then looks up
        // "Critique" using that result as its default, so a setting saved under "Critique"
        // overrides one saved under "critique".
        putKeyStrokeWithFileKey("Critique",
                "critique",
                KeyStroke.getKeyStroke(KeyEvent.VK_W, menuMask + KeyEvent.ALT_MASK));
    }

    /**
     * Registers the project-level actions that have shortcuts. Each one's key stroke is stored in
     * the same step as the action.
     */
    private void addBasicActions() {
        final int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        // The map is still empty when the constructor calls this, so the action and its stroke are
        // always stored here. The stroke is looked up under the file key "book-outline", with menu
        // modifier plus F3 as the default.
        putActionIfAbsent("BookOutline",
                new BookOutlineAction(),
                "book-outline",
                KeyStroke.getKeyStroke(KeyEvent.VK_F3, menuMask));


        // The MenuAction key names both the action and its shortcut setting, and the MenuAction
        // supplies the default stroke.
        putActionWithKeyStroke(MenuAction.randomCharacter, new RandomCharacterAction(projectData));

        putActionWithKeyStroke(MenuAction.addonCharacter, new AddCharacterAction(projectData));

        putActionWithKeyStroke(MenuAction.storyBoard, new OpenStoryBoardAction(projectData));

        putActionWithKeyStroke(MenuAction.storylineEditor, new OpenStorylineEditorAction(projectData));

        putActionWithKeyStroke(MenuAction.keyboardShortcuts, new ShowShortcutsAction());

        putActionWithKeyStroke(MenuAction.writingTargets, new TargetsAction());

        // Takes the main window singleton as well as this set's project model.
        putActionWithKeyStroke(MenuAction.saveProject, new SaveProjectAction(MainWindow.getInstance(), getProjectData()));
    }

    /**
     * Adds web menu actions for all search types.
     */
    private void addWebMenuActions() {
        // Each search type name gets its stored settings checked first, then seven WebMenuAction
        // entries are registered under MenuAction keys with no key strokes.
        List<String> webMenuItems = WebMenuAction.getSearchTypeNames();
        for (String section : webMenuItems) {
            addWebMenuItem(section);
        }

        // Its first argument matches, ignoring case, one of the type names handled in
        // addWebMenuItem. The tooltip text comes from the MenuAction.
        final WebMenuAction thesaurus = new WebMenuAction("Thesaurus", MenuAction.webThesaurus.getToolTipText());
        putAction(MenuAction.webThesaurus.getKey(), thesaurus);

        putAction(MenuAction.webSearch.getKey(), new 
                WebMenuAction("Search", MenuAction.webSearch.getToolTipText()));
        putAction(MenuAction.webRhyme.getKey(), new 
                WebMenuAction("Rhyme", MenuAction.webRhyme.getToolTipText()));
        putAction(MenuAction.webQuote.getKey(), new 
                WebMenuAction("Quote", MenuAction.webQuote.getToolTipText()));
        putAction(MenuAction.webEncyclopedia.getKey(), new 
                WebMenuAction("Encyclopedia", MenuAction.webEncyclopedia.getToolTipText()));
        putAction(MenuAction.webImage.getKey(), new 
                WebMenuAction("Image", MenuAction.webImage.getToolTipText()));
        putAction(MenuAction.webDictionary.getKey(), new 
                WebMenuAction("Dictionary", MenuAction.webDictionary.getToolTipText()));
    }

    /**
     * Resets the web menu item of the given type to its
     * defaults if no URL is stored for it.
     *
     * @param section The search type name.
     */
    private void addWebMenuItem(String section) {
        // The setting is stored under "MENU_ITEM/<TYPE>/URL", the type upper-cased as the items
        // store it. The empty default means no URL has been saved, and only then is the item reset.
        String path = PersistentSettings.get("MENU_ITEM/" + section.toUpperCase() + "/URL", "");
        if (path.isEmpty()) {
            WebMenuItem wsmi = null;
            // The name is lower-cased, so "Search" and "SEARCH" both reach the search case. Any
            // other name is only logged, and wsmi stays null.
            switch (section.toLowerCase()) {
                case "search":  wsmi = new SearchItem();  break;
                case "image":  wsmi = new ImageItem();  break;
                case "dictionary":  wsmi = new DictionaryItem();  break;
                case "thesaurus":  wsmi = new ThesaurusItem();  break;
                case "quote":  wsmi = new QuoteItem();  break;
                case "rhyme":  wsmi = new RhymeItem();  break;
                case "encyclopedia":  wsmi = new EncyclopediaItem();  break;
                default: Logger.logMessage("Cannot create web menu item of type " + section);
            }
            // Guards the default branch: an unknown type leaves nothing to reset.
            if (wsmi != null) {
                wsmi.resetToDefaults();
            }
        }
    }

    /**
     * Adds actions that apply to text throughout
     * the application.
     * @param jTextPane The text component to action.
     */
    private void addTextActions(JTextPane jTextPane) {

        // Bound to the constructor's stand-alone pane. addEditorActions registers the same key
        // again with the editor pane, and the HashMap put replaces this entry.
        putAction(MenuAction.spellCheck.getKey(),
                new SpellCheckAction(jTextPane, MenuAction.spellCheck.getText()));

        putAction(MenuAction.insertAccent.getKey(),
                new AccentsAction());
        putAction(MenuAction.insertUnicode.getKey(),
                new UnicodeInsertAction());
        // Unlike the plain putAction entries around it, this entry and the next also get their key
        // strokes stored here.
        putActionWithKeyStroke(MenuAction.usePromptSet, new OpenFileAction());

        putActionWithKeyStroke(MenuAction.editPromptSet, new ShowIntroductionAction());

        // Like spellCheck, readability and thesaurus are replaced once addEditorActions runs with
        // a real pane.
        putAction(MenuAction.readability.getKey(),
                new ReadabilityAction(jTextPane));

        // Works from the whole project model rather than a text pane, so addEditorActions never
        // replaces it.
        putAction(MenuAction.storyReadability.getKey(),
                new StoryReadabilityAction(projectData));

        putAction(MenuAction.thesaurus.getKey(),
                new ThesaurusAction(jTextPane));

        // The shared static instance is stored, so this entry and getTidyTextAction return the
        // same object.
        putAction(MenuAction.tidyTextRun.getKey(),
                tidyTextAction);

        putAction(MenuAction.tidyTextSettings.getKey(),
                new OpenTidyDialogAction());

        putAction(MenuAction.textCompare.getKey(),
                new CompareTextAction());

        putAction(MenuAction.findCliches.getKey(),
                new ClichesAction());
        putAction(MenuAction.findRepeatedWords.getKey(),
                new RepeatedWordsAction());
        putAction(MenuAction.findPadding.getKey(),
                new PaddingAction());
        // Three instances are built from one class. The count passed is 2, 3 and 4 for the
        // matching find2WordPhrases, find3WordPhrases and find4WordPhrases keys.
        putAction(MenuAction.find2WordPhrases.getKey(),
                new RepeatedPhrasesAction(2));
        putAction(MenuAction.find3WordPhrases.getKey(),
                new RepeatedPhrasesAction(3));
        putAction(MenuAction.find4WordPhrases.getKey(),
                new RepeatedPhrasesAction(4));

        // The shared static full-screen action, with its stroke from the MenuAction default or the
        // saved setting.
        putActionWithKeyStroke(MenuAction.fullScreenEditor,
                fullScreenAction);
    }

    /**
     * Adds actions used by text controller.
     */
    public void addEditorActions(JTextPane jTextPane) {
        // Meant to be called after construction with the editor pane. It adds formatting, link and
        // caret actions and replaces earlier pane-bound entries.
        Args.checkForNull(jTextPane, "Text Pane is null");

        // Must run before the getTextComponentAction calls below: the static table is null until
        // then, and those lookups would throw NullPointerException. The table is filled only once
        // per class, so a later pane reuses the first pane's actions.
        initTextComponentActions((JTextComponent) jTextPane);

        // "AddWebLink" is registered only when this feature is enabled. addLinkActions still
        // stores its key stroke, but createKeymap binds only keys that also have an action.
        if (ProductInfo.isFeature10Enabled()) {
            putAction("AddWebLink",
                    new InsertLinkAction(projectData, jTextPane));
        }

        putAction("AddPictureLink",
                new PictureLinkAction(projectData, jTextPane));
        // The file-link action exists only on Windows, so its stored key stroke is not bound
        // elsewhere.
        if (AppUtils.isWindows()) {
            putAction("AddFileLink",
                    new HyperLinkAction(projectData, jTextPane));
        }

        // Each StyledEditorKit or text-style action is wrapped in an ActionDelegate under its
        // MenuAction key. The action is then stored and looked up by that key.
        putAction(MenuAction.bold.getKey(),
                new ActionDelegate(MenuAction.bold.getKey(),
                        new StyledEditorKit.BoldAction()));
        putAction(MenuAction.italic.getKey(),
                new ActionDelegate(MenuAction.italic.getKey(),
                        new StyledEditorKit.ItalicAction()));
        putAction(MenuAction.underline.getKey(),
                new ActionDelegate(MenuAction.underline.getKey(),
                        new StyledEditorKit.UnderlineAction()));
        putAction(MenuAction.strikeThrough.getKey(),
                new ActionDelegate(MenuAction.strikeThrough.getKey(),
                        new StrikeThroughAction()));
        putAction(MenuAction.subscript.getKey(),
                new ActionDelegate(MenuAction.subscript.getKey(),
                        new SubscriptAction()));
        putAction(MenuAction.superscript.getKey(),
                new ActionDelegate(MenuAction.superscript.getKey(),
                        new SuperscriptAction()));
        putAction(MenuAction.alignLeft.getKey(),
                new ActionDelegate(MenuAction.alignLeft.getKey(),
                        new AlignLeftAction()));
        putAction(MenuAction.alignCenter.getKey(),
                new ActionDelegate(MenuAction.alignCenter.getKey(),
                        new AlignCenterAction()));
        putAction(MenuAction.alignRight.getKey(),
                new ActionDelegate(MenuAction.alignRight.getKey(),
                        new AlignRightAction()));
        putAction(MenuAction.alignJustified.getKey(),
                new ActionDelegate(MenuAction.alignJustified.getKey(),
                        new AlignJustifiedAction()));

        // addKeyStrokes already stored strokes for these four constants during construction, so
        // createKeymap can bind them once they are registered here.
        putAction(CHARACTER_FOREGROUND_COLOR,
                new CharacterForegroundColorAction());
        putAction(CHARACTER_FOREGROUND_CLEAR,
                new ClearForegroundAction());

        putAction(CHARACTER_BACKGROUND_COLOR,
                new CharacterBackgroundColorAction());
        putAction(CHARACTER_BACKGROUND_CLEAR,
                new ClearCharacterBackgroundAction());

        putAction(MenuAction.selectAll.getKey(),
                new SelectAllAction(jTextPane));
        putAction(MenuAction.wordCount.getKey(),
                new FindOrReplaceAction(jTextPane, projectData));
        // The "Critique" key matches the one whose stroke addKeyStrokes stores from the "critique"
        // file key.
        putAction("Critique",
                new CritiqueAction());
        putAction(MenuAction.find.getKey(),
                new FindTextAction(jTextPane));
        // Re-registers spell check, readability and thesaurus against this pane, replacing the
        // entries built in the constructor on the stand-alone pane.
        putAction(MenuAction.spellCheck.getKey(),
                new SpellCheckAction(jTextPane, MenuAction.spellCheck.getText()));
        putAction(MenuAction.importText.getKey(),
                new ImportTextAction(jTextPane));
        putAction(MenuAction.replace.getKey(),
                new TextComponentAction(jTextPane));
        putAction(MenuAction.readability.getKey(),
                new ReadabilityAction(jTextPane));
        putAction(MenuAction.thesaurus.getKey(),
                new ThesaurusAction(jTextPane));

        // Copy the following actions from those in the component
        putAction(MenuAction.home.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.beginAction));
        // These entries are the component's own action objects, taken from the table filled by
        // initTextComponentActions. If the component has no action of that name the lookup returns
        // null, and putAction throws IllegalArgumentException.
        putAction(MenuAction.caretBeginLine.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.beginLineAction));
        putAction(MenuAction.caretBeginParagraph.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.beginParagraphAction));
        putAction(MenuAction.caretEndParagraph.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.endParagraphAction));
        putAction(MenuAction.caretDown.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.downAction));
        putAction(MenuAction.end.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.endAction));
        putAction(MenuAction.caretEndLine.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.endLineAction));
        putAction(MenuAction.caretPreviousWord.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.previousWordAction));
        putAction(MenuAction.caretNextWord.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.nextWordAction));
        putAction(MenuAction.cut.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.cutAction));
        putAction(MenuAction.caretUp.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.upAction));
        putAction(MenuAction.paste.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.pasteAction));
        putAction(MenuAction.copy.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.copyAction));
    }

    /**
     * Registers 22 export actions without key strokes: cover page, book and background groups of
     * six formats plus one setup each, then one general setup. The format actions take the project
     * model; the setup actions take no arguments.
     */
    private void addExportActions() {
        putAction(MenuAction.exportCoverPageDOC.getKey(), new DocCoverPageExportAction(projectData));
        putAction(MenuAction.exportCoverPageRTF.getKey(), new RtfCoverPageExportAction(projectData));
        putAction(MenuAction.exportCoverPageEPUB.getKey(), new EpubCoverPageExportAction(projectData));
        putAction(MenuAction.exportCoverPagePDF.getKey(), new PdfCoverPageExportAction(projectData));
        putAction(MenuAction.exportCoverPageHTML.getKey(), new HtmlCoverPageExportAction(projectData));
        putAction(MenuAction.exportCoverPageText.getKey(), new TxtCoverPageExportAction(projectData));
        putAction(MenuAction.exportCoverPageSetup.getKey(), new CoverPageSetupAction());

        putAction(MenuAction.exportBookDOC.getKey(), new DocxExportAction(projectData));
        putAction(MenuAction.exportBookRTF.getKey(), new RtfExportAction(projectData));
        putAction(MenuAction.exportBookEPUB.getKey(), new EpubExportAction(projectData));
        putAction(MenuAction.exportBookPDF.getKey(), new PdfExportAction(projectData));
        putAction(MenuAction.exportBookHTML.getKey(), new HtmlExportAction(projectData));
        putAction(MenuAction.exportBookText.getKey(), new TxtExportAction(projectData));
        putAction(MenuAction.exportBookSetup.getKey(), new BookExportSetupAction());

        putAction(MenuAction.exportBackgroundDOC.getKey(), new DocBackgroundExportAction(projectData));
        putAction(MenuAction.exportBackgroundRTF.getKey(), new RtfBackgroundExportAction(projectData));
        putAction(MenuAction.exportBackgroundEPUB.getKey(), new EpubBackgroundExportAction(projectData));
        putAction(MenuAction.exportBackgroundPDF.getKey(), new PdfBackgroundExportAction(projectData));
        putAction(MenuAction.exportBackgroundHTML.getKey(), new HtmlBackgroundExportAction(projectData));
        putAction(MenuAction.exportBackgroundText.getKey(), new TxtBackgroundExportAction(projectData));
        putAction(MenuAction.exportBackgroundSetup.getKey(), new BackgroundExportAction());

        putAction(MenuAction.exportGeneralSetup.getKey(), new OpenExportSetupAction());
    }

    /**
     * Registers nine link actions for the editor pane, each with a key stroke. It then stores the
     * strokes for the three link actions that addEditorActions may have added.
     */
    public void addLinkActions(JTextPane jTextPane) {
        Args.checkForNull(jTextPane);

        // The leading space keeps the label and this word apart when they fill {0} and {1}. For
        // chapters the arguments are the chapter label and " Link".
        final String link = " Link";

        // AddLinkAction receives a container node name and an item node name, here the chapters
        // and chapter names.
        putActionWithKeyStroke(MenuAction.chapterLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.chapters.getNodeName(),
                        NodeName.chapter.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getChapterLabel(), link)));
        // The scene action gets only the chapter node name, not a container/item pair like the
        // others.
        putActionWithKeyStroke(MenuAction.sceneLink,
                new SceneLinkAction(projectData,
                        jTextPane,
                        NodeName.chapter.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getSceneLabel(), link)));
        putActionWithKeyStroke(MenuAction.characterLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.characters.getNodeName(),
                        NodeName.character.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedCharacterLabel(), link)));
        putActionWithKeyStroke(MenuAction.eventLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.events.getNodeName(),
                        NodeName.event.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedEventLabel(), link)));
        putActionWithKeyStroke(MenuAction.locationLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.locations.getNodeName(),
                        NodeName.location.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedLocationLabel(), link)));
        putActionWithKeyStroke(MenuAction.propLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.props.getNodeName(),
                        NodeName.prop.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedPropLabel(), link)));
        putActionWithKeyStroke(MenuAction.ideaLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.ideas.getNodeName(),
                        NodeName.idea.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedIdeaLabel(), link)));
        putActionWithKeyStroke(MenuAction.noteLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.notes.getNodeName(),
                        NodeName.note.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedNoteLabel(), link)));
        putActionWithKeyStroke(MenuAction.referenceLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.references.getNodeName(),
                        NodeName.reference.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedReferenceLabel(), link)));

        // These defaults use Alt alone, without the menu modifier. The file keys differ from the
        // action keys, so putKeyStroke's second lookup under the action key can still override
        // them.
        putKeyStrokeWithFileKey("AddWebLink",
                "add_web_link",
                KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.ALT_MASK));
        putKeyStrokeWithFileKey("AddPictureLink",
                "add_picture_link",
                KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_MASK));
        putKeyStrokeWithFileKey("AddFileLink",
                "add_file_link",
                KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.ALT_MASK));
    }

    /**
     * Returns an action that is stored in the component's
     * Hash-table. This may be an action that is not added
     * to the list of actions for this list.
     * @param name The name of the action, as defined by
     * the name field of {@link javax.swing.text.EditorKit}
     */
    public Action getTextComponentAction(String name) {
        // Returns null for a name the component did not supply. It throws NullPointerException if
        // called before addEditorActions has built the static table.
        return (Action) textComponentActions.get(name);
    }

    /**
     * Builds the table of the text component's own actions,
     * keyed by name, if it has not been built yet.
     *
     * @param textComponent Supplies the actions stored in the class.
     */
    private void initTextComponentActions(JTextComponent textComponent) {
        Args.checkForNull(textComponent, "Cannot create action table with null text component");

        // The table is built once for the class, so the first component passed in fixes its
        // contents for all instances.
        if (textComponentActions == null) {
            textComponentActions = new HashMap();

            Action[] actionsArray = textComponent.getActions();

            // Each action is keyed by its NAME value. If two actions share a name, the later one
            // in the array replaces the earlier one.
            for (Action a : actionsArray) {
                // get name of Action, and
                // use that as the key for
                // the action in the map
                textComponentActions.put(a.getValue(Action.NAME), a);
            }
        }
    }

    /**
     * Puts an action in the hash table.
     *
     * @param key   The string uniquely identifying this action. 
     * @param value The AbstractAction object to be stored
     */
    public void putAction(final String key, AbstractAction value) {
        // actions is always set by the constructor, so in practice only a null key or value leads
        // to the exception. An existing entry under the same key is silently replaced.
        if (actions != null
                && key != null
                && value != null) {
            actions.put(key, value);
        } else {
            throw new IllegalArgumentException("Trying to add invalid Action");
        }
    }

    private void putActionIfAbsent(String key, AbstractAction value, String fileKey, KeyStroke defaultKeyStroke) {
        // When the key already exists, both the action and its stroke are left unchanged.
        if (!actions.containsKey(key)) {
            putAction(key, value);
            putKeyStroke(key, keyStrokeSource.getKeyStroke(fileKey, defaultKeyStroke));
        }
    }

    private void putActionWithKeyStroke(MenuAction actionKey, AbstractAction action) {
        putAction(actionKey.getKey(), action);
        // The MenuAction key also serves as the key looked up in the shortcut source.
        putKeyStroke(actionKey.getKey(), keyStrokeSource.getKeyStroke(actionKey.getKey(), actionKey.getDefaultKeyStroke()));
    }

    private void putKeyStrokeForAction(MenuAction actionKey) {
        // Stores a stroke without an action, using the MenuAction key both as the action key and
        // as the settings key.
        putKeyStroke(actionKey.getKey(), keyStrokeSource.getKeyStroke(actionKey.getKey(), actionKey.getDefaultKeyStroke()));
    }

    private void putKeyStrokeWithFileKey(final String key, final String fileKey, final KeyStroke defaultKeyStroke) {
        // The stroke is resolved under fileKey here, then again under key inside putKeyStroke.
        putKeyStroke(key, keyStrokeSource.getKeyStroke(fileKey, defaultKeyStroke));
    }

    /**
     * Stores the key stroke for the action, preferring one
     * found for the key in the shortcut settings.
     *
     * @param key   The unique String used to identify this action.
     * @param value The KeyStroke defining what keys will trigger this
     *              action.
     */
    public void putKeyStroke(String key,
                             KeyStroke value) {
        if (keyStrokes != null
                && key != null
                && value != null) {
            // The stroke stored is source.getKeyStroke(key, value), so a saved setting under the
            // action key wins over the value passed in. With putKeyStrokeWithFileKey this makes
            // two lookups: fileKey first, then key.
            keyStrokes.put(key, keyStrokeSource.getKeyStroke(key, value));
        } else {
            throw new IllegalArgumentException("Cannot add key stroke");
        }
    }

    /**
     * Gets the KeyStroke for a specific action.
     */
    public KeyStroke getKeyStroke(String key)
            throws IllegalStateException {
        // Returns null when no stroke was stored for the key. createKeymap relies on this to skip
        // unbound actions.
        return (KeyStroke) keyStrokes.get(key);
    }

    /**
     * Gets the action for the passed key.
     *
     * @param key The string that identified the action.
     * @see #putAction(String, AbstractAction)
     */
    public AbstractAction getAction(final String key)
            throws IllegalStateException {
        // An unknown key shows an error message before throwing IllegalStateException. Use
        // hasAction to test for a key without the dialog.
        AbstractAction action = (AbstractAction) actions.get(key);

        if (action == null) {
            Messages.showError(ResourceStrings.getString("CANNOT GET ACTION FOR {0}", key));
            throw new IllegalStateException("Cannot get action for '" + key + "'.");
        } else {
            return action;
        }
    }

    /**
     * Returns true if the string exists in the list of keys.
     */
    public boolean hasAction(String key) {
        // Checks only the action map; a key may have a stroke but no action, as with "AddWebLink"
        // when that feature is off.
        return actions.containsKey(key);
    }

    /**
     * Creates Keymap using the actions in this
     * container. If there are no actions in
     * this container, this Keymap will be
     * identical to the Keymap passed to it.
     *
     * @param text Contains the original Keymap
     * @return The Keymap with new actions added.
     */
    public Keymap createKeymap(JTextComponent text) {
        // The component's own keymap is changed in place and the same object is returned. Bindings
        // added here therefore take effect on that component.
        Keymap result = text.getKeymap();
        Collection list = actions.keySet();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            String name = (String) iterator.next();

            // Only keys that have both an action and a stroke are bound. HashMap order is
            // unspecified, so if two actions share a stroke, which binding is kept depends on
            // iteration order.
            if (getKeyStroke(name) != null) {
                result.addActionForKeyStroke(getKeyStroke(name),
                        getAction(name));
            }
        }

        return result;
    }

    /**
     * The StoryXml tree for the current project.
     */
    public DocumentModel getProjectData() {
        return projectData;
    }
}
