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
import web.items.WebMenuItem;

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
     * These colour keys are also their own shortcut-file keys in addKeyStrokes. Their actions are
     * stored only by addEditorActions.
     */
    public static final String CHARACTER_FOREGROUND_COLOR = "CharacterForegroundColor";
    public static final String CHARACTER_FOREGROUND_CLEAR = "CharacterForegroundClear";

    public static final String CHARACTER_BACKGROUND_COLOR = "CharacterBackgroundColor";
    public static final String CHARACTER_BACKGROUND_CLEAR = "CharacterBackgroundClear";

    /**
     * Source of configured shortcuts. Every stored key stroke passes through it, together with a
     * default.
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

    private final DocumentModel projectData;

    /**
     * Creates the actions for the given project.
     */
    public ActionSet(DocumentModel projectData) {
        Args.checkForNull(projectData, "Cannot create ActionSet with null storyData");

        this.projectData = projectData;
        actions = new HashMap();
        keyStrokes = new HashMap();

        // Loaded before any put call. Every putKeyStroke consults this source, and the field is
        // still null until this line runs.
        keyStrokeSource = ComponentFactory.loadShortcuts();

        addBasicActions();

        addWebMenuActions();

        addExportActions();

        // This pane only feeds the text actions stored by the constructor. addEditorActions later
        // stores spell check, readability and thesaurus actions bound to the editor's pane under
        // the same keys, and those replace these.
        JTextPane textPane = ComponentFactory.createMarginTextPane();

        addTextActions(textPane);

        // Runs last so that the key stroke table covers every AbstractItemSet entry. Entries
        // already given a key stroke above are looked up again and stored under the same key.
        addKeyStrokes();
    }

    public TidyTextAction getTidyTextAction() {
        // The action is static, so every ActionSet returns and stores this same instance.
        return tidyTextAction;
    }

    public FullScreenEditAction getFullScreenAction() {
        return fullScreenAction;
    }

    /**
     * Add key-strokes for all Actions that have existing Actions.
     */
    public void addKeyStrokes() {
        // The menu shortcut mask is Ctrl on most platforms and Command on macOS. The modifier
        // masks are separate bits, so adding ALT_MASK combines them as | would; for example,
        // CharacterForegroundColor defaults to menu key + Alt + T.
        final int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        // Key strokes are stored for every AbstractItemSet entry, whether or not an action exists
        // for it. createKeymap only binds keys that also have an action.
        for (AbstractItemSet actionKey : AbstractItemSet.values()) {
            putKeyStrokeForAction(actionKey);
        }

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
        // The action key "Critique" and the shortcut-file key "critique" differ only in case. The
        // action itself is stored by addEditorActions under "Critique".
        putKeyStrokeWithFileKey("Critique",
                "critique",
                KeyStroke.getKeyStroke(KeyEvent.VK_W, menuMask + KeyEvent.ALT_MASK));
    }

    private void addBasicActions() {
        final int menuMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        // The actions map is still empty at this point, so this always adds the action and its key
        // stroke, defaulting to menu key + F3.
        putActionIfAbsent("BookOutline",
                new BookOutlineAction(),
                "book-outline",
                KeyStroke.getKeyStroke(KeyEvent.VK_F3, menuMask));


        putActionWithKeyStroke(AbstractItemSet.randomCharacter, new RandomCharacterAction(projectData));

        putActionWithKeyStroke(AbstractItemSet.addonCharacter, new AddCharacterAction(projectData));

        putActionWithKeyStroke(AbstractItemSet.storyBoard, new OpenStoryBoardAction(projectData));

        putActionWithKeyStroke(AbstractItemSet.storylineEditor, new OpenStorylineEditorAction(projectData));

        putActionWithKeyStroke(AbstractItemSet.keyboardShortcuts, new ShowShortcutsAction());

        putActionWithKeyStroke(AbstractItemSet.writingTargets, new TargetsAction());

        putActionWithKeyStroke(AbstractItemSet.saveProject, new SaveProjectAction(MainWindow.getInstance(), getProjectData()));
    }

    /**
     * Adds web menu actions for all search types.
     */
    private void addWebMenuActions() {
        // Before the menu actions are made, each search type with no stored URL has its item reset
        // to defaults.
        List<String> webMenuItems = WebMenuAction.getSearchTypeNames();
        for (String section : webMenuItems) {
            addWebMenuItem(section);
        }

        final WebMenuAction thesaurus = new WebMenuAction("Thesaurus", AbstractItemSet.webThesaurus.getToolTipText());
        putAction(AbstractItemSet.webThesaurus.getKey(), thesaurus);

        putAction(AbstractItemSet.webSearch.getKey(), new 
                WebMenuAction("Search", AbstractItemSet.webSearch.getToolTipText()));
        putAction(AbstractItemSet.webRhyme.getKey(), new 
                WebMenuAction("Rhyme", AbstractItemSet.webRhyme.getToolTipText()));
        putAction(AbstractItemSet.webQuote.getKey(), new 
                WebMenuAction("Quote", AbstractItemSet.webQuote.getToolTipText()));
        putAction(AbstractItemSet.webEncyclopedia.getKey(), new 
                WebMenuAction("Encyclopedia", AbstractItemSet.webEncyclopedia.getToolTipText()));
        putAction(AbstractItemSet.webImage.getKey(), new 
                WebMenuAction("Image", AbstractItemSet.webImage.getToolTipText()));
        putAction(AbstractItemSet.webDictionary.getKey(), new 
                WebMenuAction("Dictionary", AbstractItemSet.webDictionary.getToolTipText()));
    }

    /**
     * Resets the web menu item of the given type to its
     * defaults if no URL is stored for it.
     *
     * @param section The search type name.
     */
    private void addWebMenuItem(String section) {
        // The setting is stored under "MENU_ITEM/<type>/URL". The empty default means no URL has
        // been saved, and only then is the item reset.
        String path = PersistentSettings.get("MENU_ITEM/" + section + "/URL", "");
        if (path.isEmpty()) {
            WebMenuItem wsmi = null;
            // Names are matched case-insensitively. An unknown name is only logged and leaves
            // nothing to reset.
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

        putAction(AbstractItemSet.spellCheck.getKey(),
                new SpellCheckAction(jTextPane, AbstractItemSet.spellCheck.getText()));

        putAction(AbstractItemSet.insertAccent.getKey(),
                new AccentsAction());
        putAction(AbstractItemSet.insertUnicode.getKey(),
                new UnicodeInsertAction());
        putActionWithKeyStroke(AbstractItemSet.usePromptSet, new OpenFileAction());

        putActionWithKeyStroke(AbstractItemSet.editPromptSet, new ShowIntroductionAction());

        putAction(AbstractItemSet.readability.getKey(),
                new ReadabilityAction(jTextPane));

        putAction(AbstractItemSet.storyReadability.getKey(),
                new StoryReadabilityAction(projectData));

        putAction(AbstractItemSet.thesaurus.getKey(),
                new ThesaurusAction(jTextPane));

        // The shared static TidyTextAction is stored here, so getTidyTextAction and this entry
        // give the same object.
        putAction(AbstractItemSet.tidyTextRun.getKey(),
                tidyTextAction);

        putAction(AbstractItemSet.tidyTextSettings.getKey(),
                new OpenTidyDialogAction());

        putAction(AbstractItemSet.textCompare.getKey(),
                new CompareTextAction());

        putAction(AbstractItemSet.findCliches.getKey(),
                new ClichesAction());
        putAction(AbstractItemSet.findRepeatedWords.getKey(),
                new RepeatedWordsAction());
        putAction(AbstractItemSet.findPadding.getKey(),
                new PaddingAction());
        // The argument is the phrase length searched for: 2, 3 and 4 words in these three entries.
        putAction(AbstractItemSet.find2WordPhrases.getKey(),
                new RepeatedPhrasesAction(2));
        putAction(AbstractItemSet.find3WordPhrases.getKey(),
                new RepeatedPhrasesAction(3));
        putAction(AbstractItemSet.find4WordPhrases.getKey(),
                new RepeatedPhrasesAction(4));

        putActionWithKeyStroke(AbstractItemSet.fullScreenEditor,
                fullScreenAction);
    }

    /**
     * Adds actions used by text controller.
     */
    public void addEditorActions(JTextPane jTextPane) {
        Args.checkForNull(jTextPane, "Text Pane is null");

        initTextComponentActions((JTextComponent) jTextPane);

        // AddWebLink is stored only when this feature is enabled, and AddFileLink only on Windows.
        // Their key strokes from addLinkActions are still stored, but createKeymap skips them when
        // the action is absent.
        if (ProductInfo.isFeature10Enabled()) {
            putAction("AddWebLink",
                    new InsertLinkAction(projectData, jTextPane));
        }

        putAction("AddPictureLink",
                new PictureLinkAction(projectData, jTextPane));
        if (AppUtils.isWindows()) {
            putAction("AddFileLink",
                    new HyperLinkAction(projectData, jTextPane));
        }

        putAction(AbstractItemSet.bold.getKey(),
                new ActionDelegate(AbstractItemSet.bold.getKey(),
                        new StyledEditorKit.BoldAction()));
        putAction(AbstractItemSet.italic.getKey(),
                new ActionDelegate(AbstractItemSet.italic.getKey(),
                        new StyledEditorKit.ItalicAction()));
        putAction(AbstractItemSet.underline.getKey(),
                new ActionDelegate(AbstractItemSet.underline.getKey(),
                        new StyledEditorKit.UnderlineAction()));
        putAction(AbstractItemSet.strikeThrough.getKey(),
                new ActionDelegate(AbstractItemSet.strikeThrough.getKey(),
                        new StrikeThroughAction()));
        putAction(AbstractItemSet.subscript.getKey(),
                new ActionDelegate(AbstractItemSet.subscript.getKey(),
                        new SubscriptAction()));
        putAction(AbstractItemSet.superscript.getKey(),
                new ActionDelegate(AbstractItemSet.superscript.getKey(),
                        new SuperscriptAction()));
        putAction(AbstractItemSet.alignLeft.getKey(),
                new ActionDelegate(AbstractItemSet.alignLeft.getKey(),
                        new AlignLeftAction()));
        putAction(AbstractItemSet.alignCenter.getKey(),
                new ActionDelegate(AbstractItemSet.alignCenter.getKey(),
                        new AlignCenterAction()));
        putAction(AbstractItemSet.alignRight.getKey(),
                new ActionDelegate(AbstractItemSet.alignRight.getKey(),
                        new AlignRightAction()));
        putAction(AbstractItemSet.alignJustified.getKey(),
                new ActionDelegate(AbstractItemSet.alignJustified.getKey(),
                        new AlignJustifiedAction()));

        putAction(CHARACTER_FOREGROUND_COLOR,
                new CharacterForegroundColorAction());
        putAction(CHARACTER_FOREGROUND_CLEAR,
                new ClearForegroundAction());

        putAction(CHARACTER_BACKGROUND_COLOR,
                new CharacterBackgroundColorAction());
        putAction(CHARACTER_BACKGROUND_CLEAR,
                new ClearCharacterBackgroundAction());

        putAction(AbstractItemSet.selectAll.getKey(),
                new SelectAllAction(jTextPane));
        putAction(AbstractItemSet.wordCount.getKey(),
                new FindOrReplaceAction(jTextPane, projectData));
        putAction("Critique",
                new CritiqueAction());
        putAction(AbstractItemSet.find.getKey(),
                new FindTextAction(jTextPane));
        // This replaces the constructor's spell check action, and the readability and thesaurus
        // entries below do the same, binding each to this pane instead of the spare one.
        putAction(AbstractItemSet.spellCheck.getKey(),
                new SpellCheckAction(jTextPane, AbstractItemSet.spellCheck.getText()));
        putAction(AbstractItemSet.importText.getKey(),
                new ImportTextAction(jTextPane));
        putAction(AbstractItemSet.replace.getKey(),
                new TextComponentAction(jTextPane));
        putAction(AbstractItemSet.readability.getKey(),
                new ReadabilityAction(jTextPane));
        putAction(AbstractItemSet.thesaurus.getKey(),
                new ThesaurusAction(jTextPane));

        // Copy the following actions from those in the component
        putAction(AbstractItemSet.home.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.beginAction));
        // If the component has no action by that name, the lookup gives null and putAction throws
        // IllegalArgumentException. The cast relies on the looked-up actions being AbstractAction
        // subclasses, as DefaultEditorKit's TextActions are.
        putAction(AbstractItemSet.caretBeginLine.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.beginLineAction));
        putAction(AbstractItemSet.caretBeginParagraph.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.beginParagraphAction));
        putAction(AbstractItemSet.caretEndParagraph.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.endParagraphAction));
        putAction(AbstractItemSet.caretDown.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.downAction));
        putAction(AbstractItemSet.end.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.endAction));
        putAction(AbstractItemSet.caretEndLine.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.endLineAction));
        putAction(AbstractItemSet.caretPreviousWord.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.previousWordAction));
        putAction(AbstractItemSet.caretNextWord.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.nextWordAction));
        putAction(AbstractItemSet.cut.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.cutAction));
        putAction(AbstractItemSet.caretUp.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.upAction));
        putAction(AbstractItemSet.paste.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.pasteAction));
        putAction(AbstractItemSet.copy.getKey(),
                (AbstractAction) getTextComponentAction(DefaultEditorKit.copyAction));
    }

    private void addExportActions() {
        putAction(AbstractItemSet.exportCoverPageDOC.getKey(), new DocCoverPageExportAction(projectData));
        putAction(AbstractItemSet.exportCoverPageRTF.getKey(), new RtfCoverPageExportAction(projectData));
        putAction(AbstractItemSet.exportCoverPageEPUB.getKey(), new EpubCoverPageExportAction(projectData));
        putAction(AbstractItemSet.exportCoverPagePDF.getKey(), new PdfCoverPageExportAction(projectData));
        putAction(AbstractItemSet.exportCoverPageHTML.getKey(), new HtmlCoverPageExportAction(projectData));
        putAction(AbstractItemSet.exportCoverPageText.getKey(), new TxtCoverPageExportAction(projectData));
        putAction(AbstractItemSet.exportCoverPageSetup.getKey(), new CoverPageSetupAction());

        putAction(AbstractItemSet.exportBookDOC.getKey(), new DocxExportAction(projectData));
        putAction(AbstractItemSet.exportBookRTF.getKey(), new RtfExportAction(projectData));
        putAction(AbstractItemSet.exportBookEPUB.getKey(), new EpubExportAction(projectData));
        putAction(AbstractItemSet.exportBookPDF.getKey(), new PdfExportAction(projectData));
        putAction(AbstractItemSet.exportBookHTML.getKey(), new HtmlExportAction(projectData));
        putAction(AbstractItemSet.exportBookText.getKey(), new TxtExportAction(projectData));
        putAction(AbstractItemSet.exportBookSetup.getKey(), new BookExportSetupAction());

        putAction(AbstractItemSet.exportBackgroundDOC.getKey(), new DocBackgroundExportAction(projectData));
        putAction(AbstractItemSet.exportBackgroundRTF.getKey(), new RtfBackgroundExportAction(projectData));
        putAction(AbstractItemSet.exportBackgroundEPUB.getKey(), new EpubBackgroundExportAction(projectData));
        putAction(AbstractItemSet.exportBackgroundPDF.getKey(), new PdfBackgroundExportAction(projectData));
        putAction(AbstractItemSet.exportBackgroundHTML.getKey(), new HtmlBackgroundExportAction(projectData));
        putAction(AbstractItemSet.exportBackgroundText.getKey(), new TxtBackgroundExportAction(projectData));
        putAction(AbstractItemSet.exportBackgroundSetup.getKey(), new BackgroundExportAction());

        putAction(AbstractItemSet.exportGeneralSetup.getKey(), new OpenExportSetupAction());
    }

    public void addLinkActions(JTextPane jTextPane) {
        Args.checkForNull(jTextPane);

        // The leading space separates label and word when both are formatted into "ADD {0}{1}".
        final String link = " Link";

        putActionWithKeyStroke(AbstractItemSet.chapterLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.chapters.getNodeName(),
                        NodeName.chapter.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getChapterLabel(), link)));
        // Unlike the other link actions, the scene link takes only the chapter node name.
        putActionWithKeyStroke(AbstractItemSet.sceneLink,
                new SceneLinkAction(projectData,
                        jTextPane,
                        NodeName.chapter.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getSceneLabel(), link)));
        putActionWithKeyStroke(AbstractItemSet.characterLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.characters.getNodeName(),
                        NodeName.character.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedCharacterLabel(), link)));
        putActionWithKeyStroke(AbstractItemSet.eventLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.events.getNodeName(),
                        NodeName.event.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedEventLabel(), link)));
        putActionWithKeyStroke(AbstractItemSet.locationLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.locations.getNodeName(),
                        NodeName.location.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedLocationLabel(), link)));
        putActionWithKeyStroke(AbstractItemSet.propLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.props.getNodeName(),
                        NodeName.prop.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedPropLabel(), link)));
        putActionWithKeyStroke(AbstractItemSet.ideaLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.ideas.getNodeName(),
                        NodeName.idea.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedIdeaLabel(), link)));
        putActionWithKeyStroke(AbstractItemSet.noteLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.notes.getNodeName(),
                        NodeName.note.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedNoteLabel(), link)));
        putActionWithKeyStroke(AbstractItemSet.referenceLink,
                new AddLinkAction(projectData,
                        jTextPane,
                        NodeName.references.getNodeName(),
                        NodeName.reference.getNodeName(),
                        ResourceStrings.getString("ADD {0}{1}", TabLabels.getCapitalizedReferenceLabel(), link)));

        // These shortcuts use Alt alone, without the menu key. They are stored even when the
        // matching action was never added.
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
        // textComponentActions stays null until addEditorActions has run once, so calling this
        // earlier throws NullPointerException. An unknown name returns null.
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

        // The table is static and built from the first component only. A later component with
        // different actions does not change it.
        if (textComponentActions == null) {
            textComponentActions = new HashMap();

            Action[] actionsArray = textComponent.getActions();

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
        // A null key or action is refused with IllegalArgumentException. An existing key is
        // silently replaced.
        if (actions != null
                && key != null
                && value != null) {
            actions.put(key, value);
        } else {
            throw new IllegalArgumentException("Trying to add invalid Action");
        }
    }

    private void putActionIfAbsent(String key, AbstractAction value, String fileKey, KeyStroke defaultKeyStroke) {
        // Only this helper keeps an existing action. When the key is present, neither the action
        // nor its key stroke is changed.
        if (!actions.containsKey(key)) {
            putAction(key, value);
            putKeyStroke(key, keyStrokeSource.getKeyStroke(fileKey, defaultKeyStroke));
        }
    }

    private void putActionWithKeyStroke(AbstractItemSet actionKey, AbstractAction action) {
        putAction(actionKey.getKey(), action);
        // The AbstractItemSet key also serves as the key looked up in the shortcut source.
        putKeyStroke(actionKey.getKey(), keyStrokeSource.getKeyStroke(actionKey.getKey(), actionKey.getDefaultKeyStroke()));
    }

    private void putKeyStrokeForAction(AbstractItemSet actionKey) {
        putKeyStroke(actionKey.getKey(), keyStrokeSource.getKeyStroke(actionKey.getKey(), actionKey.getDefaultKeyStroke()));
    }

    private void putKeyStrokeWithFileKey(final String key, final String fileKey, final KeyStroke defaultKeyStroke) {
        // There are two lookups here. The first uses fileKey with the default. putKeyStroke then
        // looks up again by the action key, with that result as the default, so a setting stored
        // under the action key wins.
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
            // The passed value is only a default, and a key stroke the shortcut source holds for
            // this key takes its place. A null key or value throws IllegalArgumentException.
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
        // Returns null when no key stroke is stored. Nothing here throws, despite the signature.
        KeyStroke result = (KeyStroke) keyStrokes.get(key);
        return result;
    }

    /**
     * Gets the action for the passed key.
     *
     * @param key The string that identified the action.
     * @see #putAction(String, AbstractAction)
     */
    public AbstractAction getAction(final String key)
            throws IllegalStateException {
        AbstractAction action = (AbstractAction) actions.get(key);

        // A missing action shows an error dialog and then throws. hasAction checks for a key
        // without either effect.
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
        // Bindings are added to the keymap the component returns, changing it in place. The
        // returned value is that same object.
        Keymap result = text.getKeymap();
        Collection list = actions.keySet();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            String name = (String) iterator.next();

            // Only actions that have a key stroke are bound. getAction cannot fail here, because
            // every name comes from the actions map and putAction refuses null values.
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
