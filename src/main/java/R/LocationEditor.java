/*
 * Edits the location entries of a DocumentModel, the list held under its locations element, on top
 * of AbstractItemEditor. The constructor subscribes to the event bus, so later changes reach
 * onEvent, which passes each event to the base class first and then routes it by type to
 * selection, title, description or delete handling. onDeleteIndex and onParentChanged publish
 * event types this editor itself subscribes to, so those actions come back through onEvent. The
 * export options builder is created on the first selection of a location the selector holds and is
 * reused afterwards.
 */
package R;

import app.model.AbstractItemEditor;
import app.model.ElementType;
import app.model.TabLabels;
import app.prompts.PromptSetAdapter;
import app.story.StoryXml;
import app.story2.LocationItem;
import app.story2.DocumentModel;
import app.swing.factory.ComponentFactory;
import app.ui.HelpButton;
import app.ui.HelpTopic;
import app.xml.NodeName;

import editor.Refreshable;

import at.item.IndexedDeletableItem;
import at.item.IndexedDescribedItem;
import at.item.IndexedTitleItem;
import at.item.IndexedTitledDescribedItem;
import at.item.second.SecondTitledDescribedItem;

import app.events.ElementAttachedEvent;
import app.events.ElementEvent;
import app.events.ElementRemovedEvent;

import javax.swing.JFrame;

import language.ResourceStrings;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.screen.ItemSelectorListener;

public class LocationEditor extends AbstractItemEditor implements
		Refreshable, EventSubscriber, ItemSelectorListener {

	private HelpButton helpButton;

	public LocationEditor(JFrame frame, DocumentModel storyData) {
		super(frame, storyData, NodeName.locations.getNodeName(), NodeName.location.getNodeName(), "currentLocation",
				ElementType.location.getSentenceCaseName());
		// From here on, bus events of the seven subscribed types reach onEvent.
		subscribeEvents();
		getEditor().setTitle(TabLabels.getCapitalizedLocationLabel() + " " + ResourceStrings.getString("EDITOR"));
	}

	private void subscribeEvents() {
		EventBus.subscribe(SecondTitledDescribedItem.class, this);
		EventBus.subscribe(at.item.second.SecondDeletableItem.class, this);
		EventBus.subscribe(at.item.second.SecondTitleItem.class, this);
		EventBus.subscribe(at.item.second.SecondDescribedItem.class, this);
		EventBus.subscribe(ElementAttachedEvent.class, this);
		EventBus.subscribe(ElementRemovedEvent.class, this);
		EventBus.subscribe(PromptSetAdapter.class, this);
	}

	@Override
	public Element getContainerElement() {
		return getStoryData().getLocationsElement();
	}

	@Override
	public void onEvent(Object event) {
		// The base class sees every event first; the branches below only add location handling.
		super.onEvent(event);

		if (event instanceof ElementAttachedEvent) {
			Element element = ((ElementEvent) event).getElement();
			// Only attachments of a location or of the locations container are acted on; other
			// attached elements are ignored.
			if (StoryXml.isLocation(element) || StoryXml.isLocations(element)) {
				onSelect(element);
			}
		} else if (event instanceof SecondTitledDescribedItem)
			onTitledDescribedItem((IndexedTitledDescribedItem) event);
		else if (event instanceof at.item.second.SecondDeletableItem)
			deleteItem(((IndexedDeletableItem) event).getIndex(),
					((IndexedDeletableItem) event).isForceDelete());
		else if (event instanceof at.item.second.SecondTitleItem)
			onTitleItemEvent((IndexedTitleItem) event);
		else if (event instanceof at.item.second.SecondDescribedItem)
			onDescribedItemEvent((IndexedDescribedItem) event);
		else if (event instanceof ElementRemovedEvent) {
			Element element = ((ElementEvent) event).getElement();
			// Reloads only when the removed element is the location currently shown in the
			// selector; removing any other location leaves the editor unchanged.
			if (StoryXml.isLocation(element)
					&& element.equals(getItemSelector().getElement())) {
				loadElement(element);
			}
		} else if (event instanceof PromptSetAdapter && getEditor() != null
				&& getItemSelector().getElement() != null) {
			// Skipped when there is no editor or nothing is selected, so the options menu is only
			// rebuilt for an existing current element.
			buildOptionsMenu(getEditor(), getNodeName(), getItemSelector()
					.getElement());
		}
	}

	@Override
	public String getNodeName() {
		return NodeName.location.getNodeName();
	}

	@Override
	public void onSelect(Element element) {
		// A single location is selected in the item selector, while the container is applied as a
		// whole; any other element reaches only the base class.
		if (StoryXml.isLocation(element))
			selectLocation(element);
		else if (StoryXml.isLocations(element))
			applyElement(element);
		super.onSelect(element);
	}

	private void selectLocation(Element subject) {
		// Refreshing first lets containsElement check against the current list, so a location just
		// attached is found.
		refreshContent();
		if (getItemSelector().containsElement(subject)) {
			getItemSelector().setElement(subject);
			onElementSet(subject);
			// The menu is built once, for the first selected location; later selections only
			// retarget the builder below.
			if (getOptionsBuilder() == null) {
				setOptionsBuilder(new LocationExportMenu());
				buildDefaultMenu(subject);
				buildOptionsMenu(getEditor(), getNodeName(), subject);
			}
			getItemSelector().setParentElement((Element) subject.getParentNode());
			getOptionsBuilder().setElement(subject);
		}
	}

	@Override
	protected void onElementSet(Element element) {
		assert StoryXml.isLocation(element);
		super.onElementSet(element);
	}

	@Override
	public void onParentChanged() {
		// This editor subscribes to SecondTitledDescribedItem, so the event returns through
		// onEvent to onTitledDescribedItem with the selector's current index.
		EventBus.publish(new SecondTitledDescribedItem(getItemSelector()
				.getIndex()));
	}

	@Override
	public void initialise() {
		// Only when no parent is set is the locations container selected; otherwise the existing
		// parent is kept.
		if (getParentElement() == null)
			selectParent(getStoryData().getLocationsElement());
	}

	@Override
	public void onDeleteIndex(int index) {
		// onEvent receives this event and calls deleteItem with this index and the event's force
		// flag.
		EventBus.publish(new at.item.second.SecondDeletableItem(index));
	}

	@Override
	public boolean isItemDeletable(int index) {
		// The result is the edited flag of a LocationItem wrapping the child at this index.
		Element child = getItemSelector().getElementAt(index);
		return new LocationItem(child).isEdited();

	}

	@Override
	public HelpButton getHelpButton() {
		// Built on the first request and reused after that.
		if (helpButton == null)
			helpButton = ComponentFactory.createPopupHelp(
					HelpTopic.IntroductionToLocations.getHelpFile(),
					ResourceStrings.getString("KEEP DETAILS OF EACH {0} HERE",
							ElementType.location.getDisplayName()));
		return helpButton;
	}
}
