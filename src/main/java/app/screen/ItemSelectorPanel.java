/*
 * A Swing toolbar for moving through, adding and deleting the child elements of a parent DOM
 * element, with all list and index state kept in an ElementSelection. A navigation button changes
 * the index, selectIndex publishes the selected element as attached, and showItem then passes it
 * to the listener's onSelect, refills the combo box and redraws the "n of m" counter. addChild and
 * removeAt change the DOM and the cached list together so the two stay in step. The Delete button
 * only hands the current index to the listener; deleteElement runs the confirmation dialogs and
 * removeAt publishes a SelectionChangedEvent. The tag name must be non-blank before children are
 * loaded or shown, or checkTagName throws.
 */
package app.screen;

import app.story2.Chapter;
import app.story2.Scene2;
import app.element.event.ElementEvent;
import app.element.holder.ElementHolder;
import app.context.AppPaths;
import app.events.ElementAttachedEvent;
import app.events.ElementPublisher;
import app.events.ElementUpdatedEvent;
import app.events.SelectionChangedEvent;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import app.model.ElementType;
import app.model.TabLabels;
import app.xml.NodeName;
import app.resources.ImageUtils;
import app.project.save.SaveBeforeChangeGuard;
import app.story.IdUtils;
import app.story.StoryXml;
import ui.xml.ElementItem;

import dialogs.Dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

/**
 * Creates a panel with a list combo box and buttons for adding, deleting and moving through
 * the child elements of a parent Element.
 * <ul>Notifies the listener with:
 *     <li>onParentChanged()
 *     <li>onSelect(Element)
 *     <li>onDeleteIndex(int)
 * </ul>
 **/
public final class ItemSelectorPanel extends JPanel implements EventSubscriber {

	private static final long serialVersionUID = 1L;

	/**
	 * Buttons
	 */
	private ElementComboBox itemList;
	private JButton addButton;
	private JButton firstButton;
	private JButton lastButton;
	private JButton nextButton;
	private JButton previousButton;
	private JButton deleteButton;

	/**
	 * The total number of items in the list, and the position of the current selected item
	 */
	private JTextField totalField;
	/**
	 * Shows the 1-based position of the current item, or 0 when the list is empty, while
	 * totalField shows the child count.
	 */
	private JTextField positionField;

	/**
	 * The selection state object
	 */
	private ElementSelection selection;

	/**
	 * For interacting with the visual display
	 */
	private ItemSelectorListener listener;
	/**
	 * Prepended to each icon name in setButtonIconAndTip; with prefix "X" the Delete button loads
	 * the icon "XDelete24".
	 */
	private String namePrefix = "";

	/**
	 * For deleting
	 */
	private final String deleteConfirmPrefix = "Are you really sure you want to delete this ";
	/**
	 * The English sentence serves as the ResourceStrings key, so the text shown is whatever that
	 * lookup returns.
	 */
	private final String singleDeleteWarning = ResourceStrings.getString("IF YOU DELETE THIS YOU WILL NOT BE ABLE TO GET THE TEXT BACK");
	private final String multiDeleteWarning = ResourceStrings.getString("IF YOU DELETE THESE YOU WILL NOT BE ABLE TO GET THE TEXT BACK");

	/**
	 * Creates the Add, Delete, First, Previous, Next and Last buttons
	 * @param tagName The tag name of the list items. Can be blank for dynamic list set later
	 * @param isi Listener
	 */
	public ItemSelectorPanel(String tagName, ItemSelectorListener isi) {
		// An empty prefix makes the buttons load the plain icon names such as "Delete24".
		this(tagName, isi, "");
	}

	/**
	 * Creates the Add, Delete, First, Previous, Next and Last buttons
	 * @param tagName The tag name of the list items. Can be blank for dynamic list set later
	 * @param isi Listener
	 * @param prefix String prefix for the button icon names
	 */
	public ItemSelectorPanel(String tagName, ItemSelectorListener isi, String prefix) {
		// The selection must exist before setTagName and updateButtonTooltips run, because both
		// read it.
		selection = new ElementSelection();
		setTagName(tagName);
		listener = isi;
		this.namePrefix = prefix;

		// The buttons must be built before layoutComponents adds them and before
		// updateButtonTooltips gives them icons and tag-specific tooltips.
		initButtons();
		layoutComponents();
		updateButtonTooltips();
		addAddButtonListener();
		this.setFocusable(false);

		// After this the EventBus calls onEvent with published objects of the subscribed types.
		subscribeEvents();
	}

	private void subscribeEvents() {
		EventBus.subscribe(ElementAttachedEvent.class, this);
		EventBus.subscribe(ElementEvent.class, this);
		EventBus.subscribe(ElementItem.class, this);
	}


	// Selection state methods

	public Element getElement() {       return selection.getElement();      }
	/**
	 * True only for a non-null subject that differs from the stored element, so passing null never
	 * counts as a change.
	 */
	public boolean isElementChanged(Element subject) { return selection.isElementChanged(subject); }
	public void setElement(Element subject) {      selection.setElement(subject);     }

	/**
	 * Builds a flat, borderless button that never takes focus; the same name is used as the
	 * component name and as the accessible name.
	 */
	private JButton createToolButton(String text, String toolTip, String name) {
		JButton button = ComponentFactory.getButton();
		button.setMargin(ComponentFactory.createInsets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setToolTipText(toolTip);
		button.getAccessibleContext().setAccessibleName(name);
		button.setFocusable(false);
		button.setName(name);
		button.setText(text);
		return button;
	}

	private JButton createButton(String toolTip, String name) {
		// The text starts empty because updateButtonTooltips later gives each button an icon
		// instead.
		return createToolButton("", toolTip, name);
	}

	private void initButtons() {

		this.setName("ItemSelector");
		// These generic tooltips are overwritten in the constructor by updateButtonTooltips with
		// tooltips that name the current tag.
		this.addButton = createButton(ResourceStrings.getString("ADD NEW ITEM"), "Add");
		this.deleteButton = createButton(ResourceStrings.getString("DELETE ITEM"), "Delete");
		this.firstButton = createButton(ResourceStrings.getString("GO TO FIRST ITEM"), "First");
		this.previousButton = createButton(ResourceStrings.getString("GO TO PREVIOUS ITEM"), "Previous");
		this.nextButton = createButton(ResourceStrings.getString("GO TO NEXT ITEM"), "Next");
		this.lastButton = createButton(ResourceStrings.getString("GO TO LAST ITEM"), "Last");
		this.itemList = new ElementComboBox();

		// Delete does not remove anything here; requestDelete passes the current index to the
		// listener's onDeleteIndex.
		deleteButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				requestDelete();
			}
		});

		firstButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				selectFirst();
			}
		});

		previousButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				selectPrevious();
			}
		});

		// The two counter fields are created here so layoutComponents can add them between the
		// Previous and Next buttons.
		positionField = getTextField();
		totalField = getTextField();

		nextButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				selectNextItem();
			}
		});

		lastButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				selectLastItem();
			}
		});

		// The combo box starts empty and is filled later by populate, from showItem or reloadList.
		itemList.setModel(ComponentFactory.createComboBoxModel());
		this.setFocusable(false);
	}

	private JTextField getTextField() {
		JTextField textField = ComponentFactory.createBlankField();
		textField.setFocusable(false);
		textField.setEditable(false);
		textField.setHorizontalAlignment(SwingConstants.CENTER);
		textField.setOpaque(false);
		textField.setRequestFocusEnabled(false);
		textField.setBorder(null);
		return textField;
	}

	private void layoutComponents() {
		// MigLayout column gaps in pixels: ten columns for the ten components added below, with
		// 15-pixel gaps after Delete and before the combo box and 1-pixel gaps around the counter.
		this.setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsLayoutConstraints(),
				"5[]2[]15[]1[]1[]1[]1[]1[]1[]15[]0",
				"5[]0"));
		this.add(addButton);
		this.add(deleteButton);
		this.add(firstButton);
		this.add(previousButton);
		this.add(positionField);
		this.add(ComponentFactory.createLabel(ResourceStrings.getString("OF") + " "));
		this.add(totalField);
		this.add(nextButton);
		this.add(lastButton);
		// "wrap" ends the row after the combo box.
		this.add(itemList, "wrap");
	}

	private void addAddButtonListener() {
		// The listener holds only a weak reference to the button; while the reference is set, a
		// click calls listener.onParentChanged and leaves any child creation to the listener, and
		// once it is cleared the listener removes itself.
		WeakReference<JButton> addButtonWR = new WeakReference<>(addButton);
		addButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				if (addButtonWR.get() == null) {
					addButton.removeActionListener(this);
				}
				else {
					notifyListener();
				}
			}
		});
	}

	/**
	 * Re-applies the stored index, which selectIndex may reset to 0 if it is out of range, then
	 * redraws the counter; nothing happens while the list is null.
	 */
	public void refreshSelection() {
		if(hasList()) {
			selectIndex(getIndex());
			refreshCounter();
		}
	}

	/**
	 * The element must already be in the cached list, because indexOf returns -1 otherwise and
	 * this throws. It is published once inside selectIndex and again here.
	 */
	public void selectElement(Element element) {
		if(element == null) {throw new IllegalArgumentException("Invalid Element");}
		int index = indexOf(element);
		if(index < 0) {throw new IllegalArgumentException("Index is "+index);}
		selectIndex(index);
		updateCounter(index);
		ElementPublisher.publishAttached(element);
	}

	/**
	 * With 3 children, an index of 5 or -1 becomes 0; with no children the index is stored
	 * unchanged. The method does not call the listener or redraw the counter, so the navigation
	 * methods follow it with showItem.
	 */
	public void selectIndex(int index) {

		if(getChildCount() > 0 && (index < 0 || index >= getChildCount()))
		{
			setIndex(0);
		}
		else
			setIndex(index);
		if(getChildCount() > 0) {
			Element element = getSelectedElement();
			if(element != null) {
				ElementPublisher.publishAttached(element);
			}
		}
	}

	public void refreshCounter() {
		updateCounter(getIndex());
	}
	/**
	 * Converts the 0-based index to the displayed position: index 2 among 5 children shows "3" of
	 * "5".
	 */
	public void updateCounter(int index) {
		if(getChildCount() == 0) {
			positionField.setText("0");
		}
		else {
			positionField.setText(""+(index+1));
		}
		totalField.setText(""+getChildCount());
	}

	/**
	 * Null, empty and whitespace-only text all give false.
	 */
	public boolean isNotBlank(String text) {
		boolean valid = false;
		if(text != null && text.trim().length() > 0)
			valid = true;
		return valid;
	}

	public boolean hasText(Element element, String tagName) {
		return isNotBlank(XmlUtils.getText(element, tagName));
	}

	/**
	 * An out-of-range stored index falls back to the first child, and an empty list gives null.
	 */
	public Element getCurrentElement() {
		return getElementAt(getIndex());
	}

	/**
	 * Moves to the last child, publishes it and shows it; on an empty list the index is left as it
	 * is.
	 */
	public void selectLast() {
		if(getChildCount() > 0) {
			setIndex(getChildCount() - 1);
			selectIndex(getIndex());
			showItem(getIndex());
		}
	}
	private void notifyListener() {
		// The assertion is checked only when assertions are enabled, so without them a null parent
		// reaches the listener.
		assert getParentElement() != null;
		listener.onParentChanged();
	}
	/**
	 * On a non-empty list an index outside 0..count-1 throws before the listener or the combo box
	 * is touched.
	 */
	private void showItem(int index) {
		checkTagName();
		if(getChildCount() > 0) {
			if(index >= getChildCount() || index < 0) {
				throw new IllegalStateException("Trying to use index of " + index + ". Valid range=0-" + getChildCount());
			}
			if(listener != null) {
				// listener.onSelect receives the element being shown. An empty list skips the
				// listener but still repopulates the combo and sets the counter to 0.
				listener.onSelect(getElementAt(index));
			}
		}
		// The combo box is refilled from the parent's children and its selection is set to the
		// first entry, whatever index is shown.
		itemList.populate(getParentElement(), getTagName());
		itemList.setSelectedIndex(0);
		updateCounter(index);
	}

	/**
	 * The children are reloaded only when the new parent is not equal to the current one, so
	 * passing the same parent again keeps the list and index. When the new parent has no children
	 * the old index stays stored.
	 */
	public void setParentElement(Element parent) {
		if(parent == null)
		{
			throw new IllegalArgumentException("Parent Element is null");
		}
		if(!parent.equals(getParentElement())) {
			selection.setParentElement(parent);
			selection.loadChildren(parent);
			if(getChildCount() > 0) {
				selectIndex(0);
			}
		}

	}

	public Element getParentElement() {
		return selection.getParentElement();
	}
	/**
	 * Refills only the combo box; the cached selection list and the index are left unchanged.
	 */
	public void reloadList(Element element) {
		checkTagName();
		itemList.populate(element, getTagName());
	}

	/**
	 * Refreshes the button icons and tool tips before the look and feel is updated
	 */
	@Override
	public void updateUI() {
		// Icons and tooltips are set before super.updateUI so the look-and-feel update starts from
		// the current ones.
		updateButtonTooltips();
		super.updateUI();
	}

	protected void updateButtonTooltips() {
		// Swing's JPanel constructor calls updateUI before this class's fields are assigned, so
		// selection and the buttons are null during that first call and are skipped here.
		if(selection != null)
		{
			final String name;
			// The capitalized tag name fills the {0} slot of each tooltip template.
			name = ElementType.getCapitalizedTagName(selection.getTagName());
			setButtonIconAndTip(deleteButton, namePrefix + "Delete",   ResourceStrings.getString("DELETE {0}", name));
			setButtonIconAndTip(firstButton, namePrefix + "First",      ResourceStrings.getString("GO TO FIRST {0}", name));
			setButtonIconAndTip(previousButton, namePrefix + "Previous", ResourceStrings.getString("GO TO PREVIOUS {0}", name));
			setButtonIconAndTip(nextButton, namePrefix + "Next",     ResourceStrings.getString("GO TO NEXT {0}", name));
			setButtonIconAndTip(lastButton, namePrefix + "Last",      ResourceStrings.getString("GO TO LAST {0}", name));
			setButtonIconAndTip(addButton, namePrefix + "Add",       ResourceStrings.getString("ADD {0}", name));
		}
	}

	protected void setButtonIconAndTip(JButton button, String iconName, String toolTip)
	{
		if(button != null)
		{
			// Icon names take a size suffix of 24, so with an empty prefix the Next button loads
			// "Next24".
			button.setIcon(ImageUtils.getResourceIcon(iconName+"24"));
			button.setText("");
			button.setToolTipText(toolTip);
		}
	}

	/**
	 * Re-publishes the current element as attached without calling the listener or redrawing the
	 * counter.
	 */
	public void reselect() {
		selectIndex(getIndex());
	}

	/**
	 * For programmatic selection. Select the Element which
	 * generated the event
	 * @param selected Element - The Element that was updated. It is always
	 * expected to be a child at some level of the parent
	 */
	public void selectInParent(Element selected) {
		if(selected == null)
		{
			throw new IllegalArgumentException("Selected Element is null");
		}
		// The cast requires the parent node to be an Element. setParentElement reloads the
		// children only for a new parent, but loadChildren then reloads them every time, so the
		// list is fresh even when the parent is unchanged.
		Element parent = (Element)selected.getParentNode();
		if(parent != null) {
			setParentElement(parent);
			loadChildren(getParentElement());
		}
		// If there are items and this isn't the selected element, make sure it's correctly refreshed
		if(selection.getChildCount() > 0 && !selected.equals(this.getSelectedElement())) {
			selectElement(selected);
		}
	}

	public int indexOf(Element child) {
		return selection.indexOf(child);
	}

	public int getChildCount() {
		return selection.getChildCount();
	}

	/**
	 * Inserts the new child right after the current one in both the DOM and the cached list. With
	 * 4 children at index 1, the index becomes 2 and the child goes before the old element at 2;
	 * at the last index it is appended; on an empty list it becomes index 0.
	 */
	public void addChild(Element newChild) {
		int oldCount = getChildCount();
		if(oldCount == 0) {
			selection.add(newChild);
			getParentElement().appendChild(newChild);
			setIndex(0);
		}
		else if(getIndex() + 1 != getChildCount()) {
			incrementIndex();
			// The reference child is read before insertAt, so it is the element that was at that
			// slot, which the new child must precede in the DOM.
			Element refChild = getElementAt(getIndex());
			getParentElement().insertBefore(newChild, refChild);
			selection.insertAt(getIndex(), newChild);
		}
		else {
			selection.add(newChild);
			getParentElement().appendChild(newChild);
			incrementIndex();
		}
		// Checked only when assertions are enabled; the DOM and the list must each have gained
		// exactly one child.
		assert getChildCount() == oldCount + 1;
		// A child made through its item class (Submission, EventItem ...) has its id already.
		if(XmlUtils.getFirstChild(newChild, NodeName.id.getNodeName()) == null) {
			IdUtils.appendId(newChild);
		}
		// The new child is selected and shown, an update event is published, then the parent and
		// child are published as attached, and a final selectIndex makes the new child the last
		// element published.
		selectIndex(getIndex());
		showItem(getIndex());
		EventBus.publish(new ElementUpdatedEvent(newChild));
		ElementPublisher.publishAttached((Element)newChild.getParentNode());
		ElementPublisher.publishAttached(newChild);
		selectIndex(getIndex());
	}

	/**
	 * Removes the child at the index and publishes the new selection
	 * @param index The index
	 */
	public void removeAt(int index)
	{
		// The nested count and the neighbor are worked out before removal, while the old child is
		// still in the list and the DOM.
		Element oldChild = getElementAt(index);
		assert oldChild != null;
		final boolean hasNestedChildren = StoryXml.countDescendantsOfSameType(oldChild) > 0;
		Element newSelection = findNeighborToSelect(oldChild);
		assert newSelection != null;
		// The child is removed from both the cached list and the DOM so that the two stay in step.
		selection.getList().remove(oldChild);
		getParentElement().removeChild(oldChild);
		// When the removed item had nested items of its own type, a non-zero index resets to 0; at
		// index 0 the parent becomes the new selection and the children are reloaded from it.
		if(hasNestedChildren) {
			if(index > 0) {
				setIndex(0);
			}
			else {
				newSelection = this.getParentElement();
				selection.loadChildren(newSelection);
			}
		}
		else {
			// With 3 children, removing index 2 leaves a count of 2, so the index moves to 1;
			// removing index 0 keeps index 0.
			setIndex((index >= getChildCount() && index > 0) ? index-1 : index);
		}
		// Listeners receive both the removed element and the one chosen to replace it.
		EventBus.publish(new SelectionChangedEvent(oldChild, newSelection));
	}

	/**
	 * Chooses the previous sibling in the list; for index 3 it returns the element at 2, and for
	 * index 0 it returns the element at 0, which is the one about to be removed. An element not in
	 * a non-empty list gives -1 and throws.
	 */
	private Element findNeighborToSelect(Element currentSelection) {
		assert currentSelection != null;
		int index = indexOf(currentSelection);
		Element newSelection;
		if(this.getChildCount() == 0) {
			newSelection = this.getParentElement();
		}
		else if(index > 0) {
			newSelection = getElementAt(index-1);
		}
		else if(index <= 0 && index == 0) {
			newSelection = getElementAt(0);
		}
		else {
			throw new IllegalStateException("Cannot get next Element to select");
		}
		return newSelection;
	}

	/**
	 * This does checks to disallow delete if the user has added some text,
	 * and confirms the delete with the user
	 * @param notBlank boolean
	 */
	public void deleteCurrent(boolean notBlank) {deleteElement(notBlank, false);}


	/**
	 * Deletes the current Element after the user has confirmed it.
	 * @param notBlank ask the user first when true
	 * @param forceDelete don't confirm under any circumstances
	 */
	public void deleteElement(boolean notBlank, boolean forceDelete) {
		// forceDelete skips both dialogs. Otherwise, when notBlank is true, a first yes/no dialog
		// must return 0 to continue, and confirmDelete then asks again if the item has words.
		boolean delete = true;
		if(!forceDelete) {
			if(notBlank) {
				if(Dialogs.yesNoDialog(buildDeleteMessage() + "\n\n", buildDeleteTitle()) != 0) {
					delete = false;
				}
			}
		}
		if(delete) {
			if(forceDelete || confirmDelete()) {
				// The type check and the dialog text use the stored element, but the item removed
				// is the one at the current index.
				if(StoryXml.isChapterSceneOrMatter(this.getElement())) {
					// The project is saved before a chapter, scene or matter item is removed, so
					// the saved data still holds it.
					new SaveBeforeChangeGuard().saveBeforeChange(AppPaths.getProjectData());
				}
				removeAt(this.getIndex());
				// After removal the adjusted index is published and shown so the listener displays
				// the new current item.
				selectIndex(getIndex());
				showItem(getIndex());
			}
		}
	}

	/**
	 * Returns "?" for a matter item whose parent is neither front nor back matter.
	 */
	private String getItemName() {
		String result = "?";
		if(StoryXml.isMatterItem(getElement()))
		{
			if(StoryXml.isBackMatter((Element)getElement().getParentNode()))
			{
				result = ElementType.getDisplayNameForTag(NodeName.backMatter.getNodeName())+" item";
			}
			else if(StoryXml.isFrontMatter((Element)getElement().getParentNode()))
			{
				result = ElementType.getDisplayNameForTag(NodeName.frontMatter.getNodeName())+" item";
			}
		}
		else {
			result = ElementType.getLabel(getElement());
		}
		return result;
	}

	/**
	 * For chapters the message names the chapter and warns that one scene or several scenes will
	 * also be deleted; every other type gets the generic "not blank" text.
	 */
	private String buildDeleteMessage() {
		String result;
		if(StoryXml.isChapter(getElement())) {
			Chapter chapter = new Chapter(getElement());
			result = "Do you really want to delete the " + getItemName() + " '"+chapter.getTitle()+"' ?";
			int scenes = chapter.getSceneCount();
			if(scenes == 1) {
				result += "\n\nThe "+getItemName()+" has a scene and this will also be deleted";
			}
			else if(scenes > 1) {
				result += "\n\nThe chapter has "+scenes+" scenes and these will also be deleted";
			}
		}
		else {
			result = "This " + getItemName() + " is not blank. Do you really want to delete it?";
		}
		return result;
	}

	private String buildDeleteTitle() {
		return "Delete the Current " + getItemName();
	}
	/**
	 * Asks the user to confirm the delete if the current Element contains words.
	 * @return True if the delete may go ahead
	 */
	private boolean confirmDelete() {
		// No dialog is shown when there is no current element or it has no words; a dialog result
		// other than 0 cancels the delete.
		boolean result = true;
		final Element selected = getCurrentElement();
		if(selected != null) {
			int words = countWords(selected);
			if(words > 0) {
				// There are words, so show a dialog
				final String message = buildConfirmMessage(selected);
				if(Dialogs.yesNoDialog(message, "Are you sure you want to delete this?", true) != 0) {
					result = false;
				}
			}
		}
		return result;
	}

	/**
	 * Chapters and scenes use their own word totals. Notes, ideas and locations join their
	 * description with the descriptions of every nested item of the same type, separated by
	 * spaces, before counting. Any other element counts only its own description, and a missing
	 * description gives 0.
	 */
	private int countWords(Element element) {
		int result = 0;
		if(StoryXml.isChapter(element))
		{
			result = new Chapter(element).getTotalWordCount();
		}
		else if(StoryXml.isScene(element))
		{
			result = new Scene2(element).countWords();
		}
		else if(StoryXml.isNoteIdeaOrLocation(element))
		{
			String text = XmlUtils.getChildText(element, NodeName.description.getNodeName());
			List<Element> nestedItems = StoryXml.getDescendantsOfSameType(element);
			for(Element item : nestedItems)
			{
				String itemText = XmlUtils.getChildText(item, NodeName.description.getNodeName());
				if(itemText != null) {
					// A null top-level description becomes "" here, so nested text is still
					// counted.
					text = (text == null ? "" : text) + " " + itemText;
				}
			}
			if(text != null) {
				result = TextUtils.getWordCount(text);
			}
		}
		else if(element !=null) {
			String text = XmlUtils.getChildText(element, NodeName.description.getNodeName());
			if(text != null) {
				result = TextUtils.getWordCount(text);
			}
		}
		return result;
	}

	/**
	 * Chapters and scenes always get a titled message with a word total; other types get a word
	 * total only when they have words, and otherwise just the bare prefix.
	 */
	private String buildConfirmMessage(Element element) {
		String result = "";
		int words = countWords(element);
		if(StoryXml.isChapter(element))
		{
			Chapter chapter = new Chapter(element);
			result += deleteConfirmPrefix + TabLabels.getCapitalizedChapterLabel() + " '" + chapter.getTitle() + "' ?";
			result += "\n\nIncluding the " + TabLabels.getCapitalizedChapterLabel() + " and " +TabLabels.getCapitalizedSceneLabel() + " text this has a total of " + TextUtils.formatNumberString(words) + " " + wordLabel(words)+".\n\n";
			result += singleDeleteWarning;
		}
		else if(StoryXml.isScene(element))
		{
			Scene2 scene = new Scene2(element);
			result += deleteConfirmPrefix + TabLabels.getCapitalizedSceneLabel() + " '" + scene.getTitle() + "' ?";
			result += "\n\nIt has a total of " + TextUtils.formatNumberString(words) + " " + wordLabel(words) + ".\n\n";
			result += singleDeleteWarning;
		}
		else if(words > 0)
		{
			result += "Are you really sure you want to delete this " + ElementType.getCapitalizedLabel(element) + "?\n\n";
			result += "It has " + TextUtils.formatNumberString(words) + " " + wordLabel(words) + ".\n\n";
			result += singleDeleteWarning;
		}
		else {
			result += deleteConfirmPrefix;
		}
		result += "\n\nClick 'Yes' to delete or 'No' to keep.\n\n";
		return result;
	}


	/**
	 * A count of 1 gives "word"; 0 and every other count give "words".
	 */
	private String wordLabel(int count) {
		return count == 1? "word": "words";
	}

	/**
	 * selectLast already shows the last item, so this shows it a second time.
	 */
	private void selectLastItem() {
		selectLast();
		if(getChildCount() > 0) {
			showItem(getIndex());
		}
	}

	private void selectNextItem() {
		assert selection.getList() != null;
		// Next does nothing at the last item; there is no wrap-around.
		if(getIndex() + 1 < getChildCount()) {
			incrementIndex();
			selectIndex(getIndex());
			showItem(getIndex());
		}
	}

	/**
	 * With no children the listener is not asked to delete anything.
	 */
	private void requestDelete() {
		if(getChildCount() > 0)
		{
			listener.onDeleteIndex(this.getIndex());
		}
	}

	private void selectPrevious() {
		// Previous does nothing at the first item.
		if(getIndex() > 0) {
			decrementIndex();
			selectIndex(getIndex());
			showItem(getIndex());
		}
	}

	/**
	 * On an empty list this still refills the combo box and sets the counter to 0.
	 */
	private void selectFirst() {
		setIndex(0);
		selectIndex(getIndex());
		showItem(getIndex());
	}

	/**
	 * Only an index greater than the count is clamped: with 5 children a stored 7 gives 4, a
	 * stored 5 is returned unchanged, and with no children the result is 0.
	 */
	public int getIndex() {
		int result = selection.getIndex();
		if(result > selection.getChildCount())
		{
			result = selection.getChildCount() - 1;
			if(result < 0)
				result = 0;
		}
		return result;
	}

	private void incrementIndex()
	{
		selection.incrementIndex();
	}

	private void decrementIndex()
	{
		selection.decrementIndex();
	}

	public void setIndex(int index)
	{
		selection.setIndex(index);
	}

	/**
	 * Returns the currently selected object
	 * @return The Element
	 */
	public Element getSelectedElement()
	{
		return selection.getSelectedElement();
	}

	private void checkTagName() {
		selection.checkTagName();
	}

	private boolean hasList() {
		return selection.hasList();
	}

	public boolean containsElement(Element element) {
		return selection.containsElement(element);
	}

	/**
	 * Sets the tag name of the child elements. The tag name
	 * parameter is not validated here
	 * @param tagName The name of Element tags this list displays
	 */
	public void setTagName(String tagName) {
		selection.setTagName(tagName);
	}

	/**
	 * Gets the Element at the index
	 * @param index The index
	 * @return The Element (Returns NULL if none exist)
	 */
	public Element getElementAt(int index) {
		return selection.getElementAt(index);
	}

	private String getTagName() {
		return selection.getTagName();
	}

	public void loadChildren(Element parent)
	{
		selection.loadChildren(parent);
	}

	/**
	 * Handles three event types: an ElementEvent for the parent's tag jumps to the last item, an
	 * ElementHolder for this list's tag deletes the current item, and an ElementItem for the
	 * parent refills the combo box.
	 */
	@Override
	public void onEvent(Object event) {
		if(event instanceof ElementEvent) {
			Element parent = ((ElementEvent)event).getElement();
			// The match is by node name, not identity, so an event for any element with the
			// parent's tag selects the last item and then calls onParentChanged.
			if(parent.getNodeName().equals(this.getParentElement().getNodeName())) {
				selectLast();
				notifyListener();
			}
		}
		else if(event instanceof ElementHolder) {
			Element element = ((ElementHolder)event).getElement();
			if(element.getNodeName().equals(this.getTagName())) {
				// Passing true means the user still sees the confirmation dialogs before anything
				// is removed.
				this.deleteCurrent(true);
			}
		}
		else if(event instanceof ElementItem) {
			Element element = ((ElementItem)event).getElement();
			// Here the match is by equality with the parent itself, and only the combo box is
			// refilled.
			if(element.equals(this.getParentElement()))
			{
				reloadList(element);
			}
		}
	}
}
