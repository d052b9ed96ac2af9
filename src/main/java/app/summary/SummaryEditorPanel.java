/*
 * Builds the summary editing view: a text editor for the summary's description beside four pickers
 * for events, characters, locations and props. All of them are bound to the same summary element.
 * setElement passes the element to the editor, the pickers and a SummaryEditorSection whose popup
 * menu loads and saves templates. Template text arrives as a SummaryUpdateEvent on the global
 * event bus, and onEvent merges it in, asking the user how when the editor already holds text. The
 * edited text is written back to the description node when the panel is removed from its ancestor
 * hierarchy.
 */
package app.summary;

import editor.DocumentEditorPanel;
import editor.EditorToolBar;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.text.BadLocationException;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.openide.util.Exceptions;
import org.w3c.dom.Element;

import targets.Words;

import xmlutils.XmlUtils;

import app.swing.factory.ComponentFactory;
import app.model.ElementType;
import app.story.StoryXml;
import app.xml.NodeName;
import actions.ActionSet;
import actions.MenuAction;
import ui.itemselect.ElementListPicker;
import language.ResourceStrings;
import listeners.AncestorAdapter;

public class SummaryEditorPanel implements SummaryView, EventSubscriber {

    /**
     * Root panel returned by getPanel; created first in initEditor.
     */
    private JPanel panel;
    /**
     * Current summary element; every stored value has passed the null and summary checks in
     * setElement.
     */
    private Element element;
    private DocumentEditorPanel textEditor;
    /**
     * The pickers are created on the first bindElement call and rebound on each later call.
     */
    private ElementListPicker characterList;
    private ElementListPicker eventList;
    private ElementListPicker locationList;
    private ElementListPicker propList;
    private SummaryEditorSection menuSection;
    private JPopupMenu popupMenu;

    /**
     * Order matters: initEditor creates the pickers through setElement, and layoutPanel then adds
     * them. Subscribing comes last, so updates are only handled once the panel is built.
     */
    public SummaryEditorPanel(Element element) {
        initEditor(element);
        layoutPanel();
        subscribeToEvents();
    }

    @Override
    public final JPanel getPanel() {
        return panel;
    }

    private void layoutPanel() {
        // The first column holds the growing editor pane and the second holds the pickers; the
        // toolbar spans both columns.
        panel.setLayout(ComponentFactory.createMigLayout(
                ComponentFactory.noInsetsConstraints(),
                "[grow,fill][]", "[][grow,fill]0[]0"));
        EditorToolBar editorControls = textEditor.getEditorControls();
        panel.add(editorControls, "spanx,wrap");
        panel.add(textEditor.getEditorPane());
        JPanel listPanel = ComponentFactory.getPanel();
        listPanel.setBorder(null);
        listPanel.setLayout(ComponentFactory.createMigLayout("", "[]2",
                "[grow,fill][grow,fill][grow,fill]0"));
        // Each picker is at least 400 wide, with a height of at least 50 and a preferred height of
        // 300.
        listPanel.add(characterList.getPanel(), "w 400:,h 50:300:,wrap");
        listPanel.add(eventList.getPanel(), "w 400:,h 50:300:, wrap");
        listPanel.add(locationList.getPanel(), "w 400:,h 50:300:, wrap");
        listPanel.add(propList.getPanel(), "w 400:,h 50:300:, wrap");
        panel.add(listPanel, "wrap");
    }

    private void initEditor(Element element) {
        panel = ComponentFactory.getPanel();
        // The editor works on the description child node, which setElement makes sure exists.
        textEditor = new DocumentEditorPanel("",
                NodeName.description.getNodeName(),
                true);
        textEditor.hideFullScreenButton();
        textEditor.hideOptionsButton();
        addTypingListener();
        // The menu section and its popup must exist before setElement, which hands the element to
        // both.
        menuSection = new SummaryEditorSection();
        popupMenu = menuSection.getPopupMenu();
        textEditor.setPopupMenu(popupMenu);

        setElement(element);
        // The text reaches the XML only when the panel leaves its hierarchy, not on each
        // keystroke.
        getPanel().addAncestorListener(new AncestorAdapter() {

            @Override
            public void ancestorRemoved(AncestorEvent event) {
                String text = textEditor.getText();
                // Collapses doubled carriage returns in one left-to-right pass. For example,
                // "\r\r" becomes "\r", while "\r\r\r" becomes "\r\r".
                if (text.contains("\r\r")) {
                    text = text.replace("\r\r", "\r");
                }
                XmlUtils.setText(getElement(), NodeName.description.getNodeName(), text);
            }
        });

        configureControls();
    }

    /**
     * Turn off unwanted controls and tool buttons
     */
    private void configureControls() {
        EditorToolBar controls = textEditor.getEditorControls();
        controls.hideLinksButton();
        controls.hideEditorToolsButton();
        controls.hideWebButton();
        controls.hideEditButton();
        controls.hideCritiqueButton();
        controls.hideTextCompareButton();
        controls.hideWordCountButton();
        controls.hideTidyButton();
        controls.hideColorButtons();
        controls.hideEditorControls();

        textEditor.refreshEditorPane();
        // Runs after the toolbar is set up, on the action set of the same text editor.
        disableShortcuts();
    }

    /**
     * Disable the keyboard shortcuts of menu actions that don't apply to the
     * summary editor
     */
    private void disableShortcuts() {
        ActionSet set = textEditor.getActionSet();

        // When the editor has no action set, every shortcut is left as it is.
        if (set != null) {
            // Each lookup is expected to yield a key stroke, since disableKeyStroke asserts it is
            // non-null.
            disableKeyStroke(set.getKeyStroke(MenuAction.addonCharacter.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.chapterLink.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.characterLink.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.editPromptSet.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.eventLink.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundDOC.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundEPUB.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundHTML.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundPDF.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundRTF.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundSetup.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundText.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBookDOC.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBookEPUB.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBookHTML.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBookPDF.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBookRTF.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBookSetup.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportBookText.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPageDOC.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPageEPUB.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPageHTML.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPagePDF.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPageRTF.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPageSetup.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPageText.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.exportGeneralSetup.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.find.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.findCliches.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.find2WordPhrases.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.find3WordPhrases.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.find4WordPhrases.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.findPadding.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.findRepeatedWords.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.fullScreenEditor.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.globalFind.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.globalReplace.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.insert.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.ideaLink.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.keyboardShortcuts.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.locationLink.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.noteLink.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.propLink.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.randomCharacter.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.referenceLink.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.replace.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.saveProject.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.readability.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.sceneLink.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.storyBoard.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.storylineEditor.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.storyReadability.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.storyWordCount.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.textCompare.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.tidyTextRun.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.tidyTextSettings.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.thesaurus.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.usePromptSet.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.webDictionary.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.webEncyclopedia.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.webImage.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.webQuote.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.webRhyme.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.webSearch.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.webThesaurus.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.wordCount.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.wordFrequency.getKey()));
            disableKeyStroke(set.getKeyStroke(MenuAction.writingTargets.getKey()));
        }
    }

    /**
     * Turn off accelerator key corresponding to given KeyStroke
     *
     * @param remove
     */
    private void disableKeyStroke(KeyStroke remove) throws IllegalStateException {
        assert (remove != null);

        // The no-argument getInputMap is the map used while the text pane has focus, so only this
        // pane's bindings change.
        InputMap im = textEditor.getTextPane().getInputMap();
        // Rebinds the key to the name "none". Unless the action map holds an action under that
        // name, the pane runs no action for this key.
        im.put(remove, "none");
    }

    public Element getElement() {
        return element;
    }

    @Override
    public final void setElement(Element newElement) {
        // Both checks run before the field changes, so a rejected argument leaves the previous
        // element bound.
        if (newElement == null) {
            throw new IllegalArgumentException("Cannot set Element to null");
        }
        if (!StoryXml.isSummary(newElement)) {
            throw new IllegalArgumentException("Cannot set Element to a non-summary Element");
        }
        element = newElement;
        // The description is created before binding, so the text editor always finds a node.
        XmlUtils.createElementIfMissing(element, NodeName.description.getNodeName());
        bindElement(element);
        // attach calls setElement on the section again, so the section is bound twice per call
        // here.
        menuSection.setElement(element);
        menuSection.attach(popupMenu, element);
    }

    private void bindElement(Element element) {
        assert element != null;
        textEditor.setElement(element);
        menuSection.setElement(element);
        // The print title joins the localized PRINT string and the summary's title text.
        menuSection.setPrintTitle(ResourceStrings.getString("PRINT") +
                " " + XmlUtils.getText(element, NodeName.title.getNodeName()));
        
        // eventList stands for all four pickers: they are created together once, and every call
        // rebinds them to the new element.
        if (eventList == null) {
            eventList = createItemList(ElementType.events.getSentenceCaseName(),
                    NodeName.eventList.getNodeName());
            characterList = createItemList(ElementType.characters.getSentenceCaseName(),
                    NodeName.characterList.getNodeName());
            locationList = createItemList(ElementType.locations.getSentenceCaseName(),
                    NodeName.locationList.getNodeName());
            propList = createItemList(ElementType.props.getSentenceCaseName(),
                    NodeName.propList.getNodeName());
        }
        eventList.setElement(element);
        locationList.setElement(element);
        propList.setElement(element);
        characterList.setElement(element);
    }

    private ElementListPicker createItemList(String itemName, String tag) {
        // Reads the field rather than a parameter, so setElement must assign element before
        // bindElement runs.
        assert element != null;
        ElementListPicker result = new ElementListPicker(itemName);
        result.bindElement(element, tag);
        return result;
    }

    /**
     * ID of parent Element
     */
    long getID() {
        // Casts the parent to Element and reads its id child as a long, so the summary must sit
        // directly under an element that has an id.
        return XmlUtils.getLong((Element) element.getParentNode(), NodeName.id.getNodeName());
    }

    private void addTypingListener() {
        textEditor.getTextPane().addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
                // Zero stands for no previous character when the caret is at the start of the
                // text.
                char previousChar = 0x00;
                if (textEditor.getCaretPosition() > 0) {
                    try {
                        // Reads the one character just before the caret and passes it, with the
                        // key event, to Words.checkIfWordTyped.
                        String text = textEditor.getTextPane().getText(
                                textEditor.getTextPane().getCaretPosition() - 1, 1);
                        previousChar = text.charAt(0);
                    } catch (BadLocationException ex) {
                        // A bad offset is only logged; previousChar stays zero and the check still
                        // runs.
                        Exceptions.printStackTrace(ex);
                    }
                }
                Words.checkIfWordTyped(e, previousChar);
            }
        });
    }

    @Override
    public void onEvent(Object event) {
        // Editors that are not on screen ignore every update, so template text only goes into a
        // visible editor.
        if (!getPanel().isShowing()) {
            return;
        }

        if (event instanceof SummaryUpdateEvent) {
            Element el = ((SummaryUpdateEvent) event).getElement();
            // Events for other summary elements are ignored; with several editors open, only the
            // one bound to this element reacts.
            if (el.equals(element)) {
                // Empty or whitespace-only text is replaced without asking the user.
                if (textEditor.getText().trim().length() == 0) {
                    textEditor.setText(((SummaryUpdateEvent) event).getText());
                } else {
                    // Example: with existing text "B" and template "A", ADD_AT_START gives "A\nB"
                    // and ADD_AT_END gives "B\nA". DO_NOTHING reaches the default case and leaves
                    // the text unchanged.
                    switch (askUpdateMode()) {
                        case REPLACE:
                            textEditor.setText(((SummaryUpdateEvent) event).getText());
                            break;
                        case ADD_AT_START:
                            textEditor.setText(((SummaryUpdateEvent) event).getText()
                                    + "\n" + textEditor.getText());
                            break;
                        case ADD_AT_END:
                            textEditor.setText(textEditor.getText()
                                    + "\n" + ((SummaryUpdateEvent) event).getText());
                            break;
                        default:
                    }
                }
                // The caret returns to the start whenever the element matched, even when the text
                // was not changed.
                textEditor.setCaretPosition(0);
            }
        }

    }

    /**
     * The dialog is modal, so setVisible blocks until it closes. The result is DO_NOTHING unless
     * isOkPressed reports true.
     */
    private UpdateMode askUpdateMode() {
        AddTextToSummaryDialog dialog = new AddTextToSummaryDialog();
        dialog.setVisible(true);
        UpdateMode choice = UpdateMode.DO_NOTHING;
        if (dialog.isOkPressed()) {
            choice = dialog.getUpdateMode();
        }
        return choice;
    }

    /**
     * Subscribe to global event bus
     */
    private void subscribeToEvents() {
        // Registers only for SummaryUpdateEvent, which is the only class onEvent handles.
        EventBus.subscribe(SummaryUpdateEvent.class, this);
    }

}
