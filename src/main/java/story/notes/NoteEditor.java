/*
 * Edits the note elements held under the story's notes container, building on a base item editor
 * that receives the container tag, the note tag and the key currentNote. It both publishes and
 * consumes EventBus events. onDeleteIndex and onParentChanged publish item events, and those come
 * back through onEvent, which turns them into deletions or title and description updates. onEvent
 * always lets the base class handle an event first, then picks at most one note-specific branch by
 * type. Selecting a note refreshes the content, sets the selector and, on the first selection
 * only, creates the note export menu.
 */
package story.notes;

import app.model.AbstractItemEditor;
import app.model.ElementType;
import app.model.TabLabels;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.ui.HelpButton;
import app.ui.HelpTopic;
import app.xml.NodeName;
import at.item.IndexedDeletableItem;
import at.item.IndexedDescribedItem;
import at.item.IndexedTitledDescribedItem;
import at.item.IndexedTitleItem;
import at.item.third.ThirdDeletableItem;
import at.item.third.ThirdDescribedItem;
import at.item.third.ThirdTitledDescribedItem;
import at.item.third.ThirdTitleItem;
import app.story2.DocumentModel;
import app.story2.NoteItem;
import editor.Refreshable;
import app.events.ElementAttachedEvent;
import app.events.ElementEvent;
import app.events.ElementRemovedEvent;
import language.ResourceStrings;
import app.prompts.PromptSetAdapter;
import app.screen.ItemSelectorListener;

import javax.swing.JFrame;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

/**
 * The note editor is a component for managing story notes items.
 */
public class NoteEditor extends AbstractItemEditor implements Refreshable,
																EventSubscriber,
																ItemSelectorListener {

	private HelpButton notePanel;
	
	/**
	 * Subscription happens after the base constructor, so no bus event reaches this editor before
	 * its base state is built.
	 */
	public NoteEditor(JFrame frame, DocumentModel storyData) {
		super(frame, storyData, NodeName.notes.getNodeName(), NodeName.note.getNodeName(),
			  "currentNote", ElementType.note.getSentenceCaseName());
		subscribeEvents();
		getEditor().setTitle(TabLabels.getCapitalizedNoteLabel() + " " + ResourceStrings.getString("EDITOR"));
	}
		
	/**
	 * Subscriptions are made by event class; each class listed here has a matching branch in
	 * onEvent.
	 */
	private void subscribeEvents() {
		EventBus.subscribe(ThirdTitledDescribedItem.class, this);	
		EventBus.subscribe(ThirdDeletableItem.class, this);
		EventBus.subscribe(ThirdTitleItem.class, this);	
		EventBus.subscribe(ThirdDescribedItem.class, this);
		EventBus.subscribe(ElementAttachedEvent.class, this);
		EventBus.subscribe(ElementRemovedEvent.class, this);
		EventBus.subscribe(PromptSetAdapter.class, this);
	}
	
	@Override
	public Element getContainerElement() {
		return getStoryData().getNotesElement();
	}

	@Override
	public void onEvent(Object event) {
		// The base handling runs for every event before the else-if chain below, and only the
		// first matching branch runs.
		super.onEvent(event);
		if(event instanceof ElementAttachedEvent) {
			Element element = ((ElementEvent) event).getElement();

			// An attached note, or a notes container, is routed through onSelect, which selects it
			// before the base handling.
			if(StoryXml.isNote(element) || StoryXml.isNotes(element)) {
				// A newly attached note is selected; an attached notes container is applied as the
				// parent through the same path.
				onSelect(element);
			}
		}
		else if(event instanceof ThirdTitledDescribedItem) {
			onTitledDescribedItem((IndexedTitledDescribedItem) event);
		}
		else if(event instanceof ThirdDeletableItem) {
			// Deletions requested through onDeleteIndex arrive here with their index and force
			// flag.
			deleteItem(((IndexedDeletableItem) event).getIndex(),
					((IndexedDeletableItem) event).isForceDelete());
		}
		else if(event instanceof ThirdTitleItem) {
			onTitleItemEvent((IndexedTitleItem) event);
		}
		else if(event instanceof ThirdDescribedItem) {
			onDescribedItemEvent((IndexedDescribedItem)	 event);
		}
		else if (event instanceof ElementRemovedEvent) {
			Element element = ((ElementEvent) event).getElement();
			// Only the removal of the note currently shown in the selector reloads it; other
			// removed notes are left to the base handling.
			if (StoryXml.isNote(element) && element.equals(getItemSelector().getElement())) {
				loadElement(element);
			}
		}
		else if(event instanceof PromptSetAdapter && getEditor() != null 
				&& getItemSelector().getElement() != null) {					
			// When the prompts change, the options menu is rebuilt, but only once an editor and a
			// selected element exist.
			buildOptionsMenu(getEditor(), getNodeName(), getItemSelector().getElement());
		}
	}

	@Override
	public String getNodeName() {
		return NodeName.note.getNodeName();
	}

	@Override
	public void onSelect(Element element) {
		// After either branch, super.onSelect runs for every element, including ones that are
		// neither a note nor a notes container.
		if(StoryXml.isNote(element)) {
			selectNote(element);
		}
		else if(StoryXml.isNotes(element)) {
			applyElement(element);
		}		
		super.onSelect(element);
	}

	private void selectNote(Element subject) {
		// Content is refreshed first so that the selector can contain a newly attached note before
		// the check below; a note not in the selector is otherwise ignored.
		refreshContent();
		if(getItemSelector().containsElement(subject)) {
			getItemSelector().setElement(subject);
			onElementSet(subject);
			// The export menu is created once, on the first note selected. Only then are
			// buildDefaultMenu and buildOptionsMenu run here; later selections just retarget the menu.
			if (getOptionsBuilder() == null ) {
				setOptionsBuilder(new NoteExportMenu(getEditor()));
				buildDefaultMenu(subject);
				buildOptionsMenu(getEditor(), getNodeName(), subject);
			}
			// The selector's parent is taken from the note's DOM parent, normally the notes
			// container.
			getItemSelector().setParentElement((Element) subject.getParentNode());
			getOptionsBuilder().setElement(subject);
		}
	}

	@Override
    protected void onElementSet(Element element) {
        // The assertion is checked only when assertions are enabled at run time.
        assert StoryXml.isNote(element);
        super.onElementSet(element);
    }
	
	@Override
	public void onParentChanged() {
		// Publishes the current selector index; onEvent receives this event and passes it to
		// onTitledDescribedItem.
		EventBus.publish(new ThirdTitledDescribedItem(getItemSelector().getIndex()));
	}

	@Override
	public void initialise() {
		// Picks the notes container only when no parent is set yet, so repeated calls keep an
		// existing parent.
		if(getParentElement() == null) {
			selectParent(getStoryData().getNotesElement());
		}	
	}

	@Override
	public void onDeleteIndex(int index) {
		EventBus.publish(new ThirdDeletableItem(index));	
	}

	@Override
	public boolean isItemDeletable(int index) {
		Element child = getItemSelector().getElementAt(index);
		// A note counts as deletable only when NoteItem reports it as edited.
		return new NoteItem(child).isEdited();
	}
	
	@Override
	public HelpButton getHelpButton() {
		// The help button is built on first use and the same instance is returned after that.
		if(notePanel == null) {
			notePanel = ComponentFactory.createDefaultPopupHelp(HelpTopic.IntroductionToNotes.getHelpFile());
			notePanel.setToolTipText(ResourceStrings.getString("KEEP DETAILS OF EACH {0} HERE", 
									 ElementType.note.getDisplayName()));
		}
		return notePanel;
	}
}
