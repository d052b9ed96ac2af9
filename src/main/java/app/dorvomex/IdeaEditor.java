/*
 * Edits the ideas kept under the document's ideas element, reacting mostly to events on the shared
 * EventBus rather than to direct calls. The constructor subscribes to item, attach, removal,
 * prompt and TextHolder events, and onEvent sends each one to a single handler. Deletes and parent
 * changes requested here are published first and then handled when they come back through the bus.
 * Selecting an idea refreshes the list, selects it and builds the options menu once. createIdea
 * adds a new idea titled from its text's first line and announces it with attached and updated
 * events.
 */
package app.dorvomex;

import app.model.AbstractItemEditor;
import app.model.ElementType;
import app.model.TabLabels;
import app.ui.HelpButton;
import app.ui.HelpTopic;
import app.swing.factory.ComponentFactory;
import app.resources.ImageUtils;
import app.events.ElementAttachedEvent;
import app.events.ElementEvent;
import app.events.ElementRemovedEvent;
import app.events.ElementUpdatedEvent;
import app.settings2.Setting;
import app.story.StoryXml;
import app.story2.DocumentModel;
import app.story2.IdeaItem;
import app.xml.NodeName;
import app.prompts.PromptSetAdapter;
import app.screen.ItemSelectorListener;
import editor.Refreshable;
import at.item.first.FirstDeletableItem;
import at.item.first.FirstDescribedItem;
import at.item.first.FirstTitleItem;
import at.item.first.FirstTitledDescribedItem;
import at.item.IndexedDeletableItem;
import at.item.IndexedDescribedItem;
import at.item.IndexedTitledDescribedItem;
import at.item.IndexedTitleItem;

import language.ResourceStrings;

import javax.swing.JFrame;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

/**
 * This is an editor panel for working with ideas.
 *
 */
public class IdeaEditor extends AbstractItemEditor implements Refreshable, EventSubscriber, ItemSelectorListener {
    /**
     * Created on the first call to getHelpButton and reused afterwards.
     */
    private HelpButton helpButton;

    /**
     * Create the editor for the given story data.
     *
     * @param frame
     * @param storyData
     */
    public IdeaEditor(final JFrame frame, final DocumentModel storyData) {
        super(frame, storyData, NodeName.ideas.getNodeName(), NodeName.idea.getNodeName(), "currentIdea", ElementType.idea.getSentenceCaseName());
        subscribeEvents();
        getEditor().setTitle(TabLabels.getCapitalizedIdeaLabel() + " " + ResourceStrings.getString("EDITOR"));
        // The quick button that opens the generator dialog is added only when the quick-buttons
        // setting is on.
        if (Setting.EDITOR_QUICK_BUTTONS.getBoolean()) {
            addQuickButtons();
        }
    }

    private void addQuickButtons() {
        getEditor().addButton(ComponentFactory.createActionIconButton(new OpenGeneratorAction(getStoryData()), ImageUtils.getIcon("CreateIdea16"), "", ResourceStrings.getString("CREATE IDEA")));
    }

    /**
     * Each event class listed here is delivered to onEvent, so a TextHolder published from
     * anywhere becomes a new idea.
     */
    private void subscribeEvents() {
        EventBus.subscribe(FirstTitledDescribedItem.class, this);
        EventBus.subscribe(FirstDeletableItem.class, this);
        EventBus.subscribe(FirstTitleItem.class, this);
        EventBus.subscribe(FirstDescribedItem.class, this);
        EventBus.subscribe(ElementAttachedEvent.class, this);
        EventBus.subscribe(ElementRemovedEvent.class, this);
        EventBus.subscribe(PromptSetAdapter.class, this);
        EventBus.subscribe(TextHolder.class, this);
    }

    @Override
    public Element getContainerElement() {
        return getStoryData().getIdeasElement();
    }

    @Override
    public void onEvent(Object event) {
        // The base editor handles every event first, before this class's own routing.
        super.onEvent(event);

        // Only the first matching branch runs. An attached idea or ideas element goes through
        // onSelect, which reselects or reapplies it.
        if (event instanceof ElementAttachedEvent) {
            Element element = ((ElementEvent) event).getElement();
            if (StoryXml.isIdea(element) || StoryXml.isIdeas(element)) {
                onSelect(element);
            }
        } else if (event instanceof FirstTitledDescribedItem) {
            onTitledDescribedItem(((IndexedTitledDescribedItem) event));
        } else if (event instanceof FirstDeletableItem) {
            deleteItem(((IndexedDeletableItem) event).getIndex(), ((IndexedDeletableItem) event).isForceDelete());
        } else if (event instanceof FirstTitleItem) {
            onTitleItemEvent((IndexedTitleItem) event);
        } else if (event instanceof FirstDescribedItem) {
            onDescribedItemEvent((IndexedDescribedItem) event);
        } else if (event instanceof ElementRemovedEvent) {
            Element element = ((ElementEvent) event).getElement();
            // Only removal of the idea currently held by the selector reloads it; other removals
            // are ignored here.
            if (StoryXml.isIdea(element) && element.equals(getItemSelector().getElement())) {
                loadElement(element);
            }
        } else if (event instanceof PromptSetAdapter) {
            // Rebuilding the options menu needs both an editor and a selected element, so prompt
            // changes before any selection do nothing.
            if (getEditor() != null && getItemSelector().getElement() != null) {
                buildOptionsMenu(getEditor(), getNodeName(), getItemSelector().getElement());
            }
        } else if (event instanceof TextHolder) {
            createIdea(((TextHolder) event).getText());
        }
    }

    @Override
    public String getNodeName() {
        return NodeName.idea.getNodeName();
    }

    @Override
    public void onSelect(final Element element) {
        if (StoryXml.isIdea(element)) {
            selectElement(element);
        } else if (StoryXml.isIdeas(element)) {
            applyElement(element);
        }

        super.onSelect(element);
    }

    private void selectElement(final Element subject) {
        // Refreshes before containsElement, so the check runs against current content.
        refreshContent();

        // An element that is not among the refreshed items is ignored, leaving the current
        // selection unchanged.
        if (getItemSelector().containsElement(subject)) {
            getItemSelector().setElement(subject);
            onElementSet(subject);

            // The export options builder is created and the menus are built only for the first
            // selected idea; later selections just point the same builder at the new element.
            if (getOptionsBuilder() == null) {
                setOptionsBuilder(new IdeaExportItem(getStoryData()));
                buildDefaultMenu(subject);
                buildOptionsMenu(getEditor(), getNodeName(), subject);
            }
            getItemSelector().setParentElement((Element) subject.getParentNode());
            getOptionsBuilder().setElement(subject);
        }
    }

    @Override
    protected void onElementSet(final Element element) {
        assert StoryXml.isIdea(element);
        super.onElementSet(element);
    }

    @Override
    public void onParentChanged() {
        // Publishes the current index instead of handling it here, so the change reaches this
        // editor and any other subscriber through onEvent.
        EventBus.publish(new FirstTitledDescribedItem(getItemSelector().getIndex()));
    }

    @Override
    public void initialise() {
        // Selects the ideas element as parent only when none is set, so createIdea can call this
        // every time.
        if (getParentElement() == null) {
            selectParent(getStoryData().getIdeasElement());
        }
    }

    @Override
    public void onDeleteIndex(final int index) {
        EventBus.publish(new FirstDeletableItem(index));
    }

    @Override
    public boolean isItemDeletable(final int index) {
        Element child = getItemSelector().getElementAt(index);
        // A row counts as deletable only when its IdeaItem reports isEdited.
        return new IdeaItem(child).isEdited();
    }

    @Override
    public HelpButton getHelpButton() {
        if (helpButton == null) {
            helpButton = ComponentFactory.createPopupHelp(HelpTopic.IntroductionToIdeas.getHelpFile(), ResourceStrings.getString("KEEP DETAILS OF EACH {0} HERE", ElementType.idea.getDisplayName()));
        }
        return helpButton;
    }

    /**
     * Create and add a new idea with the given text.
     *
     * @param ideaText
     */
    public void createIdea(String ideaText) {
        initialise();

        // The new item is filled in and passed to addIdea before any event is published, so
        // subscribers see the finished idea.
        IdeaItem idea = getStoryData().getStory().addNewIdea();
        idea.setTitle(makeTitle(ideaText));
        idea.setDescription(ideaText);

        getStoryData().getStory().addIdea(idea);
        // This editor receives its own attached event. If the parent is an idea or ideas element,
        // onEvent routes it through onSelect.
        EventBus.publish(new ElementAttachedEvent(getParentElement()));
        EventBus.publish(new ElementUpdatedEvent(idea.getElement()));
    }

    private String makeTitle(String text) {
        String result = ResourceStrings.getString("GENERATED IDEA");
        int newLinePos = text.indexOf('\n');
        // Takes the trimmed first line when a newline follows at least one character: "Heist\nA
        // thief plans" gives "Heist". Text with no newline, or starting with one, gets the
        // localized default title.
        if (newLinePos > 0) {
            result = text.substring(0, newLinePos).trim();
        }
        return result;
    }

}
