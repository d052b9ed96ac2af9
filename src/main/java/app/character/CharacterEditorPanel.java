/*
 * Wraps a DocumentEditorPanel as the character editor, loading a character's element into it and
 * writing edited text back as its description child. Loading a character also derives its gender
 * and display name and, only once, builds a popup combining CharacterMenu's relationship entries
 * with one item per character prompt set file. Search hits are shown by focusing the text pane,
 * announcing the found element on the EventBus and selecting the match.
 */
package app.character;

import character.CharacterMenu;
import character.Gender;
import app.action.ViewPromptSetAction;
import app.addon.AddCharacterAction;
import app.addon.RandomCharacterAction;
import app.context.AppPaths;
import app.events.ElementAttachedEvent;
import app.find.FindResult;
import app.model.ElementType;
import app.model.TabLabels;
import app.prompts.PromptSetLoader;
import app.resources.ImageUtils;
import app.story.CharacterUtils;
import app.story.FocusRequester;
import app.story.StoryXml;
import app.story2.DocumentModel;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;
import elements.popup.menu.ElementPopupProvider;
import app.settings2.Setting;
import editor.DocumentEditorPanel;
import language.ResourceStrings;
import text.TextUtils;
import xmlutils.XmlUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

/**
 * Editor for characters.
 *
 */
@SuppressWarnings("serial")
public class CharacterEditorPanel extends JPanel
{
    private final DocumentEditorPanel editor;
    private Element element = null;
    private String name = null;
    private Gender gender = null;
    /**
     * Created lazily by the first loadCharacter call; being non-null afterwards also marks the
     * popup as already built.
     */
    private ElementPopupProvider relationshipMenu = null;

    private final DocumentModel storyData;

    /**
     * Create panel to edit characters.
     * @param editor The text-editor that displays the document.
     * @param storyData Data model of the document.
     */
    public CharacterEditorPanel(DocumentEditorPanel editor, DocumentModel storyData)
    {
        this.editor = editor;
        this.storyData = storyData;
        setupEditor();
        layoutComponents();
        editor.disableFullScreenEditing();
    }

    private void setupEditor()
    {
        setMinimumSize(new Dimension(100, 100));
        // Clearing the editor's fixed sizes lets it report its own computed minimum and preferred
        // sizes inside this panel.
        editor.setMinimumSize(null);
        editor.setPreferredSize(null);

        // Buttons for creating a random character and a character add-on are added only if the
        // setting is enabled when the panel is constructed.
        if (Setting.EDITOR_QUICK_BUTTONS.getBoolean())
        {
            addQuickButtons();
        }
    }

    private void addQuickButtons()
    {
        editor.addButton(ComponentFactory.createActionIconButton(new RandomCharacterAction(storyData),
                ImageUtils.getIcon("Random16"), "", ResourceStrings.getString("CREATE RANDOM") + " "
                        + ElementType.character.getSentenceCaseName()));

        editor.addButton(ComponentFactory.createActionIconButton(new AddCharacterAction(storyData),
                ImageUtils.getIcon("CharacterAddon16"), "",
                ResourceStrings.getString("CREATE ADDON") + " " + TextUtils.upperCaseStart(TabLabels.getCharacter())));
    }

    private void layoutComponents()
    {
        setLayout(new BorderLayout());
        add(editor, BorderLayout.CENTER);
    }

    public Element getElement()
    {
        return element;
    }

    public void setElement(Element characterData)
    {
        element = characterData;
    }

    public void loadCharacter(Element element)
    {
        assert StoryXml.isCharacter(element);
        setElement(element);
        editor.setElement(element);

        // Gender is decoded from the integer content of the gender child via Gender.fromCode.
        gender = Gender.fromCode(XmlUtils.getInt(element, NodeName.gender.getNodeName()));
        // The localized NEW CHARACTER string is passed as the default display name.
        name = CharacterUtils.getDisplayName(element, ResourceStrings.getString("NEW CHARACTER"));
        // The menu is built only on the first load, so its prompt-set actions start with that
        // character's name and gender; later loads only retarget the relationship menu.
        initContextMenu();
        relationshipMenu.setElement(element);
    }

    public void saveDescription()
    {
        Element subject = getElement();
        if (subject != null)
        {
            XmlUtils.setText(subject, NodeName.description.getNodeName(), editor.getText());
        }
    }

    /**
     * Load the element's description into the editor.
     *
     * @param element XML element whose description is loaded into the editor.
     */
    public void loadDescription(Element element)
    {
        // Unlike loadCharacter, this neither asserts a character element, recomputes name and
        // gender, nor touches the popup menu.
        setElement(element);
        editor.setElement(element);
        editor.setText(XmlUtils.getFirstElementText(element, NodeName.description.getNodeName()));
    }

    public void highlightFound(FindResult found)
    {
        // Results with a negative location are ignored.
        if (found.getLocation() >= 0)
        {
            new FocusRequester(editor.getTextPane()).requestFocus();

            // Publishing the found element lets EventBus subscribers, such as the character
            // actions, switch their target to it.
            EventBus.publish(new ElementAttachedEvent(found.getElement()));

            // The caret is reset to 0 before moving to the match; the selection then spans the
            // target's length, e.g. location 12 with target "Anna" selects 12 to 16.
            editor.setCaretPosition(0);
            editor.setCaretPosition(found.getLocation());
            editor.select(found.getLocation(), found.getLocation() + found.getTarget().length());
        }
    }

    private void initContextMenu()
    {
        if (relationshipMenu == null)
        {
            relationshipMenu = new CharacterMenu();

            JPopupMenu popup = new JPopupMenu();
            relationshipMenu.attach(popup, editor.getElement());

            JMenu menu = buildPromptMenu(NodeName.character.getNodeName());

            // add menu as context-popup menu
            popup.add(menu);
            editor.setPopupMenu(popup);
        }
    }

    private JMenu buildPromptMenu(String template)
    {
        JMenu menu = new JMenu();

        menu.setIcon(ImageUtils.getResourceIcon("CharacterPrompt24"));
        menu.setText(TextUtils.titleCase(ResourceStrings.getString("CREATE")
                + " " + ResourceStrings.getString("DETAILS FROM PROMPTS")));

        PromptSetLoader promptSetHandler = new PromptSetLoader();
        promptSetHandler.setFileName(template);
        promptSetHandler.setDirectory(AppPaths.getPromptsPath());
        // Each prompt set file found for the template in the prompts directory becomes one item;
        // an empty list leaves the submenu without items.
        List<String> files = promptSetHandler.getFileNames();
        for (String file : files)
        {
            String title = promptSetHandler.resolveFile(file);
            JMenuItem item = new JMenuItem(title);

            ViewPromptSetAction action = new ViewPromptSetAction(AppPaths.getPromptsPath() + file);
            action.setGender(gender);
            action.setName(name);
            item.setAction(action);
            // Text is set again after setAction, because setAction takes the button text from the
            // action's NAME property, which this action never sets.
            item.setText(title);
            menu.add(item);
        }

        return menu;
    }
}
